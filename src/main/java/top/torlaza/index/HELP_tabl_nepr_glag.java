/*
 * Builds a grid of rows from four parallel string arrays (arr_forma1, arr_forma2, arr_forma3,
 * arr_prim). Each row gets a CheckBox and three or four cell buttons whose text switches between a
 * form and a blank prefix. Ids encode position: the row box of row i is 9000 + i and the cell of
 * column c is c*1000 + i, so handlers recover row and column from an id alone. Checked boxes can
 * be counted, filtered, saved to or loaded from SharedPreferences as a string of ids, or replaced
 * from an activity result. ShowMarked copies the checked ids into markedIds and starts a Handler
 * that reveals each marked row step by step, while static flags in MainActivity keep which columns
 * are revealed.
 */
package top.torlaza.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * MainActivity.deviceLanguage must be set before onCreate runs, since it is compared for every row
 * and again when columns are restored.
 */
public class HELP_tabl_nepr_glag extends Activity {
    GridLayout grid;
    /**
     * rowCount is forms1.length and is used as the row count by showColumn, resetColumn and the
     * toasts; currentRow is also the row-building loop variable, which each cell listener copies
     * when it is created.
     */
    int rowCount, currentRow, currentColumn, formCount2, formCount3, formCount4;
    /**
     * These blank strings are what a hidden cell shows. Each starts with at least three spaces,
     * which is the test indexOf("   ") == 0 uses to tell a hidden cell from a revealed one, so no
     * form text may itself start with three spaces.
     */
    String prefixForm1 = "             ", prefixForm2 = "              ", prefixForm3 = "              ", prefixForm4 = "                       ";
    TextView showText, nnText;
    CheckBox filterBox;
    /**
     * The four arrays are parallel and indexed by row - 1; savedTokens holds the ids split from
     * the last activity result.
     */
    String[] forms1, forms2, forms3, forms4, savedTokens;
    SharedPreferences prefs;
    final String prefsName = "MyPref", prefsKey = "st1";
    /**
     * checkedCount is kept by the row box click listener and rebuilt by countChecked and other
     * paths; currentIndex is the next markedIds slot, savedIndex the slot being shown, and tick
     * the slideshow step from 0 to 5.
     */
    int checkedCount = 0, currentIndex = 0, savedIndex = 0, tick = 0;
    /**
     * HTML built up for the marked row currently being revealed.
     */
    String accumulated = "";
    boolean animating;
    /**
     * Row box ids of the checked rows in grid order, followed by zeros; a zero in slot 0 means
     * there is nothing to show.
     */
    int markedIds[] = new int[100];
    static android.widget.Toast[] toastPool = new android.widget.Toast[400];
    private Handler handler;

    /**
     * Stores the ids of the checked rows as a space-separated string, such as "9001 9004 ", under
     * "st1". The other keys of "MyPref" (the tests' and trainers' records) stay. apply() writes
     * asynchronously.
     */
    private void saveState(String value) {
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(prefsKey, value);
        ed.apply();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GrammarTextHelper.reserveContextHook(getApplicationContext());
        setContentView(R.layout.help_tabl_nepr_glag);
        grid = findViewById(R.id.GridLayout_t);
        GrammarTextHelper.resizeLinearChildren(this, grid, .0f);
        GrammarTextHelper.reserveArrayHook(new int[]{R.id.tvShow_13, R.id.tvNN_13}, this);
        Button B1_t = findViewById(R.id.B1_t);
        B1_t.setText(Html.fromHtml(B1_t.getText().toString()));
        Button B2_t = findViewById(R.id.B2_t);
        B2_t.setText(Html.fromHtml(B2_t.getText().toString()));
        Button B3_t = findViewById(R.id.B3_t);
        B3_t.setText(Html.fromHtml(B3_t.getText().toString()));
        Button B4_t = findViewById(R.id.B4_t);
        B4_t.setText(Html.fromHtml(B4_t.getText().toString()));
        showText = findViewById(R.id.tvShow_13);
        showText.setText(Html.fromHtml(showText.getText().toString()));
        nnText = findViewById(R.id.tvNN_13);
        // Slideshow state starts empty, so a stray message finds nothing to show until ShowMarked
        // fills markedIds.
        accumulated = "";
        currentIndex = 0;
        tick = 0;
        // Steps through the marked rows, revealing their forms one after another
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // While checkedCount is zero a step neither draws nor schedules another, so the
                // slideshow ends there.
                if (checkedCount == 0) return;
                super.handleMessage(msg);
                if (markedIds[0] == 0) {
                    animating = false;
                    tick = 0;
                }
                if (animating) {
                    // Step 1 shows the 1-based position of the marked row and clears the text
                    // built for the previous row.
                    if (++tick == 1) {
                        nnText.setText(Html.fromHtml("" + (currentIndex + 1)));
                        accumulated = "";
                    }
                    if (tick == 2) {
                        // currentIndex advances at step 2, so savedIndex keeps the slot being
                        // shown for steps 3 to 5 while currentIndex already points to the next
                        // slot. With markedIds {9003, 9007, 0}, rows 3 and 7 are shown as 1 and 2.
                        savedIndex = currentIndex;
                        currentIndex += 1;
                        // Subtracting 9001 turns a row box id into a zero-based row index: 9003
                        // gives forms1[2]. A hyphen followed by a line break is removed from the
                        // form.
                        accumulated =
                                forms1[markedIds[savedIndex]-9001].replace("-\n", "") +
                                        " &nbsp;";
                    }
                    if (tick == 3) {
                        accumulated +=
                                forms2[markedIds[savedIndex]-9001].replace("-\n", "") +
                                        " &nbsp;";
                    }
                    if (tick == 4) {
                        accumulated +=
                                forms3[markedIds[savedIndex]-9001].replace("-\n", "") +
                                        " &nbsp;";
                    }
                    if (tick == 5) {
                        // The fourth array is shown unchanged in grey on its own line, and
                        // resetting tick to 0 marks the row as finished.
                        accumulated += "<br /><font color='#808080'>" +
                                forms4[markedIds[savedIndex]-9001] +
                                "</font>";
                        tick = 0;
                    }
                    // addBreak appends a trailing break only while no "<br" is present. After
                    // step 5 the grey line already contains one, so nothing is added.
                    showText.setText(Html.fromHtml(addBreak(accumulated)));
                    // markedIds has 100 slots, so after the hundredth row there is no next slot to
                    // read.
                    if (tick == 0 && currentIndex > 99) {
                        animating = false;
                        tick = 0;
                        return;
                    }
                    // A zero in the next slot ends the run once the current row is finished.
                    if (tick == 0 && markedIds[currentIndex] == 0) {
                        animating = false;
                    }
                    // The pause is 2000 ms after a finished row and 1100 ms between steps. When
                    // animating has just been cleared the message is still sent, but that step
                    // finds animating false and does nothing.
                    handler.sendEmptyMessageDelayed(0, tick == 0 ? 2000 : 1100);
                }
            }
        };
        forms1 = this.getResources().getStringArray(R.array.arr_forma1);
        forms2 = this.getResources().getStringArray(R.array.arr_forma2);
        forms3 = this.getResources().getStringArray(R.array.arr_forma3);
        forms4 = this.getResources().getStringArray(R.array.arr_prim);
        // Rows are counted from forms1 only, so forms2, forms3 and arr_prim must be at least as
        // long, because every row reads index row - 1 of each.
        rowCount = forms1.length;
        formCount2 = forms1.length;
        formCount3 = forms1.length;
        formCount4 = forms1.length;
        Button scrollToTopNG = findViewById(R.id.scrollToTopNG);
        scrollToTopNG.setText(Html.fromHtml(scrollToTopNG.getText().toString()));
        // Go to the top of a scrolling list
        final ScrollView scrollView = findViewById(R.id.ScrollNG);
        scrollToTopNG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        TextView tvZagolovok1_t = findViewById(R.id.tvZagolovok1_t);
        tvZagolovok1_t.setText(Html.fromHtml(tvZagolovok1_t.getText().toString()));
        // Shows the starting count of zero before any box exists.
        showCount();
        TextView tvNazv1_t = findViewById(R.id.tvNazv1_t);
        tvNazv1_t.setText(Html.fromHtml(tvNazv1_t.getText().toString()));
        TextView tvNazv2_t = findViewById(R.id.tvNazv2_t);
        tvNazv2_t.setText(Html.fromHtml(tvNazv2_t.getText().toString()));
        TextView tvNazv3_t = findViewById(R.id.tvNazv3_t);
        tvNazv3_t.setText(Html.fromHtml(tvNazv3_t.getText().toString()));
        TextView tvNazv4_t = findViewById(R.id.tvNazv4_t);
        tvNazv4_t.setText(Html.fromHtml(tvNazv4_t.getText().toString()));
        // Each counter starts at its column base and is incremented before use, so row i gets the
        // cell ids 1000 + i, 2000 + i, 3000 + i and 4000 + i.
        int k1 = 1000, k2 = 2000, k3 = 3000, k4 = 4000;
        for (currentRow = 1; currentRow <= forms1.length; currentRow++) {
            int i = currentRow;
            // The layout must hold a LinearLayout named linearLayout1, linearLayout2 and so on for
            // every row of forms1.
            LinearLayout linearLayout = findViewById(
                    getResources().getIdentifier("linearLayout" + i, "id", getPackageName()));
            CheckBox checkBox = new CheckBox(this);
            checkBox.setId(9000 + i);
            // This listener runs only on taps. Calls to setChecked elsewhere do not reach it,
            // which is why those paths recount checkedCount.
            checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        checkedCount += 1;
                    } else {
                        checkedCount -= 1;
                    }

                    showCount();
                }
            });
            LinearLayout.LayoutParams lParams;
            lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lParams.setMargins(-2,0,0,0);
            // The row box takes weight 48 of its row; cells take 100, and column 4 takes 165.
            lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 48f);
            checkBox.setLayoutParams(lParams);
            linearLayout.addView(checkBox);
            // Three columns are built unless deviceLanguage is uk, be, ru or es, in which case a
            // fourth column is built and its header stays visible.
            int k = 3;
            // UA BE RU ES
            if (!MainActivity.deviceLanguage.equals("uk") &&
                    !MainActivity.deviceLanguage.equals("be") &&
                    !MainActivity.deviceLanguage.equals("ru") &&
                    !MainActivity.deviceLanguage.equals("es")) {
                B4_t.setVisibility(View.GONE);
                tvNazv4_t.setVisibility(View.GONE);
            } else {
                k = 4;
            }
            for (currentColumn = 1; currentColumn <= k; currentColumn++) {
                Button btn = new Button(this);
                btn.setTextSize(GrammarTextHelper.chooseIntByScreenSize(11, 12, 14, 17));
                GrammarTextHelper.resizeText(btn, 0f);
                GrammarTextHelper.setPaddingByScreen(btn, 30, 20, 30, 20,
                        20, 10, 20, 10, 11, 0, 11, 0);
                // Column 1 starts revealed with its form, while columns 2 to 4 start as their
                // blank prefixes.
                if (currentColumn == 1) {
                    k1 += 1;
                    btn.setId(k1);
                    btn.setText(withBreak(forms1[i-1], i));
                    lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
                    btn.setLayoutParams(lParams);
                }
                if (currentColumn == 2) {
                    k2 += 1;
                    btn.setId(k2);
                    btn.setText(formTwoText(k2));
                    lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
                    btn.setLayoutParams(lParams);
                }
                if (currentColumn == 3) {
                    k3 += 1;
                    btn.setId(k3);
                    btn.setText(formThreeText(k3));
                    lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 100f);
                    btn.setLayoutParams(lParams);
                }
                if (currentColumn == 4) {
                    k4 += 1;
                    btn.setId(k4);
                    btn.setText(formFourText(k4));
                    lParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 165f);
                    btn.setLayoutParams(lParams);
                }
                btn.setOnClickListener(new View.OnClickListener() {
                    String s1f, s2f, s3f, s4f;
                    int i;

                    {
                        // The instance initializer runs while the loop builds this button, so it
                        // copies that row's index and forms. Reading currentRow later in onClick
                        // would give forms1.length + 1, its value after the loop.
                        i = currentRow;
                        s1f = forms1[i-1];
                        s2f = forms2[i-1];
                        s3f = forms3[i-1];
                        s4f = forms4[i-1];
                    }

                    @Override
                    public void onClick(View v) {
                        // These are the four cells of this listener's row; tv4001 is null when
                        // column 4 was not built.
                        int id1001 = getResources().getIdentifier("" + (i + 1000), "id",
                                getPackageName());
                        TextView tv1001 = findViewById(id1001);
                        int id2001 = getResources().getIdentifier("" + (i + 2000), "id",
                                getPackageName());
                        TextView tv2001 = findViewById(id2001);
                        int id3001 = getResources().getIdentifier("" + (i + 3000), "id",
                                getPackageName());
                        TextView tv3001 = findViewById(id3001);
                        int id4001 = getResources().getIdentifier("" + (i + 4000), "id",
                                getPackageName());
                        TextView tv4001 = findViewById(id4001);
                        // The cbOtkrZakrPoTri box chooses between toggling one cell and toggling
                        // columns 2 to 4 together.
                        CheckBox checkBoxOneOnTri = findViewById(R.id.cbOtkrZakrPoTri);
                        int idBtnClicked = v.getId();
                        TextView tvBtnClicked = findViewById(idBtnClicked);
                        if (!checkBoxOneOnTri.isChecked()) {
                            if (tvBtnClicked != null) {
                                String clickedText = tvBtnClicked.getText().toString();
                                // A cell whose text starts with three spaces is hidden, so the
                                // click reveals its form; otherwise the click hides it again.
                                if (clickedText.indexOf("   ") == 0) {
                                    if (idBtnClicked >= 1000 && idBtnClicked < 2000) {
                                        tvBtnClicked.setText(withBreak(s1f, idBtnClicked));
                                    }
                                    if (idBtnClicked >= 2000 && idBtnClicked < 3000) {
                                        tvBtnClicked.setText(withBreak(s2f, idBtnClicked));
                                    }
                                    if (idBtnClicked >= 3000 && idBtnClicked < 4000) {
                                        tvBtnClicked.setText(withBreak(s3f, idBtnClicked));
                                    }
                                    if (idBtnClicked >= 4000 && idBtnClicked < 5000) {
                                        tvBtnClicked.setText(withBreak(s4f, idBtnClicked));
                                    }
                                } else {
                                    if (idBtnClicked >= 1000 && idBtnClicked < 2000) {
                                        tvBtnClicked.setText(formOneText(idBtnClicked));
                                    }
                                    if (idBtnClicked >= 2000 && idBtnClicked < 3000) {
                                        tvBtnClicked.setText(formTwoText(idBtnClicked));
                                    }
                                    if (idBtnClicked >= 3000 && idBtnClicked < 4000) {
                                        tvBtnClicked.setText(formThreeText(idBtnClicked));
                                    }
                                    if (idBtnClicked >= 4000 && idBtnClicked < 5000) {
                                        tvBtnClicked.setText(formFourText(idBtnClicked));
                                    }
                                }
                            }
                        } else {
                            // In linked mode a column 1 cell still toggles alone.
                            if (idBtnClicked >= 1000 && idBtnClicked < 2000) {
                                String clickedText = tv1001.getText().toString();
                                if (clickedText.indexOf("   ") == 0) {
                                    tv1001.setText(withBreak(s1f, idBtnClicked));
                                } else {
                                    tv1001.setText(formOneText(idBtnClicked));
                                }
                            } else {
                                // Columns 2 to 4 take their new state from the clicked cell:
                                // clicking a revealed column 3 cell hides the row's column 2, 3
                                // and 4 cells.
                                if (tvBtnClicked.getText().toString().indexOf("   ") == 0) {
                                    tv2001.setText(withBreak(s2f, idBtnClicked));
                                    tv3001.setText(withBreak(s3f, idBtnClicked));
                                    if (tv4001 != null) tv4001.setText(withBreak(s4f, idBtnClicked));
                                } else {
                                    if (idBtnClicked >= 2000 && idBtnClicked < 3000) {
                                        tv2001.setText(formTwoText(idBtnClicked));
                                        tv3001.setText(formThreeText(idBtnClicked));
                                        if (tv4001 != null)
                                            tv4001.setText(formFourText(idBtnClicked));
                                    }
                                    if (idBtnClicked >= 3000 && idBtnClicked < 4000) {
                                        tv3001.setText(formThreeText(idBtnClicked));
                                        tv2001.setText(formTwoText(idBtnClicked));
                                        if (tv4001 != null)
                                            tv4001.setText(formFourText(idBtnClicked));
                                    }
                                    if (idBtnClicked >= 4000 && idBtnClicked < 5000) {
                                        if (tv4001 != null)
                                            tv4001.setText(formFourText(idBtnClicked));
                                        tv2001.setText(formTwoText(idBtnClicked));
                                        tv3001.setText(formThreeText(idBtnClicked));
                                    }
                                }
                            }
                        }
                    }
                });
                // Keeps the form text in its own case rather than the button default of capitals.
                btn.setAllCaps(false);
                linearLayout.addView(btn);
            }
        }

        // The shown or hidden state of columns 1 to 4 is kept in the static flags column1Shown,
        // column2Shown, column3Shown and column4Shown of MainActivity. It is reapplied here, and for
        // column 4 only when that column was built.
        if (MainActivity.clickCount > 1) {
            if (MainActivity.column1Shown) {
                showColumn(1);
            } else {
                resetColumn(1);
            }
            if (MainActivity.column2Shown) {
                showColumn(2);
            } else {
                resetColumn(2);
            }
            if (MainActivity.column3Shown) {
                showColumn(3);
            } else {
                resetColumn(3);
            }
            if (MainActivity.deviceLanguage.equals("uk") ||
                    MainActivity.deviceLanguage.equals("be") ||
                    MainActivity.deviceLanguage.equals("ru") ||
                    MainActivity.deviceLanguage.equals("es")) {
                if (MainActivity.column4Shown) {
                    showColumn(4);
                } else {
                    resetColumn(4);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slideshow steps still pending would keep running on a closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void Back2(View view) {
        finish();
    }

    /**
     * Checks the row boxes whose ids are stored under "st1" and then recounts. Boxes missing from
     * the list keep their current state.
     */
    public void GetFromPref (View v) {
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        final String savedText = prefs.getString(prefsKey, "");
        // An empty record trims to "" and splits into one empty token, whose parse fails at once,
        // so no box is changed.
        String[] tokens = savedText.trim().split(" ");
        for (String part: tokens) {
            int id = 0;
            try {
                id = Integer.parseInt(part);
            } catch (Exception e) {
                // The first token that is not a number ends the reading, and later tokens are
                // ignored.
                break;
            }
            // Starting at child 5 skips the first five children of the grid.
            for (int i = 5; i < grid.getChildCount(); i++) {
                View gridChild = grid.getChildAt(i);
                if (gridChild instanceof LinearLayout) {
                    View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                    if (firstChild instanceof CheckBox) {
                        if (firstChild.getId() == id) {
                            ((CheckBox) firstChild).setChecked(true);
                        }
                    }
                }
            }
        }
        // setChecked does not run the click listener, so the count has to be rebuilt from the
        // boxes.
        countChecked();
        showCount();
    }

    /**
     * Collects the checked row box ids in grid order and restarts the slideshow from the first of
     * them.
     */
    public void ShowMarked (View view) {
        showText.setTextColor(Color.rgb(0,153,0));
        for (int i = 0; i<markedIds.length; i++) {
            markedIds[i] = 0;
        }
        int j = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View gridChild = grid.getChildAt(i);
            if (gridChild instanceof LinearLayout) {
                View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                if (firstChild instanceof CheckBox) {
                    int checkBoxId = firstChild.getId();
                    if (((CheckBox) firstChild).isChecked()) {
                        // Only ids up to 9999 are taken; row boxes start at 9001.
                        if (!(checkBoxId > 9999)) {
                            markedIds[j++] = checkBoxId;
                        }
                    }
                }
            }
        }

        accumulated = "";
        currentIndex = 0;
        tick = 0;
        animating = true;
        if (handler != null) {
            // Dropping pending steps first keeps an earlier run from interleaving with the new
            // one, which then begins at step 1.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Saves the checked row ids under "st1" and shows how many were saved out of rowCount, such as
     * "2 from 40".
     */
    public void SohrNeprGlag(View view) {
        String stringPref = "";
        int checkBoxCount = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View gridChild = grid.getChildAt(i);
            if (gridChild instanceof LinearLayout) {
                View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                if (firstChild instanceof CheckBox) {
                    int checkBoxId = firstChild.getId();
                    if (((CheckBox) firstChild).isChecked()) {
                        if (!(checkBoxId > 9999)) {
                            // Builds a string such as "9001 9004 ", with a space after each id.
                            stringPref += checkBoxId+" "; checkBoxCount++;
                        }
                    }
                }
            }
        }
        android.widget.Toast.makeText(getBaseContext(),
                checkBoxCount + " from " + rowCount, Toast.LENGTH_LONG).show();
        saveState(stringPref);
    }

    /**
     * Returns false for every id, so withBreak returns its text unchanged and the form text
     * methods return the bare prefixes.
     */
    public boolean needsBreak(int i) {
        return false;
    }

    /**
     * Appends a line break only to text that has none and only when needsBreak allows it; text
     * that already contains "\n" is returned as it is.
     */
    public String withBreak(String text, int i) {
        String compose = "";
        if (!text.contains("\n")) {
            if (needsBreak(i)) compose = text + "\n";
            else compose += text;
        } else compose += text;
        return compose;
    }

    /**
     * Rebuilds checkedCount from the row boxes, skipping the first five grid children as
     * GetFromPref does, and counts hidden rows too.
     */
    void countChecked() {
        checkedCount = 0;
        for (int i = 5; i < grid.getChildCount(); i++) {
            View gridChild = grid.getChildAt(i);
            if (gridChild instanceof LinearLayout) {
                View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                if (firstChild instanceof CheckBox) {
                    if (((CheckBox) firstChild).isChecked()) {
                        checkedCount += 1;
                    }
                }
            }
        }
    }

    /**
     * Writes checkedCount into tvNazv0_t and sizes and pads that view through GrammarTextHelper;
     * every path that changes the count calls it afterwards.
     */
    void showCount() {
        TextView tvNazv0_t = findViewById(R.id.tvNazv0_t);
        tvNazv0_t.setText(Html.fromHtml("" + checkedCount));
        GrammarTextHelper.setPaddingByScreen(tvNazv0_t, 20, 10, 10, 10,
                10, 8, 8, 8, 3, 0, 0, 0);
        tvNazv0_t.setTextSize(GrammarTextHelper.chooseIntByScreenSize(12, 14, 16, 20));
    }

    /**
     * Turns "go &nbsp;" into "go &nbsp;<br />" but leaves any text already holding "<br"
     * unchanged.
     */
    public String addBreak(String s) {
        if (!s.contains("<br")) s += "<br />";
        return s;
    }

    /**
     * Returns the hidden text for column 1; the id is used only to ask needsBreak.
     */
    public String formOneText(int id) {
        return needsBreak(id) ? prefixForm1+"\n" : prefixForm1;
    }

    public String formTwoText(int id) {
        return needsBreak(id)? prefixForm2+"\n" : prefixForm2;
    }

    public String formThreeText(int id) {
        return needsBreak(id) ? prefixForm3+"\n" : prefixForm3;
    }

    public String formFourText(int id) {
        return needsBreak(id) ? prefixForm4+"\n" : prefixForm4;
    }

    /**
     * Reveals every cell of the column and sets its header to stB1_t. firstId is the id of the
     * column's first row, such as 2001 for column 2, and rowIndex = k - firstId is the zero-based
     * row index.
     */
    public void showColumn(int column) {
        Button headerButton = findViewById(R.id.B1_t);
        TextView tv;
        int firstId = 1001;
        if (column == 2) {
            headerButton =  findViewById(R.id.B2_t);
            firstId = 2001;
        }
        if (column == 3) {
            headerButton =  findViewById(R.id.B3_t);
            firstId = 3001;
        }
        if (column == 4) {
            headerButton =  findViewById(R.id.B4_t);
            firstId = 4001;
        }
        // A revealed column's header takes the stB1_t text, while resetColumn uses stB2_t.
        if (headerButton != null) headerButton.setText(Html.fromHtml(getResources().
                getString(R.string.stB1_t)));
        // With 40 rows, column 2 runs k from 2001 to 2040, and rowIndex from 0 to 39.
        for (int k=firstId; k<rowCount+firstId; k++) { // Показать все нужные формы //
            int cellId = getResources().getIdentifier("" + k, "id", getPackageName());
            tv = findViewById(cellId);
            // Cells that were not built, such as column 4 outside the four languages, give null
            // and are skipped.
            if (tv != null) {
                if (column == 1) {
                    int rowIndex = k-firstId;
                    tv.setText(withBreak(forms1[rowIndex], rowIndex+1));
                }
                if (column == 2) {
                    int rowIndex = k-firstId;
                    tv.setText(withBreak(forms2[rowIndex], rowIndex+1));
                }
                if (column == 3) {
                    int rowIndex = k-firstId;
                    tv.setText(withBreak(forms3[rowIndex], rowIndex+1));
                }
                if (column == 4) {
                    int rowIndex = k-firstId;
                    tv.setText(withBreak(forms4[rowIndex], rowIndex+1));
                }
            }
        }
    }

    /**
     * Hides every cell of the column by writing its blank prefix and sets the header to stB2_t,
     * using the same header and first id choice as showColumn.
     */
    public void resetColumn (int column) {
        Button headerButton = findViewById(R.id.B1_t);
        if (column == 1) {
            headerButton = findViewById(R.id.B1_t);
        }
        int firstId = 1001;
        if (column == 2) {
            headerButton =  findViewById(R.id.B2_t);
            firstId = 2001;
        }
        if (column == 3) {
            headerButton =  findViewById(R.id.B3_t);
            firstId = 3001;
        }
        if (column == 4) {
            headerButton =  findViewById(R.id.B4_t);
            firstId = 4001;
        }
        if (headerButton != null) headerButton.setText(Html.fromHtml(getResources().
                getString(R.string.stB2_t)));
        for (int k=firstId; k<rowCount+firstId; k++) {
            TextView tv;
            int cellId = getResources().getIdentifier("" + k, "id", getPackageName());
            tv = findViewById(cellId);
            if (tv != null) {
                if (column == 1) {
                    tv.setText(formOneText(k));
                }
                if (column == 2) {
                    tv.setText(formTwoText(k));
                }
                if (column == 3) {
                    tv.setText(formThreeText(k));
                }
                if (column == 4) {
                    tv.setText(formFourText(k));
                }
            }
        }
    }

    /**
     * Clears the row CheckBoxes (the first child of each grid row) whose ids are 9000 to 9499,
     * then redisplays the count.
     */
    void uncheckRange() {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View gridChild = grid.getChildAt(i);
            // A grid child that is not a LinearLayout is tested directly, and the id range test
            // keeps everything but row boxes out.
            if (gridChild instanceof LinearLayout) gridChild = ((LinearLayout) gridChild).getChildAt(0);
            int childId = gridChild.getId();
            if (childId >= 9000 && childId < 9500) {
                if (gridChild instanceof CheckBox) {
                    ((CheckBox)gridChild).setChecked(false);
                }
            }
        }
        showCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 0 with RESULT_OK, the extra holds space-separated checkbox ids. Each row
        // box with an id from 9000 to 9499 is cleared, then checked again only if its id appears,
        // and checkedCount is rebuilt from scratch.
        switch (requestCode) {
            case (0) : {
                if (resultCode == Activity.RESULT_OK) {
                    final String savedText = data.getStringExtra("");
                    savedTokens = savedText.trim().split(" ");
                    // The count is rebuilt only from boxes found in the token list.
                    checkedCount = 0;
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        View gridChild = grid.getChildAt(i);
                        if (gridChild instanceof LinearLayout) gridChild = ((LinearLayout) gridChild).getChildAt(0);
                        int childId = gridChild.getId();
                        if (childId >= 9000 && childId < 9500) {
                            if (gridChild instanceof CheckBox) {
                                CheckBox cb = ((CheckBox)gridChild);
                                cb.setChecked(false);
                                int checkBoxIdtoAlter = cb.getId();
                                int tokenId = 0;
                                // Each row box scans the whole token list and stops at its first
                                // match.
                                for (String part : savedTokens) {
                                    if (part.equals("")) {
                                        // An empty extra trims to "" and splits into one empty
                                        // token, so the first row box reached clears all row boxes
                                        // through uncheckRange and the method returns.
                                        uncheckRange(); return;
                                    }
                                    // A token that is not a number makes parseInt throw
                                    // NumberFormatException out of this method.
                                    tokenId = Integer.parseInt(part);
                                    if (checkBoxIdtoAlter == tokenId) {
                                        cb.setChecked(true);
                                        checkedCount += 1;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    showCount();
                }
            }
        }
    }

    /**
     * With cb01_t checked, hides every row whose box is unchecked and reveals linearLayoutCh1;
     * with it unchecked, makes every grid child visible again.
     */
    public void otfiltrovat_otmechennye(View view) {
        filterBox = findViewById(R.id.cb01_t);
        if (filterBox.isChecked()) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View gridChild = grid.getChildAt(i);
                if (gridChild instanceof LinearLayout) {
                    View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                    if (firstChild instanceof CheckBox) {
                        if (!((CheckBox) firstChild).isChecked()) {
                            // Rows without a CheckBox as their first child, such as header rows,
                            // are never hidden.
                            gridChild.setVisibility(View.GONE);
                        }
                    }
                }
            }
            LinearLayout linearLayoutCh1 = findViewById(R.id.linearLayoutCh1);
            linearLayoutCh1.setVisibility(View.VISIBLE);
            showCount();
            android.widget.Toast.makeText(getBaseContext(),
                    checkedCount + " from " + rowCount, Toast.LENGTH_LONG).show();
        } else {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View gridChild = grid.getChildAt(i);
                // Every child is made visible, not only the rows hidden by the filter.
                gridChild.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flips the static column1Shown flag and redraws column 1, so the choice is reapplied the next
     * time this screen is created.
     */
    public void pokazat_1_stolbec(View view) {
        if (!MainActivity.column1Shown) {
            MainActivity.column1Shown = true;
            showColumn(1);
        } else {
            MainActivity.column1Shown = false;
            resetColumn(1);
        }
    }

    /**
     * Flips the static column2Shown flag and redraws column 2 to match.
     */
    public void pokazat_2_stolbec(View view) {
        if (!MainActivity.column2Shown) {
            MainActivity.column2Shown = true;
            showColumn(2);
        } else {
            MainActivity.column2Shown = false;
            resetColumn(2);
        }
    }

    /**
     * Flips the static column3Shown flag and redraws column 3 to match.
     */
    public void pokazat_3_stolbec(View view) {
        if (!MainActivity.column3Shown) {
            MainActivity.column3Shown = true;
            showColumn(3);
        } else {
            MainActivity.column3Shown = false;
            resetColumn(3);
        }
    }

    /**
     * Flips the static column4Shown flag and redraws column 4, whose cells exist only when that
     * column was built.
     */
    public void pokazat_4_stolbec(View view) {
        if (!MainActivity.column4Shown) {
            MainActivity.column4Shown = true;
            showColumn(4);
        } else {
            MainActivity.column4Shown = false;
            resetColumn(4);
        }
    }

    /**
     * Applies the state of the CB1_t box to the row boxes: only to visible rows while the cb01_t
     * filter is on, otherwise to every row.
     */
    public void ust_galochki(View view) {
        Boolean checkedState = false;
        CheckBox filterBox = findViewById(R.id.cb01_t);
        CheckBox checkAll = findViewById(R.id.CB1_t);
        if (filterBox.isChecked()) {
            // checkedState starts false, so this simply takes the state of CB1_t.
            checkedState = checkAll.isChecked() ? !checkedState : checkedState;
            checkedCount = 0;
            if (checkedState) {
                for (int i = 5; i < grid.getChildCount(); i++) {
                    View gridChild = grid.getChildAt(i);
                    if (gridChild instanceof LinearLayout) {
                        View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                        if (firstChild instanceof CheckBox) {
                            // Only rows left visible by the filter are checked; hidden rows keep
                            // their state.
                            if (gridChild.getVisibility() == View.VISIBLE) {
                                ((CheckBox) firstChild).setChecked(true);
                                checkedCount += 1;
                            }
                        }
                    }
                }
            } else {
                for (int i = 5; i < grid.getChildCount(); i++) {
                    View gridChild = grid.getChildAt(i);
                    if (gridChild instanceof LinearLayout) {
                        View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                        if (firstChild instanceof CheckBox) {
                            CheckBox cb = ((CheckBox)firstChild);
                            if (gridChild.getVisibility() == View.VISIBLE) {
                                cb.setChecked(false);
                            }
                        }
                    }
                }
            }
            // Hidden rows keep their boxes, so the count is taken from all of them.
            countChecked();
        } else {
            // Without the filter every row box takes the same state, so the count is either zero
            // or the number of row boxes.
            checkedCount = 0;
            CheckBox checkAll2 = findViewById(R.id.CB1_t);
            if (checkAll2.isChecked()) { checkedState = true; }

            for (int i = 5; i < grid.getChildCount(); i++) {
                View gridChild = grid.getChildAt(i);
                if (gridChild instanceof LinearLayout) {
                    View firstChild = ((LinearLayout) gridChild).getChildAt(0);
                    if (firstChild instanceof CheckBox) {
                        ((CheckBox)firstChild).setChecked(checkedState);
                        if (checkedState) checkedCount += 1;
                    }
                }
            }
        }
        showCount();
    }
}
