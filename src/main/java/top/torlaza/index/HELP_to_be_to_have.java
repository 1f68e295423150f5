package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HELP_to_be_to_have extends Activity {

	GrammarTextHelper helper = new GrammarTextHelper();

	public void Back1(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrammarTextHelper.reserveContextHook(getApplicationContext());

		setContentView(R.layout.help_to_be_to_have);

		// These nine cells are parsed as HTML directly, without formatMarkup, unlike the three
		// headings below.
		TextView tv = findViewById(R.id.tv21tobe);
		String tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv21tohave);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv21todo);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv41tobe);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv41tohave);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv41todo);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv14tobe);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv14tohave);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		tv = findViewById(R.id.tv14todo);
		tvText = tv.getText().toString();
		tv.setText(Html.fromHtml(tvText));

		final ViewGroup root = findViewById(R.id.RL_1);
		GrammarTextHelper.resizeLinearChildren(this, root, 0f);

		final TextView tvZagolovokToBe = findViewById(R.id.tvZagolovokToBe);
		String ToBe = tvZagolovokToBe.getText().toString();
		ToBe = GrammarTextHelper.formatMarkup(ToBe);
		tvZagolovokToBe.setText(Html.fromHtml(ToBe));

		final TextView tvZagolovokToHave = findViewById(R.id.tvZagolovokToHave);
		String ToHave = tvZagolovokToHave.getText().toString();
		ToHave = GrammarTextHelper.formatMarkup(ToHave);
		tvZagolovokToHave.setText(Html.fromHtml(ToHave));

		final TextView tvZagolovokToDo = findViewById(R.id.tvZagolovokToDo);
		String ToDo = tvZagolovokToDo.getText().toString();
		ToDo = GrammarTextHelper.formatMarkup(ToDo);
		tvZagolovokToDo.setText(Html.fromHtml(ToDo));

		// r picks the table suffix, i the row and k the column, so the id is "tv" + i + k +
		// suffix. For example, r = 2, i = 3, k = 1 gives "tv31tohave", which gets blue1. All 48
		// such ids must exist in the layout.
		String tvID = "";
		for (int r = 1; r <= 3; r++) {
			for (int i = 1; i <= 4; i++) {
				for (int k = 1; k <= 4; k++) {
					if (r == 1) tvID = "tv" + i + k + "tobe";
					if (r == 2) tvID = "tv" + i + k + "tohave";
					if (r == 3) tvID = "tv" + i + k + "todo";
					// Row 1 uses red shades, row 2 green, row 3 blue and row 4 yellow, with the
					// shade number equal to the column. Column 4 and the cell at row 1, column 1
					// match no branch and keep their layout background.
					TextView cell = findViewById(getResources().getIdentifier(tvID, "id", getPackageName()));
					//color
					if (i == 1 && k == 2)
						cell.setBackgroundColor(getResources().getColor(R.color.red2));
					if (i == 1 && k == 3)
						cell.setBackgroundColor(getResources().getColor(R.color.red3));
					if (i == 2 && k == 1)
						cell.setBackgroundColor(getResources().getColor(R.color.green1));
					if (i == 2 && k == 2)
						cell.setBackgroundColor(getResources().getColor(R.color.green2));
					if (i == 2 && k == 3)
						cell.setBackgroundColor(getResources().getColor(R.color.green3));
					if (i == 3 && k == 1)
						cell.setBackgroundColor(getResources().getColor(R.color.blue1));
					if (i == 3 && k == 2)
						cell.setBackgroundColor(getResources().getColor(R.color.blue2));
					if (i == 3 && k == 3)
						cell.setBackgroundColor(getResources().getColor(R.color.blue3));
					if (i == 4 && k == 1)
						cell.setBackgroundColor(getResources().getColor(R.color.yellow1));
					if (i == 4 && k == 2)
						cell.setBackgroundColor(getResources().getColor(R.color.yellow2));
					if (i == 4 && k == 3)
						cell.setBackgroundColor(getResources().getColor(R.color.yellow3));
				}
			}
		}
	}
}
