/*
 * Drives the Trainers tab end to end under Robolectric: a started MainActivity is switched to its
 * second tab, views are tapped, and each started Intent is passed into a new activity controller,
 * so the chain of tab, menu and builder is walked as the app walks it. The helpers find views by
 * id, by label or by position in the FL_1 answer slots and FL_2 word pool, and they idle the main
 * looper after taps so posted work and started intents can be seen. Several tests read and reset
 * static fields of From_PUZZLE_Menu, From_CONSTRUCTIONS_Menu and ScheduleGrid, so the order of
 * steps matters: a field is cleared only after the screen that writes it has stopped, which proves
 * that a new menu reloads it. Gated actions are expected to show a toast starting with GATE and no
 * dialog.
 */
package top.torlaza.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Trainers tab as the app joins it: MainActivity, the tab, the two builder menus, the
 * builders, the exercise and store screens. GrammarTextHelper.checkExpiry is true at today's
 * date, so the gated builder actions are tested as refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainersTabTest {
    /**
     * Prefix of the toast that every refused action shows; the checks use startsWith, so the rest
     * of the message may vary.
     */
    static final String GATE = "Android security updated";

    /** The Trainers tab of a started MainActivity. */
    static TrainersMenuFragment trainersTab(MainActivity activity) {
        // Tab index 1 is the Trainers tab; selecting it and then idling lets the fragment
        // transaction commit before the fragment list is searched.
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Scans every fragment of the support manager by type rather than by tag, and fails with
        // an AssertionError if the tab fragment never appeared.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainersMenuFragment) return (TrainersMenuFragment) f;
        }
        throw new AssertionError("no Trainers tab");
    }

    /**
     * Clicks, drains the main looper so the click's posted work runs, then pops the next started
     * intent, or null if none was started; each call consumes one queued intent.
     */
    static Intent tap(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        // Non-breaking spaces become plain spaces, so labels laid out with them compare equal to
        // ordinary strings.
        return ((TextView) a.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    /**
     * Pre-order walk that adds the view itself before its children, so button() returns the first
     * matching label in layout order.
     */
    static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** A button of the screen by its label. */
    static Button button(Activity a, String label) {
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        // The label must match the button's whole text; a button whose text merely contains the
        // label is not found.
        for (View v : all) if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        throw new AssertionError("no button " + label);
    }

    /** Taps the unused word buttons of the pool (FL_2), in order. */
    static void place(Activity a, String... words) {
        ViewGroup pool = a.findViewById(R.id.FL_2);
        for (String w : words) {
            Button found = null;
            for (int i = 0; i < pool.getChildCount() && found == null; i++) {
                Button b = (Button) pool.getChildAt(i);
                // A pool button whose text is transparent has already been used and is skipped, so
                // a word such as "likes" can be placed again after it was taken back from a slot.
                if (b.getText().toString().equals(w) && b.getCurrentTextColor() != Color.TRANSPARENT) found = b;
            }
            assertNotNull("word " + w, found);
            found.performClick();
        }
    }

    static Button slot(Activity a, int i) {
        // Slot i is the i-th child of FL_1, so slot(puz, 1) is the second placed word.
        return (Button) ((ViewGroup) a.findViewById(R.id.FL_1)).getChildAt(i);
    }

    /** The words in the answer slots, joined by spaces. */
    static String answer(Activity a) {
        ViewGroup slots = a.findViewById(R.id.FL_1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < slots.getChildCount(); i++) {
            String w = ((Button) slots.getChildAt(i)).getText().toString().trim();
            if (!w.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(w);
        }
        return sb.toString();
    }

    static int status(Activity a) {
        // The status is the ColorDrawable background of buttonRedGreen; any other drawable type
        // would throw ClassCastException here.
        return ((ColorDrawable) a.findViewById(R.id.buttonRedGreen).getBackground()).getColor();
    }

    static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    /** Taps a button that the gate refuses: a toast, no dialog. */
    static void assertRefused(Activity a, String label) {
        // The latest dialog before the tap is kept; the assertSame afterwards proves that the
        // refused tap opened no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Reset so the toast that is checked can only come from this tap.
        ShadowToast.reset();
        button(a, label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(label, ShadowToast.getTextOfLatestToast().startsWith(GATE));
        assertSame(label, before, ShadowAlertDialog.getLatestAlertDialog());
    }

    static void yes(AlertDialog dialog) {
        // Presses the positive button and idles, so the dismissal and whatever the button triggers
        // (finish, clearing) have run before the next assertion.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabOpensItsScreensAndTogglesTheCheatSheets() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View tab = trainersTab(activity).rootView;

        // English speakers get the English blocks; labels pass the markup pass
        assertEquals(View.GONE, tab.findViewById(R.id.ll_2_trainers).getVisibility());
        // The default locale is English, so the English block shows and the Russian one is hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_2_trainers_for_EN).getVisibility());
        Button puzzle = tab.findViewById(R.id.button_Puzzle_2);
        assertEquals("English Puzzle\nbuild sentences from words", puzzle.getText().toString());

        Intent intent = tap(activity, tab.findViewById(R.id.buttonIV));
        assertEquals(HELP_tabl_nepr_glag.class.getName(), intent.getComponent().getClassName());
        assertEquals(SUM_tabl_vremen.class.getName(), tap(activity, tab.findViewById(R.id.button_tenses_trainer)).getComponent().getClassName());
        assertEquals(From_PUZZLE_Menu.class.getName(), tap(activity, puzzle).getComponent().getClassName());
        // Tapping the puzzle button also records 4 in the static
        // MainActivity.selectedTrainersButton.
        assertEquals(4, MainActivity.selectedTrainersButton);
        Intent store = tap(activity, tab.findViewById(R.id.button_goto_to_PageRazrab_2));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://apps.example", store.getDataString());

        // exercises: the screen, its coloured text and Back
        Intent exercises = tap(activity, tab.findViewById(R.id.buttonCoolExercises_2));
        // The intent built by the tab is handed to the new controller, so the exercises screen
        // starts with whatever extras the tab put in it.
        Activity upr = Robolectric.buildActivity(HELP_uprajneniya.class, exercises).setup().get();
        assertEquals("Exercises", text(upr, R.id.tvZagolovok1_u));
        Spanned body = (Spanned) ((TextView) upr.findViewById(R.id.tvUprajnenie1)).getText();
        // Index of the first "taught"; the one-character range starting there must carry a blue
        // ForegroundColorSpan.
        int taught = body.toString().indexOf("taught");
        assertTrue(body.toString().startsWith("Name the tense of each sentence"));
        assertEquals(Color.BLUE, body.getSpans(taught, taught + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        button(upr, "Back").performClick();
        assertTrue(upr.isFinishing());

        // cheat sheets: one part, then all of table 2
        View part = tab.findViewById(R.id.imageViewShpora_tabl1_part_1);
        View closed = tab.findViewById(R.id.imageViewShpora_tabl1_part_1_pusto);
        // Each cheat sheet part toggles with its "pusto" placeholder: tapping the part hides it
        // and shows the placeholder, and tapping the placeholder shows the part again.
        part.performClick();
        assertEquals(View.GONE, part.getVisibility());
        assertEquals(View.VISIBLE, closed.getVisibility());
        closed.performClick();
        assertEquals(View.VISIBLE, part.getVisibility());
        // button_close_2 closes all of table 2, checked on its last part 9, and button_open_2
        // reopens them, checked on part 1.
        tab.findViewById(R.id.button_close_2).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.imageViewShpora_tabl2_part_9).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imageViewShpora_tabl2_part_9_pusto).getVisibility());
        tab.findViewById(R.id.button_open_2).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.imageViewShpora_tabl2_part_1).getVisibility());

        ScrollView scroll = tab.findViewById(R.id.Scroll);
        // Scrolls down by 400 px; the assertion needs only a positive offset in case the content
        // is shorter than that.
        scroll.scrollTo(0, 400);
        assertTrue(scroll.getScrollY() > 0);
        tab.findViewById(R.id.scrollToTop_links).performClick();
        // The return to the top is animated: one second of looper time plus computeScroll lets the
        // scroll reach 0 before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        scroll.computeScroll();
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void puzzleFromTheTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent menuIntent = tap(main, trainersTab(main).rootView.findViewById(R.id.button_Puzzle_2));
        // The menu controller is kept so that the menu can be stopped and destroyed later in the
        // test.
        ActivityController<From_PUZZLE_Menu> menuController = Robolectric.buildActivity(From_PUZZLE_Menu.class, menuIntent).setup();
        From_PUZZLE_Menu menu = menuController.get();
        Button first = (Button) ((LinearLayout) menu.findViewById(R.id.LL_list)).getChildAt(0);
        assertEquals("Puzzle 1\nPresent Simple (4 tasks)", first.getText().toString());
        Intent builderIntent = tap(menu, first);
        assertEquals(From_PUZZLE_Konstruktor.class.getName(), builderIntent.getComponent().getClassName());
        // Tapping the first row sets puzzleNumber to 1 (rows count from 1) and stores the tapped
        // view, which the builder then reads.
        assertEquals(1, From_PUZZLE_Menu.puzzleNumber);
        assertSame(first, From_PUZZLE_Menu.selectedPuzzleView);

        ActivityController<From_PUZZLE_Konstruktor> controller = Robolectric.buildActivity(From_PUZZLE_Konstruktor.class, builderIntent).setup();
        From_PUZZLE_Konstruktor puz = controller.get();
        assertEquals("Present Simple", text(puz, R.id.tvPodskazka2));
        // Trimmed because these labels may be padded with spaces.
        assertEquals("P: 1", text(puz, R.id.tv_NTesta).trim());
        assertEquals("1/4", text(puz, R.id.tv_NN).trim());

        // place words, take one back (it returns to the pool and its slot fills again), check
        place(puz, "I", "likes", "green", "tea", ".");
        assertEquals(Color.RED, slot(puz, 1).getCurrentTextColor());
        // Tapping a filled slot sends its word back to the pool and leaves the slot blank; placing
        // "likes" again fills that same gap, so the answer reads in its first order.
        slot(puz, 1).performClick();
        assertEquals("I green tea .", answer(puz));
        place(puz, "likes");
        assertEquals("I likes green tea .", answer(puz));
        ShadowToast.reset();
        // The manual Check scores the answer as 0 right and 1 wrong and paints the status red; the
        // gate then shows its toast and disables Check.
        puz.findViewById(R.id.buttonCheck).performClick();
        assertEquals(color(R.color.red), status(puz));
        assertTrue(text(puz, R.id.tv_Statistika).contains("Score: 0:1"));
        // the gate leaves this check but disables Check
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(GATE));
        assertFalse(puz.findViewById(R.id.buttonCheck).isEnabled());

        // Next, Before: the answer of task 1 comes back
        puz.findViewById(R.id.buttonNext).performClick();
        // Next moves to task 2 with empty slots, and Before brings back task 1's stored words, so
        // answers are kept per task.
        assertEquals("2/4", text(puz, R.id.tv_NN).trim());
        assertEquals("", answer(puz));
        puz.findViewById(R.id.buttonBefore).performClick();
        assertEquals("I likes green tea .", answer(puz));
        puz.findViewById(R.id.buttonNext).performClick();

        // a full right answer is checked by itself (highlight on)
        place(puz, "She", "works", "in", "a", "bank", ".");
        // Filling every slot of task 2 correctly checks the answer without a tap: the status is
        // green and the score becomes 1:1.
        assertEquals(color(R.color.middleGreen1), status(puz));
        assertTrue(text(puz, R.id.tv_Statistika).contains("Score: 1:1"));
        puz.findViewById(R.id.buttonNext).performClick();
        place(puz, "Do", "you", "know", "him", "?");
        puz.findViewById(R.id.buttonNext).performClick();
        place(puz, "They", "do", "not", "live", "here", ".");
        // Once tasks 3 and 4 are filled, the statistics read "Checked: All", Save result is
        // enabled, Task again is disabled, and solvedPuzzles[0] marks puzzle 1 as solved.
        assertTrue(text(puz, R.id.tv_Statistika).contains("Checked: All"));
        assertTrue(puz.findViewById(R.id.buttonSaveResult).isEnabled());
        assertFalse(puz.findViewById(R.id.buttonAgain).isEnabled());
        assertEquals(Boolean.TRUE, From_PUZZLE_Menu.solvedPuzzles[0]);
        assertRefused(puz, "Save result");

        // Back asks first
        button(puz, "Back").performClick();
        // Back shows a confirmation first; only after Yes is the builder finishing.
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(puz.isFinishing());

        // the builder reports on stop; a menu opened later (statics lost) reads it back
        controller.pause().stop();
        menuController.pause().stop().destroy();
        // Clearing the statics acts out a lost process; the new menu's label "✓ (wrong: 1)" can
        // then only come from the results that were saved on stop.
        From_PUZZLE_Menu.solvedPuzzles[0] = null;
        From_PUZZLE_Menu.wrongTasks[0][0] = null;
        From_PUZZLE_Menu menu2 = Robolectric.buildActivity(From_PUZZLE_Menu.class).setup().get();
        Button again = (Button) ((LinearLayout) menu2.findViewById(R.id.LL_list)).getChildAt(0);
        assertEquals("Puzzle 1 ✓ (wrong: 1)\nPresent Simple (4 tasks)", again.getText().toString());
    }

    @Test
    public void puzzleGatedActionsAreRefusedTheOthersWork() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the puzzle results table with one entry, so that Clear results can later be seen
        // emptying the preferences file.
        app.getSharedPreferences("Pref_PUZZLE", 0).edit().putString("N0", "Ann").commit();
        From_PUZZLE_Menu menu = Robolectric.buildActivity(From_PUZZLE_Menu.class).setup().get();
        // Row 1 of the list is puzzle 2.
        Intent intent = tap(menu, ((LinearLayout) menu.findViewById(R.id.LL_list)).getChildAt(1));
        From_PUZZLE_Konstruktor puz = Robolectric.buildActivity(From_PUZZLE_Konstruktor.class, intent).setup().get();
        assertEquals("Past Simple", text(puz, R.id.tvPodskazka2));
        assertEquals("P: 2", text(puz, R.id.tv_NTesta).trim());

        // highlight off: a wrong word stays black
        CheckBox highlight = puz.findViewById(R.id.checkBoxPodsvetka);
        // The highlight box starts checked; one tap turns it off, after which a wrong first word
        // stays black.
        highlight.performClick();
        assertFalse(highlight.isChecked());
        place(puz, "see");
        assertEquals(Color.BLACK, slot(puz, 0).getCurrentTextColor());

        assertRefused(puz, "Answer");
        assertRefused(puz, "Results");
        assertRefused(puz, "Task again");
        // The placed word is still there after the refused Task again, so the refusal left the
        // task untouched.
        assertEquals("see", answer(puz));
        assertRefused(puz, "Test again");
        // None of the refused actions started a screen or finished this one.
        assertNull(shadowOf(puz).getNextStartedActivity());
        assertFalse(puz.isFinishing());

        // clearing the results table is not gated
        button(puz, "Clear results").performClick();
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(app.getSharedPreferences("Pref_PUZZLE", 0).getAll().isEmpty());
        assertEquals("The Olympic Results Table is cleared! :)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Back asks; No stays
        button(puz, "Back").performClick();
        // The negative button of the Back confirmation keeps the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(puz.isFinishing());
    }

    @Test
    public void puzzleTaskWithoutExtraWordsOffersOnlyItsOwnWords() {
        From_PUZZLE_Menu menu = Robolectric.buildActivity(From_PUZZLE_Menu.class).setup().get();
        Intent intent = tap(menu, ((LinearLayout) menu.findViewById(R.id.LL_list)).getChildAt(1));
        From_PUZZLE_Konstruktor puz = Robolectric.buildActivity(From_PUZZLE_Konstruktor.class, intent).setup().get();
        puz.findViewById(R.id.buttonBefore).performClick(); // task 5: "It / was / late / ." with no "|"
        // Before from the first task wraps round to the last one, here 5 of 5.
        assertEquals("5/5", text(puz, R.id.tv_NN).trim());
        ViewGroup pool = puz.findViewById(R.id.FL_2);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < pool.getChildCount(); i++) words.add(((Button) pool.getChildAt(i)).getText().toString());
        // The pool order may be shuffled, so the words are sorted; the exact list proves that no
        // extra words were added.
        Collections.sort(words);
        assertEquals(Arrays.asList(".", "It", "late", "was"), words);
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianTabOpensConstructionsAndTheirStorePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = trainersTab(main).rootView;
        // The ru qualifier loads the Russian resources, so the Russian block shows and the English
        // block is hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_2_trainers).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_2_trainers_for_EN).getVisibility());
        assertEquals("Базовые конструкции\nсоберите английское предложение по переводу",
                ((Button) tab.findViewById(R.id.buttonBC)).getText().toString());

        // the page of the app, which opens the store link itself
        Intent goTo = tap(main, tab.findViewById(R.id.button_goto_base_constructions));
        assertEquals(Goto_English_for_Beginners.class.getName(), goTo.getComponent().getClassName());
        // Setting up the page starts its store intent at once, before any tap, so it is the first
        // intent in the queue.
        Goto_English_for_Beginners page = Robolectric.buildActivity(Goto_English_for_Beginners.class, goTo).setup().get();
        assertEquals("market://details?id=top.torlaza.constructions&hl=ru", shadowOf(page).getNextStartedActivity().getDataString());
        assertEquals("Базовые конструкции", text(page, R.id.tvZagolovok1_otzyv));
        assertEquals("https://publisher.example", tap(page, page.findViewById(R.id.btnSite)).getDataString());
        // Under this locale the Back label is Russian.
        button(page, "Назад").performClick();
        assertTrue(page.isFinishing());

        Intent menuIntent = tap(main, tab.findViewById(R.id.buttonBC));
        From_CONSTRUCTIONS_Menu menu = Robolectric.buildActivity(From_CONSTRUCTIONS_Menu.class, menuIntent).setup().get();
        Button second = (Button) ((LinearLayout) menu.findViewById(R.id.LL_list)).getChildAt(1);
        assertEquals("Test 2\nthere is / there are (3 tasks)", second.getText().toString());
        Intent builder = tap(menu, second);
        assertEquals(From_CONSTRUCTIONS_Konstruktor.class.getName(), builder.getComponent().getClassName());
        // The second row sets testIndex to 1, counted from 0, and currentRow to 2, counted from 1.
        assertEquals(1, From_CONSTRUCTIONS_Menu.testIndex);
        assertEquals(2, From_CONSTRUCTIONS_Menu.currentRow);
        Activity con = Robolectric.buildActivity(From_CONSTRUCTIONS_Konstruktor.class, builder).setup().get();
        assertEquals("Test:2", text(con, R.id.tv_NTesta).trim());
        assertEquals("В комнате кошка. \n(there is)", text(con, R.id.tvZadVopros));
    }

    @Test
    public void constructionsBuilderJobs() {
        From_CONSTRUCTIONS_Menu menu = Robolectric.buildActivity(From_CONSTRUCTIONS_Menu.class).setup().get();
        Intent intent = tap(menu, ((LinearLayout) menu.findViewById(R.id.LL_list)).getChildAt(1));
        ActivityController<From_CONSTRUCTIONS_Konstruktor> controller = Robolectric.buildActivity(From_CONSTRUCTIONS_Konstruktor.class, intent).setup();
        From_CONSTRUCTIONS_Konstruktor con = controller.get();
        // An extra idle lets work posted during setup run before the footer and the status are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(con, R.id.tvNiz).startsWith("Base constructions 2** there is / there are"));
        // A task that has not been answered yet shows a gray status.
        assertEquals(color(R.color.gray84), status(con));

        // a half answer is kept by Before; taking its words back empties it for good
        place(con, "There", "is", "a", "cat");
        // Three Before taps on a test of three tasks come round to the same task, so the half
        // answer survives leaving it and coming back.
        for (int i = 0; i < 3; i++) con.findViewById(R.id.buttonBefore).performClick();
        assertEquals("There is a cat", answer(con));
        // Emptying every slot and going round again shows an empty answer, so an emptied answer is
        // stored as empty rather than as the old half.
        for (int i : new int[] {2, 0, 1, 3}) slot(con, i).performClick();
        assertEquals("", answer(con));
        for (int i = 0; i < 3; i++) con.findViewById(R.id.buttonBefore).performClick();
        assertEquals("", answer(con));

        // a full right answer is checked at once (highlight on)
        place(con, "There", "is", "a", "cat", "in", "the", "room", ".");
        assertEquals(color(R.color.middleGreen1), status(con));
        assertTrue(text(con, R.id.tv_Statistika).contains("Score: 1:0"));

        // Mark
        button(con, "Mark").performClick();
        // Mark raises the visible count to 1 and sets the grid cell [1][1] for this task of test
        // 2.
        assertEquals("1", text(con, R.id.tvKolMarks));
        assertEquals(Boolean.TRUE, ScheduleGrid.markedCells[1][1]);

        // speak the answer
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        button(con, "Speak").performClick();
        assertEquals("There is a cat in the room . .", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // task 3 ('#': no capital): a wrong word turns the status red at the first wrong word
        con.findViewById(R.id.buttonBefore).performClick();
        place(con, "iPhone", "are", "on", "the", "table", ".");
        assertEquals("iPhone are on the table .", answer(con));
        assertEquals(color(R.color.red), status(con));
        // "are" is the first wrong word: its slot turns red, the status turns red, and
        // ScheduleGrid.changedCells[1][2] records the task.
        assertEquals(Color.RED, slot(con, 1).getCurrentTextColor());
        assertEquals(Boolean.TRUE, ScheduleGrid.changedCells[1][2]);
        ShadowToast.reset();
        con.findViewById(R.id.buttonCheck).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(GATE));
        assertFalse(con.findViewById(R.id.buttonCheck).isEnabled());

        assertRefused(con, "Answer");
        assertRefused(con, "Results");
        assertRefused(con, "Task again");
        // The marks filter toggle is refused as well, so From_CONSTRUCTIONS_Menu.marksFilterOn
        // stays false.
        assertRefused(con, "Marks Filter OFF");
        assertFalse(From_CONSTRUCTIONS_Menu.marksFilterOn);
        assertNull(shadowOf(con).getNextStartedActivity());

        // Back asks; the builder saves marks and changed cells on stop; the menu reads them back
        button(con, "Back").performClick();
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(con.isFinishing());
        // Stopping after finish saves the marks and changed cells; the two cells are nulled so
        // that the new menu's "(marks: 1, wrong: 1)" and markedCells[1][1] must come from saved
        // state.
        controller.pause().stop();
        ScheduleGrid.markedCells[1][1] = null;
        ScheduleGrid.changedCells[1][2] = null;
        From_CONSTRUCTIONS_Menu menu2 = Robolectric.buildActivity(From_CONSTRUCTIONS_Menu.class).setup().get();
        assertEquals("Test 2 (marks: 1, wrong: 1)\nthere is / there are (3 tasks)",
                ((Button) ((LinearLayout) menu2.findViewById(R.id.LL_list)).getChildAt(1)).getText().toString());
        assertEquals(Boolean.TRUE, ScheduleGrid.markedCells[1][1]);

        // Next is gated: the screen closes
        From_CONSTRUCTIONS_Konstruktor con2 = Robolectric.buildActivity(From_CONSTRUCTIONS_Konstruktor.class, intent).setup().get();
        con2.findViewById(R.id.buttonNext).performClick();
        assertTrue(con2.isFinishing());
    }

    @Test
    public void taskFilesAreParsed() {
        // With no menu in front of it, the statics that the menu would set are set by hand, the
        // selected view's text and puzzleNumber, so the builder loads puzzle 1.
        From_PUZZLE_Menu.selectedPuzzleView = new TextView(RuntimeEnvironment.getApplication());
        From_PUZZLE_Menu.selectedPuzzleView.setText("Puzzle 1\nPresent Simple (4 tasks)");
        From_PUZZLE_Menu.puzzleNumber = 1;
        From_PUZZLE_Konstruktor puz = Robolectric.buildActivity(From_PUZZLE_Konstruktor.class).setup().get();
        // Puzzle 1 has four tasks; each is a "/"-separated list of words, and rightText holds the
        // extra words offered with it.
        assertEquals(4, puz.taskCount);
        assertEquals("Do/you/know/him/?", puz.tasks[2]);
        assertEquals("does/he", puz.rightText[2]);
        // the second pass reads the chosen file's answers, not those the first pass left
        assertEquals("I/like/green/tea/.", puz.leftText[0]);

        From_CONSTRUCTIONS_Menu.testIndex = 0;
        // loadState must run before the builder is created, because the builder reads the menu's
        // state.
        From_CONSTRUCTIONS_Menu.loadState(RuntimeEnvironment.getApplication());
        From_CONSTRUCTIONS_Konstruktor con = Robolectric.buildActivity(From_CONSTRUCTIONS_Konstruktor.class).setup().get();
        assertEquals(3, con.totalQuestions);
        assertEquals("Ты собираешься плавать?", From_CONSTRUCTIONS_Konstruktor.questionTexts[1]);
        // "*" stands for the answer words, without the "?" that is placed by itself
        assertEquals("Are/you/going/to/swim/is/swimming", con.answerKeys[1]);
        // Two Before taps from task 1 reach task 2 of 3; placing its five words is enough, because
        // the "?" is placed by itself and the answer turns green.
        con.findViewById(R.id.buttonBefore).performClick();
        con.findViewById(R.id.buttonBefore).performClick();
        place(con, "Are", "you", "going", "to", "swim");
        assertEquals("Are you going to swim ?", answer(con));
        assertEquals(color(R.color.middleGreen1), status(con));
    }
}
