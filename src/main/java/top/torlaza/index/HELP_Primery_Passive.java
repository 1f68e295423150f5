/*
 * Loads a bundled HTML page of examples into a WebView under a header rendered from layout markup.
 * Unless MainActivity.screenWidthDp is one of three listed widths, the screen requests landscape
 * orientation. The static showExamplesPage configures and loads whatever WebView it is given.
 */
package top.torlaza.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class HELP_Primery_Passive extends Activity {
	
	TextView tvZagolovok1;
	String text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        GrammarTextHelper.reserveContextHook(getApplicationContext()); //сохраняем контекст приложения
		
		setContentView(R.layout.help_primery_passive);
		
		GrammarTextHelper.resizeLinearChildren(this, findViewById(R.id.RL_1), 0.0f);
		
		// The width is compared as a String, so only the exact values "600", "720" or "820" keep
		// the current orientation. For example, "411" forces landscape.
		if (MainActivity.screenWidthDp.equals("600") || MainActivity.screenWidthDp.equals("720") || MainActivity.screenWidthDp.equals("820")) {
			
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		tvZagolovok1=findViewById(R.id.tvZagolovok1);
        text = GrammarTextHelper.formatMarkup(tvZagolovok1.getText().toString());
        tvZagolovok1.setText(Html.fromHtml(text));
	
		// The found view is passed where a WebView is required, so the WebView_1 id must name a
		// WebView in help_primery_passive.
		showExamplesPage(findViewById(R.id.WebView_1));
		
	}

	/**
	 * Loads the page of examples, res/raw/primer_1.html, into the WebView. The Examples tab
	 * shows the same page.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	static void showExamplesPage(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
		// The android_res path reads the raw resource from the app package. The UTF-8 default set
		// above applies when the page declares no encoding of its own.
		webView.loadUrl("file:///android_res/raw/primer_1.html");
	}
	
	/**
	 * Closes the screen. The View parameter lets it serve as a click handler.
	 */
	public void Back3(View v) {finish();}
}
