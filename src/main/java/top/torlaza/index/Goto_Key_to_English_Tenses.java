/*
 * Promotes another app. It renders a header, three link texts and three buttons from layout
 * markup, then wires the buttons. btnSite and btnGotoKeyToET both open the same fixed web address,
 * and each shows a toast when no app can handle it. btnCopy puts the current contents of edtCopy
 * on the system clipboard. The clipboard manager is fetched once in onCreate and kept in a field
 * that the copy listener reads later.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Goto_Key_to_English_Tenses extends Activity {
	
	GrammarTextHelper utils = new GrammarTextHelper();
	/**
	 * This is read only when btnCopy is clicked, so the copied text is whatever the field shows at
	 * that moment, including any edits.
	 */
	EditText edtCopy;
	/**
	 * This is set once in onCreate before any listener can fire, so the copy listener always finds
	 * it non-null.
	 */
	ClipboardManager clipboardManager;
    /**
     * This holds the clip from the most recent copy click. Each click replaces it.
     */
    ClipData clipData;
    Button btnCopy, btnGotoKeyToET;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.goto_other_apps);
		
		// Масштабируем весь интерфейс приложения //
		GrammarTextHelper.resizeLinearChildren(this, findViewById(R.id.RL_1), 0.0f);
		
		// Each label's layout text is passed through formatMarkup and then parsed as HTML, so its
		// layout string can hold markup.
		TextView tvZagolovok1 = findViewById(R.id.tvZagolovok1_otzyv);        
        tvZagolovok1.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvZagolovok1.getText().toString())));
        TextView tvSsylki_otzyv_01 = findViewById(R.id.tvSsylki_otzyv_01);        
        tvSsylki_otzyv_01.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSsylki_otzyv_01.getText().toString())));
         
        TextView tvSsylki_otzyv_02 = findViewById(R.id.tvSsylki_otzyv_02);        
        tvSsylki_otzyv_02.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSsylki_otzyv_02.getText().toString())));
        
        TextView tvSsylki_otzyv_3 = findViewById(R.id.tvSsylki_otzyv_3);        
        tvSsylki_otzyv_3.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSsylki_otzyv_3.getText().toString())));
        
        // The view needs no markup pass, because its raw text is what gets copied.
        edtCopy = findViewById(R.id.edtCopy);
        
        btnCopy = findViewById(R.id.btnCopy);     
        btnCopy.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(btnCopy.getText().toString())));     
        btnGotoKeyToET = findViewById(R.id.btnGotoKeyToET);        
        btnGotoKeyToET.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(btnGotoKeyToET.getText().toString())));
                
        // The cast is needed because getSystemService returns Object for the CLIPBOARD_SERVICE
        // key.
        clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        
        Button btnSite = findViewById(R.id.btnSite);        
        btnSite.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(btnSite.getText().toString())));
        btnSite.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		try { 
        		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example")));
        		} catch(ActivityNotFoundException e) {
        			Toast.makeText(getApplicationContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
        		}
	        }
	    	}); 
        	        
        // Copying needs no permission and cannot fail here, so the confirmation toast always
        // shows, even when edtCopy is empty.
        btnCopy.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		String text = edtCopy.getText().toString();
        		// "text" is only the clip's label. The content is the string read from edtCopy,
        		// and an empty field yields an empty clip.
        		clipData = ClipData.newPlainText("text", text);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(), "The Link is copied to the Clipboard...", Toast.LENGTH_LONG).show();
 	        }
	    	});   	
	    	
        // This opens the same address as btnSite and handles a missing browser the same way.
        btnGotoKeyToET.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		try { 
        		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example")));
        		} catch(ActivityNotFoundException e) {
        			Toast.makeText(getApplicationContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
        		}  	        	
	        }
	    	});          
	}
	
	/**
	 * Closes the screen. The View parameter lets it serve as a click handler.
	 */
	public void BackFromOtzyv(View v) {finish();}
}
