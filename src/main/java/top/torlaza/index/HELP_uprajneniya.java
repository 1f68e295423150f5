/*
 * Exercises help screen. It resizes the root layout and formats a heading, then builds the
 * exercise label from its layout text plus a string resource before coloring the result and
 * parsing it as HTML.
 */
package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HELP_uprajneniya extends Activity {
	String lastText;

	GrammarTextHelper helper = new GrammarTextHelper();

	public void BackFromUprajneniya(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrammarTextHelper.reserveContextHook(getApplicationContext());

		setContentView(R.layout.help_uprajneniya);

		final ViewGroup root = findViewById(R.id.RL_1);
		GrammarTextHelper.resizeLinearChildren(this, root, 0f);

		final TextView tvZagolovok1_u = findViewById(R.id.tvZagolovok1_u);
		lastText = tvZagolovok1_u.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok1_u.setText(Html.fromHtml(lastText));

		final TextView tvUpr_1 = findViewById(R.id.tvUprajnenie1);
		lastText = tvUpr_1.getText().toString() + getResources().getString(R.string._stUpr);
		lastText = helper.colorizePrepositions(lastText);
		// replace wraps every occurrence of "taught" in a blue font tag. It runs on text that is
		// already colorized, so colorizePrepositions never sees the added tag.
		lastText = lastText.replace("taught", "<font color='blue'>" + "taught" + "</font>");
		tvUpr_1.setText(Html.fromHtml(lastText));
	}
}
