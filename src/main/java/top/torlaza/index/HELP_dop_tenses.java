/*
 * Shows an explanation text that can be switched between an English and a Russian version.
 * onCreate renders a header and two texts through formatMarkup. It drops a fixed intro sentence
 * from the English text when the effective language is English. It shows the Russian toggle button
 * only for a Russian, Ukrainian or Belarusian device or a Russian preference. in_Russian swaps the
 * text and flips the button label, and the label is the only record of which version is showing.
 */
package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HELP_dop_tenses extends Activity {
	
	GrammarTextHelper utils = new GrammarTextHelper();	
	String text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        GrammarTextHelper.reserveContextHook(getApplicationContext()); //сохраняем контекст приложения
		
		setContentView(R.layout.help_dop_tenses);
		
		GrammarTextHelper.resizeLinearChildren(this, findViewById(R.id.RL_1), 0.0f);
		
		TextView tvZag1_dop = findViewById(R.id.tvZag1_dop_pf);        
        tvZag1_dop.setText(Html.fromHtml(this.text = GrammarTextHelper.formatMarkup(tvZag1_dop.getText().toString())));
        
        TextView tvPoyasnen1 = findViewById(R.id.tvPoyasnen1);
        text = getString(R.string.stPoyasnen1);
        // The sentence is removed when languagePref is empty and the device is English, or when
        // the preference is "en". For example, languagePref "" with deviceLanguage "de" keeps it,
        // while languagePref "en" drops it on any device. replace needs an exact match, <br />
        // tags included.
        if ((MainActivity.languagePref.equals("") && MainActivity.deviceLanguage.equals("en")) || MainActivity.languagePref.equals("en")) {
        	text = text.replace("Specially in English language. In easy English language :)<br /><br />", "");
		}
        // The filtered string, not the layout text, is what gets formatted, so this view always
        // shows stPoyasnen1 from resources.
        tvPoyasnen1.setText(Html.fromHtml(this.text = GrammarTextHelper.formatMarkup(text)));
        
        TextView tvPoyasnen2 = findViewById(R.id.tvPoyasnen2);        
        tvPoyasnen2.setText(Html.fromHtml(this.text = GrammarTextHelper.formatMarkup(tvPoyasnen2.getText().toString())));                
    	
        Button button_dop_tenses_ru = findViewById(R.id.button_dop_tenses_ru);   
        
        // deviceLanguage alone is enough here. For example, a "uk" device with languagePref "en"
        // still shows the button.
        if (MainActivity.deviceLanguage.equals("ru") || MainActivity.deviceLanguage.equals("uk") || MainActivity.deviceLanguage.equals("be") || MainActivity.languagePref.equals("ru")) {
        	button_dop_tenses_ru.setVisibility(Button.VISIBLE);
        } else {button_dop_tenses_ru.setVisibility(Button.GONE);}
        
	}
	
	public void in_Russian(View v) {
		Button button_dop_tenses_ru = findViewById(R.id.button_dop_tenses_ru);        
        TextView tvPoyasnen1 = findViewById(R.id.tvPoyasnen1);
        // The button label holds the toggle state. A label containing "Rus" means the English text
        // is showing. This relies on st_in_Russian containing "Rus" and st_in_English not
        // containing it. Switching back reloads stPoyasnen1 with the English-only removal done
        // in onCreate.
        if (button_dop_tenses_ru.getText().toString().contains("Rus")) {
        	// The Russian text is shown as is, with no language filter.
        	text = getString(R.string.stPoyasnen1_ru);
        	tvPoyasnen1.setText(Html.fromHtml(this.text = GrammarTextHelper.formatMarkup(text)));
        	button_dop_tenses_ru.setText(R.string.st_in_English);
        } else {     	
        	
    		// This repeats the filter from onCreate. Both copies must change together, or
    		// switching back would show a different English text than the first load.
    		text = getString(R.string.stPoyasnen1);
    		if ((MainActivity.languagePref.equals("") && MainActivity.deviceLanguage.equals("en")) || MainActivity.languagePref.equals("en")) {
    			text = text.replace("Specially in English language. In easy English language :)<br /><br />", "");
    		}
    		tvPoyasnen1.setText(Html.fromHtml(this.text = GrammarTextHelper.formatMarkup(text)));        	 
        	// Restoring this label is what makes the next click choose the Russian branch again.
        	button_dop_tenses_ru.setText(R.string.st_in_Russian);
        }
	}
	
	// возврат назад
	public void BackFromDop_PerfCont(View v) {finish();}
}
