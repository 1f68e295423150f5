/*
 * Word-order help screen. It resizes two layout sections and shows a hint only in portrait. It
 * then passes seven labels through formatMarkup and HTML parsing, and finally colors five blocks
 * of nine cells each by the position of each cell within its block.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HELP_poryadok_slov extends Activity {
	String lastText;

	GrammarTextHelper helper = new GrammarTextHelper();

	public void BackFromSostPredl(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrammarTextHelper.reserveContextHook(getApplicationContext());

		setContentView(R.layout.help_poryadok_slov);

		final ViewGroup contentRoot = findViewById(R.id.GL_1);
		final ViewGroup table555 = findViewById(R.id.GL_555);
		GrammarTextHelper.resizeLinearChildren(this, contentRoot, 0f);
		GrammarTextHelper.resizeLinearChildren(this, table555, 1.3f);

		final TextView tvPodskazka_12 = findViewById(R.id.tvPodskazka_12);
		// INVISIBLE keeps the hint's space in the layout, so the arrangement around it stays the
		// same in landscape.
		if (GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
			tvPodskazka_12.setVisibility(View.VISIBLE);
		} else {
			tvPodskazka_12.setVisibility(View.INVISIBLE);
		}

		final TextView tvZagolovok = findViewById(R.id.tvPorSlovZagolovok);
		lastText = tvZagolovok.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok.setText(Html.fromHtml(lastText));

		final TextView tvPorSlov_1 = findViewById(R.id.tvPorSlov1);
		lastText = tvPorSlov_1.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvPorSlov_1.setText(Html.fromHtml(lastText));

		final TextView tv21 = findViewById(R.id.tv21);
		lastText = tv21.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tv21.setText(Html.fromHtml(lastText));

		final TextView tv22 = findViewById(R.id.tv22);
		lastText = tv22.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tv22.setText(Html.fromHtml(lastText));

		final TextView tv23 = findViewById(R.id.tv23);
		lastText = tv23.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tv23.setText(Html.fromHtml(lastText));

		final TextView tv24 = findViewById(R.id.tv24);
		lastText = tv24.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tv24.setText(Html.fromHtml(lastText));

		final TextView tv25 = findViewById(R.id.tv25);
		lastText = tv25.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tv25.setText(Html.fromHtml(lastText));

		// Each entry names the first cell of a block. Characters 2 and 3 are parsed as a two-digit
		// number, so "tv31" gives idBegin 31 and covers cells tv31 to tv39. Entries must keep this
		// two-letter prefix followed by two digits.
		String[] tvId = new String[]{"tv31", "tv41", "tv51", "tv61", "tv71"};
		int idNumber;
		int idBegin;
		int idEnd;
		int idColor = 1;
		//цыкл по " кубикам "
		for (String id : tvId) {
			idBegin = Integer.parseInt(id.substring(2, 4));
			idEnd = idBegin + 8;
			//цикл по " рядам "
			for (int i = idBegin; i <= idEnd; i++) {
				// idNumber is the 1-based position in the block: positions 1 and 7 to 9 get blue4,
				// 2 and 3 get lightRed, and 4 to 6 get yellow6. Every position matches one branch,
				// so the initial idColor of 1 is never applied. Example: in "tv51", i = 53 gives
				// idNumber 3, so tv53 turns lightRed.
				idNumber = i - idBegin + 1;
				if (idNumber == 1 || idNumber > 6) {
					idColor = getResources().getColor(R.color.blue4);
				}
				if (idNumber == 2 || idNumber == 3) {
					idColor = getResources().getColor(R.color.lightRed);
				}
				if (idNumber == 4 || idNumber == 5 || idNumber == 6) {
					idColor = getResources().getColor(R.color.yellow6);
				}
				// Views are resolved by name at run time, so every id from tv31 to tv39, tv41 to
				// tv49, and so on up to tv79 must exist in the layout.
				final TextView tv = findViewById(getResources().getIdentifier("tv" + i,
						"id", getPackageName()));
				tv.setBackgroundColor(idColor);
			}
		}
	}
}
