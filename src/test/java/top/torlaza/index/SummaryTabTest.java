/*
 * Drives MainActivity to its Sum tab, taps the tab's buttons and builds each screen from the exact
 * Intent the tab sent, so every screen receives whatever the tab put in it. Helpers find views by
 * resource id or by id name, read solid background colours, search the window for the Back button
 * by its label, and move the paused main looper's clock forward so the drill's timed steps run.
 * Every openTab call replaces main with a fresh MainActivity, so no test sees another test's taps.
 */
package top.torlaza.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The Summary tab and the screens its buttons open, started as the app starts them. The tab's
 * date gate finishes MainActivity when the tab is built, and SUM_tabl_s_markerami closes itself;
 * the views stay in place under Robolectric, so the jobs are tried behind those gates.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryTabTest {

    private MainActivity main;

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects every tab whose trimmed label starts with "Sum"; if several match, the last
            // one selected stays current.
            if (tabs.getTabAt(i).getText().toString().trim().startsWith("Sum")) tabs.getTabAt(i).select();
        }
        // Runs the work the tab change posted to the main looper, so the tab's setup has finished
        // before any view lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the tab and starts the screen it asks for. */
    private <T extends Activity> T open(int buttonId, Class<T> screen) {
        openTab();
        main.findViewById(buttonId).performClick();
        // Takes the oldest recorded started Intent and removes it from the record; it is null when
        // the tap started nothing, and the next line then fails with a NullPointerException.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so views are measured and laid out; the drill test needs a
        // row's real height.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, String name) {
        // Resolves the id from its name at run time; getIdentifier returns 0 for a name the
        // package does not define.
        return text(a, a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static int background(Activity a, String name) {
        View v = a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
        // Works only for plain colour backgrounds; any other drawable type makes this cast throw
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the screen's Back button (its handler is named in the layout) and checks it closes. */
    private static void back(Activity a) {
        // Searches the whole window depth first and returns the first Button whose text is exactly
        // "Back"; a changed label gives null and fails assertNotNull.
        Button back = findButton(a.getWindow().getDecorView(), "Back");
        assertNotNull(back);
        back.performClick();
        assertTrue(a.isFinishing());
    }

    private static Button findButton(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button b = findButton(g.getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static void waitMs(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due within that
        // span. One 3000 ms wait matches one timed drill step: tv22tabl1 fills after one wait and
        // tv32tabl1 after the next.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tabButtonsOpenTheirScreensAndBoxesShowRows() {
        openTab();
        assertTrue("the tab's date gate closes the app", main.isFinishing());
        assertFalse(text(main, R.id.button_tabl_s_markerami).contains("(A.V.+P.V.)"));

        int[] buttons = {R.id.button_tabl_s_markerami, R.id.button_formyly_vremen, R.id.button_tabl_vremen,
                R.id.button_tabl_vremen_sokr, R.id.button_CompactTabl, R.id.buttonOrder};
        Class<?>[] screens = {SUM_tabl_s_markerami.class, SUM_formuly.class, SUM_tabl_vremen.class,
                SUM_tabl_vremen_sokr.class, HELP_Compact_Tabl.class, HELP_poryadok_slov.class};
        // The tapped button must switch to the selector whose name ends in an underscore, and
        // every other button must return to the plain one, so exactly one stays highlighted.
        for (int i = 0; i < buttons.length; i++) {
            tap(main, buttons[i]);
            // Reading the next started Intent also removes it, so each round checks only the
            // screen its own tap opened.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            for (int j = 0; j < buttons.length; j++) {
                int expected = j == i ? R.drawable.selector_pusto_ot_knopki_2_ : R.drawable.selector_pusto_ot_knopki_2;
                assertEquals(expected, shadowOf(main.findViewById(buttons[j]).getBackground()).getCreatedFromResId());
            }
        }

        // Under the default configuration cbPerevod stays hidden; in the ru test it is visible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cbPerevod).getVisibility());
        int[] notRows = {R.id.ll_not1, R.id.ll_not4, R.id.ll_not7};
        int[] queRows = {R.id.ll_que1, R.id.ll_que7};
        // cbNot and cbQuest act independently. Checking cbNot shows its rows but leaves the ll_que
        // rows gone, and unchecking it later hides only its own rows while ll_que7 stays shown.
        tap(main, R.id.cbNot);
        for (int id : notRows) assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_que1).getVisibility());
        assertEquals("He does not ask", text(main, R.id.tv32_not));
        tap(main, R.id.cbQuest);
        for (int id : queRows) assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        tap(main, R.id.cbNot);
        for (int id : notRows) assertEquals(View.GONE, main.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_que7).getVisibility());
    }

    @Test
    @Config(qualifiers = "ru")
    public void translationBoxShowsRussianRows() {
        openTab();
        // The ru qualifier selects Russian resources, and under them cbPerevod is visible and its
        // rows carry Russian text.
        CheckBox perevod = main.findViewById(R.id.cbPerevod);
        assertEquals(View.VISIBLE, perevod.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_perevod1).getVisibility());
        perevod.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_perevod1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_perevod7).getVisibility());
        assertEquals("Я спрашиваю (обычно)", text(main, R.id.tv31_));
        perevod.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_perevod7).getVisibility());
    }

    @Test
    public void drillDrawsTheChosenPronounCellByCellOnATimer() {
        SUM_tabl_vremen a = open(R.id.button_tabl_vremen, SUM_tabl_vremen.class);
        Button trainer = a.findViewById(R.id.buttonTrainer);
        // Starting the drill renames the button to stStop2 and shows the row of pronoun buttons.
        trainer.performClick();
        assertEquals(a.getString(R.string.stStop2), trainer.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_i_we_you_they_he).getVisibility());

        // button1 picks the pronoun I, which the hint names. Its first cell stays empty until one
        // 3000 ms step has passed.
        tap(a, R.id.button1);
        assertEquals(a.getString(R.string.stPodskSay) + " (I)", text(a, R.id.tvPodskazka));
        assertEquals("", text(a, "tv22tabl1"));
        waitMs(3000);
        // The default order runs down a column: tv22tabl1 fills first, then tv32tabl1 below it.
        assertEquals("I ask", text(a, "tv22tabl1"));
        assertEquals("", text(a, "tv32tabl1"));
        waitMs(3000);
        assertEquals("I asked", text(a, "tv32tabl1"));
        // This jump carries the run through the rest of table 1 to its last cell, tv55tabl1. One
        // more step starts table 2, whose first cell holds the negative form.
        waitMs(15 * 3000);
        assertEquals("I would have been asking", text(a, "tv55tabl1"));
        waitMs(3000);
        assertEquals("I do not ask", text(a, "tv22tabl2"));

        assertTrue(a.findViewById(R.id.buttonRestart).isEnabled());
        tap(a, R.id.buttonRestart);
        assertTrue(a.isFinishing());
        assertEquals(SUM_tabl_vremen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The rules the drill rests on: every cell splits into five forms on "<br>", the direction
     * sets the order of the cells, a second press during a run ends it at the next cell, and
     * step-by-step mode draws one cell a press. On the smallest screens ("0") the rows shrink to
     * row 2's height / 3.3 for the drill.
     */
    @Test
    public void drillRulesSegmentsDirectionStopAndManualStep() {
        SUM_tabl_vremen a = open(R.id.button_tabl_vremen, SUM_tabl_vremen.class);
        // Only each table's first four rows are checked. Each cell is five pronoun forms joined by
        // "<br>", splitPart(cell, k) returns form k, and none of the forms may be blank.
        for (String[][] table : a.textRows)
            for (int r = 0; r < 4; r++)
                for (String cell : table[r]) {
                    assertEquals(cell, 5, cell.split("<br>").length);
                    for (int k = 0; k < 5; k++) assertFalse(cell, a.splitPart(cell, k).trim().isEmpty());
                }
        // Form 4 is the he form, the same one button5 draws later in this test.
        assertEquals("Has he been asking?", a.splitPart(a.textRows[2][0][3], 4));

        Button direction = a.findViewById(R.id.buttonDirection);
        // After the direction press the order runs along a row: tv23tabl1 fills on the second step
        // while tv32tabl1 stays empty.
        direction.performClick();
        assertEquals(a.getString(R.string.stDirection2), direction.getText().toString());
        Button trainer = a.findViewById(R.id.buttonTrainer);
        trainer.performClick();
        // The row height is read before the pronoun tap, because that tap shrinks the rows. For a
        // 99 px row the expected height is Math.round(99 / 3.3) = 30.
        int rowHeight = a.findViewById(R.id.ll_2tabl1).getHeight();
        assertTrue(rowHeight > 0);
        // The test's default configuration reports "0" here, which is the smallest-screen case
        // that triggers the shrink.
        assertEquals("0", MainActivity.screenWidthDp);
        tap(a, R.id.button2);
        assertEquals(Math.round(rowHeight / 3.3), a.findViewById(R.id.ll_4tabl3).getLayoutParams().height);
        assertEquals(a.getString(R.string.stStop3), trainer.getText().toString());
        waitMs(3000);
        assertEquals("We ask", text(a, "tv22tabl1"));
        waitMs(3000);
        assertEquals("We are asking", text(a, "tv23tabl1"));
        assertEquals("", text(a, "tv32tabl1"));

        // A second press of the same pronoun during a run stops it at the next step. The button
        // returns to stTrainer, and ten more steps leave tv24tabl1 empty.
        tap(a, R.id.button2);
        waitMs(3000);
        assertEquals(a.getString(R.string.stTrainer), trainer.getText().toString());
        waitMs(10 * 3000);
        assertEquals("", text(a, "tv24tabl1"));

        // In step-by-step mode the pronoun press draws the first cell at once and each Pause press
        // draws the next. No timer runs, so thirty seconds later tv24tabl1 is still empty.
        tap(a, R.id.cb_vkl_rej_rab_s_Pauzami);
        tap(a, R.id.button5);
        assertEquals("He asks", text(a, "tv22tabl1"));
        assertEquals("", text(a, "tv23tabl1"));
        assertTrue(a.findViewById(R.id.buttonPause).isEnabled());
        tap(a, R.id.buttonPause);
        assertEquals("He is asking", text(a, "tv23tabl1"));
        waitMs(10 * 3000);
        assertEquals("", text(a, "tv24tabl1"));

        back(a);
    }

    @Test
    public void manualStepStartsAgainFromTheFirstCellAfterTheLast() {
        SUM_tabl_vremen a = open(R.id.button_tabl_vremen, SUM_tabl_vremen.class);
        tap(a, R.id.cb_vkl_rej_rab_s_Pauzami);
        tap(a, R.id.button1);
        // The first tap drew one cell and 47 Pause presses draw the rest, 48 cells in all, after
        // which Pause turns off.
        for (int n = 1; n < 48; n++) tap(a, R.id.buttonPause);
        assertFalse("the last cell is shown", a.findViewById(R.id.buttonPause).isEnabled());
        assertFalse(text(a, "tv23tabl1").isEmpty());
        // A press past the end ends the run; the next one starts a fresh run at table 1.
        tap(a, R.id.button1);
        // The fresh run clears the earlier cells, here table 3's, and draws only its first cell.
        tap(a, R.id.button1);
        assertEquals("I ask", text(a, "tv22tabl1"));
        assertEquals("", text(a, "tv23tabl1"));
        assertEquals("", text(a, "tv32tabl3"));
    }

    @Test
    public void contractedAndFormulaTablesAreFormattedAndColoured() {
        SUM_tabl_vremen_sokr sokr = open(R.id.button_tabl_vremen_sokr, SUM_tabl_vremen_sokr.class);
        assertTrue(text(sokr, "tv23tabl1sokr").startsWith("I'm"));
        assertTrue(text(sokr, "tv23tabl1sokr").contains("\n"));
        assertEquals(sokr.getColor(R.color.green3), background(sokr, "tv22tabl2sokr"));
        assertEquals(sokr.getColor(R.color.red2), background(sokr, "tv35tabl1sokr"));
        assertEquals(sokr.getColor(R.color.gray93), background(sokr, "tv31tabl2sokr"));
        back(sokr);

        SUM_formuly formuly = open(R.id.button_formyly_vremen, SUM_formuly.class);
        assertEquals("Active voice: the formulas of the tenses", text(formuly, R.id.tvZag1));
        assertEquals("have / has + V3", text(formuly, "tv14f"));
        assertEquals(formuly.getColor(R.color.red4), background(formuly, "tv14f"));
        assertEquals(formuly.getColor(R.color.blue2), background(formuly, "tv62f"));
        assertEquals(formuly.getColor(R.color.yellow3), background(formuly, "tvNazv3f_"));
        back(formuly);
    }

    @Test
    public void markersScreenFillsExamplesByVerbAndMarkersByTheBox() {
        SUM_tabl_s_markerami a = open(R.id.button_tabl_s_markerami, SUM_tabl_s_markerami.class);
        assertTrue("the screen closes itself after its date", a.isFinishing());
        // Before any choice the example cells hold the sentences of the default verb, and the
        // marker cells hold the placeholder.
        assertEquals("I usually ask him about it.", text(a, "tv11engl"));
        assertEquals("(markers?)", text(a, "tv14ukaz"));

        // radioButton3 switches every example to the verb give and shows that word in tvIVDop.
        // radioButton5 clears tvIVDop but still refills the examples.
        tap(a, R.id.radioButton3);
        assertEquals(a.getString(R.string.v_give), text(a, R.id.tvIVDop));
        assertEquals("I have been giving him lessons since* May.", text(a, "tv14engl"));
        assertEquals("He will have been given the book by the time* you come.", text(a, "tv63engl"));
        tap(a, R.id.radioButton5);
        assertEquals("", text(a, R.id.tvIVDop));
        assertEquals("They were invited last week*.", text(a, "tv51engl"));

        // checkBox1_12 fills the marker cells, and their starred words match the starred words of
        // the examples; unchecking the box restores the placeholder.
        tap(a, R.id.checkBox1_12);
        assertEquals("since*, for, all day*", text(a, "tv14ukaz"));
        assertEquals("before*, by the time*", text(a, "tv53ukaz"));
        tap(a, R.id.checkBox1_12);
        assertEquals("(markers?)", text(a, "tv53ukaz"));
        back(a);
    }

    @Test
    public void compactTableFoldsAndOpensItsStrips() {
        HELP_Compact_Tabl a = open(R.id.button_CompactTabl, HELP_Compact_Tabl.class);
        assertEquals("The compact table of the tenses", text(a, R.id.tvShpora_tabl2));
        View part4 = a.findViewById(R.id.imageViewShpora_tabl2_part_4);
        View pusto4 = a.findViewById(R.id.imageViewShpora_tabl2_part_4_pusto);
        assertEquals(View.VISIBLE, part4.getVisibility());
        assertEquals(View.GONE, pusto4.getVisibility());

        // button_close_2 hides all nine strips and shows a placeholder in place of each one.
        // Tapping a placeholder reopens only that strip, and tapping the strip folds it again.
        tap(a, R.id.button_close_2);
        for (int n = 1; n <= 9; n++) {
            assertEquals(View.GONE, a.findViewById(a.getResources().getIdentifier("imageViewShpora_tabl2_part_" + n, "id", a.getPackageName())).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(a.getResources().getIdentifier("imageViewShpora_tabl2_part_" + n + "_pusto", "id", a.getPackageName())).getVisibility());
        }
        pusto4.performClick();
        assertEquals(View.VISIBLE, part4.getVisibility());
        assertEquals(View.GONE, pusto4.getVisibility());
        part4.performClick();
        assertEquals(View.GONE, part4.getVisibility());
        // button_open_2 opens every strip, including those that were folded one at a time.
        tap(a, R.id.button_open_2);
        assertEquals(View.VISIBLE, part4.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.imageViewShpora_tabl2_part_9_pusto).getVisibility());
        assertEquals("▲ To the top", text(a, R.id.scrollToTop_links));
        back(a);
    }

    @Test
    public void wordOrderTableIsColouredByPosition() {
        HELP_poryadok_slov a = open(R.id.buttonOrder, HELP_poryadok_slov.class);
        assertEquals("Word order in an English sentence", text(a, R.id.tvPorSlovZagolovok));
        // Backgrounds follow each cell's position in the table; tv31 and tv79 share the same
        // colour.
        assertEquals(a.getColor(R.color.blue4), background(a, "tv31"));
        assertEquals(a.getColor(R.color.lightRed), background(a, "tv63"));
        assertEquals(a.getColor(R.color.yellow6), background(a, "tv56"));
        assertEquals(a.getColor(R.color.blue4), background(a, "tv79"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvPodskazka_12).getVisibility());
        back(a);
    }
}
