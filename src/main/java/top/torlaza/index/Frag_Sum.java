/*
 * A fragment that shows a summary screen of English tense tables. It turns markup held in view
 * texts and raw resources into styled text, sends each of six buttons to its own activity, and
 * lets three checkboxes show or hide rows of translations, negatives and questions. onCreateView
 * inflates the layout and sizes the key rows. It then calls setupViews to colour the views and
 * attach the checkbox listeners, and initialize to start a SpeechHelper, fill the static
 * tableHtml, tableTitles and tableMeta arrays from raw resources, and load markedCells from
 * SharedPreferences. The chosen button lives in MainActivity.selectedSummaryButton and is redrawn
 * on resume and after each click.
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

import speech.SpeechHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class Frag_Sum extends Fragment {
    /**
     * Static and shared by every instance of this fragment. initialize replaces it each time a
     * view is created, and onDestroy releases whatever engine is current at that moment.
     */
    public static SpeechHelper engine;
    public static String tipText1 = "";
    public static String tipText2 = "";
    public static String tipText3 = "";
    public static String tipText4 = "";
    public static String tipText5 = "";

    private static Boolean debugFlag = false;
    private static int[][] verbTable = new int[52][4];
    static SharedPreferences markPrefs;
    public static boolean showEnglish;

    public View rootView;
    ScrollView scrollView;
    /**
     * Wraps tense words in coloured font tags in a fixed order. "Simple" is coloured only when the
     * text has no "Simplest". "Cont." is rewritten to "Contin." in orange before "Perf Cont" is
     * handled, so "Perf Cont." gets only the orange part and only a bare "Perf Cont" turns blue.
     * If "Perfect Continuous" appears, only that phrase is wrapped and any lone "Perfect" stays
     * plain. Example: "Present Continuous" has no "Perfect", so the maroon branch wraps
     * "Continuous".
     */
    public static String colorizeTenseNames(String htmlText) {
        htmlText = htmlText.contains("Simplest")?htmlText:htmlText.replace("Simple","<font color='#00BF13'>Simple</font>") ;
        htmlText =  htmlText.replace("Cont.","<font color='#FF6A00'>Contin.</font>");
        htmlText =  htmlText.replace("Perf Cont","<font color='#0000D2'>Perf Cont</font>");
        if (htmlText.contains("Perfect")) {
            if (htmlText.contains("Perfect Continuous"))
                return htmlText.replace("Perfect Continuous", "<font color='#000066'>Perfect Continuous</font>");
            return htmlText.replace("Perfect", "<font color='#0064FF'>Perfect</font>");
        }else {
            return htmlText.replace("Continuous", "<font color='#800000'>Continuous</font>");
        }
    }


    static String themeName = "Tema1";
    static CheckBox soundCheckBox;
    /**
     * Indexed by page number, from 1 to pageCount, in loadTableResources, so index 0 is never
     * written there. The page count must stay at 51 or below.
     */
    static String[] tableHtml = new String[52];
    static String[] tableTitles = new String[52];
    static String[] tableMeta = new String[52];
    /**
     * Filled by loadMarks from the preference keys "M<row> <col>", for 52 × 53 = 2756 keys in all.
     */
    static boolean[][] markedCells = new boolean[52][53];

    static boolean loaded = false;
    CheckBox perevodCheckBox;
    CheckBox tensesPuzzleCheckBox;
    TextView adviceTextView;
    TextView title3TextView;
    CheckBox questCheckBox;
    CheckBox notCheckBox;
    /**
     * The upper bound of the page loop in loadTableResources. Page p reads resourceNames[p - 1],
     * so this must not exceed 12, the length of resourceNames.
     */
    int pageCount;
    /**
     * Reused for every page. Each successful iteration closes it before the next one opens a new
     * reader.
     */
    BufferedReader reader;
    @Override
    public void onResume() {

        super.onResume();

        // Runs before the checkExpiry test, so the highlight is redrawn even when the checkbox
        // reset is skipped.
        highlightSelectedButton();
        if(GrammarTextHelper.checkExpiry(getContext()))
            return;

        // Clearing the three boxes only changes their checked state. Their click listeners are
        // what toggle row visibility, so callOnClick runs them to hide the rows.
        notCheckBox.setChecked(false);
        notCheckBox.callOnClick();
        questCheckBox.setChecked(false);
        questCheckBox.callOnClick();
        perevodCheckBox.setChecked(false);
        perevodCheckBox.callOnClick();
    }
    /**
     * Raw resource names. loadTableResources takes the tense label from character 9 up to the next
     * underscore.
     */
    public static String[] resourceNames = new String[12];
    private String languageCode = "ru";


    Context context;
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }
    public static int minRow = 1;
    public static int defaultPos = 0;
    public static int firstOption = 1;
    public static int lastSelected = -1;
    public static int clickedIndex = 0;
    /**
     * The order sets the 1-based index kept in MainActivity.selectedSummaryButton. Reordering this list
     * changes which button is highlighted for a stored selection.
     */
    int[] buttonIds = {
            R.id.button_tabl_s_markerami,
            R.id.button_formyly_vremen,
            R.id.button_tabl_vremen,
            R.id.button_tabl_vremen_sokr,
            R.id.button_CompactTabl,
            R.id.buttonOrder,


    };
    /**
     * Used only by applyHtmlToViews, which calls colorizeBeHave on each view's text.
     */
    GrammarTextHelper helper = new GrammarTextHelper();
    /**
     * Only released in the code shown here. onDestroy calls release on it.
     */
    final MediaPlayer player = new MediaPlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        if(GrammarTextHelper.currentYear() >= 2025 && GrammarTextHelper.currentMonth() > 3)
            GrammarTextHelper.showRateDialog(getActivity(),context,getString(R.string.st_Update));
        Calendar calendar = Calendar.getInstance();
        if((calendar.get(Calendar.YEAR) >= 2025 && GrammarTextHelper.currentMonth() > 9) || (calendar.get(Calendar.YEAR) >= 2026))
            getActivity().finish();
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself. The field must be set before setupViews, which reads this.rootView.
        rootView = inflater.inflate(R.layout.frag_sum, container, false);

        scrollView = rootView.findViewById(R.id.Scroll);


        LinearLayout linearLayoutKeySecond;
        ViewGroup mContainerView;
        RelativeLayout relativeLayout;


        // A static field, so each view creation points it at the checkbox of the newest layout.
        soundCheckBox = rootView.findViewById(R.id.cbSoundOnOff_main);
        tensesPuzzleCheckBox = rootView.findViewById(R.id.cb_Tenses_Puzzle);
        title3TextView = rootView.findViewById(R.id.tv_nadpis_3);
        adviceTextView = rootView.findViewById(R.id.tvMainAdvice);
        // The layout's stored text is treated as HTML source, and the parsed result replaces it.
        adviceTextView.setText(Html.fromHtml(adviceTextView.getText().toString()));

        mContainerView = rootView.findViewById(R.id.ll_key);
        linearLayoutKeySecond = rootView.findViewById(R.id.ll_key_2);
        LinearLayout.LayoutParams linearLayoutKeySecond_layoutParams = (LinearLayout.LayoutParams) linearLayoutKeySecond.getLayoutParams();
        // Adds a 10-pixel top margin to the second key row. The other three margins are set to
        // zero.
        linearLayoutKeySecond_layoutParams.setMargins(0, 10, 0, 0);
        linearLayoutKeySecond.setLayoutParams(linearLayoutKeySecond_layoutParams);

        // Only LinearLayout children of ll_key get a weight sum. Other child views are left as
        // they are.
        for (int i = 0; i < mContainerView.getChildCount(); i++) {
            View view = mContainerView.getChildAt(i);
            if (view instanceof LinearLayout) {
                int orientation=-1;
                orientation=GrammarTextHelper.orientationCode(getResources().getConfiguration());
                // GrammarTextHelper.orientationCode giving landscape sets a weight sum of 110 on each row.
                // Any other value gives 67.
                if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                    ((LinearLayout) view).setWeightSum(110);
                else
                    ((LinearLayout) view).setWeightSum(67);

            }
        }
        relativeLayout = rootView.findViewById(R.id.RL_1);
        GrammarTextHelper.resizeLinearChildren(getContext(), relativeLayout, 0.0f);
        GrammarTextHelper.resizeLinearChildren(getContext(), mContainerView, 0.0f);

        // setupViews assigns notCheckBox and questCheckBox, which onResume later uses. It must run
        // before initialize, which assumes the views are already set up.
        setupViews("", rootView);
        initialize();

        Button buttonOrder = rootView.findViewById(R.id.buttonOrder);
        // The literal colour value is removed from the markup before parsing. For example, "<font
        // color='#FF5E5E'>" becomes "<font color=''>", so that span no longer gets that colour.
        buttonOrder.setText(Html.fromHtml(buttonOrder.getText().toString().replace("#FF5E5E", "")));
        buttonOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The selection is stored before the activity starts, so that
                // highlightSelectedButton marks this button again when the fragment resumes.
                selectButton(R.id.buttonOrder);
                Intent intent = new Intent(getActivity(), HELP_poryadok_slov.class);
                startActivity(intent);
            }
        });
        Button buttonCompactTabl = rootView.findViewById(R.id.button_CompactTabl);
        buttonCompactTabl.setText(Html.fromHtml(buttonCompactTabl.getText().toString()));
        buttonCompactTabl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                selectButton(R.id.button_CompactTabl);
                Intent intent = new Intent(getActivity(), HELP_Compact_Tabl.class);
                startActivity(intent);
            }
        });

        Button buttonViewTenses = rootView.findViewById(R.id.button_tabl_vremen);
        buttonViewTenses.setText(Html.fromHtml(buttonViewTenses.getText().toString()));
        Button buttonViewShortTenses = rootView.findViewById(R.id.button_tabl_vremen_sokr);
        buttonViewShortTenses.setText(Html.fromHtml(buttonViewShortTenses.getText().toString()));
        Button buttonViewTensesInTables = rootView.findViewById(R.id.button_tabl_s_markerami);
        // The literal "(A.V.+P.V.)" is removed from the label before its HTML is parsed.
        buttonViewTensesInTables.setText(Html.fromHtml(buttonViewTensesInTables.getText().toString().replace("(A.V.+P.V.)", "")));
        Button buttonFormulas = rootView.findViewById(R.id.button_formyly_vremen);
        buttonFormulas.setText(Html.fromHtml(buttonFormulas.getText().toString()));



        buttonViewTenses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                selectButton(R.id.button_tabl_vremen);
                Intent intent = new Intent(getActivity(), SUM_tabl_vremen.class);
                startActivity(intent);
            }
        });
        buttonViewShortTenses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                selectButton(R.id.button_tabl_vremen_sokr);
                Intent intent = new Intent(getActivity(), SUM_tabl_vremen_sokr.class);
                startActivity(intent);
            }
        });
        buttonViewTensesInTables.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                selectButton(R.id.button_tabl_s_markerami);
                Intent intent = new Intent(getActivity(), SUM_tabl_s_markerami.class);
                startActivity(intent);
            }
        });
        buttonFormulas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                selectButton(R.id.button_formyly_vremen);
                Intent intent = new Intent(getActivity(), SUM_formuly.class);
                startActivity(intent);
            }
        });


        // Points at the same view that setupViews already assigned to this field.
        perevodCheckBox = rootView.findViewById(R.id.cbPerevod);
        TextView tv_nadpis_2 = rootView.findViewById(R.id.tv_nadpis_2);
        tv_nadpis_2.setText(Html.fromHtml(tv_nadpis_2.getText().toString()));

        if(Frag_Tests.pendingCount!=1) {
            if (GrammarTextHelper.currentYear() >= 2025 && GrammarTextHelper.currentMonth() > 5)
                GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }
        if(GrammarTextHelper.currentYear() >= 2026)
            GrammarTextHelper.showRateDialog(getActivity(),context,getString(R.string.st_Update));


        LinearLayout linearLayoutKeyNiz = rootView.findViewById(R.id.ll_key_niz);
        LinearLayout.LayoutParams linearLayoutKey_layoutParams = (LinearLayout.LayoutParams) linearLayoutKeyNiz.getLayoutParams();
        // getLeft, getTop and getRight give the view's layout bounds. These are 0 until the first
        // layout pass, so at this point the call in effect sets only a 16-pixel bottom margin.
        linearLayoutKey_layoutParams.setMargins(linearLayoutKeyNiz.getLeft(), linearLayoutKeyNiz.getTop(), linearLayoutKeyNiz.getRight(), 16);
        linearLayoutKeyNiz.setLayoutParams(linearLayoutKey_layoutParams);

        return rootView;
    }

    /**
     * Sets all six buttons to the plain selector, then gives only the stored button the
     * highlighted one. Example: a stored value of 3 highlights buttonIds[2], which is
     * button_tabl_vremen.
     */
    void highlightSelectedButton() {
        for (int i = 0; i < buttonIds.length; i++)
            rootView.findViewById(buttonIds[i]).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2));

        // selectedSummaryButton is 1-based, hence the "- 1". A value of 0 passes this test.
        if (MainActivity.selectedSummaryButton > -1)
            rootView.findViewById(buttonIds[MainActivity.selectedSummaryButton - 1]).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2_));
    }

    /**
     * Parses three batches of view ids through applyHtmlToViews, then attaches the three checkbox
     * listeners. The theme argument is not read. Every id in the arrays must exist in rootView, or
     * findViewById returns null and getText fails.
     */
    public void setupViews(String theme, View rootView) {
        applyHtmlToViews(rootView, new int[]{
                R.id.tv11,  R.id.cbPerevod,  R.id.tv13,
                R.id.tv21,  R.id.tv22,  R.id.tv23,
                R.id.tv31,  R.id.tv32,  R.id.tv33,
                R.id.tv41,  R.id.tv42,  R.id.tv43,
                R.id.tv51,  R.id.tv52,  R.id.tv53,
                R.id.tv61,  R.id.tv62,  R.id.tv63,
                R.id.tv71,  R.id.tv72,  R.id.tv73,
                R.id.tv81,  R.id.tv82,  R.id.tv83,
                R.id.tv91,  R.id.tv92,  R.id.tv93,
                R.id.tv101,  R.id.tv102,  R.id.tv103,
                R.id.tv111,  R.id.tv112,  R.id.tv113,
                R.id.tv10,  R.id.tv20,  R.id.tv30,
                R.id.tv40,  R.id.tv50,  R.id.tv60,
                R.id.tv70,  R.id.tv80,  R.id.tv90,
                R.id.tv100,  R.id.tv110
        });
        applyHtmlToViews(rootView, new int[]{
                R.id.tv31_,  R.id.tv32_,
                R.id.tv41_,  R.id.tv42_,
                R.id.tv51_,  R.id.tv52_,
                R.id.tv61_,  R.id.tv62_,
                R.id.tv81_,  R.id.tv82_,
                R.id.tv91_,  R.id.tv92_,
                R.id.tv101_,  R.id.tv102_,
        });

        applyHtmlToViews(rootView, new int[]{
                R.id.tv31_not,  R.id.tv32_not,
                R.id.tv41_not,  R.id.tv42_not,
                R.id.tv51_not,  R.id.tv52_not,
                R.id.tv61_not,  R.id.tv62_not,
                R.id.tv81_not,  R.id.tv82_not,
                R.id.tv91_not,  R.id.tv92_not,
                R.id.tv101_not,  R.id.tv102_not,

                R.id.tv31_que,  R.id.tv32_que,
                R.id.tv41_que,  R.id.tv42_que,
                R.id.tv51_que,  R.id.tv52_que,
                R.id.tv61_que,  R.id.tv62_que,
                R.id.tv81_que,  R.id.tv82_que,
                R.id.tv91_que,  R.id.tv92_que,
                R.id.tv101_que,  R.id.tv102_que
        });

        notCheckBox = this.rootView.findViewById(R.id.cbNot);
        notCheckBox.setText(Html.fromHtml(notCheckBox.getText().toString()));
        questCheckBox = this.rootView.findViewById(R.id.cbQuest);
        questCheckBox.setText(Html.fromHtml(questCheckBox.getText().toString()));

        // The listeners below search the activity's hierarchy with getActivity().findViewById, not
        // rootView. They therefore work only while the fragment is attached, and the ll_perevod,
        // ll_not and ll_que rows must be in that hierarchy.
        perevodCheckBox = this.rootView.findViewById(R.id.cbPerevod);  //простые логи для галок
        perevodCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checked shows all seven translation rows and unchecked sets them to GONE.
                // onResume uses the unchecked path to hide them.
                if (!perevodCheckBox.isChecked()) {

                    getActivity().findViewById(R.id.ll_perevod1).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_perevod2).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_perevod3).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_perevod4).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_perevod5).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_perevod6).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_perevod7).setVisibility(View.GONE);
                } else {

                    getActivity().findViewById(R.id.ll_perevod1).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod2).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod3).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod4).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod5).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod6).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod7).setVisibility(View.VISIBLE);
                }
            }
        });

        notCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!notCheckBox.isChecked()) {

                    getActivity().findViewById(R.id.ll_not1).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_not2).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_not3).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_not4).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_not5).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_not6).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_not7).setVisibility(View.GONE);
                } else {

                    getActivity().findViewById(R.id.ll_not1).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_not2).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_not3).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_not4).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_not5).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_not6).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_not7).setVisibility(View.VISIBLE);
                }
            }
        });
        questCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!questCheckBox.isChecked()) {

                    getActivity().findViewById(R.id.ll_que1).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_que2).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_que3).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_que4).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_que5).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_que6).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.ll_que7).setVisibility(View.GONE);
                } else {

                    getActivity().findViewById(R.id.ll_que1).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_que2).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_que3).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_que4).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_que5).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_que6).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_que7).setVisibility(View.VISIBLE);
                }
            }
        });
        // Shown when either the stored language preference or the device language is ru or es.
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
        if (MainActivity.languagePref.equals("ru") || MainActivity.languagePref.equals("es") || MainActivity.deviceLanguage.equals("ru") || MainActivity.deviceLanguage.equals("es"))
            perevodCheckBox.setVisibility(View.VISIBLE);
        else
            perevodCheckBox.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts the resource id to its 1-based position through indexOfButton, stores it in
     * MainActivity, and redraws the highlights right away.
     */
    void selectButton(int buttonId) {
        MainActivity.selectedSummaryButton = indexOfButton(buttonId);
        highlightSelectedButton();
    }

    // 1-based position of the button in buttonIds, 0 if absent
    int indexOfButton(int resId) {
        for (int i = 0; i < buttonIds.length; i++)
            if (buttonIds[i] == resId)
                return (i + 1);
        return 0;
    }

    /**
     * For each page, reads three lines of the raw resource through filterByLanguage. Line one
     * becomes the HTML stored in tableHtml, line two the title, and line three the metadata. A
     * resource with fewer than three lines makes readLine return null, and filterByLanguage then
     * dereferences that null.
     */
    void loadTableResources() {
        for (int pageIndex = 1; pageIndex <= pageCount; pageIndex++) {
            try {
                int resId = getResources().
                        getIdentifier(resourceNames[pageIndex - 1], "raw", getActivity().getPackageName());
                InputStream inputStream = getResources().openRawResource(resId);
                // If no underscore appears at or after index 9, indexOf returns -1. substring then
                // throws StringIndexOutOfBoundsException, which the catch clauses below do not
                // handle.
                int underscorePosition = resourceNames[pageIndex - 1].indexOf("_", 9);
                String tenseName = resourceNames[pageIndex - 1].substring(9, underscorePosition).trim();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line1 = filterByLanguage(reader.readLine());
                String line1WithName = line1.replace(" *", " <font color='#727272'><b>" + tenseName + "</b></font> *");
                String line2 = filterByLanguage(reader.readLine());
                String metaLine = filterByLanguage(reader.readLine());
                // The score is the number between the last "[" and the "]" after it. For example,
                // "text [12]" gives 12.
                int openBracket = metaLine.lastIndexOf("[");
                int closeBracket = metaLine.indexOf("]", openBracket);
                // A metadata line whose only "[" sits at position 0 marks a page to skip. The
                // reader is closed and nothing is stored, so that page keeps its earlier array
                // values.
                if (openBracket == 0) {
                    reader.close();
                    continue;
                }
                int score = Integer.parseInt(metaLine.substring(openBracket + 1, closeBracket));
                // Triple spaces are collapsed, then double spaces, so four spaces end up as one.
                // Each space followed by one to four asterisks is then wrapped in small red font,
                // for example " **" becomes a red " **".
                String htmlContent = line1WithName.replace("   ", " ").replace("  ", " ").replaceAll("[ ]([*]{1,4})", "<font color=\"red\"><small> $1</small></font>");
                // A positive score adds a gray "( score )" after one line break. Otherwise a line
                // break comes first and an empty gray span follows, so both forms hold two text
                // blocks separated by breaks.
                if (score > 0 )
                    tableHtml[pageIndex] = colorizeTenseNames(htmlContent) + "<br /><font color='gray'><small>( " + score + " )</small></font>";
                else

                    tableHtml[pageIndex] = "<br />" + colorizeTenseNames(htmlContent) + "<br /><font color='gray'><small> </small></font>";


                tableTitles[pageIndex] = line2;
                tableMeta[pageIndex] = metaLine;
                reader.close();
            } catch (FileNotFoundException e) {
                // The error is only printed and the loop goes on to the next page. The failed
                // page's entries keep whatever they held before.
                System.out.println(e);
            } catch (IOException e) {
                System.out.println(e);
            }
        }
    }
    String text = "";
    void initialize() {


        // The three GrammarTextHelper mark calls run in this order before the speech engine is
        // created.
        GrammarTextHelper.resetMarks();
        GrammarTextHelper.saveMarks(getContext());
        GrammarTextHelper.loadMarks(getContext());
        // A new engine replaces the static one on each view creation. onDestroy releases whichever
        // engine is current.
        engine = new SpeechHelper();
        engine.init(getContext());

        // Math.random() lies in [0, 1), so this yields 1 to 100. The value is only logged.
        int random100 = (int) (Math.random() * 100 + 1);
        Log.v(getClass().getName(), " 777 n=" + random100);

        // Tables load before marks, and both depend on the GrammarTextHelper setup calls above having run.
        loadTableResources();

        loadMarks();
    }

    /**
     * Every key missing from "MyPref_M_Marks" reads as false. Example: row 3, column 7 reads the
     * key "M3 7". The preferences object is kept in the static markPrefs.
     */
    public void loadMarks() {
        markPrefs = getContext().getSharedPreferences("MyPref_M_Marks", Context.MODE_PRIVATE);

        for (int row = 0; row < markedCells.length; row++)
            for (int col = 0; col < markedCells[0].length; col++)
                markedCells[row][col] = markPrefs.getBoolean("M" + row + " " + col, false);

    }

    int counter = 0;
    int pageNumber = 1;
    int itemNumber = 1;
    private int rowCount = 52;
    private int startRow = 0;
    String prefName = "Pref_1";

    /**
     * getText().toString() drops any spans already on a view. Running this twice on the same ids
     * would therefore colour the plain text left by the first pass, not the original markup.
     */
    public void applyHtmlToViews(View rootView, int[] viewIds) {
        for (int viewId : viewIds) {
            TextView textView = rootView.findViewById(viewId);
            String htmlText = textView.getText().toString();
            // The text is passed through helper.colorizeBeHave before parsing, so each view's resource
            // text is the markup source.
            htmlText = helper.colorizeBeHave(htmlText);
            textView.setText(Html.fromHtml(htmlText));
        }
    }
    // Keeps the text before "EN:" for uk/be, and for ru unless English is requested; otherwise the text after it
    String filterByLanguage(String text) {
        // Text without the "EN:" marker is returned unchanged, whatever the language.
        if (!text.contains("EN:"))
            return text;

        // Example: for "привет EN:hello" with the preference "en", the result is "hello". pos + 3
        // skips the three characters of "EN:", and the space before the marker stays with the
        // first part.
        int pos = text.indexOf("EN:");
        if (MainActivity.languagePref.equals("uk") || MainActivity.languagePref.equals("be"))
            return text.substring(0, pos);
        if (MainActivity.languagePref.equals("ru") && !showEnglish)
            return text.substring(0, pos);
        return text.substring(pos + 3);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the MediaPlayer created with this fragment. It must not be used after this point.
        player.release();
        // Pairs with engine.init in initialize.
        engine.release();

    }

}
