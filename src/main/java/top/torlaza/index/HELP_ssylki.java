/*
 * Links screen. On creation it resizes its root layout and hands a fixed web address to another
 * app through an ACTION_VIEW intent. It then formats a heading and a links label through
 * formatMarkup and HTML parsing.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class HELP_ssylki extends Activity {

	GrammarTextHelper helper = new GrammarTextHelper();

	public void BackFromSsylki(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_ssylki);

		final ViewGroup root = findViewById(R.id.RL_1);
		GrammarTextHelper.resizeLinearChildren(this, root, 0f);

		//переход по ссылке сайта
		String url = "https://learning-site.example";
		// Opens the site in another app on the first creation only, not again after a rotation.
		// If no app handles ACTION_VIEW, a toast says so.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		if (savedInstanceState == null) {
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "Could not open..., Try again later", Toast.LENGTH_LONG).show();
			}
		}

		// startActivity does not block, so these labels are still formatted after the launch call
		// and are ready when the user comes back from the other app.
		final TextView tvZagolovok1_ss = findViewById(R.id.tvZagolovok1_ss);
		String ss_zag = tvZagolovok1_ss.getText().toString();
		ss_zag = GrammarTextHelper.formatMarkup(ss_zag);
		tvZagolovok1_ss.setText(Html.fromHtml(ss_zag));

		final TextView tvSsylki_1 = findViewById(R.id.tvSsylki1);
		String ss1 = tvSsylki_1.getText().toString();
		ss1 = GrammarTextHelper.formatMarkup(ss1);
		tvSsylki_1.setText(Html.fromHtml(ss1));
	}
}
