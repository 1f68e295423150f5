/*
 * Abbreviations help screen that resizes its root layout and rewrites six labels, three headings
 * and three body texts. Each one is passed through formatMarkup and set back as parsed HTML.
 */
package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HELP_sokrascheniya extends Activity {
	/**
	 * Scratch holder reused for every label. Each block overwrites it before use, so no text leaks
	 * from one label into another.
	 */
	String lastText;

	GrammarTextHelper helper = new GrammarTextHelper();

	public void BackFromSocrasch(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrammarTextHelper.reserveContextHook(getApplicationContext());
		setContentView(R.layout.help_sokrasch);

		final ViewGroup root = findViewById(R.id.RL_1);
		GrammarTextHelper.resizeLinearChildren(this, root, 0f);

		// Same three steps for each label: read the layout text, run it through formatMarkup, then
		// set the HTML-parsed result back in place of the plain text.
		final TextView tvZagolovok1_s = findViewById(R.id.tvZagolovok1_s);
		lastText = tvZagolovok1_s.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok1_s.setText(Html.fromHtml(lastText));

		final TextView tvZagolovok2_s = findViewById(R.id.tvZagolovok2_s);
		lastText = tvZagolovok2_s.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok2_s.setText(Html.fromHtml(lastText));

		final TextView tvZagolovok3_s = findViewById(R.id.tvZagolovok3_s);
		lastText = tvZagolovok3_s.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok3_s.setText(Html.fromHtml(lastText));

		final TextView tvSokrasch_1 = findViewById(R.id.tvSokrasch1);
		lastText = tvSokrasch_1.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvSokrasch_1.setText(Html.fromHtml(lastText));

		final TextView tvSokrasch_2 = findViewById(R.id.tvSokrasch2);
		lastText = tvSokrasch_2.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvSokrasch_2.setText(Html.fromHtml(lastText));

		final TextView tvSokrasch_3 = findViewById(R.id.tvSokrasch3);
		lastText = tvSokrasch_3.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvSokrasch_3.setText(Html.fromHtml(lastText));
	}
}
