/*
 * An activity that shows tab_testy_more, restyles its heading through the app's markup pass and
 * closes on Back.
 */
package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * The "More tests" screen, opened from the Tests tab: a heading and a Back button.
 */
public class Tab_Testy_More extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_testy_more);

		TextView tvZagolovok1 = findViewById(R.id.tvZagolovok1_more);
		// The heading's layout text is converted by formatMarkup and then parsed by Html.fromHtml
		// into styled text.
		tvZagolovok1.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvZagolovok1.getText().toString())));
	}

	/**
	 * Click handler of the Back button (android:onClick in the layout).
	 */
	public void BackFromTestyMore(View v) {finish();}
}
