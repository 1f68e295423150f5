/*
 * Shows a grammar summary screen. It inflates a layout, renders the HTML markup stored in its text
 * views and buttons, and wires six buttons. Each button records its position in
 * MainActivity.selectedSummaryButton and then starts its own activity. Three check boxes show or
 * hide groups of negative, question and translation rows. When the view is created it also reads
 * lesson header lines from raw resources into static arrays, loads a grid of boolean marks from
 * SharedPreferences and creates the shared SpeechHelper, which onDestroy releases. Static fields
 * keep loaded data across fragment instances, and onResume rebuilds the button highlight.
 */
package top.torlaza.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import speech.SpeechHelper;

public class SummaryFragment extends Fragment {

    private static Boolean enabled = false;
    private static int[][] cellData = new int[52][4];
    public static  String currentTitle = "",
            currentSubtitle = "",
            currentTop = "",
            currentBottom = "",
            currentNote = "";
    static String themeName = "Tema1";
    /**
     * Indexed by lesson number starting at 1. loadLessons fills slots 1 to fileCount with rendered
     * header HTML, so slot 0 is never written by it.
     */
    static String[] tableHtml = new String[52];
    /**
     * Hold the language-picked second and third resource lines, under the same lesson index as
     * tableHtml.
     */
    static String[] tableNotes = new String[52];
    static String[] tableCounts = new String[52];
    /**
     * Filled by loadMarks from keys of the form "M<i> <j>". Any key missing from the preferences
     * reads as false.
     */
    static boolean[][] marks = new boolean[52][53];
    static boolean loaded = false;
    /**
     * loadLessons reads entry fileIndex - 1, so fileCount must not exceed this array's length of
     * 12.
     */
    public static String[] resourceNames = new String[12];
    public static int lessonIndex = 1;
    static CheckBox soundCheckBox;

    public static int statusCode = 0;

    public static int startIndex = 1;
    public static int selectedIndex = -1;
    public static int counter = 0;

    /**
     * Wraps tense words in colored font tags, for example "Past Simple" becomes "Past <font
     * ...>Simple</font>". In that example Continuous is also tried, because Perfect is absent, but
     * nothing matches.
     */
    public static String highlightTenseNames(String text) {

        // When the text contains "Simplest", no occurrence of Simple is colored, including a
        // separate Simple elsewhere in the text.
        if (!text.contains("Simplest")) {
            text = text.replace("Simple", "<font color='#00BF13'>Simple</font>");
        }

        // This must run before the Perf Cont step. A text holding "Perf Cont." becomes "Perf "
        // plus a tag around "Contin.", so the next line no longer finds "Perf Cont" there.
        text = text.replace("Cont.", "<font color='#FF6A00'>Contin.</font>");
        text = text.replace("Perf Cont", "<font color='#0000D2'>Perf Cont</font>");

        // Perfect Continuous takes priority. "Present Perfect Continuous" gets one tag around the
        // whole phrase, with no nested Perfect tag. When that phrase is present, a lone Perfect
        // elsewhere stays uncolored. Continuous on its own is colored only when Perfect is absent.
        if (text.contains("Perfect")) {
            if (text.contains("Perfect Continuous")) {
                text = text.replace("Perfect Continuous", "<font color='#000066'>Perfect Continuous</font>");
            } else {
                text = text.replace("Perfect", "<font color='#0064FF'>Perfect</font>");
            }
        } else {
            text = text.replace("Continuous", "<font color='#800000'>Continuous</font>");
        }

        return text;
    }

    CheckBox notCheckBox;
    CheckBox questionCheckBox;
    CheckBox perevodCheckBox;
    ScrollView scrollView;
    CheckBox tensesPuzzleBox;
    TextView titleView;
    TextView adviceView;

    /**
     * Assigned in loadAll and released in onDestroy. Because it is static, every instance shares
     * one reference.
     */
    public static SpeechHelper engine;

    private String language = "ru";

    static SharedPreferences marksPrefs;
    GrammarTextHelper helper = new GrammarTextHelper();

    int fileCount;

    Context context;

    BufferedReader bufferedReader;
    /**
     * Created along with the fragment instance and released in onDestroy.
     */
    final MediaPlayer mp = new MediaPlayer();
    public View rootView;
    String lastText = "";
    int lastIndex = 0;

    /**
     * When true, Russian-language devices get the part after "EN:" in pickLanguageText. Uk and be
     * devices ignore it.
     */
    public static boolean englishOnly = false;

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the highlight stored in MainActivity.selectedSummaryButton, so the tapped
        // button still looks selected after its activity returns.
        updateButtonBackgrounds();

        // setChecked does not fire the OnClickListeners set in setupViews, so callOnClick runs
        // them to hide the rows those boxes show.
        if (!GrammarTextHelper.checkExpiry(getContext())) {
            notCheckBox.setChecked(false);
            notCheckBox.callOnClick();
            questionCheckBox.setChecked(false);
            questionCheckBox.callOnClick();
            perevodCheckBox.setChecked(false);
            perevodCheckBox.callOnClick();
        }
    }

    /**
     * The order matters. The helper's marks are reset, saved and reloaded first. Then the speech
     * engine starts, and then lesson headers and this fragment's own marks array load. The random
     * n is only logged.
     */
    void loadAll() {
        GrammarTextHelper.resetMarks();
        GrammarTextHelper.saveMarks(getContext());
        GrammarTextHelper.loadMarks(getContext());

        engine = new SpeechHelper();
        engine.init(getContext());

        int max = 100;
        int min = 1;
        int n = (int) (Math.random() * max + min);
        Log.v(getClass().getName(), " 777 n=" + n);

        loadLessons();
        loadMarks();

    }

    /**
     * Reads 52 × 53 booleans, one key per cell. For i = 3 and j = 17 the key is "M3 17".
     */
    public void loadMarks() {
        marksPrefs = getContext().getSharedPreferences("MyPref_M_Marks", Context.MODE_PRIVATE);

        String key;
        for (int i = 0; i < marks.length; i++)
            for (int j = 0; j < marks[0].length; j++) {
                key = "M" + i + " " + j;
                marks[i][j] = marksPrefs.getBoolean(key, false);
            }
    }

    /**
     * Returns the one-based position of resId in buttonIds. For example, R.id.button_tabl_vremen
     * gives 3. It returns 0 when the id is not in the array.
     */
    int findButtonIndex(int resId) {
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonIds[i] == resId) return i + 1;
        }
        return 0;
    }

    /**
     * The position in this array, plus one, is what MainActivity.selectedSummaryButton stores, so
     * reordering entries changes which button is highlighted.
     */
    int[] buttonIds = {
            R.id.button_tabl_s_markerami,
            R.id.button_formyly_vremen,
            R.id.button_tabl_vremen,
            R.id.button_tabl_vremen_sokr,
            R.id.button_CompactTabl,
            R.id.buttonOrder
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resets all six buttons to the plain selector, then gives the recorded button the alternate
     * selector. The stored value is one-based, so one is subtracted to index buttonIds.
     */
    void updateButtonBackgrounds() {
        for (int i = 0; i < buttonIds.length; i++) {
            Button btn = rootView.findViewById(buttonIds[i]);
            btn.setBackground(ContextCompat.getDrawable(getActivity(),
                            R.drawable.selector_pusto_ot_knopki_2));
        }
        if (MainActivity.selectedSummaryButton > -1)
            rootView.findViewById(buttonIds[MainActivity.selectedSummaryButton - 1])
                    .setBackground(ContextCompat.getDrawable(getActivity(),
                            R.drawable.selector_pusto_ot_knopki_2_));
    }

    /**
     * Обрабатывает текст, возвращая версию, выбранную в зависимости от языка устройства.
     * Если текст содержит разделитель "EN:", для языков uk, be и ru (когда не включён режим englishOnly)
     * возвращается часть до разделителя, иначе — часть после него.
     *
     * @param raw строка с возможным "EN:" в середине
     * @return выбранная локализованная строка
     */
    String pickLanguageText(String raw) {
        // With raw "Da EN: Yes" and deviceLanguage "en", enIndex is 3 and the result is " Yes",
        // keeping its leading space. With "ru" and englishOnly false the result is "Da ", keeping
        // its trailing space.
        String result = raw;

        // Если это двуязычная строка (формат "RU ... EN: EN ...")
        if (raw.contains("EN:")) {

            int enIndex = raw.indexOf("EN:");
            if (MainActivity.deviceLanguage.equals("uk") || MainActivity.deviceLanguage.equals("be")
                    || ((MainActivity.deviceLanguage.equals("ru")) && !englishOnly))
                result = raw.substring(0, enIndex);
            else
                result = raw.substring(enIndex + "EN:".length());
        }

        return result;
    }

    /**
     * Stores the tapped button's position before its activity starts, so onResume can restore the
     * highlight.
     */
    void selectButton(int viewId) {
        MainActivity.selectedSummaryButton = findButtonIndex(viewId);
        updateButtonBackgrounds();
    }

    /**
     * Reads each view's current text, which toString returns without spans, and runs it through
     * colorizeBeHave before rendering it as HTML. Every id must name a TextView or a subclass of
     * it, which is why the cbPerevod check box can appear in ids1.
     */
    public void applyHtmlToViews(View root, int[] viewIds) {
        for (int id : viewIds) {
            TextView textView = root.findViewById(id);
            textView.setText(Html.fromHtml(
                    helper.colorizeBeHave(textView.getText().toString())
            ));
        }
    }

    public void setupViews(String assetName, View rootView) {


        // These are the cells of the main table layout, rendered once here from the markup written
        // in the layout.
        int[] ids1 = {
                R.id.tv11, R.id.cbPerevod, R.id.tv13,
                R.id.tv21, R.id.tv22, R.id.tv23,
                R.id.tv31, R.id.tv32, R.id.tv33,
                R.id.tv41, R.id.tv42, R.id.tv43,
                R.id.tv51, R.id.tv52, R.id.tv53,
                R.id.tv61, R.id.tv62, R.id.tv63,
                R.id.tv71, R.id.tv72, R.id.tv73,
                R.id.tv81, R.id.tv82, R.id.tv83,
                R.id.tv91, R.id.tv92, R.id.tv93,
                R.id.tv101, R.id.tv102, R.id.tv103,
                R.id.tv111, R.id.tv112, R.id.tv113,
                R.id.tv10, R.id.tv20, R.id.tv30,
                R.id.tv40, R.id.tv50, R.id.tv60,
                R.id.tv70, R.id.tv80, R.id.tv90,
                R.id.tv100, R.id.tv110
                };

        applyHtmlToViews(rootView, ids1);

        int[] ids2 = {
                 R.id.tv31_, R.id.tv32_, R.id.tv41_,
                R.id.tv42_, R.id.tv51_, R.id.tv52_, R.id.tv61_, R.id.tv62_, R.id.tv81_, R.id.tv82_,
                R.id.tv91_, R.id.tv92_, R.id.tv101_, R.id.tv102_};

        applyHtmlToViews(rootView, ids2);

        int[] ids3 = {R.id.tv31_not, R.id.tv32_not, R.id.tv41_not, R.id.tv42_not, R.id.tv51_not, R.id.tv52_not,
                R.id.tv61_not, R.id.tv62_not, R.id.tv81_not, R.id.tv82_not,
                R.id.tv91_not, R.id.tv92_not, R.id.tv101_not, R.id.tv102_not,

                R.id.tv31_que, R.id.tv32_que, R.id.tv41_que, R.id.tv42_que, R.id.tv51_que, R.id.tv52_que,
                R.id.tv61_que, R.id.tv62_que, R.id.tv81_que, R.id.tv82_que,
                R.id.tv91_que, R.id.tv92_que, R.id.tv101_que, R.id.tv102_que
        };

        applyHtmlToViews(rootView, ids3);

        // The check box lookups use the rootView field, not the parameter, so the field must be
        // set before this method runs, as onCreateView does.
        notCheckBox = this.rootView.findViewById(R.id.cbNot);
        notCheckBox.setText(Html.fromHtml(notCheckBox.getText().toString()));

        questionCheckBox = this.rootView.findViewById(R.id.cbQuest);
        questionCheckBox.setText(Html.fromHtml(questionCheckBox.getText().toString()));

        perevodCheckBox = this.rootView.findViewById(R.id.cbPerevod);

        // Each of the three listeners shows or hides seven rows looked up through the activity.
        // The fragment view must therefore be attached when a box is tapped or when onResume calls
        // callOnClick.
        perevodCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // VISIBLE when checked and GONE otherwise, so hidden rows take up no layout space.
                int visible = (perevodCheckBox.isChecked()) ? View.VISIBLE : View.GONE;
                getActivity().findViewById(R.id.ll_perevod1).setVisibility(visible);
                getActivity().findViewById(R.id.ll_perevod2).setVisibility(visible);
                getActivity().findViewById(R.id.ll_perevod3).setVisibility(visible);
                getActivity().findViewById(R.id.ll_perevod4).setVisibility(visible);
                getActivity().findViewById(R.id.ll_perevod5).setVisibility(visible);
                getActivity().findViewById(R.id.ll_perevod6).setVisibility(visible);
                getActivity().findViewById(R.id.ll_perevod7).setVisibility(visible);
            }
        });

        notCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visible = (notCheckBox.isChecked()) ? View.VISIBLE : View.GONE;
                getActivity().findViewById(R.id.ll_not1).setVisibility(visible);
                getActivity().findViewById(R.id.ll_not2).setVisibility(visible);
                getActivity().findViewById(R.id.ll_not3).setVisibility(visible);
                getActivity().findViewById(R.id.ll_not4).setVisibility(visible);
                getActivity().findViewById(R.id.ll_not5).setVisibility(visible);
                getActivity().findViewById(R.id.ll_not6).setVisibility(visible);
                getActivity().findViewById(R.id.ll_not7).setVisibility(visible);
            }
        });

        questionCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int visible = (questionCheckBox.isChecked()) ? View.VISIBLE : View.GONE;

                getActivity().findViewById(R.id.ll_que1).setVisibility(visible);
                getActivity().findViewById(R.id.ll_que2).setVisibility(visible);
                getActivity().findViewById(R.id.ll_que3).setVisibility(visible);
                getActivity().findViewById(R.id.ll_que4).setVisibility(visible);
                getActivity().findViewById(R.id.ll_que5).setVisibility(visible);
                getActivity().findViewById(R.id.ll_que6).setVisibility(visible);
                getActivity().findViewById(R.id.ll_que7).setVisibility(visible);
            }
        });
        // The translation box is shown only when the device language or languagePref is ru or es.
        // Otherwise it is INVISIBLE, which keeps its space in the layout, unlike GONE.
        if (!MainActivity.deviceLanguage.equals("ru") && !MainActivity.deviceLanguage.equals("es")
            && !MainActivity.languagePref.equals("ru") && !MainActivity.languagePref.equals("es") )
        {
            perevodCheckBox.setVisibility(View.INVISIBLE);
        }
        else
        {
            perevodCheckBox.setVisibility(View.VISIBLE);
        }
    }

    int fileIndex = 1;
    int pageIndex = 1;
    private int rowCount = 52;
    private int rowIndex = 0;
    String prefsName = "Pref_1";

    /**
     * For each lesson, opens the raw resource named in resourceNames, adjusts its first line with
     * a label taken from the name, and builds an HTML header from it. When the third line's
     * bracketed counter is parsed, it stores the header and the other two lines under the lesson
     * number.
     */
    void loadLessons() {

        int resId;
        InputStream inputStream;
        for (int fileIndex = 1; fileIndex <= fileCount; fileIndex++) {
            try {
                // Looks up the raw resource by name, so each resourceNames entry must match a raw
                // resource name.
                resId = getResources().getIdentifier(resourceNames[fileIndex - 1], "raw", getActivity().getPackageName());
                inputStream = getResources().openRawResource(resId);
                // The label runs from index 9 up to the first underscore at or after index 9. For
                // example, "xxxxxxxxxPast_1" gives pos 13 and the label "Past". A name shorter
                // than ten characters, or one with no underscore there, makes substring throw.
                int pos = resourceNames[fileIndex - 1].indexOf("_", 9);
                String label = resourceNames[fileIndex - 1].substring(9, pos);
                // Every " *" in the first line gains the gray bold label in front of it and keeps
                // its asterisk. " **" becomes the label followed by " **".
                String replacement = " <font color='#727272'><b>" + label.trim() + "</b></font> *";
                String thirdLine;

                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                // Three lines are read, so each resource needs at least three. Past the end,
                // readLine returns null and pickLanguageText then calls contains on null.
                String firstLine = bufferedReader.readLine();
                firstLine = pickLanguageText(firstLine);
                firstLine = firstLine.replace(" *", replacement);

                String secondLine = bufferedReader.readLine();
                secondLine = pickLanguageText(secondLine);

                thirdLine = bufferedReader.readLine();
                thirdLine = pickLanguageText(thirdLine);

                // For a third line "Done [12]", openBracket is 5, closeBracket is 8 and the
                // counter parsed is 12.
                int openBracket = thirdLine.lastIndexOf("[");
                int closeBracket = thirdLine.indexOf("]", openBracket);

                // A third line starting with "[" carries no counter
                if (openBracket != 0) {
                    int counter = Integer.parseInt(thirdLine.substring(openBracket + 1, closeBracket));

                    // Collapses runs of three and two spaces, then renders " *" to " ****" as
                    // small red stars. "Past Simple **" ends with a red " **" element.
                    String text = firstLine.replace("   ", " ")
                            .replace("  ", " ")
                            .replaceAll("[ ]([*]{1,4})",
                                    "<font color=\"red\"><small> $1</small></font>");

                    // A positive counter is shown in gray parentheses on the second line.
                    // Otherwise the text sits between two line breaks with a blank gray element
                    // after it.
                    if (counter > 0) {

                        tableHtml[fileIndex] = highlightTenseNames(text) + "<br />" +
                                "<font color='gray'><small>(" + " " + counter + " " + ")</small></font>";
                    } else {
                        tableHtml[fileIndex] = "<br />" + highlightTenseNames(text) + "<br />" +
                                "<font color='gray'><small>" + " " + "</small></font>";
                    }

                    tableNotes[fileIndex] = secondLine;
                    tableCounts[fileIndex] = thirdLine;
                }

                bufferedReader.close();
            } catch (FileNotFoundException e) {
                // On a read error the exception is printed, and that lesson's array slots keep
                // whatever they held before.
                System.out.println(e);
            } catch (IOException e) {
                System.out.println(e);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field for the showRateDialog calls in this method.
        context = getContext();

        // Compares the current year and month with a fixed limit. Past it, an update prompt built
        // from st_Update is shown through showRateDialog.
        if (
                GrammarTextHelper.currentYear() >= 2025
                        && GrammarTextHelper.currentMonth() > Calendar.APRIL) {
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }

        LinearLayout linearMainSummary;

        Calendar calendar = Calendar.getInstance();
        // Past a later limit the activity is asked to finish. finish does not return from this
        // method, so the view is still built and returned.
        if (
                (calendar.get(Calendar.YEAR) >= 2025
                        &&
                        GrammarTextHelper.currentMonth() > Calendar.OCTOBER)
                        ||
                        calendar.get(Calendar.YEAR) >= 2026
        ) {
            getActivity().finish();
        }

        rootView = inflater.inflate(R.layout.frag_sum, container, false);

        scrollView = rootView.findViewById(R.id.Scroll);

        soundCheckBox = rootView.findViewById(R.id.cbSoundOnOff_main);

        tensesPuzzleBox = rootView.findViewById(R.id.cb_Tenses_Puzzle);

        titleView = rootView.findViewById(R.id.tv_nadpis_3);

        adviceView = rootView.findViewById(R.id.tvMainAdvice);
        adviceView.setText(Html.fromHtml(adviceView.getText().toString()));

        linearMainSummary = rootView.findViewById(R.id.ll_key);

        LinearLayout ll_key_2 = rootView.findViewById(R.id.ll_key_2);
        // setMargins takes pixels, so this sets a 10 pixel top margin and zero on the other sides.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_key_2.getLayoutParams();
        params.setMargins(0, 10, 0, 0);
        ll_key_2.setLayoutParams(params);


        // Each LinearLayout child of ll_key gets a weight sum chosen by orientation: 110 in
        // landscape and 67 otherwise.
        for (int i = 0; i < linearMainSummary.getChildCount(); i++) {

            View child = linearMainSummary.getChildAt(i);

            if (child instanceof LinearLayout) {
                int orientation = GrammarTextHelper.orientationCode(getResources().getConfiguration());
                float weightSum = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? 110 : 67;
                ((LinearLayout) child).setWeightSum(weightSum);
            }
        }

        RelativeLayout RL1 = rootView.findViewById(R.id.RL_1);

        // The order matters. Sizes are adjusted first, setupViews needs the rootView field
        // assigned above, and loadAll fills the static data after the views are formatted.
        GrammarTextHelper.resizeLinearChildren(getContext(), RL1, 0);
        GrammarTextHelper.resizeLinearChildren(getContext(), linearMainSummary, 0);
        setupViews("", rootView);
        loadAll();

        Button buttonOrderOfWords = rootView.findViewById(R.id.buttonOrder);
        String htmlHelp = buttonOrderOfWords.getText().toString();
        // Removes that literal from the button's markup before it is parsed as HTML.
        htmlHelp = htmlHelp.replace("#FF5E5E", "");
        buttonOrderOfWords.setText(Html.fromHtml(htmlHelp));
        buttonOrderOfWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener and each one below record their button's position first and then
                // start their activity.
                selectButton(R.id.buttonOrder);
                Intent intent = new Intent(getActivity(), HELP_poryadok_slov.class);
                startActivity(intent);
            }
        });

        Button buttonCompactTabl = rootView.findViewById(R.id.button_CompactTabl);
        buttonCompactTabl.setText(Html.fromHtml(buttonCompactTabl.getText().toString()));

        buttonCompactTabl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(R.id.button_CompactTabl);
                Intent intent = new Intent(getActivity(), HELP_Compact_Tabl.class);
                startActivity(intent);
            }
        });

        Button buttonTabl1 = rootView.findViewById(R.id.button_tabl_vremen);

        buttonTabl1.setText(Html.fromHtml(buttonTabl1.getText().toString()));

        Button buttonTabl1sokr = rootView.findViewById(R.id.button_tabl_vremen_sokr);
        buttonTabl1sokr.setText(Html.fromHtml(buttonTabl1sokr.getText().toString()));

        Button buttonTablMark = rootView.findViewById(R.id.button_tabl_s_markerami);
        // Drops the "(A.V.+P.V.)" literal from the text before rendering.
        buttonTablMark.setText(Html.fromHtml(buttonTablMark.getText().toString()
                .replace("(A.V.+P.V.)", "")
        ));

        Button buttonTablFormuly = rootView.findViewById(R.id.button_formyly_vremen);
        buttonTablFormuly.setText(Html.fromHtml(buttonTablFormuly.getText().toString()));

        buttonTabl1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectButton(R.id.button_tabl_vremen);

                Intent intent = new Intent(getActivity(), SUM_tabl_vremen.class);
                startActivity(intent);
            }
        });

        buttonTabl1sokr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectButton(R.id.button_tabl_vremen_sokr);
                Intent intent = new Intent(getActivity(), SUM_tabl_vremen_sokr.class);
                startActivity(intent);
            }
        });

        buttonTablMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(R.id.button_tabl_s_markerami);
                Intent intent = new Intent(getActivity(), SUM_tabl_s_markerami.class);
                startActivity(intent);
            }
        });

        buttonTablFormuly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(R.id.button_formyly_vremen);
                Intent intent = new Intent(getActivity(), SUM_formuly.class);
                startActivity(intent);
            }
        });

        TextView subtitleView = rootView.findViewById(R.id.tv_nadpis_2);
        subtitleView.setText(Html.fromHtml(subtitleView.getText().toString()));

        // This check and the next are independent of the one at the top, so a single pass can call
        // showRateDialog more than once. This one is skipped when TestsFragment.cachedCount is 1.
        if (TestsFragment.cachedCount != 1) {
            if (
                    GrammarTextHelper.currentYear() >= 2025
                            && GrammarTextHelper.currentMonth() > Calendar.JUNE
            ) {
                GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
            }
        }

        if (
                GrammarTextHelper.currentYear() >= 2026
        ) {
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }


        LinearLayout linearLayoutKeyNiz = rootView.findViewById(R.id.ll_key_niz);

        // Before layout, getLeft, getTop and getRight return 0. The result here is left, top and
        // right margins of 0 and a bottom margin of 16 pixels.
        LinearLayout.LayoutParams ll_param = (LinearLayout.LayoutParams) linearLayoutKeyNiz.getLayoutParams();
        ll_param.setMargins(linearLayoutKeyNiz.getLeft(), linearLayoutKeyNiz.getTop(), linearLayoutKeyNiz.getRight(), 16);
        linearLayoutKeyNiz.setLayoutParams(ll_param);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this instance's player and the shared engine. The engine is assigned in
        // loadAll, which onCreateView calls.
        mp.release();
        engine.release();
    }

}
