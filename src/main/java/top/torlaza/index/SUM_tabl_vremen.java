/*
 * Drives a screen of three 5×5 grids of TextViews whose ids are built as
 * "tv"+row+col+"tabl"+table, with row 1 and column 1 as headers. onCreate copies each data cell's
 * layout text into textRows and colors the grids. An Init button then picks the lesson (which
 * "<br>" segment to show), clears the data cells through showFinish, and reveals them again one by
 * one. In timed mode, nextPress posts one delayed task per cell on mH, walking column by column
 * (mode 1), row by row (mode 2), or in the shuffled arrayABC order through CellTask (any other
 * mode, the code's mode 3). With the manual-pause checkbox, runInstant draws one cell per press.
 * intCounter, stopRisovanie and the resume fields tabl, ii/jj, ii2/jj2 and indexABC are shared by
 * all these paths and by the posted tasks.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SUM_tabl_vremen extends Activity {

    /**
     * mH carries scheduled cells and is cleared on stop. mH2 carries the delayed text updates of
     * mode 3. Both are cleared when the activity is destroyed.
     */
    Handler mH = new Handler();
    Handler mH2 = new Handler();

    /**
     * Returns segment partIndex of the text split on the literal "<br>"; e.g. "a<br>b<br>c" with 1
     * gives "b". String.split drops trailing empty segments, so "a<br>" has only one part, and any
     * partIndex past the last part throws ArrayIndexOutOfBoundsException.
     */
    final String splitPart(String fullText, int partIndex) {
        String[] parts = fullText.split("<br>");
        return parts[partIndex];
    }

    Button btnTrainer;
    Button btnDirection;
    Button btnPause;
    TextView tvPodskazka;
    LinearLayout pronounLayout, hintLayout, hint2Layout;
    TextView noteView;

    /**
     * Read with isChecked on each nextPress and prepareLayout; when it is checked, presses go to
     * runInstant instead of posting timed tasks.
     */
    CheckBox cbVkl_Rej_Rab_s_Ruchnymi_Pauzami;

    /**
     * Spacing in ms between cells in modes 1 and 2, and the extra wait before an arrayABC cell
     * gets its text after being tinted.
     */
    int mInterval = 3000;
    /**
     * Spacing in ms between cells of the arrayABC walk; cell n of a batch is posted at interval*n,
     * so the third cell comes at 15000 ms.
     */
    int interval = 5000;

    /**
     * Press counter of the current run. 1 means cells are being drawn; a posted task that sees any
     * other value (a second press makes it 2) ends the run instead of drawing.
     */
    public int intCounter = 0;

    /**
     * Data-row height computed once by prepareLayout; 0 means not computed yet.
     */
    double dblLL1height = 0;
    LinearLayout llTabl1_1row, llTabl1_2row, llTabl1_3row, llTabl1_4row, llTabl1_5row;
    ViewGroup.MarginLayoutParams paramsTabl1_1row, paramsTabl1_2row, paramsTabl1_3row, paramsTabl1_4row, paramsTabl1_5row;

    LinearLayout llTabl2_1row, llTabl2_2row, llTabl2_3row, llTabl2_4row, llTabl2_5row;
    ViewGroup.MarginLayoutParams paramsTabl2_1row, paramsTabl2_2row, paramsTabl2_3row, paramsTabl2_4row, paramsTabl2_5row;

    LinearLayout llTabl3_1row, llTabl3_2row, llTabl3_3row, llTabl3_4row, llTabl3_5row;
    ViewGroup.MarginLayoutParams paramsTabl3_1row, paramsTabl3_2row, paramsTabl3_3row, paramsTabl3_4row, paramsTabl3_5row;

    /**
     * Header height saved when the trainer opens and restored when it closes.
     */
    int tvZag1height;
    /**
     * One-shot flags: the first cell drawn in table 2 or 3 scrolls the view there and clears its
     * flag; prepareLayout and nextPress set them again.
     */
    Boolean needScroll2, needScroll3;
    GrammarTextHelper helper = new GrammarTextHelper();


    /**
     * Indexed [table-1][row-2][col-2]. Only colorCells(1) fills it, from the layout text, so data
     * rows and columns 2–5 land at indexes 0–3.
     */
    String[][][] textRows = new String[3][5][4];  //3 таблицы 5 строк 4 столбца

    /**
     * Resume point of a halted walk. tabl is the table, ii/jj the row and column for mode 1,
     * ii2/jj2 the same for mode 2, and indexABC the arrayABC position; resetIndices puts all of
     * them back at the first cell.
     */
    int tabl = 1;
    int ii = 2, jj = 2, ii2 = 2, jj2 = 2;
    int indexABC = 0;
    /**
     * 1 walks each table column by column and 2 row by row; any other value uses arrayABC.
     * Direction only toggles between 1 and 2.
     */
    int mode = 1;
    // Последовательность обхода ячеек в режиме 3: строка, столбец
    String[] arrayABC = {"22", "23", "24", "25", "32", "33", "34", "35", "42", "43", "44", "45", "52", "53", "54", "55"};
    /**
     * Halt flag checked by every posted cell task and by each runInstant step; once it is set, the
     * next check saves its cell as the resume point and stops.
     */
    Boolean stopRisovanie = false;
    /**
     * Zero-based index of the "<br>" segment to show; Init1–Init5 set it to 0–4.
     */
    int lesson;

    /**
     * Requests portrait orientation, releasing the landscape lock onCreate may set, then closes.
     */
    public void Back_Formuly(View view) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        finish();
    }

    public void Back_iz_vremen(View v) {
        finish();

    }

    /**
     * Switches between the column-first (1) and row-first (2) walks and relabels the button; any
     * other mode is left unchanged. nextPress disables this button once a run starts, and opening
     * the trainer re-enables it.
     */
    public void Direction(View view) {
        switch (mode) {
            case 1:
                mode = 2;
                btnDirection.setText(R.string.stDirection2);
                break;
            case 2:
                mode = 1;
                btnDirection.setText(R.string.stDirection1);
                break;
        }//switch
    }

    /**
     * The checkbox is read on demand by nextPress and prepareLayout, so a click needs no handling
     * here.
     */
    public void Vkl_Rej_Rab_s_Ruchnymi_Pauzami(View view) {
    }

    /**
     * In manual-pause mode each click reveals the next cell. Otherwise it raises intCounter, so a
     * running timed walk ends at its next posted cell.
     */
    public void PlayPause(View view) {
        nextPress();
    }

    /**
     * Finishing and starting a new instance rebuilds textRows and every counter from scratch.
     */
    public void Restart(View view) {
        finish();
        startActivity(new Intent(getApplication(), SUM_tabl_vremen.class));
    }

    /**
     * Toggles the pronoun trainer by checking the button's label. Both branches first reset the
     * walk and scroll to the top; opening saves tvZag1's height and collapses it to 0, and closing
     * restores the saved height.
     */
    public void TrainerBeginStop(View view) {
        resetState();
        int height = 0;
        btnDirection.setEnabled(false);
        scrollTo(0);
        intCounter = 0;
        TextView tvZag1 = findViewById(R.id.tvZag1);
        if (btnTrainer.getText().toString().equals(getString(R.string.stTrainer))) {
            btnDirection.setEnabled(true);
            btnTrainer.setText(R.string.stStop2);
            hint2Layout.setVisibility(View.VISIBLE);
            pronounLayout.setVisibility(View.VISIBLE);
            // Saved before the collapse at the end of the method, so the closing branch can
            // restore it.
            tvZag1height = tvZag1.getHeight();
        } else {
            intCounter = 0;
            btnTrainer.setText(R.string.stTrainer);
            hintLayout.setVisibility(View.GONE);
            hint2Layout.setVisibility(View.GONE);
            pronounLayout.setVisibility(View.GONE);
            height = tvZag1height;
        }
        tvZag1.setHeight(height);
    }

    /**
     * Clears the board for a new run. The top header shrinks, each table's row-5 header cell gets
     * the stFinP3 text, row-1 headers of columns 2–5 shrink to 3 px, and every data cell is
     * emptied. Column 1 is outside the inner loop, so the stFinP3 text survives. nextPress and
     * runInstant call this on the first press of a fresh run.
     */
    public void showFinish() {
        TextView tv = findViewById(R.id.tvZag1);
        tv.setHeight(2);

        tv = findViewById(R.id.tv51tabl1);
        tv.setText(Html.fromHtml(getString(R.string.stFinP3)));
        tv = findViewById(R.id.tv51tabl2);
        tv.setText(Html.fromHtml(getString(R.string.stFinP3)));
        tv = findViewById(R.id.tv51tabl3);
        tv.setText(Html.fromHtml(getString(R.string.stFinP3)));

        Button btnReStart = findViewById(R.id.buttonRestart);
        btnReStart.setEnabled(true);

        btnDirection.setTextColor(getResources().getColor(R.color._green));

        for (int t = 1; t <= 3; t++) {
            for (int ii = 1; ii <= 5; ii++) {
                for (int jj = 2; jj <= 5; jj++) {
                    String viewName = null;
                    if (t == 1) viewName = "tv" + ii + jj + "tabl1";
                    else if (t == 2) viewName = "tv" + ii + jj + "tabl2";
                    else viewName = "tv" + ii + jj + "tabl3";
                    // Every built name must exist as an id in the layout; getIdentifier returns 0
                    // otherwise and the lookup finds no view.
                    int id = getResources().getIdentifier(viewName, "id", getPackageName());

                    tv = findViewById(id);
                    // Row 1 holds the column headers, which are shrunk rather than emptied.
                    if (ii == 1) {
                        int finishHeight = 3;
                        tv.setHeight(finishHeight);
                    } else {
                        tv.setText("");
                    }

                }
            }
        }//t
    }

    /**
     * Starts lesson segment 0. prepareLayout must run first, because it cancels pending cell tasks
     * and sizes the rows before nextPress schedules a new walk. nextPress counts this as a press,
     * so a fresh run starts only if intCounter was 0. Unlike Init2–Init5, this leaves btnTrainer's
     * label unchanged.
     */
    public void Init1(View view) {
        prepareLayout();
        lesson = 0;
        nextPress();
        pronounLayout.setVisibility(View.GONE);
        setHintText(1);
        hintLayout.setVisibility(View.VISIBLE);
        hint2Layout.setVisibility(View.GONE);

    }

    /**
     * Same flow as Init1 with segment 1. It also relabels btnTrainer to stStop3; TrainerBeginStop
     * compares that label with stTrainer to choose its branch.
     */
    public void Init2(View view) {
        prepareLayout();
        lesson = 1;
        nextPress();
        pronounLayout.setVisibility(View.GONE);
        setHintText(2);
        hintLayout.setVisibility(View.VISIBLE);
        btnTrainer.setText(R.string.stStop3);
        hint2Layout.setVisibility(View.GONE);
    }

    /**
     * Same flow as Init2, showing segment 2 of each cell.
     */
    public void Init3(View view) {
        prepareLayout();
        lesson = 2;
        nextPress();
        pronounLayout.setVisibility(View.GONE);
        setHintText(3);
        hintLayout.setVisibility(View.VISIBLE);
        btnTrainer.setText(R.string.stStop3);
        hint2Layout.setVisibility(View.GONE);
    }

    /**
     * Same flow as Init2, showing segment 3 of each cell.
     */
    public void Init4(View view) {
        prepareLayout();
        lesson = 3;
        nextPress();
        pronounLayout.setVisibility(View.GONE);
        setHintText(4);
        hintLayout.setVisibility(View.VISIBLE);
        btnTrainer.setText(R.string.stStop3);
        hint2Layout.setVisibility(View.GONE);
    }

    /**
     * Same flow as Init2, showing segment 4 of each cell.
     */
    public void Init5(View view) {
        prepareLayout();
        lesson = 4;
        nextPress();
        pronounLayout.setVisibility(View.GONE);
        setHintText(5);
        hintLayout.setVisibility(View.VISIBLE);
        btnTrainer.setText(R.string.stStop3);
        hint2Layout.setVisibility(View.GONE);
    }

    /**
     * Picks the button whose label is quoted. Each btnN starts as the previous one and is replaced
     * only when Ind equals N, so btn5 ends as button Ind for 2–5 and as button1 for any other
     * value. For example, Ind=3 gives button3, carried on through btn4 and btn5.
     */
    public void setHintText(int Ind) {
        Button btn1 = findViewById(R.id.button1);
        Button btn2 = btn1;
        if (Ind == 2) {
            btn2 = findViewById(R.id.button2);
        }
        Button btn3 = btn2;
        if (Ind == 3) {
            btn3 = findViewById(R.id.button3);
        }
        Button btn4 = btn3;
        if (Ind == 4) {
            btn4 = findViewById(R.id.button4);
        }
        Button btn5 = btn4;
        if (Ind == 5) {
            btn5 = findViewById(R.id.button5);
        }

        // The hint reads stPodskSay followed by the button label in parentheses, all in red and
        // parsed as HTML.
        String strForText = "<font color='red'>" + getString(R.string.stPodskSay);
        strForText = strForText + " ";
        strForText = strForText + "(" + btn5.getText().toString() + ")</font>";
        tvPodskazka.setText(Html.fromHtml(strForText));
    }

    /**
     * Starts, resumes or stops a timed walk. Every cell from the resume point to the end of table
     * 3 is posted on mH at once, the n-th cell delayed by n*mInterval, or by n*interval for
     * arrayABC. In mode 1 from the start, table 2's first cell fires at 17*3000 = 51000 ms. A
     * second press raises intCounter to 2 and posts a fresh batch; the next task to fire then ends
     * the run.
     */
    public void nextPress() {
        // в режиме ручных пауз ячейки заполняются по одной за нажатие
        if (cbVkl_Rej_Rab_s_Ruchnymi_Pauzami.isChecked()) {
            runInstant();
            return;
        }
        intCounter++;

        // Only the first press of a fresh run, not a resume after a halt, clears the board and
        // reshuffles arrayABC for the arrayABC walk.
        if (!stopRisovanie && intCounter == 1) {
            showFinish();
            if (mode == 3) {
                GrammarTextHelper.shuffleStrings(arrayABC);
            }
        }
        btnDirection.setEnabled(false);
        btnDirection.setTextColor(getResources().getColor(R.color.gray_));
        final int part = lesson;
        needScroll2 = true;
        needScroll3 = true;
        // Repaints every background, undoing the gray tints CellTask and runInstant leave after an
        // arrayABC walk.
        colorCells(0);
        // номер шага; задержка каждой ячейки растёт с номером шага
        int delayStep = 0;

        // Starts at the saved table; later tables begin at their first cell because the resume
        // indices are reset after the first cell is posted.
        for (int t = tabl; t <= 3; t++) {
            if (mode == 1) {
                // Mode 1 is column-major: columns outer, rows inner, both starting from the saved
                // position. Resuming at ii=4, jj=3 posts (4,3) and (5,3), then column 4 from row
                // 2.
                for (int jj = this.jj; jj <= 5; jj++) {
                    for (int ii = this.ii; ii <= 5; ii++) {
                        String viewName = null;
                        if (t == 1) viewName = "tv" + ii + jj + "tabl1";
                        else if (t == 2) viewName = "tv" + ii + jj + "tabl2";
                        else viewName = "tv" + ii + jj + "tabl3";
                        int id = getResources().getIdentifier(viewName, "id", getPackageName());

                        final TextView tv = findViewById(id);

                        // Final copies let each posted Runnable keep its own table and cell
                        // coordinates.
                        final int fii = ii;
                        final int fjj = jj;
                        final int ft = t;
                        delayStep++;
                        mH.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On halt, this cell becomes the mode-1 resume point, the mode-2
                                // position returns to the start, and all pending cells are dropped
                                // so a later press continues here.
                                if (stopRisovanie) {
                                    tabl = ft;
                                    SUM_tabl_vremen.this.ii = fii;
                                    SUM_tabl_vremen.this.jj = fjj;
                                    ii2 = 2;
                                    jj2 = 2;
                                    intCounter = 0;
                                    mH.removeCallbacksAndMessages(null);
                                    return;
                                }
                                // Draws the lesson's segment of this cell's stored text,
                                // colorized, and scrolls to table 2 or 3 the first time a cell
                                // there is drawn.
                                if (intCounter == 1) {
                                    String cellText = textRows[ft - 1][fii - 2][fjj - 2];
                                    String cellHtml = GrammarTextHelper.colorizeTenseWords(splitPart(cellText, part));
                                    tv.setText(Html.fromHtml(cellHtml));
                                    if (ft == 2 && needScroll2) {
                                        scrollShort();
                                        needScroll2 = false;
                                    } else if (ft == 3 && needScroll3) {
                                        scrollLong();
                                        needScroll3 = false;
                                    }
                                } else {   // отключаем режим тренировки
                                    // Later tasks in the batch also land here, because intCounter
                                    // is now 0.
                                    intCounter = 0;
                                    btnTrainer.setText(R.string.stTrainer);
                                    // сброс
                                    resetIndices();
                                    disablePause();
                                }
                            }
                        }, mInterval * delayStep);

                        // After the first cell, later columns start from row 2 again; the inner
                        // loop reads its start only when each column begins.
                        if (this.ii > 2) this.ii = 2;
                    }
                    // Likewise, the next table starts at column 2.
                    if (this.jj > 2) this.jj = 2;
                }

            } else if (mode == 2) {
                // Mode 2 is row-major, resuming from ii2/jj2 with the same reset-after-first-cell
                // scheme.
                for (int ii = this.ii2; ii <= 5; ii++) {

                    for (int jj = this.jj2; jj <= 5; jj++) {
                        String viewName = null;
                        if (t == 1) viewName = "tv" + ii + jj + "tabl1";
                        else if (t == 2) viewName = "tv" + ii + jj + "tabl2";
                        else viewName = "tv" + ii + jj + "tabl3";
                        final int fii = ii;
                        final int fjj = jj;
                        final int ft = t;
                        int id = getResources().getIdentifier(viewName, "id", getPackageName());
                        final TextView tv = findViewById(id);

                        delayStep++;
                        mH.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A halt saves a mode-2 resume point and puts the mode-1 position
                                // back at the start.
                                if (stopRisovanie) {
                                    tabl = ft;
                                    ii2 = fii;
                                    jj2 = fjj;
                                    SUM_tabl_vremen.this.ii = 2;
                                    SUM_tabl_vremen.this.jj = 2;
                                    intCounter = 0;
                                    mH.removeCallbacksAndMessages(null);
                                    return;
                                }
                                if (intCounter == 1) {
                                    String cellText = textRows[ft - 1][fii - 2][fjj - 2];
                                    String cellHtml = GrammarTextHelper.colorizeTenseWords(splitPart(cellText, part));
                                    // рисуем на ячейке
                                    tv.setText(Html.fromHtml(cellHtml));
                                    if (ft == 2 && needScroll2) {
                                        scrollShort();
                                        needScroll2 = false;
                                    } else if (ft == 3 && needScroll3) {
                                        scrollLong();
                                        needScroll3 = false;
                                    }
                                } else {   // отключаем режим тренировки
                                    // Unlike mode 1, this branch cancels the rest of the batch at
                                    // once.
                                    mH.removeCallbacksAndMessages(null);
                                    intCounter = 0;
                                    btnTrainer.setText(R.string.stTrainer);
                                    // сброс
                                    resetIndices();
                                }
                            }
                        }, mInterval * delayStep);
                        if (jj2 > 2) jj2 = 2;
                    }
                    if (ii2 > 2) ii2 = 2;
                }
            } else {      // режим 3: обход в порядке arrayABC
                // Walks arrayABC from the saved index. Each entry's first digit is the row and the
                // rest the column, so "34" is row 3, column 4. The local jj/jj2 here hold row and
                // column, not the fields.
                for (int ii = indexABC; ii < arrayABC.length; ii++) {

                    int jj = Integer.parseInt(arrayABC[ii].substring(0, 1));
                    int jj2 = Integer.parseInt(arrayABC[ii].substring(1));

                    String viewName = null;

                    if (t == 1) viewName = "tv" + jj + jj2 + "tabl1";
                    else if (t == 2) viewName = "tv" + jj + jj2 + "tabl2";
                    else viewName = "tv" + jj + jj2 + "tabl3";
                    int id = getResources().getIdentifier(viewName, "id", getPackageName());
                    TextView tv = findViewById(id);
                    delayStep++;
                    // Each CellTask fires at interval*n ms and tints its cell; its text appears
                    // mInterval later. The first cell is tinted at 5000 ms and filled at 8000 ms.
                    mH.postDelayed(new CellTask(this, t, ii, jj, jj2, tv, part), interval * delayStep);
                    // Later tables walk the whole array from index 0.
                    if (indexABC > 0) indexABC = 0;
                }
            }
        }
    }

    /**
     * Manual-pause counterpart of nextPress that draws at most one cell per call. It clears
     * stopRisovanie and draws the first cell from the resume point, then sets stopRisovanie. The
     * next loop step saves its own cell as the resume point, sets intCounter back to 0 and
     * returns. That reset to 0 is what lets the following press reach intCounter 1 again.
     */
    public void runInstant() {
        intCounter++;

        // After the first press of a run, stopRisovanie is still true from the previous step, so
        // the board is cleared only once per run.
        if (!stopRisovanie && intCounter == 1) {
            showFinish();
            if (mode == 3) {
                GrammarTextHelper.shuffleStrings(arrayABC);
            }
        }
        btnDirection.setEnabled(false);
        btnDirection.setTextColor(getResources().getColor(R.color.gray_));
        final int part = lesson;
        colorCells(0);
        stopRisovanie = false;

        for (int t = tabl; t <= 3; t++) {
            if (mode == 1) {
                for (int jj = this.jj; jj <= 5; jj++) {
                    for (int ii = this.ii; ii <= 5; ii++) {
                        String viewName = null;
                        if (t == 1) viewName = "tv" + ii + jj + "tabl1";
                        else if (t == 2) viewName = "tv" + ii + jj + "tabl2";
                        else viewName = "tv" + ii + jj + "tabl3";
                        int id = getResources().getIdentifier(viewName, "id", getPackageName());

                        final TextView tv = findViewById(id);

                        if (stopRisovanie) {
                            tabl = t;
                            this.ii = ii;
                            this.jj = jj;
                            ii2 = 2;
                            jj2 = 2;
                            intCounter = 0;
                            return;
                        }
                        if (intCounter == 1) {
                            String cellText = textRows[t - 1][ii - 2][jj - 2];
                            String cellHtml = GrammarTextHelper.colorizeTenseWords(splitPart(cellText, part));
                            tv.setText(Html.fromHtml(cellHtml));
                            // In the column-major walk, (5,5) of table 3 is the last cell, so the
                            // pause button is disabled there.
                            if ((t == 3) && (ii == 5) && (jj == 5)) {
                                disablePause();
                            }
                            if (t == 2 && needScroll2) {
                                scrollShort();
                                needScroll2 = false;
                            } else if (t == 3 && needScroll3) {
                                scrollLong();
                                needScroll3 = false;
                            }
                        } else {   // отключаем режим тренировки
                            intCounter = 0;
                            btnTrainer.setText(R.string.stTrainer);
                            // сброс
                            resetIndices();
                            disablePause();
                            return;
                        }
                        // Same reset-after-first-cell scheme as in nextPress.
                        if (this.ii > 2) this.ii = 2;
                        // следующая ячейка будет показана по следующему нажатию
                        stopRisovanie = true;
                    }
                    if (this.jj > 2) this.jj = 2;
                    stopRisovanie = true;
                }

            } else if (mode == 2) {
                for (int ii = this.ii2; ii <= 5; ii++) {

                    for (int jj = this.jj2; jj <= 5; jj++) {
                        String viewName = null;
                        if (t == 1) viewName = "tv" + ii + jj + "tabl1";
                        else if (t == 2) viewName = "tv" + ii + jj + "tabl2";
                        else viewName = "tv" + ii + jj + "tabl3";
                        int id = getResources().getIdentifier(viewName, "id", getPackageName());
                        final TextView tv = findViewById(id);

                        // A halt saves a mode-2 resume point and resets the mode-1 position.
                        if (stopRisovanie) {
                            tabl = t;
                            ii2 = ii;
                            jj2 = jj;
                            this.ii = 2;
                            this.jj = 2;
                            intCounter = 0;
                            return;
                        }
                        if (intCounter == 1) {
                            String cellText = textRows[t - 1][ii - 2][jj - 2];
                            String cellHtml = GrammarTextHelper.colorizeTenseWords(splitPart(cellText, part));
                            tv.setText(Html.fromHtml(cellHtml));
                            if (t == 2 && needScroll2) {
                                scrollShort();
                                needScroll2 = false;
                            } else if (t == 3 && needScroll3) {
                                scrollLong();
                                needScroll3 = false;
                            }
                        } else {
                            intCounter = 0;
                            btnTrainer.setText(R.string.stTrainer);
                            // сброс
                            resetIndices();
                            disablePause();
                            return;
                        }

                        if (jj2 > 2) jj2 = 2;
                        stopRisovanie = true;
                    }
                    if (ii2 > 2) ii2 = 2;
                    stopRisovanie = true;
                }
            } else {      // режим 3: обход в порядке arrayABC
                // Same arrayABC parsing as in nextPress: first digit row, rest column.
                for (int ii = indexABC; ii < arrayABC.length; ii++) {

                    int jj = Integer.parseInt(arrayABC[ii].substring(0, 1));
                    int jj2 = Integer.parseInt(arrayABC[ii].substring(1));

                    String viewName = null;
                    if (t == 1) viewName = "tv" + jj + jj2 + "tabl1";
                    else if (t == 2) viewName = "tv" + jj + jj2 + "tabl2";
                    else viewName = "tv" + jj + jj2 + "tabl3";
                    int id = getResources().getIdentifier(viewName, "id", getPackageName());
                    TextView tv;
                    tv = findViewById(id);
                    if (stopRisovanie) {
                        tabl = t;
                        indexABC = ii;
                        intCounter = 0;
                        return;
                    }
                    if (intCounter == 1) {

                        // Tints cells whose row+column is even gray91 and the rest gray89,
                        // matching CellTask, but the text is filled at once rather than after a
                        // delay.
                        if (((jj == 2) && (jj2 == 2)) || ((jj == 4) && (jj2 == 2)) || ((jj == 3) && (jj2 == 3)) || ((jj == 5) && (jj2 == 3)) || ((jj == 2) && (jj2 == 4)) || ((jj == 4) && (jj2 == 4)) || ((jj == 3) && (jj2 == 5)) || ((jj == 5) && (jj2 == 5)))
                            tv.setBackgroundColor(getResources().getColor(R.color.gray91)); // серый цвет фона
                        else
                            tv.setBackgroundColor(getResources().getColor(R.color.gray89)); // серый цвет фона

                        if (t == 2 && needScroll2) {
                            scrollShort();
                            needScroll2 = false;
                        } else if (t == 3 && needScroll3) {
                            scrollLong();
                            needScroll3 = false;
                        }

                        // Index 15 is the last of the 16 arrayABC entries, so reaching it in table
                        // 3 disables the pause button.
                        if ((t == 3) && (ii == 15)) {
                            disablePause();
                        }

                        String cellText = textRows[t - 1][jj - 2][jj2 - 2];
                        String cellHtml = GrammarTextHelper.colorizeTenseWords(splitPart(cellText, part));
                        tv.setText(Html.fromHtml(cellHtml));
                    } else {   // отключаем режим тренировки
                        intCounter = 0;
                        btnTrainer.setText(R.string.stTrainer);
                        // сброс
                        resetIndices();
                        disablePause();
                    }
                    if (indexABC > 0) indexABC = 0;
                    stopRisovanie = true;
                }//ii
            }
        }
    }// runinstant

    /**
     * Readies the screen for a lesson. It sets the pause button from the checkbox, re-arms
     * scrolling, cancels every pending cell task on mH, and gives all data rows (2–5 of each
     * table) one shared height.
     */
    private void prepareLayout() {
        if (cbVkl_Rej_Rab_s_Ruchnymi_Pauzami.isChecked()) {
            btnPause.setEnabled(true);
            btnPause.setTextColor(getResources().getColor(R.color.gray1));
        } else {
            disablePause();
        }

        needScroll2 = true;
        needScroll3 = true;
        mH.removeCallbacksAndMessages(null);
        // The height is derived once from the measured row 2 of table 1 and then cached. A row not
        // yet measured gives 0, so the next call tries again. For a 100 px row: "0" gives
        // round(100/3.3)=30, "720" gives round(100/2.5)=40, and any other width gives 100/3=33 by
        // integer division.
        if (dblLL1height == 0) {
            if (MainActivity.screenWidthDp.equals("0")) {
                dblLL1height = Math.round(llTabl1_2row.getHeight() / 3.3);
            } else if (MainActivity.screenWidthDp.equals("720")) {
                dblLL1height = Math.round(llTabl1_2row.getHeight() / 2.5);
            } else {
                dblLL1height = Math.round(llTabl1_2row.getHeight() / 3);
            }
        }
        // A single params object is shared by all twelve data rows; the header rows keep their
        // own.
        LinearLayout.LayoutParams llParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) dblLL1height);

        llTabl1_2row.setLayoutParams(llParms);
        llTabl1_3row.setLayoutParams(llParms);
        llTabl1_4row.setLayoutParams(llParms);
        llTabl1_5row.setLayoutParams(llParms);
        llTabl2_2row.setLayoutParams(llParms);
        llTabl2_3row.setLayoutParams(llParms);
        llTabl2_4row.setLayoutParams(llParms);
        llTabl2_5row.setLayoutParams(llParms);
        llTabl3_2row.setLayoutParams(llParms);
        llTabl3_3row.setLayoutParams(llParms);
        llTabl3_4row.setLayoutParams(llParms);
        llTabl3_5row.setLayoutParams(llParms);

        pronounLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
        hint2Layout.setVisibility(View.GONE);
    }

    public void disablePause() {
        btnPause.setEnabled(false);
        btnPause.setTextColor(getResources().getColor(R.color.gray_));
    }

    /**
     * Clears the halt flag and the resume point, so the next press starts a fresh run from table 1
     * and nextPress clears the board.
     */
    void resetState() {
        stopRisovanie = false;
        disablePause();
        resetIndices();
    }

    /**
     * Moves the resume point of all three walk orders back to table 1's first data cell.
     */
    void resetIndices() {
        tabl = 1;
        ii = 2;
        jj = 2;
        ii2 = 2;
        jj2 = 2;
        indexABC = 0;
    }

    // colorMode == 1: ещё и форматирует тексты и запоминает их в textRows
    public void colorCells(int colorMode) {
        String viewName;
        int id;
        TextView tv;

        // Visits every cell of all three tables, headers included. With mode 1 it must run before
        // showFinish empties the data cells, since it alone fills textRows. onCreate calls it once
        // that way; later calls pass 0 and only repaint backgrounds.
        for (int t = 1; t <= 3; t++) {

            for (int ii = 1; ii <= 5; ii++) {
                // Row header cells use separate tvNazv ids and get their row's hue.
                if (colorMode == 1) {
                    if (t == 1) viewName = "tv" + "Nazv" + ii + "f";
                    else if (t == 2) viewName = "tv" + "Nazv" + ii + "ftabl2";
                    else viewName = "tv" + "Nazv" + ii + "ftabl3";
                    id = getResources().getIdentifier(viewName, "id", getPackageName());
                    final TextView contentsCell = findViewById(id);

                    contentsCell.setText(Html.fromHtml(helper.formatPronounsAndAux(contentsCell.getText().toString())));
                    if (ii == 1) {
                        Resources res = getResources();
                        contentsCell.setBackgroundColor(res.getColor(R.color.gray99)); // отдельный серый цвет фона
                    }
                    if (ii == 2) {
                        Resources res = getResources();
                        contentsCell.setBackgroundColor(res.getColor(R.color.green3));
                    }
                    if (ii == 3) {
                        Resources res = getResources();
                        contentsCell.setBackgroundColor(res.getColor(R.color.blue3));
                    }
                    if (ii == 4) {
                        Resources res = getResources();
                        contentsCell.setBackgroundColor(res.getColor(R.color.yellow3));
                    }
                    if (ii == 5) {
                        Resources res = getResources();
                        contentsCell.setBackgroundColor(res.getColor(R.color.red3));
                    }
                }
                for (int jj = 1; jj <= 5; jj++) {
                    if (t == 1) viewName = "tv" + ii + jj + "tabl1";
                    else if (t == 2) viewName = "tv" + ii + jj + "tabl2";
                    else viewName = "tv" + ii + jj + "tabl3";
                    id = getResources().getIdentifier(viewName, "id", getPackageName());
                    tv = findViewById(id);

                    if (colorMode == 1) {
                        String strDataBuffer = tv.getText().toString();
                        // Collapses each run of 1–5 spaces to one space; a longer run is matched
                        // in chunks, so 7 spaces become 2.
                        strDataBuffer = strDataBuffer.replaceAll("[ ]{1,5}", " ");
                        // The stored copy is taken before any formatting, so splitPart later sees
                        // the text as the layout gave it.
                        if (ii > 1) if (jj > 1) textRows[t - 1][ii - 2][jj - 2] = strDataBuffer;
                        // Header row 1 goes through colorizeBeVerbs and data cells through
                        // formatPronounsAndAux; column 1 of rows 2–5 is set back without
                        // formatting.
                        if (ii == 1) strDataBuffer = helper.colorizeBeVerbs(strDataBuffer);
                        if (ii > 1) if (jj > 1) {
                            strDataBuffer = helper.formatPronounsAndAux(strDataBuffer);
                        }
                        tv.setText(Html.fromHtml(strDataBuffer));
                    }

                    // Column 1 is shaded gray, alternating 97 and 93 by row, with gray99 in the
                    // corner. Each of columns 2–5 has one hue, shade 2 on rows 1, 3 and 5 and
                    // shade 3 on rows 2 and 4.
                    if ((ii == 1) && (jj == 1)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.gray99)); // отдельный серый цвет фона
                    }
                    if ((ii == 2) && (jj == 1)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.gray97)); // серый цвет фона
                    }
                    if ((ii == 3) && (jj == 1)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.gray93)); // серый цвет фона
                    }
                    if ((ii == 4) && (jj == 1)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.gray97)); // серый цвет фона
                    }
                    if ((ii == 5) && (jj == 1)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.gray93)); // серый цвет фона
                    }


                    if ((ii == 1) && (jj == 2)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.green2));

                    }
                    if ((ii == 2) && (jj == 2)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.green3));

                    }
                    if ((ii == 3) && (jj == 2)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.green2));

                    }
                    if ((ii == 4) && (jj == 2)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.green3));

                    }
                    if ((ii == 5) && (jj == 2)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.green2));

                    }

                    if ((ii == 1) && (jj == 3)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.blue2));

                    }
                    if ((ii == 2) && (jj == 3)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.blue3));

                    }
                    if ((ii == 3) && (jj == 3)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.blue2));

                    }
                    if ((ii == 4) && (jj == 3)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.blue3));

                    }
                    if ((ii == 5) && (jj == 3)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.blue2));

                    }

                    if ((ii == 1) && (jj == 4)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.yellow2));

                    }
                    if ((ii == 2) && (jj == 4)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.yellow3));

                    }
                    if ((ii == 3) && (jj == 4)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.yellow2));

                    }
                    if ((ii == 4) && (jj == 4)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.yellow3));

                    }
                    if ((ii == 5) && (jj == 4)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.yellow2));

                    }

                    if ((ii == 1) && (jj == 5)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.red2));

                    }
                    if ((ii == 2) && (jj == 5)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.red3));
                    }
                    if ((ii == 3) && (jj == 5)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.red2));

                    }
                    if ((ii == 4) && (jj == 5)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.red3));

                    }
                    if ((ii == 5) && (jj == 5)) {
                        Resources res = getResources();
                        tv.setBackgroundColor(res.getColor(R.color.red2));

                    }
                }
            }
        }
    }

    /**
     * Posts the scroll to the ScrollView's queue so it runs after any pending layout; the offset
     * is in pixels.
     */
    public void scrollTo(final int deltaY) {
        final ScrollView scroll = findViewById(R.id.SV_1);
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.smoothScrollTo(0, deltaY);
            }
        });
    }

    // прокрутка ко второй таблице
    public void scrollShort() {
        // Both scroll targets are fixed pixel offsets, not positions measured from the layout.
        scrollTo(450);
    }

    // прокрутка к третьей таблице
    public void scrollLong() {
        scrollTo(1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //если у нас маленькое устройство стоит запретить переворот экрана
        if (!(MainActivity.screenWidthDp.equals("600") || MainActivity.screenWidthDp.equals("720") || MainActivity.screenWidthDp.equals("820"))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.sum_tabl_vremen);

        pronounLayout = findViewById(R.id.ll_i_we_you_they_he);

        btnTrainer = findViewById(R.id.buttonTrainer);
        btnPause = findViewById(R.id.buttonPause);
        cbVkl_Rej_Rab_s_Ruchnymi_Pauzami = findViewById(R.id.cb_vkl_rej_rab_s_Pauzami);

        // Compacts the control row on screens under 4.2: smaller text on the checkbox and on the
        // five lesson buttons.
        if (MainActivity.deviceScreenSize < 4.2) {
            CheckBox cbVkl_Rej_Rab = cbVkl_Rej_Rab_s_Ruchnymi_Pauzami;

            cbVkl_Rej_Rab.setTextSize(10);
            // The -3 right margin pulls neighbouring buttons together, and one params object serves
            // all five buttons.
            LinearLayout.LayoutParams paramsCBttn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramsCBttn.setMargins(paramsCBttn.leftMargin, paramsCBttn.topMargin, -3, paramsCBttn.bottomMargin);

            Button btn1 = findViewById(R.id.button1);
            btn1.setTextSize(11);
            btn1.setLayoutParams(paramsCBttn);
            Button btn2 = findViewById(R.id.button2);
            btn2.setTextSize(11);
            btn2.setLayoutParams(paramsCBttn);
            Button btn3 = findViewById(R.id.button3);
            btn3.setTextSize(11);
            btn3.setLayoutParams(paramsCBttn);
            Button btn4 = findViewById(R.id.button4);
            btn4.setTextSize(11);
            btn4.setLayoutParams(paramsCBttn);
            Button btn5 = findViewById(R.id.button5);
            btn5.setTextSize(11);
            btn5.setLayoutParams(paramsCBttn);

            // A negative left padding and a 1 px left margin pull the checkbox toward the edge.
            cbVkl_Rej_Rab.setPadding(-2, 0, 0, 0);
            LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkBoxParams.setMargins(1, checkBoxParams.topMargin, checkBoxParams.rightMargin, checkBoxParams.bottomMargin);

            cbVkl_Rej_Rab.setLayoutParams(checkBoxParams);
        }
        btnDirection = findViewById(R.id.buttonDirection);

        hintLayout = findViewById(R.id.ll_podskazka);
        tvPodskazka = findViewById(R.id.tvPodskazka);
        hint2Layout = findViewById(R.id.ll_podskazka_2);
        hintLayout.setVisibility(View.GONE);
        hint2Layout.setVisibility(View.GONE);
        pronounLayout.setVisibility(View.GONE);

        // Rows are looked up once here; prepareLayout later resizes rows 2–5 of each table.
        llTabl1_2row = findViewById(R.id.ll_2tabl1);
        paramsTabl1_2row = (ViewGroup.MarginLayoutParams) llTabl1_2row.getLayoutParams();

        llTabl1_3row = findViewById(R.id.ll_3tabl1);
        paramsTabl1_3row = (ViewGroup.MarginLayoutParams) llTabl1_3row.getLayoutParams();

        llTabl1_4row = findViewById(R.id.ll_4tabl1);
        paramsTabl1_4row = (ViewGroup.MarginLayoutParams) llTabl1_4row.getLayoutParams();

        llTabl1_5row = findViewById(R.id.ll_5tabl1);
        paramsTabl1_5row = (ViewGroup.MarginLayoutParams) llTabl1_5row.getLayoutParams();

        llTabl2_2row = findViewById(R.id.ll_2tabl2);
        paramsTabl2_2row = (ViewGroup.MarginLayoutParams) llTabl2_2row.getLayoutParams();

        llTabl2_3row = findViewById(R.id.ll_3tabl2);
        paramsTabl2_3row = (ViewGroup.MarginLayoutParams) llTabl2_3row.getLayoutParams();

        llTabl2_4row = findViewById(R.id.ll_4tabl2);
        paramsTabl2_4row = (ViewGroup.MarginLayoutParams) llTabl2_4row.getLayoutParams();

        llTabl2_5row = findViewById(R.id.ll_5tabl2);
        paramsTabl2_5row = (ViewGroup.MarginLayoutParams) llTabl2_5row.getLayoutParams();

        llTabl3_2row = findViewById(R.id.ll_2tabl3);
        paramsTabl3_2row = (ViewGroup.MarginLayoutParams) llTabl3_2row.getLayoutParams();

        llTabl3_3row = findViewById(R.id.ll_3tabl3);
        paramsTabl3_3row = (ViewGroup.MarginLayoutParams) llTabl3_3row.getLayoutParams();

        llTabl3_4row = findViewById(R.id.ll_4tabl3);
        paramsTabl3_4row = (ViewGroup.MarginLayoutParams) llTabl3_4row.getLayoutParams();

        llTabl3_5row = findViewById(R.id.ll_5tabl3);
        paramsTabl3_5row = (ViewGroup.MarginLayoutParams) llTabl3_5row.getLayoutParams();

        llTabl1_1row = findViewById(R.id.ll_1tabl1);
        paramsTabl1_1row = (ViewGroup.MarginLayoutParams) llTabl1_1row.getLayoutParams();

        llTabl2_1row = findViewById(R.id.ll_1tabl2);
        paramsTabl2_1row = (ViewGroup.MarginLayoutParams) llTabl2_1row.getLayoutParams();

        llTabl3_1row = findViewById(R.id.ll_1tabl3);
        paramsTabl3_1row = (ViewGroup.MarginLayoutParams) llTabl3_1row.getLayoutParams();

        GrammarTextHelper.resizeLinearChildren(this, findViewById(R.id.RL_1), 0f);


        // Runs once with mode 1 while the cells still hold the layout text; the first press of a
        // run clears that text.
        colorCells(1);

        TextView tv = findViewById(R.id.tvPrim2fe);
        noteView = tv;
        tv.setText(Html.fromHtml(tv.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cell tasks are posted with delays up to tens of seconds; clearing them here keeps them
        // from firing after the activity is gone.
        mH.removeCallbacksAndMessages(null);
        mH2.removeCallbacksAndMessages(null);
    }
}
