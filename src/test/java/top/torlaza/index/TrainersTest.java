/*
 * Starts trainer and link screens directly with buildActivity, without the tab, after a @Before
 * that resets the AppConfig statics, so speech, direction or marks set by one test cannot leak
 * into the next. Speech is made ready by firing the shadow engine's init listener, and timers are
 * moved on one second at a time. The builders are checked through their views: the FL_2 word pool,
 * the FL_1 answer slots and the status colour. The Resources subclasses serve task files that fail
 * after five lines, and openStreams records every stream they hand out, so the last part can check
 * that each screen closes its file when a read fails.
 */
package top.torlaza.index;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The screens nothing in this version opens, each started directly as Android starts an Activity,
 * with AppConfig at its defaults (res/raw/trainer1_tasks and trainer_tasks).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainersTest {

    /**
     * Prefix of the toast shown by refused actions; it is compared with startsWith.
     */
    private static final String EXPIRED = "Android security updated";

    @Before
    public void defaults() {
        MainActivity.textCoefficient = -1; // as in a process started straight into a screen
        AppConfig.speechHelper = null;
        AppConfig.speech = null;
        AppConfig.autoSpeakFlag = false;
        AppConfig.soundOn = true;
        AppConfig.direction = 0;
        AppConfig.marksFilter = false;
        // A fresh table, so every test starts with no task marked.
        AppConfig.markTable = new boolean[52][54];
    }

    /** The speech engine reports it is ready, as it does on a device. */
    private static ShadowTextToSpeech speechReady() {
        // Uses the last engine created, so the screen must already be set up when this is called.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts);
    }

    private static String text(Activity a, int id) {
        // Besides replacing non-breaking spaces, this collapses runs of spaces and trims, so
        // padded labels compare equal to single-spaced strings.
        return ((TextView) a.findViewById(id)).getText().toString().replace('\u00a0', ' ').replaceAll(" +", " ").trim();
    }

    /** Lets time pass a second at a time, so that each timer step runs at its own time. */
    private static void passSeconds(int seconds) {
        // For example, passSeconds(21) makes 21 separate idles, so a step that a timer callback
        // schedules 9 s ahead still comes due within the window.
        for (int i = 0; i < seconds; i++) ShadowLooper.idleMainLooper(1000, MILLISECONDS);
    }

    private static String cell(Activity a, int rowId, int column) {
        // column is the child index within a row, 0 for the left cell and 1 for the right one.
        return ((TextView) ((ViewGroup) a.findViewById(rowId)).getChildAt(column)).getText().toString();
    }

    @Test
    public void trainer1ListsTheTasksSpeaksATappedItemAndPlaysAll() {
        TRAINERS_Trainer1 t = Robolectric.buildActivity(TRAINERS_Trainer1.class).setup().get();
        // Its date check: the update dialog, which offers "Another time".
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apps Store", shadowOf(update).getTitle().toString());
        // "Another time" dismisses the update dialog and leaves the screen open.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(update.isShowing());
        ShadowTextToSpeech tts = speechReady();

        assertEquals("Trainer 1", text(t, R.id.tv_tema));
        assertEquals("# Времена", cell(t, R.id.ll_1, 0));
        assertEquals("Present, Past, Future\n[three tenses]", cell(t, R.id.ll_1, 1));
        assertEquals("Я работаю каждый день", cell(t, R.id.ll_2, 0));
        assertEquals("Are you working now?\n[Present Continuous]", cell(t, R.id.ll_5, 1));
        assertEquals(1, ((LinearLayout) t.findViewById(R.id.ll_6)).getChildCount()); // "To top"

        ((ViewGroup) t.findViewById(R.id.ll_2)).getChildAt(1).performClick();
        // Tapping the right cell of the row shows the answer with its bracketed hint as a toast
        // and speaks only the English sentence.
        assertEquals("I work every day\n[Present Simple]", ShadowToast.getTextOfLatestToast());
        assertEquals("I work every day", tts.getLastSpokenText());

        // Play All with auto-speak: a title every 9 s, its question 3 s later, spoken.
        t.findViewById(R.id.checkBox1).performClick();
        // checkBox1 sets the static AppConfig.autoSpeakFlag, which makes Play All speak each
        // answer.
        assertTrue(AppConfig.autoSpeakFlag);
        Button play = t.findViewById(R.id.button_PlayAll);
        play.performClick();
        assertEquals("Stop", play.getText().toString());
        // While playing, the button reads Stop and checkBox2 is disabled.
        assertFalse(t.findViewById(R.id.checkBox2).isEnabled());
        // 21 seconds is two 9 second steps plus the 3 second delay, so the third item's question
        // and answer are on screen and the answer has been spoken.
        passSeconds(2 * 9 + 3);
        assertEquals("Я работал вчера", text(t, R.id.tv_vopros));
        assertEquals("I worked yesterday\n[Past Simple]", text(t, R.id.tv_otvet));
        assertEquals("I worked yesterday", tts.getLastSpokenText());
        // 18 more seconds run the list out: the finish toast shows, the button reads Play All
        // again and checkBox2 is enabled again.
        passSeconds(2 * 9);
        assertEquals("F I N I S H...", ShadowToast.getTextOfLatestToast());
        assertEquals("Play All", play.getText().toString());
        assertTrue(t.findViewById(R.id.checkBox2).isEnabled());
    }

    @Test
    public void trainer2LoadsTheTopicsWordsAndSavedChecksThenClosesAtOnce() {
        // Saved checks and the sound setting are seeded before the screen starts, so they must be
        // read during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("OTM0", "2 4 ").putBoolean("bool_cbSoundOnOff_2", true).commit();
        TRAINERS_Trainer2 t = Robolectric.buildActivity(TRAINERS_Trainer2.class).setup().get();
        // The screen is finishing right after setup, but the views it filled can still be read.
        assertTrue(t.isFinishing()); // its date check
        // In front of it: the words, the rows checked before, the sound box.
        assertEquals("Trainer 2", text(t, R.id.tvZagolovok1));
        assertEquals("Russian", text(t, R.id.tvNazvStolbca1));
        assertEquals("English", text(t, R.id.tvNazvStolbca2));
        assertEquals("# Глагол", cell(t, R.id.linearLayout1, 1));
        assertEquals("быть", cell(t, R.id.linearLayout2, 1));
        assertEquals("Be, was/were, been\nto be", cell(t, R.id.linearLayout2, 2));
        assertTrue(((CheckBox) ((ViewGroup) t.findViewById(R.id.linearLayout2)).getChildAt(0)).isChecked());
        assertFalse(((CheckBox) ((ViewGroup) t.findViewById(R.id.linearLayout3)).getChildAt(0)).isChecked());
        assertEquals("2/4", text(t, R.id.tvNN));
        assertTrue(((CheckBox) t.findViewById(R.id.cbSound_in_Show)).isChecked());

        // With direction 1 the columns swap: English on the left, Russian on the right.
        AppConfig.direction = 1;
        t = Robolectric.buildActivity(TRAINERS_Trainer2.class).setup().get();
        assertEquals("English", text(t, R.id.tvNazvStolbca1));
        assertEquals("Be, was/were, been\nto be", cell(t, R.id.linearLayout2, 1));
        assertEquals("быть", cell(t, R.id.linearLayout2, 2));
    }

    /**
     * Unlike TrainersTabTest.place, this taps the first button with the word, whether or not it
     * was already used.
     */
    private static void tap(ViewGroup pool, String word) {
        for (int i = 0; i < pool.getChildCount(); i++) {
            Button b = (Button) pool.getChildAt(i);
            if (b.getText().toString().equals(word)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no word " + word);
    }

    private static String slots(Activity a) {
        ViewGroup slots = a.findViewById(R.id.FL_1);
        StringBuilder sb = new StringBuilder();
        // Every slot is followed by '|', so empty slots show as "||", for example
        // "Be|was/were|been||".
        for (int i = 0; i < slots.getChildCount(); i++) sb.append(((Button) slots.getChildAt(i)).getText()).append('|');
        return sb.toString();
    }

    private static int status(Activity a) {
        return ((ColorDrawable) a.findViewById(R.id.buttonRedGreen).getBackground()).getColor();
    }

    @Test
    public void trainer3BuildsChecksMarksSpeaksAndKeepsItsDateCheck() {
        TRAINERS_Trainer3_Builder t = Robolectric.buildActivity(TRAINERS_Trainer3_Builder.class).setup().get();
        ShadowTextToSpeech tts = speechReady();
        ViewGroup pool = t.findViewById(R.id.FL_2);
        int green = t.getColor(R.color.middleGreen1), red = t.getColor(R.color.red);
        assertEquals("Trainer: 1", text(t, R.id.tv_NTesta));
        assertEquals("1/3", text(t, R.id.tv_NN)); // the "#" line is not a task
        assertEquals("быть", text(t, R.id.tvZadVopros));
        assertEquals(3, pool.getChildCount());

        // The last word placed checks the answer.
        tap(pool, "be");
        tap(pool, "was/were");
        tap(pool, "been");
        assertTrue(slots(t).startsWith("Be|was/were|been||"));
        assertEquals(green, status(t));
        assertTrue(text(t, R.id.tv_Statistika).startsWith("Checked: 1 Score: 1:0"));
        t.findViewById(R.id.buttonCheck).performClick(); // its date check: Check turns off
        assertFalse(t.findViewById(R.id.buttonCheck).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(EXPIRED));

        ViewGroup bar = (ViewGroup) t.findViewById(R.id.buttonAgain).getParent();
        // Child 2 of the bar beside Again is the Sound button, found by position rather than by
        // label.
        bar.getChildAt(2).performClick(); // Sound: the right answer is spoken
        assertTrue(tts.getLastSpokenText().startsWith("Be was"));

        // Mark: counted, shown, and stored where the marks filter looks for this task (line 1).
        ViewGroup markBar = (ViewGroup) t.findViewById(R.id.buttonFilter).getParent();
        markBar.getChildAt(0).performClick();
        assertEquals("1", text(t, R.id.tvKolMarks));
        assertEquals(t.getColor(R.color.blue4), ((ColorDrawable) t.findViewById(R.id.tvZadVopros).getBackground()).getColor());
        assertTrue(t.isMarked(1));

        // Before goes round: task 3 right, task 2 wrong; then all are checked.
        Button before = t.findViewById(R.id.buttonBefore);
        // Before from task 1 wraps round to task 3.
        before.performClick();
        assertEquals("видеть", text(t, R.id.tvZadVopros));
        tap(pool, "see");
        tap(pool, "saw");
        tap(pool, "seen");
        before.performClick();
        // Placing "went" before "go" makes the answer wrong, and its first slot turns red.
        tap(pool, "went");
        tap(pool, "go");
        tap(pool, "gone");
        assertEquals(red, status(t));
        assertEquals(Color.RED, ((Button) ((ViewGroup) t.findViewById(R.id.FL_1)).getChildAt(0)).getCurrentTextColor());
        assertTrue(text(t, R.id.tv_Statistika).startsWith("Checked: All Score: 2:1"));
        assertTrue(t.findViewById(R.id.buttonSaveResult).isEnabled());
        assertFalse(t.findViewById(R.id.buttonAgain).isEnabled());

        // Refused by its date check: save, results, right answer, filter.
        t.findViewById(R.id.buttonSaveResult).performClick();
        ViewGroup results = (ViewGroup) t.findViewById(R.id.buttonSaveResult).getParent();
        results.getChildAt(1).performClick();
        bar.getChildAt(1).performClick();
        t.findViewById(R.id.buttonFilter).performClick();
        // None of the refused taps opened a dialog, turned on the filter or started a screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(AppConfig.marksFilter);
        assertNull(shadowOf(t).getNextStartedActivity());

        // Back at task 1 its words are there; a word taken back returns to the pool.
        before.performClick();
        assertEquals("1/3", text(t, R.id.tv_NN));
        assertTrue(slots(t).startsWith("Be|was/were|been||"));
        ((ViewGroup) t.findViewById(R.id.FL_1)).getChildAt(0).performClick();
        assertTrue(slots(t).startsWith("|was/were|been||"));
        assertEquals("was/were\\been", t.userAnswers[0]);
        for (int i = 0; i < pool.getChildCount(); i++) {
            Button b = (Button) pool.getChildAt(i);
            // The returned "be" is black in the pool again, while the words still placed stay with
            // text colour 0 (transparent).
            assertEquals(b.getText().toString(), b.getText().toString().equals("be") ? Color.BLACK : 0, b.getCurrentTextColor());
        }

        // Next, by its date check, closes the builder.
        t.findViewById(R.id.buttonNext).performClick();
        // Next is gated, so it closes the builder instead of moving to the next task.
        assertTrue(t.isFinishing());
    }

    @Test
    public void taskFilesAreReadAsTheFormatSays() {
        // Trainer 3: "#" lines count in the header's number but are no task; "*" is the phrase.
        TRAINERS_Trainer3_Builder t = Robolectric.buildActivity(TRAINERS_Trainer3_Builder.class).setup().get();
        // Three tasks, and both phrases and translations store a task's words joined by
        // backslashes.
        assertEquals(3, t.taskCount);
        assertEquals("go\\went\\gone", t.phrases[1]);
        assertEquals("go\\went\\gone", t.translations[1]);
        assertTrue(text(t, R.id.tvNiz).startsWith("Irregular verbs. Three forms 1 *"));
        // Trainer 1: numbering dropped, "\" joins words, " ?" closed up, hint under the question.
        TRAINERS_Trainer1 t1 = Robolectric.buildActivity(TRAINERS_Trainer1.class).setup().get();
        assertEquals(5, t1.items.length);
        // Items hold HTML markup, so tags are stripped before the text is compared.
        assertEquals("Ты работаешь сейчас?", t1.items[4].replaceAll("<[^>]*>", ""));
        assertTrue(t1.questions[4].contains("Are you working now?</font><br />"));
        assertEquals("I\\work\\every\\day", t1.answers[1]); // "*" after the hint's "|"
    }

    /** Task file streams opened and not yet closed. */
    static final Set<InputStream> openStreams = new HashSet<>();

    /** The screen's resources, but each raw file it opens fails to read past its fifth line. */
    static Resources failingRawFiles(Resources base) {
        // A Resources built on the base's assets, metrics and configuration; only openRawResource
        // behaves differently.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                StringBuilder lines = new StringBuilder();
                try (BufferedReader file = new BufferedReader(new InputStreamReader(base.openRawResource(id)))) {
                    // Copies the first five lines of the real file, each ending in a newline.
                    for (int i = 0; i < 5; i++) lines.append(file.readLine()).append('\n');
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                byte[] head = lines.toString().getBytes();
                InputStream in = new InputStream() {
                    int pos;
                    @Override public int read() throws IOException {
                        // Serves the copied bytes, masked to 0–255 as read() requires, then throws
                        // on every later read, so a reader always fails after line five.
                        if (pos < head.length) return head[pos++] & 0xff;
                        throw new IOException("read failed");
                    }
                    // Closing is the only way a stream leaves openStreams.
                    @Override public void close() { openStreams.remove(this); }
                };
                // Registered before it is returned, so an empty set afterwards means the screen
                // closed the stream.
                openStreams.add(in);
                return in;
            }
        };
    }

    public static class Trainer1ReadFails extends TRAINERS_Trainer1 {
        Resources res;
        /**
         * The failing Resources is created on the first call and cached, so every later call
         * returns the same wrapper.
         */
        @Override public Resources getResources() { return res != null ? res : (res = failingRawFiles(super.getResources())); }
    }

    public static class Trainer2ReadFails extends TRAINERS_Trainer2 {
        Resources res;
        @Override public Resources getResources() { return res != null ? res : (res = failingRawFiles(super.getResources())); }
    }

    public static class Trainer3ReadFails extends TRAINERS_Trainer3_Builder {
        Resources res;
        @Override public Resources getResources() { return res != null ? res : (res = failingRawFiles(super.getResources())); }
    }

    public static class PuzzleReadFails extends From_PUZZLE_Konstruktor {
        Resources res;
        @Override public Resources getResources() { return res != null ? res : (res = failingRawFiles(super.getResources())); }
    }

    public static class ConstructionsReadFails extends From_CONSTRUCTIONS_Konstruktor {
        Resources res;
        @Override public Resources getResources() { return res != null ? res : (res = failingRawFiles(super.getResources())); }
    }

    @Test
    public void aTaskFileThatFailsToReadIsClosed() {
        From_PUZZLE_Menu.selectedPuzzleView = new TextView(RuntimeEnvironment.getApplication());
        From_PUZZLE_Menu.selectedPuzzleView.setText("Puzzle 1\nPresent Simple (4 tasks)");
        From_PUZZLE_Menu.puzzleNumber = 1;
        From_CONSTRUCTIONS_Menu.testIndex = 0;
        // The statics are set so that the puzzle and constructions builders find a task file
        // without their menus.
        From_CONSTRUCTIONS_Menu.loadState(RuntimeEnvironment.getApplication());
        for (Class<? extends Activity> screen : Arrays.asList(Trainer1ReadFails.class, Trainer2ReadFails.class,
                Trainer3ReadFails.class, PuzzleReadFails.class, ConstructionsReadFails.class)) {
            // Setup has to complete despite the read error; the check then names the screen if its
            // stream is still open, and because openStreams is shared, a stream left open also
            // fails every screen after it.
            Robolectric.buildActivity(screen).setup();
            assertTrue(screen.getSimpleName(), openStreams.isEmpty());
        }
    }

    @Test
    public void gotoKeyToEnglishTensesCopiesTheLinkAndOpensThePages() {
        Goto_Key_to_English_Tenses g = Robolectric.buildActivity(Goto_Key_to_English_Tenses.class).setup().get();
        assertEquals("Our other app for English tenses", text(g, R.id.tvZagolovok1_otzyv));
        // Only checks that the title received a positive text size.
        assertTrue(((TextView) g.findViewById(R.id.tvZagolovok1_otzyv)).getTextSize() > 0);
        g.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) g.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://publisher.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("The Link is copied to the Clipboard...", ShadowToast.getTextOfLatestToast());
        // Both buttons open a VIEW intent for the same page.
        for (int id : new int[] {R.id.btnGotoKeyToET, R.id.btnSite}) {
            g.findViewById(id).performClick();
            Intent page = shadowOf(g).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://publisher.example", page.getDataString());
        }
        ((ViewGroup) g.findViewById(R.id.RL_1)).getChildAt(0).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void helpSsylkiOpensItsSite() {
        HELP_ssylki h = Robolectric.buildActivity(HELP_ssylki.class).setup().get();
        // HELP_ssylki starts its site intent during setup, without any tap.
        Intent site = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://learning-site.example", site.getDataString());
        assertEquals("Links", text(h, R.id.tvZagolovok1_ss));
        ((ViewGroup) h.findViewById(R.id.RL_1)).getChildAt(0).performClick();
        assertTrue(h.isFinishing());
    }
}
