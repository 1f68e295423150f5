/*
 * Shows English tense examples that are rebuilt from string resources when the user picks a tense
 * button and a verb radio button. The verb is held in MainActivity's static verbEn, verbRu and
 * verbEs, and the tense in MainActivity.selectedTense, from 1 for Present to 5 for Future in the
 * Past; every render method reads them. For Present, Past and Future, templates st11 to st38 and
 * their pv forms go through setExampleText, which swaps in the chosen verb, handles compact-mode
 * markers, colours, formats and sets HTML text. Under ru or es, per-verb resources can replace
 * those templates. onCreateView must run first, because it assigns rootView, compactCheckBox and
 * headerTextView.
 */
package top.torlaza.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps view references and selection state for the frag_1 layout. rootView and exampleView are
 * static so that the static setExampleText can reach them. As a result, each new onCreateView
 * redirects all later rendering to the newest inflated view.
 */
public class TensesFragment extends Fragment {

    /**
     * Assigned at the start of onCreateView and read by almost every method and listener here.
     * Until the first view is inflated it is null, so a render method called before then fails at
     * its first findViewById.
     */
    public static View rootView;
    /**
     * Scratch reference reused by every render step. Each method reassigns it with findViewById
     * just before use, so it only ever holds the view that was written last.
     */
    private static TextView exampleView;
    /**
     * Kept only so that onCreateView can attach the hint listeners. They refer to textView16 and
     * textView12pv, which are also targets of the regular example rendering.
     */
    private static TextView hintTextView;
    private static TextView pvHintTextView;
    /**
     * The order here defines the tense index. findTenseIndex returns position+1 and
     * resetTenseButtonBackgrounds reads selectedTense-1, so reordering changes which button each
     * selectedTense value means.
     */
    int[] tenseButtonIds = { R.id.button_Present, R.id.button_Past, R.id.button_Future, R.id.button_Future_be_going_to, R.id.button_F_in_the_P};

    /**
     * Compiles regExp afresh on each call and replaces every match. StrOutput is passed to
     * Matcher.replaceAll, where $ and backslash have special meaning, and none of the replacements
     * used here contain either. Example: regexReplace("a , b", "[ ]*[,]", ",") returns "a, b".
     */
    private static String regexReplace (String StrInput, String regExp,  String StrOutput) {
        Pattern format = Pattern.compile(regExp);
        Matcher m = format.matcher(StrInput);
        StrInput = m.replaceAll(StrOutput);
        return StrInput;
    }

	/**
	 * The verb button currently in effect, set by each verb handler that changes the verb. The Eat
	 * and Force handlers toggle it to restore the selection, and onCreateView looks it up again by
	 * id in a newly inflated view.
	 */
	RadioButton selectedRadioButton = null;
    /**
     * True only until the first onCreateView of this instance. While true, onCreateView preselects
     * ask; afterwards it carries the previous selection into the new view.
     */
    Boolean firstRun = true;
    TextView adviceView;
    TextView activeVoiceView;
    /**
     * Resource-name fragment "Pres", "Past" or "Futu" used by setFirstExamples and
     * setSecondExamples. Only refreshSecondaryExamples and refreshTenseText assign it, and only
     * for selectedTense 1 to 3, so it stays empty until one of them runs with such a tense.
     */
    String tenseName = "";
    ScrollView scrollView;
    /**
     * Set once per view from resolveLanguageCode. Only "ru" and "es" enable the per-verb resource
     * paths; any other code keeps the template-only rendering.
     */
    String languageCode;
    /**
     * Temporary holder used while onCreateView renders the five button labels and by
     * triggerTenseClick for the button it clicks; no method reads a lasting value from it.
     */
    Button selectedTenseButton;
    ImageView tenseImageView;
    Button scrollTopGoingToButton;
    Button scrollTopAppsButton;
    Button scrollTop2AppsButton;
    // example views whose text additionally gets the -ing/being colouring
    static int[] exampleTextIds = new int[]{
            R.id.textView11, R.id.textView13, R.id.textView15, R.id.textView17,
            R.id.textView11pv, R.id.textView13pv, R.id.textView15pv,
            R.id.textView21, R.id.textView23, R.id.textView25, R.id.textView27,
            R.id.textView21pv, R.id.textView23pv, R.id.textView25pv,
            R.id.textView31, R.id.textView33, R.id.textView35, R.id.textView37,
            R.id.textView31pv, R.id.textView33pv, R.id.textView35pv
    };

    // * * * * * * * * * * *
    static void setExampleText(String tense, int textViewId, int ExampleNumber, View root, String exampleText) { 
        // Builds one example's final HTML from a template and overwrites the view's text. In
        // order, it looks up the view, swaps the sample verb phrases for the current verb by tense
        // and ExampleNumber, removes ask-only extras, appends bracketed objects, tidies spaces,
        // strips markers by compactMode, optionally colours, and runs formatMarkup. ExampleNumber
        // 1 to 4 are active-voice slots and 5 to 7 passive ones. A tense other than "Pres", "Past"
        // or "Futu" skips only the tense-specific swaps.
        exampleView = root.findViewById(textViewId); // TextView in Layout
        // Every render enables the compact checkbox again. Paths that need it disabled, such as
        // refreshTenseText, must therefore disable it after this has run.
        MainActivity.compactCheckBox.setEnabled(true);
        // Runs before the tense blocks below, because those blocks read GrammarTextHelper fields
        // such as iPastSimple and toMePresent after this call has been given the current verbRu.
        GrammarTextHelper.setVerbForms(MainActivity.verbRu);

        // verbs forms, russian mode
        if ((MainActivity.verbRu).equals("говорю")) {
            // The replacement phrases are space-padded so the English half starts at the same
            // character offset (28) as in the original phrase. For example, "мне никогда не дают:"
            // is 20 characters plus 8 spaces. Only one of these branches can match, since
            // verbRu holds a single value.
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "мне никогда не говорят:     I am never told");
        }
        if ((MainActivity.verbRu).equals("плачу")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "мне никогда не платят:      I am never paid");
        }
        if ((MainActivity.verbRu).equals("даю")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "мне никогда не дают:        I am never given");
        }
        if ((MainActivity.verbRu).equals("разрешаю")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "мне никогда не разрешают:   I am never allowed");
        }
        if ((MainActivity.verbRu).equals("приглашаю")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "меня никогда не приглашают: I am never invited");
        }
        if ((MainActivity.verbRu).equals("посылаю")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "меня никогда не посылают:   I am never sent");
        }
        if ((MainActivity.verbRu).equals("встречаю")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "меня никогда не встречают:  I am never met");
        }
        if ((MainActivity.verbRu).equals("выбираю")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "меня никогда не выбирают:   I am never chosen");
        }
        if ((MainActivity.verbRu).equals("обманываю")) {
            exampleText = exampleText.replace("меня никогда не спрашивают: I am never asked", "меня никогда не обманывают: I am never deceived");
        }

        // ---------------------- Active Voice ---------------------------------------------------------------------------------
        if (tense.equals("Pres")) {
            // Russian replacements run first and English ones follow. Each pair reads whole
            // Russian phrases from GrammarTextHelper and English forms from verbEn.
            if (ExampleNumber == 1) {
                // Only the bare first-person verb is swapped here. The shared active-voice step
                // further down repeats the same swap for examples 1 to 3 after handling the
                // participle.
                exampleText = exampleText.replace("спрашиваю", MainActivity.verbRu); 
            }
            if (ExampleNumber == 3) {
                exampleText = exampleText.replace("Я спросил", GrammarTextHelper.iPastSimple); 
            }
            if (ExampleNumber == 4) {
                exampleText = exampleText.replace("Я спрашиваю", GrammarTextHelper.iPresentSimple); 
                // Only example 4 of the tell verb changes "всех" to "всем"; every other verb keeps
                // "всех" here.
                if ((MainActivity.verbRu).equals("говорю")) { 
                    exampleText = exampleText.replace("всех", "всем");
                }
            }
            // Examples 5 to 7 are the passive slots. Their Russian subject phrases are replaced
            // whole, including slash alternatives such as "Меня спрашивают/спросили", so a
            // template must contain the exact phrase for the swap to happen.
            if (ExampleNumber == 5) {
                exampleText = exampleText.replace("Меня спрашивают/спросили", GrammarTextHelper.toMePresent);
            }
            if (ExampleNumber == 6) {
                exampleText = exampleText.replace("Меня спрашивают", GrammarTextHelper.toMePresentSimple);
            }
            if (ExampleNumber == 7) {
                exampleText = exampleText.replace("Меня спросилиX3/попросилиX4", GrammarTextHelper.toMePastSimple);  
            }
            // English swaps run after all Russian ones for this tense. Each English verb form
            // comes either from verbEn itself or from a GrammarTextHelper conversion of it, never
            // from verbRu.
            if (ExampleNumber == 1) {
                exampleText = exampleText.replace("ask", MainActivity.verbEn); 
            }
            if (ExampleNumber == 2) {
                exampleText = exampleText.replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 3) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 4) {
                exampleText = exampleText.replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 5) {
                // "asked" is replaced before "ask" because "ask" is a prefix of it. In the
                // opposite order, "asked" would become verbEn followed by "ed", for example
                // "telled" for tell, and the past-participle swap would find nothing left to
                // replace.
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)).replace("ask", MainActivity.verbEn); 
            }
            if (ExampleNumber == 6) {
                // The passive continuous template holds both "asked" and "asking". Neither word
                // contains the other, so the order of these two replacements does not affect the
                // result.
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)).replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 7) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)); 
            }
        } // * * * * * * * * * * * * * * * * * * * Past * * * * * * * * * * * * * * * * * * *
        // Past follows the Present pattern but reads the past-tense phrase fields for Russian. For
        // English, example 1 uses pastTense rather than pastParticiple, and example 5 has no
        // separate bare "ask" swap.
        if (tense.equals("Past")) {
            if (ExampleNumber == 1) {
                exampleText = exampleText.replace("Я спросил/спрашивал", GrammarTextHelper.iPastPerfect); 
            }
            if (ExampleNumber == 2) {
                exampleText = exampleText.replace("Я спрашивал", GrammarTextHelper.iPast); 
            }
            if (ExampleNumber == 3) {
                exampleText = exampleText.replace("Я спросил", GrammarTextHelper.iPastPerfectAlt); 
            }
            if (ExampleNumber == 4) {
                exampleText = exampleText.replace("Я спрашивал", GrammarTextHelper.iPastAlt); 
            }
            if (ExampleNumber == 5) {
                exampleText = exampleText.replace("Меня спросили/спрашивали", GrammarTextHelper.toMePast); 
            }
            if (ExampleNumber == 6) {
                exampleText = exampleText.replace("Меня спрашивали", GrammarTextHelper.toMePresentAlt);
            }
            if (ExampleNumber == 7) {
                exampleText = exampleText.replace("Меня спросили/опросили", GrammarTextHelper.toMePastAlt);
            }
            if (ExampleNumber == 1) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastTense(MainActivity.verbEn));
            }
            if (ExampleNumber == 2) {
                exampleText = exampleText.replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 3) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn));
            }
            if (ExampleNumber == 4) {
                exampleText = exampleText.replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn));
            }
            if (ExampleNumber == 5) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn));
            }
            if (ExampleNumber == 6) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)).replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn));
            }
            if (ExampleNumber == 7) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn));
            }
        } // * * * * * * * * * * * * * * * * * * * Future * * * * * * * * * * * * * * * * * * *

        // Future mirrors Present on the English side, including the asked-before-ask order in
        // example 5, while the Russian phrases come from the future fields of GrammarTextHelper.
        if (tense.equals("Futu")) {
            if (ExampleNumber == 1) {
                exampleText = exampleText.replace("Я спрошу/буду спрашивать", GrammarTextHelper.iFutureAlt); 
            }
            if (ExampleNumber == 2) {
                exampleText = exampleText.replace("Я буду спрашивать", GrammarTextHelper.iFuture); 
            }
            if (ExampleNumber == 3) {
                exampleText = exampleText.replace("Я спрошу", GrammarTextHelper.iFutureSimple); 
            }
            if (ExampleNumber == 4) {
                exampleText = exampleText.replace("Я буду спрашивать", GrammarTextHelper.iFutureAlt2); 
            }
            if (ExampleNumber == 5) {
                exampleText = exampleText.replace("Меня спросят/будут спрашивать", GrammarTextHelper.toMeFuture); 
            }
            if (ExampleNumber == 6) {
                exampleText = exampleText.replace("Меня будут спрашивать", GrammarTextHelper.toMeFutureAlt); 
            }
            if (ExampleNumber == 7) {
                exampleText = exampleText.replace("Меня спросят", GrammarTextHelper.toMeFutureSimple); 
            }
            if (ExampleNumber == 1) {
                exampleText = exampleText.replace("ask", MainActivity.verbEn); 
            }
            if (ExampleNumber == 2) {
                exampleText = exampleText.replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 3) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 4) {
                exampleText = exampleText.replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn)); 
            }
            if (ExampleNumber == 5) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)).replace("ask", MainActivity.verbEn);
            }
            if (ExampleNumber == 6) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn)).replace("asking", GrammarTextHelper.presentParticiple(MainActivity.verbEn));
            }
            if (ExampleNumber == 7) {
                exampleText = exampleText.replace("asked", GrammarTextHelper.pastParticiple(MainActivity.verbEn));
            }
        } // * * * * * * * * * * * * * * * * * * *
        // Linear scan of exampleTextIds. A view that is not listed, such as textView12 or
        // textView14, gets no -ing/being colouring, which is why the second examples stay
        // uncoloured on this path.
        boolean colorizeExample = false;
        for (int i = 0; i < exampleTextIds.length; i++) {
            if (textViewId == exampleTextIds[i]) {
                colorizeExample = true;
                break;
            }
        }

        // active voice - 1-3 examples
        if (ExampleNumber == 1 || ExampleNumber == 2 || ExampleNumber == 3) { 
            // Active examples 1-3 swap the Russian participle for the chosen verb. Unknown
            // verbRu values leave "спрашивающий" untouched.
            if ((MainActivity.verbRu).equals("говорю")) {
                exampleText = exampleText.replace("спрашивающий", "говорящий");
            }
            if ((MainActivity.verbRu).equals("плачу")) {
                exampleText = exampleText.replace("спрашивающий", "платящий");
            }
            if ((MainActivity.verbRu).equals("даю")) {
                exampleText = exampleText.replace("спрашивающий", "дающий");
            }
            if ((MainActivity.verbRu).equals("разрешаю")) {
                exampleText = exampleText.replace("спрашивающий", "разрешающий");
            }
            if ((MainActivity.verbRu).equals("приглашаю")) {
                exampleText = exampleText.replace("спрашивающий", "приглашающий");
            }
            if ((MainActivity.verbRu).equals("посылаю")) {
                exampleText = exampleText.replace("спрашивающий", "посылающий");
            }
            if ((MainActivity.verbRu).equals("встречаю")) {
                exampleText = exampleText.replace("спрашивающий", "встречающий");
            }
            if ((MainActivity.verbRu).equals("выбираю")) {
                exampleText = exampleText.replace("спрашивающий", "выбирающий");
            }
            if ((MainActivity.verbRu).equals("обманываю")) {
                exampleText = exampleText.replace("спрашивающий", "обманывающий");
            }
            // Runs after the participle swap because "спрашивающий" begins with "спрашиваю".
            // Replacing the short form first would leave verbRu followed by "щий", for example
            // "говорющий" for tell. In ask mode both replacements leave the text as it was.
            exampleText = exampleText.replace("спрашиваю", MainActivity.verbRu);
        }
        // The bracketed extras belong only to the ask sentences. For any other verb the whole
        // bracket, brackets included, is deleted, and the tidy-up step below removes spaces left
        // before a comma, semicolon, closing parenthesis, or a period that is followed by a space.
        if (!(MainActivity.verbRu).equals("спрашиваю")) { // 'всех', 'об одном и том же'
            exampleText = exampleText.replace("[всех, об одном и том же]", "");
        }
        if (!(MainActivity.verbRu).equals("спрашиваю")) { // passive
            exampleText = exampleText.replace("[пока было у кого спрашивать]", "");
        }
        // * * * * * * * * * * * * * * * * * * * * * *

        if (!MainActivity.verbEn.equals("ask")) {
            // The same rule applies to the English extras: they are kept only when verbEn
            // is "ask".
            exampleText = exampleText.replace("[everyone, about the same]", "");
        }
        // These appends run for every verb and tense, but they only change texts that contain the
        // exact QQ-wrapped phrase. Each adds its bracketed object after the closing QQ, so the
        // marker pair stays intact for the marker stripping that follows.
        exampleText = exampleText.replace("QQЯ буду разрешатьQQ","QQЯ буду разрешатьQQ [это] ");
        exampleText = exampleText.replace("QQМне будут разрешать/позволятьQQ","QQМне будут разрешать/позволятьQQ [делать это] ");
        exampleText = exampleText.replace("QQЯ рассказываюQQ","QQЯ рассказываюQQ [об этом]");
        exampleText = exampleText.replace("QQМне говорятQQ","QQМне говорятQQ [об этом]");
        exampleText = exampleText.replace("QQМне сказалиQQ","QQМне сказалиQQ [об этом]");
        exampleText = exampleText.replace("QQЯ говорил/рассказывалQQ","QQЯ говорил/рассказывалQQ [об этом]");
        exampleText = exampleText.replace("QQЯ разрешал/позволялQQ","QQЯ разрешал/позволялQQ [это]");
        exampleText = exampleText.replace("QQЯ разрешилQQ","QQЯ разрешилQQ [это]");

        // tidy up spaces around punctuation
        exampleText = regexReplace(exampleText, "[ ]*[.][ ]", ". ");
        exampleText = regexReplace(exampleText, "[ ]*[,]", ",");
        exampleText = regexReplace(exampleText, "[ ]*[;]", ";");
        // Spaces before ")" and after "(" are removed too. For example, "( x )" first becomes "(
        // x)" and then "(x)".
        exampleText = regexReplace(exampleText, "[ ]*[)]", ")");
        exampleText = regexReplace(exampleText, "[(][ ]*", "(");

        // The marker handling depends on compactMode, which the compact checkbox sets. Stripping
        // happens before colouring and formatting, the same order used in setFirstExamples.
        String s = exampleText;
        if(MainActivity.compactMode){
            s = MainActivity.removeMarkedSections(s);
        } else {
            s = MainActivity.removeMarkers(s);
        }
        // Colouring comes after stripping, so it only applies to text that survives compact mode.
        // It also comes before formatMarkup, whose output is what Html.fromHtml parses.
        if (colorizeExample) {
            s = GrammarTextHelper.colorizeIngBeing(s);
        }
        s = GrammarTextHelper.formatMarkup(s);
        exampleView.setText(Html.fromHtml(s)); // <- overwrite all the previous
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground. refreshSecondaryExamples calls setVerbLabel
        // again and then returns early for ask and for languages other than ru and es.
        setVerbLabel();
        refreshSecondaryExamples();
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside, and whose only button closes it.
     * The message is first set as plain text. After show(), the dialog's message view receives the
     * same text parsed as HTML; that view can only be found once the dialog has been shown, so
     * this step must follow show().
     */
    void showMessageDialog(String message){ 
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext()); 

        builder.setTitle("\"English Tenses\" App")
                .setMessage(message)
                .setIcon(R.drawable.virgo)
                .setCancelable(false)
                .setNegativeButton("OK, \"English Tenses\"! :)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show(); // re-decoration of alert box:
        ((TextView)alert.findViewById(android.R.id.message)).setText(Html.fromHtml(message));
    }

    /**
     * Returns the 1-based position of buttonId in tenseButtonIds, so button_Future gives 3, and
     * returns 0 for an id that is not in the array.
     */
    int findTenseIndex(int buttonId){
        for (int i=0; i<tenseButtonIds.length; i++){
            if (buttonId==tenseButtonIds[i]) return i+1;
        }
        return 0;
    }

    /**
     * setPrimaryExamples always reads the present templates st1N, whatever the tense. For
     * selectedTense 2 or 3, this clicks the Past or Future button so that its handler renders that
     * tense's own templates. For 1 nothing more is needed, and for 4 or 5 the going-to or Future
     * in the Past layout is left untouched.
     */
    void triggerTenseClick(){
        if (MainActivity.selectedTense == 2){
            selectedTenseButton = rootView.findViewById(R.id.button_Past);
            selectedTenseButton.callOnClick();
        }
        if (MainActivity.selectedTense == 3) 
        {
            selectedTenseButton = rootView.findViewById(R.id.button_Future);
            selectedTenseButton.callOnClick();

        }
    }

    /**
     * Verb-change refresh used by tell through deceive. It renders the primary templates first,
     * then under es reloads per-verb second examples, then re-clicks Past or Future when one of
     * them is selected. That click runs the button handler, which repeats the es refresh after the
     * tense templates.
     */
    void updateAll() {
       setPrimaryExamples();
       if (languageCode.equals("es")) {
            refreshSecondaryExamples();
       }

       triggerTenseClick(); 
    }

    /**
     * Bolds every future marker first and then removes the bold from a few fixed phrases. For
     * example, "will be" becomes "<b>will</b> be" and then "will be" again, and "/are going to" is
     * restored to plain text in the same way. Replacements are literal and case-sensitive.
     */
    String boldFutureWords(String ss){
        ss=ss.replace("will", "<b>will</b>");
        ss=ss.replace("Will", "<b>Will</b>");
        ss=ss.replace("be going to", "<b>be going to</b>");
        ss=ss.replace("Be going to", "<b>Be going to</b>");
        ss=ss.replace("am going to", "<b>am going to</b>");
        ss=ss.replace("is going to", "<b>is going to</b>");
        ss=ss.replace("are going to", "<b>are going to</b>");

        ss=ss.replace("<b>will</b> happen", "will happen");
        ss=ss.replace("/<b>are going to</b>", "/are going to");
        ss=ss.replace("<b>will</b> be", "will be");
        ss=ss.replace("<b>will</b> have", "will have");
        return ss;
    }

    /**
     * Wraps fixed labels and verb forms in font tags for Html.fromHtml, for example turning
     * "worked" into "work<font color='blue'>ed</font>". None of the inserted tags contain any of
     * the later search words, so an earlier replacement is never matched again.
     */
    public String colorFutureInPastWords(String ss){
        ss=ss.replace("Future in the Past", "<font color='#800000'><b>Future in the Past</b></font>");
        ss=ss.replace("Simple", "<font color='black'><b>Simple</b></font>");
        ss=ss.replace("Perfect", "<font color='black'><b>Perfect</b></font>");
        ss=ss.replace("Continuous", "<font color='black'><b>Continuous</b></font>");
        ss=ss.replace("worked", "work<font color='blue'>ed</font>");
        ss=ss.replace("working", "work<font color='blue'>ing</font>");
        ss=ss.replace("wrote", "<font color='blue'>wrote</font>");
        ss=ss.replace("written", "<font color='blue'>written</font>");
        ss=ss.replace("writing", "writ<font color='blue'>ing</font>");
        return ss;
    }

    /**
     * Colours verb-form labels and bolds tense names, with each replacement applied to the text
     * produced by the previous one. The inserted tags never contain "be ", "by " or any other
     * search word, so no step matches markup added by an earlier step. Example: "2f/3f" becomes a
     * blue "2f" and a navy "3f" joined by a slash.
     */
    public String colorVerbForms(String ss){
        ss=ss.replace("invited", "invit<font color='blue'>ed</font>");
        ss=ss.replace("done", "<font color='navy'>done</font>");
        ss=ss.replace("2f of RV", "<font color='blue'>2f of RV</font>");
        ss=ss.replace("_ed", "_<font color='blue'>ed</font>");
        ss=ss.replace("3f of IV", "<font color='navy'>3f of IV</font>");
        ss=ss.replace("2f/3f", "<font color='blue'>2f</font>/<font color='navy'>3f</font>");
        ss=ss.replace("be ", "<font color='blue'>be </font>");
        ss=ss.replace("would", "<font color='blue'>would</font>");
        ss=ss.replace("have been", "<font color='blue'>have been</font>");
        // font bold:
        ss=ss.replace("Simple", "<font color='black'><b>Simple</b></font>");
        ss=ss.replace("Perfect", "<font color='black'><b>Perfect</b></font>");
        ss=ss.replace("Continuous", "<font color='black'><b>Continuous</b></font>");
        ss=ss.replace("F in the P", "<b>F in the P</b>");
        ss=ss.replace("Passive", "<b>Passive</b>");
        ss=ss.replace("by ", "<font color='fuchsia'>by </font>");
        return ss;
    }

    /**
     * Renders the Future slots from templates st31 to st38 and st31pv to st36pv. Each pair of
     * templates shares one ExampleNumber: 1 to 4 for the active views textView11 to textView18,
     * and 5 to 7 for the passive views textView11pv to textView16pv. setExampleText is given the
     * static rootView and fixed view ids.
     */
    void setFutureExamples(View myRootView, int tvActiveSimple, int tvActiveSimple2, int tvActiveCont, int tvActiveCont2,
            int tvActivePerf, int tvActivePerf2, int tvActivePerfCont, int tvActivePerfCont2,
            int tvPassiveSimple, int tvPassiveSimple2, int tvPassiveCont, int tvPassiveCont2,
            int tvPassivePerf, int tvPassivePerf2) {

        exampleView = myRootView.findViewById(tvActiveSimple);
        String s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        // getIdentifier returns 0 when no string of that name exists, and getString(0) then throws
        // Resources.NotFoundException. exampleStringId is left holding the last id looked up.
        MainActivity.exampleStringId = getResources().getIdentifier("st31", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        // st31 fills the first example of the pair and st32 the second. The pv names map onto the
        // passive views in the same way further down.
        setExampleText("Futu", R.id.textView11, 1, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st32", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView12, 1, rootView, s);

        exampleView = myRootView.findViewById(tvActiveCont); 
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st33", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView13, 2, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st34", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView14, 2, rootView, s);

        exampleView = myRootView.findViewById(tvActivePerf);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st35", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView15, 3, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st36", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView16, 3, rootView, s);

        exampleView = myRootView.findViewById(tvActivePerfCont);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st37", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView17, 4, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st38", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView18, 4, rootView, s);

        exampleView = myRootView.findViewById(tvPassiveSimple);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st31pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView11pv, 5, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st32pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView12pv, 5, rootView, s);

        exampleView = myRootView.findViewById(tvPassiveCont);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st33pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView13pv, 6, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st34pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView14pv, 6, rootView, s);

        exampleView = myRootView.findViewById(tvPassivePerf);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st35pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView15pv, 7, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st36pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Futu", R.id.textView16pv, 7, rootView, s);
    }

    /**
     * Same sequence as the Future renderer but with the st2N templates and tense "Past", which
     * selects the past-tense swaps in setExampleText.
     */
    void setPastExamples(View myRootView, int tvActiveSimple, int tvActiveSimple2, int tvActiveCont, int tvActiveCont2,
            int tvActivePerf, int tvActivePerf2, int tvActivePerfCont, int tvActivePerfCont2,
            int tvPassiveSimple, int tvPassiveSimple2, int tvPassiveCont, int tvPassiveCont2,
            int tvPassivePerf, int tvPassivePerf2) {

        exampleView = myRootView.findViewById(tvActiveSimple);
        String s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st21", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView11, 1, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st22", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView12, 1, rootView, s);

        exampleView = myRootView.findViewById(tvActiveCont); 
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st23", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView13, 2, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st24", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView14, 2, rootView, s);

        exampleView = myRootView.findViewById(tvActivePerf);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st25", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView15, 3, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st26", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView16, 3, rootView, s);

        exampleView = myRootView.findViewById(tvActivePerfCont);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));
        MainActivity.exampleStringId = getResources().getIdentifier("st27", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView17, 4, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st28", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView18, 4, rootView, s);

        exampleView = myRootView.findViewById(tvPassiveSimple);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));
        MainActivity.exampleStringId = getResources().getIdentifier("st21pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView11pv, 5, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st22pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView12pv, 5, rootView, s);

        exampleView = myRootView.findViewById(tvPassiveCont);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));
        MainActivity.exampleStringId = getResources().getIdentifier("st23pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView13pv, 6, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st24pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView14pv, 6, rootView, s);

        exampleView = myRootView.findViewById(tvPassivePerf);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st25pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView15pv, 7, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st26pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Past", R.id.textView16pv, 7, rootView, s);
    }

    /**
     * Same sequence again with the st1N templates and tense "Pres". onCreateView calls it for the
     * initial screen, and the Present button calls it again on every click.
     */
    void setPresentExamples(View myRootView, int tvActiveSimple, int tvActiveSimple2, int tvActiveCont, int tvActiveCont2,
            int tvActivePerf, int tvActivePerf2, int tvActivePerfCont, int tvActivePerfCont2,
            int tvPassiveSimple, int tvPassiveSimple2, int tvPassiveCont, int tvPassiveCont2,
            int tvPassivePerf, int tvPassivePerf2){

        exampleView = myRootView.findViewById(tvActiveSimple);
        String s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st11", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView11, 1, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st12", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView12, 1, rootView, s);

        exampleView = myRootView.findViewById(tvActiveCont);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st13", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView13, 2, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st14", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView14, 2, rootView, s);

        exampleView = myRootView.findViewById(tvActivePerf);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st15", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView15, 3, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st16", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView16, 3, rootView, s);

        exampleView = myRootView.findViewById(tvActivePerfCont);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));

        MainActivity.exampleStringId = getResources().getIdentifier("st17", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView17, 4, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st18", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView18, 4, rootView, s);

        // Passive voice:
        exampleView = myRootView.findViewById(tvPassiveSimple);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));
        MainActivity.exampleStringId = getResources().getIdentifier("st11pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView11pv, 5, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st12pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView12pv, 5, rootView, s);

        // Continuous, passive
        exampleView = myRootView.findViewById(tvPassiveCont);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));
        MainActivity.exampleStringId = getResources().getIdentifier("st13pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView13pv, 6, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st14pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView14pv, 6, rootView, s);

        // Perfect, passive
        exampleView = myRootView.findViewById(tvPassivePerf);
        s = GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()));
        exampleView.setText(Html.fromHtml(s));
        MainActivity.exampleStringId = getResources().getIdentifier("st15pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView15pv, 7, rootView, s);
        MainActivity.exampleStringId = getResources().getIdentifier("st16pv", "string", MainActivity.packageName);
        s = getString(MainActivity.exampleStringId);
        setExampleText("Pres", R.id.textView16pv, 7, rootView, s);
    }

    void updateAllPlaceholder() {
    }

    /**
     * Only strips markers. It picks the MainActivity stripper by compactMode, exactly as
     * setExampleText does.
     */
    String stripMarkersForMode(String s){
        if(MainActivity.compactMode){
            s = MainActivity.removeMarkedSections(s);
        } else {
            s = MainActivity.removeMarkers(s);
        }
        return s;
    }

    /**
     * Loads the per-verb first examples by resource name, for example "Act_Past_Simp_tell_1" or
     * "Pas_Past_Cont_tell_1". tenseName and verbEn must form an existing name, or
     * getString(0) throws. Only these first examples get the -ing/being colouring.
     */
    void setFirstExamples() {
        // Example name: tenseName "Futu" with verbEn "drink" gives "Act_Futu_Simp_drink_1". Seven
        // names are built in total: four active ones (Simp, Cont, Perf, PeCo) and three passive
        // ones, and the passive set has no PeCo entry.
        String stName = "Act_"+tenseName+"_Simp_"+MainActivity.verbEn+"_1";
        int stId = getResources().getIdentifier(stName, "string", MainActivity.packageName);

        String stName13 = "Act_"+tenseName+"_Cont_"+MainActivity.verbEn+"_1";
        int stId13 = getResources().getIdentifier(stName13, "string", MainActivity.packageName);

        String stName15 = "Act_"+tenseName+"_Perf_"+MainActivity.verbEn+"_1";
        int stId15 = getResources().getIdentifier(stName15, "string", MainActivity.packageName);

        String stName17 = "Act_"+tenseName+"_PeCo_"+MainActivity.verbEn+"_1";
        int stId17 = getResources().getIdentifier(stName17, "string", MainActivity.packageName);

        String stName11pv = "Pas_"+tenseName+"_Simp_"+MainActivity.verbEn+"_1";
        int stId11pv = getResources().getIdentifier(stName11pv, "string", MainActivity.packageName);

        String stName13pv = "Pas_"+tenseName+"_Cont_"+MainActivity.verbEn+"_1";
        int stId13pv = getResources().getIdentifier(stName13pv, "string", MainActivity.packageName);

        String stName15pv = "Pas_"+tenseName+"_Perf_"+MainActivity.verbEn+"_1";
        int stId15pv = getResources().getIdentifier(stName15pv, "string", MainActivity.packageName);

        // Each slot goes through strip, colour, format and then HTML parsing, the same order used
        // in setExampleText. The targets are the first-example views textView11, 13, 15, 17 and
        // 11pv, 13pv, 15pv.
        exampleView = rootView.findViewById(R.id.textView11);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(stripMarkersForMode(getString(stId))))));

        exampleView = rootView.findViewById(R.id.textView13);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(stripMarkersForMode(getString(stId13))))));

        exampleView = rootView.findViewById(R.id.textView15);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(stripMarkersForMode(getString(stId15))))));

        exampleView = rootView.findViewById(R.id.textView17);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(stripMarkersForMode(getString(stId17))))));

        exampleView = rootView.findViewById(R.id.textView11pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(stripMarkersForMode(getString(stId11pv))))));

        exampleView = rootView.findViewById(R.id.textView13pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(stripMarkersForMode(getString(stId13pv))))));

        exampleView = rootView.findViewById(R.id.textView15pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(stripMarkersForMode(getString(stId15pv))))));
    }



    void setSecondExamples() {
        // Same seven slots for the second examples, with "_2_" and languageCode appended, for
        // example "Act_Past_Cont_tell_2_es". Each verb and language combination therefore needs
        // its own set of strings. When one is absent, getIdentifier returns 0 and getString fails.
        String stSecondName = "Act_"+tenseName+"_Simp_"+MainActivity.verbEn+"_2_"+languageCode;
        int stIDSecond = getResources().getIdentifier(stSecondName, "string", MainActivity.packageName);

        String stSecondName13 = "Act_"+tenseName+"_Cont_"+MainActivity.verbEn+"_2_"+languageCode;
        int stIDSecond13 = getResources().getIdentifier(stSecondName13, "string", MainActivity.packageName);

        String stSecondName15 = "Act_"+tenseName+"_Perf_"+MainActivity.verbEn+"_2_"+languageCode;
        int stIDSecond15 = getResources().getIdentifier(stSecondName15, "string", MainActivity.packageName);

        String stSecondName17 = "Act_"+tenseName+"_PeCo_"+MainActivity.verbEn+"_2_"+languageCode;
        int stIDSecond17 = getResources().getIdentifier(stSecondName17, "string", MainActivity.packageName);

        String stSecondName11pv = "Pas_"+tenseName+"_Simp_"+MainActivity.verbEn+"_2_"+languageCode;
        int stIDSecond11pv = getResources().getIdentifier(stSecondName11pv, "string", MainActivity.packageName);

        String stSecondName13pv = "Pas_"+tenseName+"_Cont_"+MainActivity.verbEn+"_2_"+languageCode;
        int stIDSecond13pv = getResources().getIdentifier(stSecondName13pv, "string", MainActivity.packageName);

        String stSecondName15pv = "Pas_"+tenseName+"_Perf_"+MainActivity.verbEn+"_2_"+languageCode;
        int stIDSecond15pv = getResources().getIdentifier(stSecondName15pv, "string", MainActivity.packageName);

        // The second examples skip colorizeIngBeing. This matches setExampleText, where the
        // second-example views are not listed in exampleTextIds.
        exampleView = rootView.findViewById(R.id.textView12);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(stripMarkersForMode(getString(stIDSecond)))));

        exampleView = rootView.findViewById(R.id.textView14);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(stripMarkersForMode(getString(stIDSecond13)))));

        exampleView = rootView.findViewById(R.id.textView16);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(stripMarkersForMode(getString(stIDSecond15)))));

        exampleView = rootView.findViewById(R.id.textView18);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(stripMarkersForMode(getString(stIDSecond17)))));

        exampleView = rootView.findViewById(R.id.textView12pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(stripMarkersForMode(getString(stIDSecond11pv)))));

        exampleView = rootView.findViewById(R.id.textView14pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(stripMarkersForMode(getString(stIDSecond13pv)))));

        exampleView = rootView.findViewById(R.id.textView16pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(stripMarkersForMode(getString(stIDSecond15pv)))));
    }

    /**
     * Decides how one template render happens. With languageCode "es" and verbEn "tell", the
     * template is rendered and then refreshSecondaryExamples reloads the second examples from
     * per-verb resources. With "kill" under "ru", the template is ignored and refreshTenseText
     * reloads both columns. Any verb under "de", or ask under "es", uses setExampleText alone.
     */
    void applyExampleText(String tense, int txtID, int exampleNumber, View rv, String exampleString){
        if(languageCode.equals("es") && !MainActivity.verbEn.equals("ask") && !isSpecialVerb()){
            setExampleText(tense, txtID, exampleNumber, rv, exampleString);
            refreshSecondaryExamples();
        } else {
            if(isSpecialVerb() && (languageCode.equals("ru") || languageCode.equals("es"))){
                refreshTenseText();
            } else {
                setExampleText(tense, txtID, exampleNumber, rv, exampleString);
            }
        }

    }

/**
 * Reloads the second examples of the current tense. It returns early for ask mode and for
 * languages other than ru and es. For selectedTense 4 or 5, tenseName keeps its previous value
 * (and it returns early while that is still empty).
 */
void refreshSecondaryExamples(){ 
    setVerbLabel();
    // For ask, the second examples stay as setExampleText built them from the st templates, and
    // tenseName is not updated.
    if(MainActivity.verbEn.equals("ask")) return;
    if (!languageCode.equals("ru") && !languageCode.equals("es")) return;
    if (MainActivity.selectedTense == 1){
        tenseName = "Pres";
    } else if (MainActivity.selectedTense == 2){
        tenseName = "Past";
    } else if (MainActivity.selectedTense == 3){
        tenseName = "Futu";
    }
    // Before Present, Past or Future was ever shown, tenseName is still empty: no names to load.
    if (tenseName.equals("")) return;
    setSecondExamples();
}
    /**
     * selectedButtonId must be one of tenseButtonIds. Otherwise findTenseIndex gives 0, and
     * resetTenseButtonBackgrounds would then read index -1 and throw
     * ArrayIndexOutOfBoundsException.
     */
    void selectTense(int selectedButtonId){
        MainActivity.selectedTense = findTenseIndex(selectedButtonId);
        resetTenseButtonBackgrounds();
    }

    /**
     * Reloads both example columns from the per-verb resources, but only for ru and es. tenseName
     * keeps its previous value for selectedTense 4 or 5, and nothing is loaded while it is empty.
     */
    void refreshTenseText() {
        if (!languageCode.equals("ru") && !languageCode.equals("es")) return;
        // The per-verb texts have no compact form; setExampleText of a tense render enabled it.
        MainActivity.compactCheckBox.setEnabled(false);

        if (MainActivity.selectedTense == 1){
            tenseName = "Pres";
        } else if (MainActivity.selectedTense == 2){
            tenseName = "Past";
        } else if (MainActivity.selectedTense == 3){
            tenseName = "Futu";
        }
        if (tenseName.equals("")) return;
        // The first examples load before the second ones. Both read the tenseName set just above
        // and the current verbEn, so a special verb must already be stored in verbEn.
        setFirstExamples();
        setSecondExamples();
    }

    /**
     * Gives all five tense buttons the plain selector, then gives the selected one the alternate
     * selector. selectedTense 1..5 maps to array index 0..4; for example, 2 selects button_Past.
     */
    void resetTenseButtonBackgrounds(){
        // getActivity() must return an activity here, so this only works while the fragment is
        // attached.
        for (int i=0; i<tenseButtonIds.length; i++){
            Button b = rootView.findViewById(tenseButtonIds[i]);
            b.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.selector_pusto_ot_knopki_2));
        }
        if (MainActivity.selectedTense>-1){
            Button b = rootView.findViewById(tenseButtonIds[MainActivity.selectedTense-1]);
            b.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.selector_pusto_ot_knopki_2_));
        }

    }

    /**
     * Sets the header text from verbEn. A mode not listed leaves the header as it was.
     * Needs headerTextView, which is assigned in onCreateView.
     */
    void setVerbLabel(){
        if (MainActivity.verbEn.equals("ask")) MainActivity.headerTextView.setText(R.string.v_ask);
        if (MainActivity.verbEn.equals("tell")) MainActivity.headerTextView.setText(R.string.v_tell);
        if (MainActivity.verbEn.equals("pay")) MainActivity.headerTextView.setText(R.string.v_pay);
        if (MainActivity.verbEn.equals("give")) MainActivity.headerTextView.setText(R.string.v_give);
        if (MainActivity.verbEn.equals("allow")) MainActivity.headerTextView.setText(R.string.v_allow);
        if (MainActivity.verbEn.equals("invite")) MainActivity.headerTextView.setText(R.string.v_invite);
        if (MainActivity.verbEn.equals("send")) MainActivity.headerTextView.setText(R.string.v_send);
        if (MainActivity.verbEn.equals("meet")) MainActivity.headerTextView.setText(R.string.v_meet);
        if (MainActivity.verbEn.equals("choose")) MainActivity.headerTextView.setText(R.string.v_choose);
        if (MainActivity.verbEn.equals("deceive")) MainActivity.headerTextView.setText(R.string.v_deceive);

        if (MainActivity.verbEn.equals("drink")) MainActivity.headerTextView.setText(R.string.v_drink);
        if (MainActivity.verbEn.equals("beat")) MainActivity.headerTextView.setText(R.string.v_beat);
        if (MainActivity.verbEn.equals("praise")) MainActivity.headerTextView.setText(R.string.v_praise);
        if (MainActivity.verbEn.equals("eat")) MainActivity.headerTextView.setText(R.string.v_eat);
        if (MainActivity.verbEn.equals("force")) MainActivity.headerTextView.setText(R.string.v_force);
        if (MainActivity.verbEn.equals("kill")) MainActivity.headerTextView.setText(R.string.v_kill);
    }

    /**
     * True only for drink, beat, praise, eat, force and kill, matched exactly. Under ru or es
     * these verbs take the per-verb resource path in applyExampleText and in the tense handlers,
     * and under ru they also enable the hint dialogs.
     */
    boolean isSpecialVerb() {
        return MainActivity.verbEn.equals("drink")
                || MainActivity.verbEn.equals("beat")
                || MainActivity.verbEn.equals("praise")
                || MainActivity.verbEn.equals("eat")
                || MainActivity.verbEn.equals("force")
                || MainActivity.verbEn.equals("kill");
    }

    /**
     * Renders all 14 example views from the st1N templates. The tense argument only decides which
     * tense-specific swaps setExampleText applies. For selectedTense 4 or 5 the tense is "", so only
     * the common steps run.
     */
    public void setPrimaryExamples(){
        setVerbLabel();
            String tense = "";
        if (MainActivity.selectedTense == 1){
            tense = "Pres";
        } else if (MainActivity.selectedTense == 2){
            tense = "Past";
        } else if (MainActivity.selectedTense == 3){
            tense = "Futu";
        }
        String exampleString;
        // First examples for all seven slots, then second examples; each goes through
        // applyExampleText. For a special verb under ru or es, every call runs refreshTenseText,
        // so that runs 14 times and none of the templates read here is displayed.
        MainActivity.exampleStringId = getResources().getIdentifier("st11", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView11, 1, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st13", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView13, 2, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st15", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView15, 3, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st17", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView17, 4, rootView, exampleString);
// - /---------- Passive ----------------------------------------------------------------------------------------
        MainActivity.exampleStringId = getResources().getIdentifier("st11pv", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView11pv, 5, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st13pv", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView13pv, 6, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st15pv", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView15pv, 7, rootView, exampleString);
// - /------ second examples, active voice ------------------------------------------------------------
        MainActivity.exampleStringId = getResources().getIdentifier("st12", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView12, 1, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st14", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView14, 2, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st16", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView16, 3, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st18", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView18, 4, rootView, exampleString);
// - /------ second examples, passive voice ------------------------------------------------------------
        MainActivity.exampleStringId = getResources().getIdentifier("st12pv", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView12pv, 5, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st14pv", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView14pv, 6, rootView, exampleString);
        MainActivity.exampleStringId = getResources().getIdentifier("st16pv", "string", MainActivity.packageName);
        exampleString = getString(MainActivity.exampleStringId);
        applyExampleText(tense, R.id.textView16pv, 7, rootView, exampleString);
    }

    /**
     * A non-blank languagePref other than "default" wins. Otherwise the system language is
     * used, except that uk, be and ru all map to "ru"; for example, "uk" gives "ru" and "de" gives
     * "de".
     */
    String resolveLanguageCode() {
        if (!MainActivity.languagePref.trim().equals("") && !MainActivity.languagePref.trim().equals("default")) {
            return MainActivity.languagePref;
        }
        if (!MainActivity.deviceLanguage.equals("uk") && !MainActivity.deviceLanguage.equals("be") && !MainActivity.deviceLanguage.equals("ru")) {
            return MainActivity.deviceLanguage;
        }
        return "ru";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the static rootView before anything else, because every helper and listener
        // below finds its views through it.
        rootView = inflater.inflate(R.layout.frag_1, container, false);
        scrollView = rootView.findViewById(R.id.Scroll);

        // Three buttons in different sections share one action: a smooth scroll of the ScrollView
        // back to the top.
        scrollTopGoingToButton = rootView.findViewById(R.id.scrollToTop_in_going_to);
        scrollTopGoingToButton.setText(Html.fromHtml(scrollTopGoingToButton.getText().toString()));
        scrollTopGoingToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        scrollTopAppsButton = rootView.findViewById(R.id.scrollToTop_in_apps);
        scrollTopAppsButton.setText(Html.fromHtml(scrollTopAppsButton.getText().toString()));
        scrollTopAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        scrollTop2AppsButton = rootView.findViewById(R.id.scrollToTop2_in_apps);
        scrollTop2AppsButton.setText(Html.fromHtml(scrollTop2AppsButton.getText().toString()));
        scrollTop2AppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        // Must be set before setPresentExamples and the tense handlers, which branch on it. It is
        // not recomputed until the next onCreateView, so a languagePref change only applies to a
        // new view.
        languageCode = resolveLanguageCode();
        scrollTopAppsButton = rootView.findViewById(R.id.scrollToTop_in_apps);
        scrollTopAppsButton.setText(Html.fromHtml(scrollTopAppsButton.getText().toString()));
        scrollView = rootView.findViewById(R.id.Scroll);
        scrollTopAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });

        LinearLayout topLayout = rootView.findViewById(R.id.ll_verh);
        GrammarTextHelper.resizeLinearChildren(getContext(), topLayout, 0.0F);
        final LinearLayout tenseLayout = rootView.findViewById(R.id.LL_pr_pa_fu);
        GrammarTextHelper.resizeLinearChildren(getContext(), tenseLayout, 0.0F);
        final LinearLayout goingToLayout = rootView.findViewById(R.id.LL_Future_be_going_to);
        GrammarTextHelper.resizeLinearChildren(getContext(), goingToLayout, 0.0F);
        final LinearLayout futureInPastLayout = rootView.findViewById(R.id.LL_f_in_the_p);
        GrammarTextHelper.resizeLinearChildren(getContext(), futureInPastLayout, 0.0F);

        ImageView goingToImage = rootView.findViewById(R.id.imageView_BeGoingTo);
        // The going-to image stays visible only for the be, ru or uk device languages;
        // languagePref has no effect on it.
        if (!MainActivity.deviceLanguage.equals("be") && !MainActivity.deviceLanguage.equals("ru") && !MainActivity.deviceLanguage.equals("uk")) {
            goingToImage.setVisibility(View.GONE);
        }

        // Each tense button's label is parsed as HTML so that markup in its string resource
        // renders; selectedTenseButton only holds each button briefly here.
        selectedTenseButton = rootView.findViewById(R.id.button_Present);
        selectedTenseButton.setText(Html.fromHtml(selectedTenseButton.getText().toString()));
        selectedTenseButton = rootView.findViewById(R.id.button_Past);
        selectedTenseButton.setText(Html.fromHtml(selectedTenseButton.getText().toString()));
        selectedTenseButton = rootView.findViewById(R.id.button_Future);
        selectedTenseButton.setText(Html.fromHtml(selectedTenseButton.getText().toString()));
        selectedTenseButton = rootView.findViewById(R.id.button_Future_be_going_to);
        selectedTenseButton.setText(Html.fromHtml(selectedTenseButton.getText().toString()));
        selectedTenseButton = rootView.findViewById(R.id.button_F_in_the_P);
        selectedTenseButton.setText(Html.fromHtml(selectedTenseButton.getText().toString()));

        // Published to MainActivity before any render. Besides setExampleText, refreshTenseText
        // and the drink, beat and praise handlers call setEnabled on it.
        MainActivity.compactCheckBox = rootView.findViewById(R.id.cb_compact_frag_1);

        // These headers get formatMarkup before HTML parsing, while the passive header is only
        // parsed as HTML. The Present, Past and Future handlers keep that difference when they
        // swap in their own header strings.
        exampleView = rootView.findViewById(R.id.textViewAV1);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(exampleView.getText().toString())));
        exampleView = rootView.findViewById(R.id.all_tenses);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(exampleView.getText().toString())));
        final TextView activeVoiceHeader = rootView.findViewById(R.id.textViewAV2);
        activeVoiceHeader.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(activeVoiceHeader.getText().toString())));
        final TextView passiveVoiceHeader = rootView.findViewById(R.id.textViewPV);
        passiveVoiceHeader.setText(Html.fromHtml(passiveVoiceHeader.getText().toString()));

        // selectTense must come first. It sets selectedTense to 1, and resetTenseButtonBackgrounds
        // relies on selectedTense being a valid 1-based index.
        selectTense(R.id.button_Present);
        // Renders the present-tense examples; this writes through setExampleText, which needs
        // compactCheckBox assigned above.
        setPresentExamples(rootView, R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14,
                R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView11pv, R.id.textView12pv,
                R.id.textView13pv, R.id.textView14pv, R.id.textView15pv, R.id.textView16pv);

        // textView17pv and textView18pv are not written by any tense renderer or by the per-verb
        // loaders, so their layout text is formatted once here. Only 17pv gets the -ing/being
        // colouring.
        exampleView = rootView.findViewById(R.id.textView17pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(GrammarTextHelper.colorizeIngBeing(exampleView.getText().toString()))));
        exampleView = rootView.findViewById(R.id.textView18pv);
        exampleView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(exampleView.getText().toString())));

        // Tapping the first active perfect example shows the stPlease message in the same dialog
        // layout as showMessageDialog, with HTML applied after show().
        exampleView = rootView.findViewById(R.id.textView15);
        exampleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                String message = getString(R.string.stPlease);
                builder.setTitle("\"English Tenses\" App")
                        .setMessage(message)
                        .setIcon(R.drawable.virgo)
                        .setCancelable(false)
                        .setNegativeButton("OK, \"English Tenses\"! :)",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                final AlertDialog alert = builder.create();
                alert.show();
                ((TextView)alert.findViewById(android.R.id.message)).setText(Html.fromHtml(message));
            }
        });
        hintTextView = rootView.findViewById(R.id.textView16);
        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint shows only when a special verb is selected and languageCode is ru; in
                // every other case the tap does nothing.
                if (isSpecialVerb() && languageCode.equals("ru")) {
                    showMessageDialog("д.м.в. - данный момент времени");
                }
            }
        });
        pvHintTextView = rootView.findViewById(R.id.textView12pv);
        pvHintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSpecialVerb() && languageCode.equals("ru")) {
                    showMessageDialog("д.м.в. - данный момент времени");
                }
            }
        });

        rootView.findViewById(R.id.button_Present).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Present and Past set both tense images to p12, while Future sets p12_. The voice
                // headers are rebuilt from the tense's own strings on every click, because other
                // tense buttons may have changed them.
                tenseImageView = rootView.findViewById(R.id.imageView2);
                tenseImageView.setImageResource(R.mipmap.p12);
                tenseImageView = rootView.findViewById(R.id.imageView2pv);
                tenseImageView.setImageResource(R.mipmap.p12);
                activeVoiceHeader.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(getString(R.string.stActiveVoice2Present))));
                passiveVoiceHeader.setText(Html.fromHtml(getString(R.string.stPassiveVoicePresent)));
                // selectTense runs before the refresh calls below, because
                // refreshSecondaryExamples and refreshTenseText choose the tense from selectedTense.
                selectTense(R.id.button_Present);
                tenseLayout.setVisibility(View.VISIBLE);
                goingToLayout.setVisibility(View.GONE);
                futureInPastLayout.setVisibility(View.GONE);
                setPresentExamples(rootView, R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14,
                        R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView11pv, R.id.textView12pv,
                        R.id.textView13pv, R.id.textView14pv, R.id.textView15pv, R.id.textView16pv);
                // A special verb under ru or es reloads both columns from its own resources; es
                // with any other verb but ask reloads only the second examples.
                if (languageCode.equals("es") && !MainActivity.verbEn.equals("ask") && !isSpecialVerb()) {
                    refreshSecondaryExamples();
                } else if (isSpecialVerb() && (languageCode.equals("ru") || languageCode.equals("es"))) {
                    refreshTenseText();
                }
            }
        });
        // Same sequence as Present but with the Past strings and renderer. triggerTenseClick
        // clicks this button after a verb change whenever selectedTense is 2.
        rootView.findViewById(R.id.button_Past).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tenseImageView = rootView.findViewById(R.id.imageView2);
                tenseImageView.setImageResource(R.mipmap.p12);
                tenseImageView = rootView.findViewById(R.id.imageView2pv);
                tenseImageView.setImageResource(R.mipmap.p12);
                activeVoiceHeader.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(getString(R.string.stActiveVoice2Past))));
                passiveVoiceHeader.setText(Html.fromHtml(getString(R.string.stPassiveVoicePast)));
                selectTense(R.id.button_Past);
                tenseLayout.setVisibility(View.VISIBLE);
                goingToLayout.setVisibility(View.GONE);
                futureInPastLayout.setVisibility(View.GONE);
                setPastExamples(rootView, R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14,
                        R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView11pv, R.id.textView12pv,
                        R.id.textView13pv, R.id.textView14pv, R.id.textView15pv, R.id.textView16pv);
                if (languageCode.equals("es") && !MainActivity.verbEn.equals("ask") && !isSpecialVerb()) {
                    refreshSecondaryExamples();
                } else if (isSpecialVerb() && (languageCode.equals("ru") || languageCode.equals("es"))) {
                    refreshTenseText();
                }
            }
        });
        // Same sequence with the Future strings, images and renderer. triggerTenseClick clicks
        // this button after a verb change whenever selectedTense is 3.
        rootView.findViewById(R.id.button_Future).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tenseImageView = rootView.findViewById(R.id.imageView2);
                tenseImageView.setImageResource(R.mipmap.p12_);
                tenseImageView = rootView.findViewById(R.id.imageView2pv);
                tenseImageView.setImageResource(R.mipmap.p12_);
                activeVoiceHeader.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(getString(R.string.stActiveVoice2Future))));
                passiveVoiceHeader.setText(Html.fromHtml(getString(R.string.stPassiveVoiceFuture)));
                selectTense(R.id.button_Future);
                tenseLayout.setVisibility(View.VISIBLE);
                goingToLayout.setVisibility(View.GONE);
                futureInPastLayout.setVisibility(View.GONE);
                setFutureExamples(rootView, R.id.textView11, R.id.textView12, R.id.textView13, R.id.textView14,
                        R.id.textView15, R.id.textView16, R.id.textView17, R.id.textView18, R.id.textView11pv, R.id.textView12pv,
                        R.id.textView13pv, R.id.textView14pv, R.id.textView15pv, R.id.textView16pv);
                if (languageCode.equals("es") && !MainActivity.verbEn.equals("ask") && !isSpecialVerb()) {
                    refreshSecondaryExamples();
                } else if (isSpecialVerb() && (languageCode.equals("ru") || languageCode.equals("es"))) {
                    refreshTenseText();
                }
            }
        });
        rootView.findViewById(R.id.button_Future_be_going_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going-to and Future-in-the-Past only switch layouts. selectedTense becomes 4 or 5,
                // so triggerTenseClick does nothing afterwards and the refresh methods keep the
                // last tenseName.
                selectTense(R.id.button_Future_be_going_to);
                tenseLayout.setVisibility(View.GONE);
                futureInPastLayout.setVisibility(View.GONE);
                goingToLayout.setVisibility(View.VISIBLE);
            }
        });
        TextView goingToText = rootView.findViewById(R.id.tvFuture_be_going_to);
        // formatMarkup runs first, then boldFutureWords adds <b> tags, and Html.fromHtml renders
        // both kinds of markup together.
        goingToText.setText(Html.fromHtml(boldFutureWords(GrammarTextHelper.formatMarkup(goingToText.getText().toString()))));
        rootView.findViewById(R.id.button_F_in_the_P).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTense(R.id.button_F_in_the_P);
                tenseLayout.setVisibility(View.GONE);
                goingToLayout.setVisibility(View.GONE);
                futureInPastLayout.setVisibility(View.VISIBLE);
            }
        });

        // The verb buttons are spread over six radio groups. Each verb handler clears five of
        // them, leaving out the group it does not clear, so a choice in one group unchecks buttons
        // in the other groups.
        final RadioGroup group1 = rootView.findViewById(R.id.radiogroup_1);
        final RadioGroup group2 = rootView.findViewById(R.id.radiogroup_2);
        final RadioGroup group3 = rootView.findViewById(R.id.radiogroup_3);
        final RadioGroup group4 = rootView.findViewById(R.id.radiogroup_4);
        final RadioGroup group5 = rootView.findViewById(R.id.radiogroup_5);
        final RadioGroup group6 = rootView.findViewById(R.id.radiogroup_11_15);
        group1.clearCheck();
        group2.clearCheck();
        group3.clearCheck();
        group4.clearCheck();
        group5.clearCheck();

        final RadioButton askButton = rootView.findViewById(R.id.radioButton1);
        final RadioButton tellButton = rootView.findViewById(R.id.radioButton2);
        final RadioButton payButton = rootView.findViewById(R.id.radioButton3);
        final RadioButton giveButton = rootView.findViewById(R.id.radioButton4);
        final RadioButton allowButton = rootView.findViewById(R.id.radioButton5);
        final RadioButton inviteButton = rootView.findViewById(R.id.radioButton6);
        final RadioButton sendButton = rootView.findViewById(R.id.radioButton7);
        final RadioButton meetButton = rootView.findViewById(R.id.radioButton8);
        final RadioButton chooseButton = rootView.findViewById(R.id.radioButton9);
        final RadioButton deceiveButton = rootView.findViewById(R.id.radioButton10);
        final RadioButton drinkButton = rootView.findViewById(R.id.radioButton11);
        final RadioButton beatButton = rootView.findViewById(R.id.radioButton12);
        final RadioButton praiseButton = rootView.findViewById(R.id.radioButton13);
        final RadioButton eatButton = rootView.findViewById(R.id.radioButton14);
        final RadioButton forceButton = rootView.findViewById(R.id.radioButton15);
        // radioButton16 is only toggled by the Eat and Force handlers and has no click handler of
        // its own.
        final RadioButton placeholderButton = rootView.findViewById(R.id.radioButton16);

        // Only the first view creation of this instance preselects ask and seeds
        // selectedRadioButton. Later recreations keep the previous selection, now in the new view.
        if (firstRun) {
            askButton.toggle();
            selectedRadioButton = askButton;
            firstRun = false;
        } else {
            selectedRadioButton = rootView.findViewById(selectedRadioButton.getId());
        }
        // Labels for drink through force are trimmed and parsed as HTML; the first ten verb
        // buttons keep their layout text unchanged.
        drinkButton.setText(Html.fromHtml(drinkButton.getText().toString().trim()));
        beatButton.setText(Html.fromHtml(beatButton.getText().toString().trim()));
        praiseButton.setText(Html.fromHtml(praiseButton.getText().toString().trim()));
        eatButton.setText(Html.fromHtml(eatButton.getText().toString().trim()));
        forceButton.setText(Html.fromHtml(forceButton.getText().toString().trim()));

        // small screens: smaller radio buttons
        if (GrammarTextHelper.screenDiagonal(requireContext()) < 4.1) {
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            params1.setMargins(0, 0, 0, 0);
            // When screenDiagonal reports under 4.1, the radio labels drop to 12 sp. The first nine
            // also get a -5 left padding; the rest get 0.
            askButton.setTextSize(12.0F);
            askButton.setPadding(-5, 0, 0, 0);
            tellButton.setTextSize(12.0F);
            tellButton.setPadding(-5, 0, 0, 0);
            payButton.setTextSize(12.0F);
            payButton.setPadding(-5, 0, 0, 0);
            giveButton.setTextSize(12.0F);
            giveButton.setPadding(-5, 0, 0, 0);
            allowButton.setTextSize(12.0F);
            allowButton.setPadding(-5, 0, 0, 0);
            inviteButton.setTextSize(12.0F);
            inviteButton.setPadding(-5, 0, 0, 0);
            sendButton.setTextSize(12.0F);
            sendButton.setPadding(-5, 0, 0, 0);
            meetButton.setTextSize(12.0F);
            meetButton.setPadding(-5, 0, 0, 0);
            chooseButton.setTextSize(12.0F);
            chooseButton.setPadding(-5, 0, 0, 0);
            deceiveButton.setTextSize(12.0F);
            deceiveButton.setPadding(0, 0, 0, 0);
            drinkButton.setTextSize(12.0F);
            drinkButton.setPadding(0, 0, 0, 0);
            beatButton.setTextSize(12.0F);
            beatButton.setPadding(0, 0, 0, 0);
            praiseButton.setTextSize(12.0F);
            praiseButton.setPadding(0, 0, 0, 0);
            eatButton.setTextSize(12.0F);
            eatButton.setPadding(0, 0, 0, 0);
            forceButton.setTextSize(12.0F);
            forceButton.setPadding(0, 0, 0, 0);
        }

        // Assigned here, before any path that calls setVerbLabel. The header starts on ask and is
        // later reset from verbEn.
        MainActivity.headerTextView = rootView.findViewById(R.id.tv_IV_frag_1);
        MainActivity.headerTextView.setText(R.string.v_ask);
        MainActivity.currentVerbText = getString(R.string.v_ask);

        MainActivity.compactCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.verbEn.equals("ask")) {
                    askButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("tell")) {
                    tellButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("pay")) {
                    payButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("give")) {
                    giveButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("allow")) {
                    allowButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("invite")) {
                    inviteButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("send")) {
                    sendButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("meet")) {
                    meetButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("choose")) {
                    chooseButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("deceive")) {
                    deceiveButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("Drink")) {
                    drinkButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("Beat")) {
                    beatButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("Praise")) {
                    praiseButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("Eat")) {
                    eatButton.callOnClick();
                }
                if (MainActivity.verbEn.equals("Force")) {
                    forceButton.callOnClick();
                }
            }
        });

        // Ask has no isChecked guard and also sets verbEs. It re-renders with
        // setPrimaryExamples and triggerTenseClick, so unlike updateAll it does not run the es
        // second-example refresh.
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group2.clearCheck();
                group3.clearCheck();
                group4.clearCheck();
                group5.clearCheck();
                group6.clearCheck();
                MainActivity.verbEn = "ask";
                MainActivity.verbRu = "спрашиваю";
                MainActivity.verbEs = "pregunto";
                selectedRadioButton = askButton;
                setPrimaryExamples();
                triggerTenseClick();
            }
        });
        tellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while tellButton is checked. verbEn and verbRu must both be set before
                // updateAll: setExampleText reads verbRu for the Russian swaps, and reads verbEn
                // both for the English forms and for the per-verb resource names.
                if (tellButton.isChecked()) {
                    group2.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = tellButton;
                    MainActivity.verbEn = "tell";
                    MainActivity.verbRu = "говорю";
                    updateAll();
                }
            }
        });
        // Pay through deceive follow the tell pattern. They differ only in which group is left
        // uncleared and in their verb pair.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payButton.isChecked()) {
                    group1.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = payButton;
                    MainActivity.verbEn = "pay";
                    MainActivity.verbRu = "плачу";
                    updateAll();
                }
            }
        });
        giveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giveButton.isChecked()) {
                    group1.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = giveButton;
                    MainActivity.verbEn = "give";
                    MainActivity.verbRu = "даю";
                    updateAll();
                }
            }
        });
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = allowButton;
                    MainActivity.verbEn = "allow";
                    MainActivity.verbRu = "разрешаю";
                    updateAll();
                }
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = inviteButton;
                    MainActivity.verbEn = "invite";
                    MainActivity.verbRu = "приглашаю";
                    updateAll();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group3.clearCheck();
                    group5.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = sendButton;
                    MainActivity.verbEn = "send";
                    MainActivity.verbRu = "посылаю";
                    updateAll();
                }
            }
        });
        meetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meetButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group3.clearCheck();
                    group5.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = meetButton;
                    MainActivity.verbEn = "meet";
                    MainActivity.verbRu = "встречаю";
                    updateAll();
                }
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = chooseButton;
                    MainActivity.verbEn = "choose";
                    MainActivity.verbRu = "выбираю";
                    updateAll();
                }
            }
        });
        deceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deceiveButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group6.clearCheck();
                    selectedRadioButton = deceiveButton;
                    MainActivity.verbEn = "deceive";
                    MainActivity.verbRu = "обманываю";
                    updateAll();
                }
            }
        });
        drinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drink, beat and praise skip updateAll and call setPrimaryExamples and
                // triggerTenseClick directly, so the es second-example refresh inside updateAll
                // does not run. Under ru or es, applyExampleText still routes them to
                // refreshTenseText.
                if (drinkButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    selectedRadioButton = drinkButton;
                    MainActivity.verbEn = "drink";
                    MainActivity.verbRu = "пью";
                    // setExampleText enables the checkbox on each render. It stays disabled only
                    // under ru or es, where refreshTenseText disables it again after the render.
                    MainActivity.compactCheckBox.setEnabled(false);
                    setPrimaryExamples();
                    triggerTenseClick();
                }
            }
        });
        beatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beatButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    selectedRadioButton = beatButton;
                    MainActivity.verbEn = "beat";
                    MainActivity.verbRu = "бью";
                    MainActivity.compactCheckBox.setEnabled(false);
                    setPrimaryExamples();
                    triggerTenseClick();
                }
            }
        });
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseButton.isChecked()) {
                    group1.clearCheck();
                    group2.clearCheck();
                    group3.clearCheck();
                    group4.clearCheck();
                    group5.clearCheck();
                    selectedRadioButton = praiseButton;
                    MainActivity.verbEn = "praise";
                    MainActivity.verbRu = "хвалю";
                    MainActivity.compactCheckBox.setEnabled(false);
                    setPrimaryExamples();
                    triggerTenseClick();
                }
            }
        });
        eatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioButton.toggle only checks and never unchecks, so the placeholder becomes
                // checked, the message dialog shows, and the previously selected button is checked
                // again. verbEn and verbRu stay unchanged, so the examples are not re-rendered.
                placeholderButton.toggle();
                showMessageDialog(getString(R.string.stSoob_o_planah));
                selectedRadioButton.toggle();
            }
        });
        forceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeholderButton.toggle();
                showMessageDialog(getString(R.string.stSoob_o_planah));
                selectedRadioButton.toggle();
            }
        });

        MainActivity.compactCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked sets compactMode and compactChecked, which picks removeMarkedSections in
                // setExampleText and stripMarkersForMode. Unchecked clears all four flags.
                if (MainActivity.compactCheckBox.isChecked()) {
                    MainActivity.compactMode = MainActivity.compactChecked = Boolean.TRUE;
                } else {
                    Boolean off = Boolean.FALSE;
                    MainActivity.compactMode = off;
                    MainActivity.compactChecked = off;
                    MainActivity.compactPending = off;
                    MainActivity.compactShown = off;
                }
                // Re-renders with the new flags: setPrimaryExamples rebuilds every template, and
                // triggerTenseClick then reloads the Past or Future templates if one of those
                // tenses is selected.
                setPrimaryExamples();
                triggerTenseClick();
            }
        });

        adviceView = rootView.findViewById(R.id.sovet0);
        activeVoiceView = rootView.findViewById(R.id.textViewAV1);
        // Tips show only while showTips is true. After 30 000 ms the advice view hides and
        // showTips is cleared, so later view creations skip the tips; after 90 000 ms the
        // active-voice hint hides too. The no-argument Handler binds to the looper of the calling
        // thread, here the main thread that runs onCreateView.
        if (MainActivity.showTips) {
            adviceView.setVisibility(View.VISIBLE);
            activeVoiceView.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            Handler handler1 = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adviceView.setVisibility(View.GONE);
                    MainActivity.showTips = false;
                }
            }, 30000L);
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activeVoiceView.setVisibility(View.GONE);
                }
            }, 90000L);
        }

        TextView futureInPastText = rootView.findViewById(R.id.tvFP);
        View translationLayout = rootView.findViewById(R.id.ll_perevod);
        View translationLayout2 = rootView.findViewById(R.id.ll_perevod2);
        // This tests deviceLanguage, not languageCode, so a languagePref setting does not
        // change which translation rows are visible.
        if (!MainActivity.deviceLanguage.equals("ru") && !MainActivity.deviceLanguage.equals("es") && !MainActivity.deviceLanguage.equals("uk")
                && !MainActivity.deviceLanguage.equals("be")) {
            translationLayout.setVisibility(View.GONE);
            translationLayout2.setVisibility(View.GONE);
        }
        // The Future in the Past text is formatted first and coloured afterwards, so
        // colorFutureInPastWords sees the output of formatMarkup.
        futureInPastText.setText(Html.fromHtml(colorFutureInPastWords(GrammarTextHelper.formatMarkup(futureInPastText.getText().toString()))));

        TextView fip0 = rootView.findViewById(R.id.tv_fip0);
        // fip0 is only parsed as HTML. Every other tv_fip view, including the per rows, goes
        // through colorVerbForms first.
        fip0.setText(Html.fromHtml(fip0.getText().toString()));
        TextView fip11 = rootView.findViewById(R.id.tv_fip11);
        fip11.setText(Html.fromHtml(colorVerbForms(fip11.getText().toString())));
        TextView fip12 = rootView.findViewById(R.id.tv_fip12);
        fip12.setText(Html.fromHtml(colorVerbForms(fip12.getText().toString())));
        TextView fip13 = rootView.findViewById(R.id.tv_fip13);
        fip13.setText(Html.fromHtml(colorVerbForms(fip13.getText().toString())));
        TextView fip21 = rootView.findViewById(R.id.tv_fip21);
        fip21.setText(Html.fromHtml(colorVerbForms(fip21.getText().toString())));
        TextView fip22 = rootView.findViewById(R.id.tv_fip22);
        fip22.setText(Html.fromHtml(colorVerbForms(fip22.getText().toString())));
        TextView fip23 = rootView.findViewById(R.id.tv_fip23);
        fip23.setText(Html.fromHtml(colorVerbForms(fip23.getText().toString())));
        TextView fip31 = rootView.findViewById(R.id.tv_fip31);
        fip31.setText(Html.fromHtml(colorVerbForms(fip31.getText().toString())));
        TextView fip32 = rootView.findViewById(R.id.tv_fip32);
        fip32.setText(Html.fromHtml(colorVerbForms(fip32.getText().toString())));
        TextView fip33 = rootView.findViewById(R.id.tv_fip33);
        fip33.setText(Html.fromHtml(colorVerbForms(fip33.getText().toString())));
        TextView fip41 = rootView.findViewById(R.id.tv_fip41);
        fip41.setText(Html.fromHtml(colorVerbForms(fip41.getText().toString())));
        TextView fip42 = rootView.findViewById(R.id.tv_fip42);
        fip42.setText(Html.fromHtml(colorVerbForms(fip42.getText().toString())));
        TextView fip43 = rootView.findViewById(R.id.tv_fip43);
        fip43.setText(Html.fromHtml(colorVerbForms(fip43.getText().toString())));
        TextView fip11per = rootView.findViewById(R.id.tv_fip11per);
        fip11per.setText(Html.fromHtml(colorVerbForms(fip11per.getText().toString())));
        TextView fip12per = rootView.findViewById(R.id.tv_fip12per);
        fip12per.setText(Html.fromHtml(colorVerbForms(fip12per.getText().toString())));
        TextView fip13per = rootView.findViewById(R.id.tv_fip13per);
        fip13per.setText(Html.fromHtml(colorVerbForms(fip13per.getText().toString())));
        TextView fip31per = rootView.findViewById(R.id.tv_fip31per);
        fip31per.setText(Html.fromHtml(colorVerbForms(fip31per.getText().toString())));
        TextView fip32per = rootView.findViewById(R.id.tv_fip32per);
        fip32per.setText(Html.fromHtml(colorVerbForms(fip32per.getText().toString())));
        TextView fip33per = rootView.findViewById(R.id.tv_fip33per);
        fip33per.setText(Html.fromHtml(colorVerbForms(fip33per.getText().toString())));
        // Returns the same view stored in rootView, which the listeners attached above keep using.
        return rootView;
    }
}
