/*
 * Opens another app's store page as soon as the screen is created, then sets up its own labels and
 * a site button. The store link gets a language parameter taken from MainActivity.deviceLanguage.
 * If no app can handle the market: URI, a fixed web address opens instead. Each label's layout
 * text passes through GrammarTextHelper.formatMarkup and then Html.fromHtml. BackFromOtzyv closes
 * the screen.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Goto_English_for_Beginners extends Activity {

	GrammarTextHelper utils = new GrammarTextHelper();
	
	/**
	 * The store page is launched on every creation of this Activity, including a recreation. It
	 * opens before any of this screen's own views are set up below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.goto_app);
		
		// Масштабируем весь интерфейс приложения //
		GrammarTextHelper.resizeLinearChildren(this, findViewById(R.id.RL_1), 0.0f);
		
		try { 
			// Only the hl parameter of the id query changes. It is ru for "ru", es for "es" and en
			// for every other code. For example, deviceLanguage "de" gives
			// top.torlaza.constructions&hl=en.
			String packageClass = ""; 
			if (MainActivity.deviceLanguage.equals("ru")) {
				packageClass = "top.torlaza.constructions&hl=ru"; 
			} else	if (MainActivity.deviceLanguage.equals("es")) {
				packageClass = "top.torlaza.constructions&hl=es"; 
			} else {
				packageClass = "top.torlaza.constructions&hl=en";
			}
		    // The market: scheme needs an installed app that handles it. Without one,
		    // startActivity throws ActivityNotFoundException and the catch opens the web address
		    // instead.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageClass)));
		} catch(ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example"))); 
		}
		
		TextView tvZagolovok1 = findViewById(R.id.tvZagolovok1_otzyv);        
        // Each label is read back from the inflated layout and rewritten as formatted HTML, so the
        // layout strings can carry markup.
        tvZagolovok1.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvZagolovok1.getText().toString())));
        TextView tvSsylki_otzyv_1 = findViewById(R.id.tvSsylki_otzyv_1);        
        tvSsylki_otzyv_1.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSsylki_otzyv_1.getText().toString())));
                
        TextView tvSsylki_otzyv_3 = findViewById(R.id.tvSsylki_otzyv_3);        
        tvSsylki_otzyv_3.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSsylki_otzyv_3.getText().toString())));

        Button btnSite = findViewById(R.id.btnSite);        
        btnSite.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(btnSite.getText().toString())));
        btnSite.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		try { 
        		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example")));
        		} catch(ActivityNotFoundException e) {
        			// This shows only when no browser or other app can handle the https address.
        			Toast.makeText(Goto_English_for_Beginners.this, "Could not open..., Try again later", Toast.LENGTH_LONG).show();
        		}
	        }
	    	});         
	}
	
	
	public void BackFromOtzyv(View v) {finish();}
}
