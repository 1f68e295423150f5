/*
 * Help screen that resizes its root layout and then rewrites six labels, three headings and three
 * body texts. Each label's layout text is passed through formatMarkup and set back as parsed HTML.
 */
package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HELP_pravilo_s_es extends Activity {
	/**
	 * Scratch holder reused for every label. Each block overwrites it before use, so no text
	 * carries over from one label to the next.
	 */
	String lastText;

	public void Back3(View v) {
		//Close HELP_pravilo_s_es Activity...
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrammarTextHelper.reserveContextHook(getApplicationContext());
		setContentView(R.layout.help_pravilo_s_es);

		final ViewGroup root = findViewById(R.id.RL_1);
		GrammarTextHelper.resizeLinearChildren(this, root, 0f);

		// Every label goes through the same three steps: read its layout text, run it through
		// formatMarkup, then replace the plain text with the HTML-parsed result.
		final TextView tvZagolovok1 = findViewById(R.id.tvZagolovok1);
		lastText = tvZagolovok1.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok1.setText(Html.fromHtml(lastText));

		final TextView tvOkonch1 = findViewById(R.id.tvOkonch1);
		lastText = tvOkonch1.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvOkonch1.setText(Html.fromHtml(lastText));

		final TextView tvZagolovok2 = findViewById(R.id.tvZagolovok2);
		lastText = tvZagolovok2.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok2.setText(Html.fromHtml(lastText));

		final TextView tvOkonch2 = findViewById(R.id.tvOkonch2);
		lastText = tvOkonch2.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvOkonch2.setText(Html.fromHtml(lastText));

		final TextView tvZagolovok3 = findViewById(R.id.tvZagolovok3);
		lastText = tvZagolovok3.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok3.setText(Html.fromHtml(lastText));

		final TextView tvOkonch3 = findViewById(R.id.tvOkonch3);
		lastText = tvOkonch3.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvOkonch3.setText(Html.fromHtml(lastText));
	}
}
