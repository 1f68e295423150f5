/*
 * Robolectric tests open the Tests tab of MainActivity and drive TestsFragment: loading a test by
 * its button, answering, the exam and show-answers boxes, the hint dialog with its Error and Mark
 * flags, the filters, saving flags across a restart, and the More tests screen. openTestsTab
 * builds a fresh activity, selects the tab labelled Tests, drains the looper and keeps the
 * fragment, whose root view the tests search. Rows are found through a generated id name, and
 * colours are compared through bg, which reads a ColorDrawable background. The static modes of
 * TestsFragment and the flag arrays in GrammarTextHelper outlive an activity, so they are reset by
 * reflection or by hand.
 */
package top.torlaza.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestsTabTest {

    /**
     * Button numbers of the loadable tests, 1-6, 21-26 and 31-36; each maps to a view id named
     * button<n>.
     */
    private static final int[] TABS = {1, 2, 3, 4, 5, 6, 21, 22, 23, 24, 25, 26, 31, 32, 33, 34, 35, 36};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Set by openTestsTab; tests fetch its view again after a change that rebuilds the layout,
     * such as exam mode.
     */
    private TestsFragment fragment;

    @Before
    public void resetModes() throws Exception {
        // The exam and filter modes are statics that outlive one test's activity.
        for (String name : new String[]{"examMode", "filterErrors", "filterMarks"}) {
            // The fields are private statics set through reflection; a renamed field makes
            // getDeclaredField throw NoSuchFieldException before any test runs.
            Field f = TestsFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            // The null target works because the fields are static.
            f.set(null, false);
        }
    }

    private View openTestsTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matched on the trimmed English label; with no break, a later tab with the same label
            // would be the one selected.
            if (tabs.getTabAt(i).getText().toString().trim().equals("Tests")) tabs.getTabAt(i).select();
        }
        // Idling runs the posted fragment work, so the TestsFragment is attached before the search
        // below.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestsFragment) fragment = (TestsFragment) f;
        }
        // Throws a NullPointerException if no TestsFragment was found.
        return fragment.getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LinearLayout row(View root, int n) {
        // Row ids carry a two-digit number: question 5 gives ll_vopros_05_s_otvetami.
        return root.findViewById(root.getResources().getIdentifier(
                String.format("ll_vopros_%02d_s_otvetami", n), "id", root.getContext().getPackageName()));
    }

    private int color(int res) {
        return activity.getColor(res);
    }

    private static int bg(View v) {
        // Returns 0 for a background that is not a plain colour, which the tests read as "no flag
        // colour".
        Drawable d = v.getBackground();
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void setFlags(View root, int question, boolean error, boolean mark) {
        // Opens the hint dialog by tapping the question text, sets both boxes and confirms, so the
        // fragment stores the flags as it does for a user.
        row(root, question).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.CheckBoxError)).setChecked(error);
        ((CheckBox) dialog.findViewById(R.id.CheckBoxMark)).setChecked(mark);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void eachTabLoadsItsTestFromTheTitleCounts() {
        View root = openTestsTab();
        // Tema1 loads when the tab opens: "(5*3)" gives 5 rows of a question and 3 answers.
        assertEquals("Simple and Continuous tenses", text(root, R.id.tvGruppaTestov));
        assertEquals("Test 1. Present Simple (5*3)", text(root, R.id.tvNazvanieTesta));
        // The asterisk after 1 marks a question with a hint; question 5 has none.
        assertEquals("1*. She ___ to school every day.", ((TextView) row(root, 1).getChildAt(0)).getText().toString());
        assertEquals("5. Water ___ at 100 degrees Celsius.", ((TextView) row(root, 5).getChildAt(0)).getText().toString());
        // Child 0 is the question and children 1 to 3 are the answer buttons; the label is trimmed
        // in case it carries spaces around it.
        assertEquals("goes", ((Button) row(root, 1).getChildAt(2)).getText().toString().trim());
        assertEquals("5 questions…", text(root, R.id.tv_Schetchik));

        for (int n : TABS) {
            root.findViewById(root.getResources().getIdentifier("button" + n, "id", activity.getPackageName())).performClick();
            String title = text(root, R.id.tvNazvanieTesta);
            assertTrue(title, title.startsWith("Test " + n + "."));
            // Every test has 5 questions and 3 answers, except 36 with 6 questions, and 35 and 36
            // with 4 answers; test 35 therefore gives 5 rows of 5 children.
            int questions = n == 36 ? 6 : 5, answers = n >= 35 ? 4 : 3;
            assertEquals(title, "(Rows=" + questions + ")", text(root, R.id.tvKolOtfiltrRyadov));
            // answers + 1 children: the question text plus one button per answer.
            assertEquals(title, answers + 1, row(root, questions).getChildCount());
            assertEquals(title, View.VISIBLE, row(root, questions).getVisibility());
            // Rows past the count are hidden (their names are zero-padded below 10).
            assertEquals(title, View.GONE, row(root, questions + 1).getVisibility());
            // Row 30 is checked too, so no row past the count stays visible from a longer earlier
            // test.
            assertEquals(title, View.GONE, row(root, 30).getVisibility());
            // Only the four-answer tests ask in their title to rotate the phone.
            assertEquals(title, answers == 4, title.contains("rotate the phone"));
            assertEquals(color(R.color.blue4_), bg(root.findViewById(
                    root.getResources().getIdentifier("button" + n, "id", activity.getPackageName()))));
        }
        assertEquals("Mixed tests", text(root, R.id.tvGruppaTestov));
        // After the loop test 36 is current, so button1 has lost its highlight and the group title
        // reads Mixed tests.
        assertTrue(bg(root.findViewById(R.id.button1)) != color(R.color.blue4_));
    }

    @Test
    public void answersAreColouredAndCountedWhileTheDateGateRefusesScoring() {
        View root = openTestsTab();
        // The counter row stays hidden until the first answer.
        assertEquals(View.GONE, root.findViewById(R.id.ll_Schetchik).getVisibility());
        // Tema1: the answer key is 2, 1, 3, 2, 1.
        row(root, 1).getChildAt(2).performClick();
        assertEquals(color(R.color.lightGreen), bg(row(root, 1).getChildAt(2)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_Schetchik).getVisibility());
        assertEquals("1 from 5", text(root, R.id.tv_Schetchik));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Android security updated."));
        // From the first answer on, the gate disables exam mode, scoring and show answers.
        assertFalse(root.findViewById(R.id.checkBox_Egzamen_13).isEnabled());
        assertFalse(root.findViewById(R.id.checkBox_Pok_prv_otv_13).isEnabled());

        // A wrong answer turns red, yet the row can still be answered; the right one then turns
        // green, and the row counts once: 2 from 5.
        row(root, 2).getChildAt(3).performClick();
        assertEquals(color(R.color.lightRed), bg(row(root, 2).getChildAt(3)));
        row(root, 2).getChildAt(1).performClick();
        assertEquals(color(R.color.lightGreen), bg(row(root, 2).getChildAt(1)));
        assertEquals("2 from 5", text(root, R.id.tv_Schetchik));
        row(root, 3).getChildAt(3).performClick();
        row(root, 4).getChildAt(1).performClick();
        // Row 4's key is 2, so child 1 is wrong, yet it still counts toward "5 from 5" below: the
        // counter counts answered rows, not right ones.
        assertEquals(color(R.color.lightRed), bg(row(root, 4).getChildAt(1)));
        row(root, 5).getChildAt(1).performClick();
        assertEquals("5 from 5. Tap \"Score\".", text(root, R.id.tv_Schetchik));
        Button score = root.findViewById(R.id.buttonOcenka);
        // With every row answered the counter asks for a score, but the score button stays
        // disabled.
        assertFalse(score.isEnabled());
        assertEquals("Score", score.getText().toString());
    }

    @Test
    public void examModeAndShowAnswersWorkBeforeTheFirstAnswer() {
        View root = openTestsTab();
        CheckBox show = root.findViewById(R.id.checkBox_Pok_prv_otv_13);
        // Taken before any answer, while the box is still enabled.
        show.performClick();
        // Unanswered rows show their right answer (Tema1: 2, 1, 3, 2, 1) in pale green.
        int[] key = {2, 1, 3, 2, 1};
        for (int q = 1; q <= 5; q++) {
            assertEquals(color(R.color.veryLightGreen), bg(row(root, q).getChildAt(key[q - 1])));
        }
        show.performClick();
        // Unticking restores the shared answerBackground drawable; Drawable keeps Object's equals,
        // so this compares the same instance.
        assertEquals(MainActivity.answerBackground, row(root, 1).getChildAt(2).getBackground());

        root.findViewById(R.id.checkBox_Egzamen_13).performClick();
        idle();
        // Exam mode rebuilds the view, so root is fetched again after idling.
        root = fragment.getView();
        assertTrue(((CheckBox) root.findViewById(R.id.checkBox_Egzamen_13)).isChecked());
        assertFalse(root.findViewById(R.id.checkBox_Pok_prv_otv_13).isEnabled());
        root.findViewById(R.id.buttonMoreTests).performClick();
        assertEquals("Turn off the exam mode first.", ShadowToast.getTextOfLatestToast());
        // No activity starts while exam mode is on.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // In exam mode right and wrong answers both turn yellow.
        row(root, 1).getChildAt(2).performClick();
        row(root, 2).getChildAt(2).performClick();
        assertEquals(color(R.color.yellow5), bg(row(root, 1).getChildAt(2)));
        assertEquals(color(R.color.yellow5), bg(row(root, 2).getChildAt(2)));
        assertEquals("2 from 5", text(root, R.id.tv_Schetchik));
    }

    @Test
    public void hintDialogSetsFlagsThatTheFiltersAndClearButtonsUse() {
        View root = openTestsTab();
        // Tapping the question text opens the explanation dialog.
        row(root, 1).getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("He, she and it take -s in the Present Simple.",
                ((TextView) dialog.findViewById(R.id.TextViewObyasn)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        row(root, 5).getChildAt(0).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Row 5 has no hint, so the dialog says so.
        assertTrue(((TextView) dialog.findViewById(R.id.TextViewObyasn)).getText().toString().contains("without a hint"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        setFlags(root, 1, true, false);
        setFlags(root, 2, false, true);
        setFlags(root, 3, true, true);
        // Error alone paints the Error colour and Mark alone paints Mark; both together leave no
        // ColorDrawable, so bg returns 0 for row 3.
        assertEquals(color(R.color.Error), bg(row(root, 1)));
        assertEquals(color(R.color.Mark), bg(row(root, 2)));
        assertTrue(bg(row(root, 3)) == 0);
        CheckBox errors = root.findViewById(R.id.checkBox_FilterErrors);
        CheckBox marks = root.findViewById(R.id.checkBox_FilterMarks);
        // Each filter label counts its flags: errors on rows 1 and 3, marks on rows 2 and 3; the
        // Marks line carries a trailing space.
        assertEquals("Filter\nErrors\n(2)", errors.getText().toString());
        assertEquals("Filter\nMarks \n(2)", marks.getText().toString());

        // The errors filter keeps rows 1 and 3; a filtered-out row loses its children, so row 2
        // has 0.
        errors.performClick();
        assertEquals("(Rows=2)", text(root, R.id.tvKolOtfiltrRyadov));
        assertEquals(0, row(root, 2).getChildCount());
        // 4 children: the question plus its 3 answers.
        assertEquals(4, row(root, 3).getChildCount());
        // Both filters together show the union, rows 1, 2 and 3.
        marks.performClick();
        assertEquals("(Rows=3)", text(root, R.id.tvKolOtfiltrRyadov));
        // Rebuilt rows keep their flag colours, a Mark-only row too.
        assertEquals(color(R.color.Error), bg(row(root, 1)));
        assertEquals(color(R.color.Mark), bg(row(root, 2)));
        // Turning errors off leaves the marks filter alone, rows 2 and 3, so row 1 is emptied.
        errors.performClick();
        assertEquals("(Rows=2)", text(root, R.id.tvKolOtfiltrRyadov));
        assertEquals(0, row(root, 1).getChildCount());

        // Clearing marks while the marks filter is still on leaves no row.
        root.findViewById(R.id.button_ClearMarks).performClick();
        assertEquals("Filter\nMarks \n(0)", marks.getText().toString());
        assertEquals("(Rows=0)", text(root, R.id.tvKolOtfiltrRyadov));
        marks.performClick();
        // With both filters off all 5 rows return.
        assertEquals("(Rows=5)", text(root, R.id.tvKolOtfiltrRyadov));
        root.findViewById(R.id.button_ClearErrors).performClick();
        assertEquals("Filter\nErrors\n(0)", errors.getText().toString());
        // Unflagged rows take their plain background: gray94 for row 1 and white for row 2.
        assertEquals(color(R.color.gray94), bg(row(root, 1)));
        assertEquals(color(R.color.white), bg(row(root, 2)));
    }

    private static String hintFor(LinearLayout row, String hint) {
        // The tag loadTest builds: hint^question^row, the hint being the explanation string.
        row.getChildAt(0).setTag(hint + "^" + 5 + "^" + row.getId());
        row.getChildAt(0).performClick();
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.TextViewObyasn)).getText().toString();
    }

    private static void assertHintTagsParse(View root) {
        // An empty explanation gives a tag that starts with "^"; an unmarked hint keeps its first letter.
        assertTrue(hintFor(row(root, 5), "").contains("without a hint"));
        // A leading * is removed from the shown hint, while a hint without it is shown whole.
        assertEquals("Use the base form.", hintFor(row(root, 5), "Use the base form."));
        assertEquals("Use the base form.", hintFor(row(root, 5), "*Use the base form."));
    }

    @Test
    public void anEmptyOrUnmarkedHintParses() {
        assertHintTagsParse(openTestsTab());
    }

    @Test
    public void theOlderTwinParsesTheSameHints() {
        // Frag_Tests is hosted in a bare FragmentActivity, and commitNow attaches it
        // synchronously, so its view exists for the same hint checks.
        ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        Frag_Tests twin = new Frag_Tests();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, twin).commitNow();
        assertHintTagsParse(twin.getView());
    }

    @Test
    public void flagsAreKeptAcrossARestart() {
        View root = openTestsTab();
        setFlags(root, 1, true, false);
        setFlags(root, 2, false, true);
        root.findViewById(R.id.button21).performClick();
        setFlags(root, 4, true, true);
        // The flags are read back only after the full teardown of the activity.
        controller.pause().stop().destroy();

        // Each flag has its own key: E<test>_<question> for Error, M<test>_<question> for Mark.
        SharedPreferences prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("E1_1", false));
        assertFalse(prefs.getBoolean("M1_1", true));
        assertTrue(prefs.getBoolean("M1_2", false));
        assertFalse(prefs.getBoolean("E1_2", true));
        // Test 21 question 4 had both flags set, so both keys are true.
        assertTrue(prefs.getBoolean("E21_4", false) && prefs.getBoolean("M21_4", false));

        // Clears the in-memory flag arrays for 100 tests, so the reopened tab can get its flags
        // back only from SharedPreferences.
        for (int t = 0; t < 100; t++) {
            java.util.Arrays.fill(GrammarTextHelper.errorFlags[t], false);
            java.util.Arrays.fill(GrammarTextHelper.markFlags[t], false);
        }
        root = openTestsTab();
        // Test 1 shows one error, row 1, and one mark, row 2, both read back from storage.
        assertEquals("Filter\nErrors\n(1)", text(root, R.id.checkBox_FilterErrors));
        assertEquals("Filter\nMarks \n(1)", text(root, R.id.checkBox_FilterMarks));
        assertEquals(color(R.color.Error), bg(row(root, 1)));
        assertEquals(color(R.color.Mark), bg(row(root, 2)));
        // Switching to test 21 recounts: its only flagged row is 4, with both flags, and row 2
        // there is a white unflagged row.
        root.findViewById(R.id.button21).performClick();
        assertEquals("Filter\nErrors\n(1)", text(root, R.id.checkBox_FilterErrors));
        assertEquals(color(R.color.white), bg(row(root, 2)));
    }

    @Test
    public void moreTestsOpensItsScreenAndScrollToTopScrolls() {
        View root = openTestsTab();
        ScrollView scroll = root.findViewById(R.id.Scroll);
        scroll.scrollTo(0, 300);
        assertTrue(scroll.getScrollY() > 0);
        root.findViewById(R.id.scrollToTop_13).performClick();
        // A smooth scroll moves on each drawn frame: let a second pass and draw one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scroll.computeScroll();
        assertEquals(0, scroll.getScrollY());

        root.findViewById(R.id.buttonMoreTests).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The Intent is recorded rather than started, so the test builds the More tests activity
        // from it by hand.
        assertEquals(Tab_Testy_More.class.getName(), intent.getComponent().getClassName());
        Tab_Testy_More more = Robolectric.buildActivity(Tab_Testy_More.class, intent).setup().get();
        TextView heading = more.findViewById(R.id.tvZagolovok1_more);
        assertEquals("More tests", heading.getText().toString());
        // The first four characters of the heading carry a StyleSpan, so the heading is set as
        // styled text.
        assertNotNull(((Spanned) heading.getText()).getSpans(0, 4, StyleSpan.class)[0]);
        more.findViewById(R.id.btnBackFromTestyMore).performClick();
        // The back button finishes the More tests activity.
        assertTrue(more.isFinishing());
    }
}
