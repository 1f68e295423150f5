package top.torlaza.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Unlike the other help screens, this one calls no reserveContextHook before setContentView.
 */
public class HELP_ssylki extends Activity {

	GrammarTextHelper helper = new GrammarTextHelper();

	public void BackFromSsylki(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_ssylki);

		final ViewGroup root = (ViewGroup) findViewById(R.id.RL_1);
		GrammarTextHelper.resizeLinearChildren(this, root, 0f);

		//переход по ссылке сайта
		String url = "https://learning-site.example";
		// Opens the site in another app every time onCreate runs. If no app handles ACTION_VIEW,
		// startActivity throws.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);

		final TextView tvZagolovok1_ss = (TextView) findViewById(R.id.tvZagolovok1_ss);
		String ss_zag = tvZagolovok1_ss.getText().toString();
		ss_zag = GrammarTextHelper.formatMarkup(ss_zag);
		tvZagolovok1_ss.setText(Html.fromHtml(ss_zag));

		final TextView tvSsylki_1 = (TextView) findViewById(R.id.tvSsylki1);
		String ss1 = tvSsylki_1.getText().toString();
		ss1 = GrammarTextHelper.formatMarkup(ss1);
		tvSsylki_1.setText(Html.fromHtml(ss1));
	}
}
