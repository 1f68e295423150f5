/*
 * Robolectric tests that drive the Help tab of MainActivity and the screens it opens. Each test
 * starts the app through openHelpTab and taps views. It then reads what those taps left: the
 * started intent, preferences, alarms, toasts or the media player's shadow. Child screens are
 * built separately from the intents the taps produced, and the helpers below find views by id or
 * by button text.
 */
package top.torlaza.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * The Help tab as a user meets it: the app starts, the Help tab is chosen and its buttons are
 * tapped. The screens they start are built from the started intents. The date checks of the
 * tab (finish() and the update dialogs) stay in force; the views are still there behind them.
 * Restarts are never idled past their 2 s delay, so System.exit does not run.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTabTest {

    /**
     * Set by openHelpTab and by the tests that start MainActivity themselves; tap and the dialog
     * lookups read the latest start.
     */
    private MainActivity main;

    @Before
    public void resetStatics() {
        // App statics outlive a test in the sandbox; these are the ones the Help tab changes.
        MainActivity.selectedHelpButton = -1;
        MainActivity.shortLanguageLabels = true;
        MainActivity.clickCount = 0;
        MainActivity.column1Shown = true;
        MainActivity.column2Shown = false;
        MainActivity.column3Shown = false;
        MainActivity.column4Shown = false;
        LanguageDialogFragment.selectedIndex = -1;
        UkLanguageDialogFragment.selectedIndex = -1;
    }

    private static void idle() {
        // Runs only tasks already due on the paused main looper; anything posted with a delay,
        // such as the 2 s exit, stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and selects the Help tab. */
    private HelpFragment openHelpTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matching on the upper-cased title finds the tab whatever its case. There is no
            // break, so a later match would win.
            if (tabs.getTabAt(i).getText().toString().toUpperCase().contains("HELP")) tabs.getTabAt(i).select();
        }
        // The pager builds the selected page on the looper, so the fragment search below needs
        // this idle first.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A HelpFragment with no view yet is passed over; if none has one, the AssertionError
            // below ends the test.
            if (f instanceof HelpFragment && f.getView() != null) return (HelpFragment) f;
        }
        throw new AssertionError("The Help tab was not built");
    }

    /** Taps a view of the Help tab and returns the intent it started, if any. */
    private Intent tap(HelpFragment help, int id) {
        help.rootView.findViewById(id).performClick();
        idle();
        // Pops the next recorded start, or returns null when the tap started nothing, as with the
        // second mail button below.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void tapText(Activity activity, String text) {
        // Searches the whole window by exact button text, so a changed label in the resources
        // makes the lookup fail with the message below.
        View v = findText(activity.getWindow().getDecorView(), text);
        assertTrue("no button " + text, v != null);
        v.performClick();
    }

    private static View findText(View v, String text) {
        // Depth-first, returning the first match; views that are not Buttons are ignored even with
        // the same text.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shown(HELP_tabl_nepr_glag t) {
        // Non-breaking spaces in the shown text become plain spaces, so trim and comparisons with
        // the joined forms work.
        return text(t, R.id.tvShow_13).replace('\u00a0', ' ').trim();
    }

    /** The markers and tags of a text were turned into spans. */
    private static void assertFormatted(TextView tv) {
        CharSequence t = tv.getText();
        assertTrue(t instanceof Spanned);
        Spanned s = (Spanned) t;
        // At least one colour or style span must exist, and the plain text must keep none of the
        // raw marker strings or an opening tag.
        assertTrue(s.getSpans(0, s.length(), ForegroundColorSpan.class).length
                + s.getSpans(0, s.length(), StyleSpan.class).length > 0);
        String plain = t.toString();
        assertFalse(plain, plain.contains("FF") || plain.contains("ZZ") || plain.contains("<"));
    }

    private static String restartTarget(Context context) {
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Takes the next scheduled alarm's PendingIntent and returns the class its saved intent
        // targets; with no alarm scheduled, this call fails.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void helpButtonsOpenScreensLinksMailAndRows() {
        HelpFragment help = openHelpTab();
        // Each entry pairs a button id with the activity class its tap must start.
        Object[][] screens = {
                {R.id.button_HELP_sokrasch, HELP_sokrascheniya.class},
                {R.id.button_Rezerv, HELP_tabl_nepr_glag.class},
                {R.id.button_HELP_to_be_to_have, HELP_to_be_to_have.class},
                {R.id.buttonRule_S_ES, HELP_pravilo_s_es.class},
                {R.id.buttonOrder, HELP_poryadok_slov.class},
                {R.id.button_DopPerfCont, HELP_dop_tenses.class},
                {R.id.button_razmer_shrifta, HELP_nastroiki.class}};
        for (Object[] s : screens) {
            int id = (int) s[0];
            assertEquals(((Class<?>) s[1]).getName(), tap(help, id).getComponent().getClassName());
            // The tapped button alone is highlighted.
            assertEquals(R.drawable.selector_pusto_ot_knopki_2_,
                    shadowOf(help.rootView.findViewById(id).getBackground()).getCreatedFromResId());
            // button_LANG is never tapped in this loop, so it must stay on the plain selector
            // while the highlight moves from button to button.
            assertEquals(R.drawable.selector_pusto_ot_knopki_2,
                    shadowOf(help.rootView.findViewById(R.id.button_LANG).getBackground()).getCreatedFromResId());
        }
        // Only the action and the data string are checked, not which app would handle them.
        Object[][] links = {
                {R.id.b_goto_Tenses_Free, "https://langtutor.example"},
                {R.id.b_goToEnglishTensesApp, "https://langtutor.example"},
                {R.id.button_goto_to_PageRazrab, "https://langtutor.example"},
                {R.id.button_pril_v_rustore, "https://www.rustore.ru"},
                {R.id.button_post_ocenku, "https://apps.rustore.ru/app/top.torlaza.index"},
                {R.id.tvSovet12, "https://langtutor.example"}};
        for (Object[] l : links) {
            Intent intent = tap(help, (int) l[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(l[1], intent.getDataString());
        }
        // Until checkActivities is switched on, starts succeed with no handling app, so this first
        // mail intent is recorded.
        Intent mail = tap(help, R.id.button_Email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals(main.getString(R.string.stMessage), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // With no mail app the tap ends in a toast.
        shadowOf(main.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so no
        // start is recorded and the toast is the only trace.
        assertNull(tap(help, R.id.button_Email2));
        assertEquals("The mail client (mailer) was not found... Sorry...", ShadowToast.getTextOfLatestToast());

        // The check boxes show and hide their rows; the translation box is for ru and es users.
        assertEquals(View.INVISIBLE, help.rootView.findViewById(R.id.cbPerevod).getVisibility());
        int[] notRows = {R.id.ll_not1, R.id.ll_not4, R.id.ll_not7};
        // The rows start hidden; two taps on cbNot show all three and then hide them again.
        assertEquals(View.GONE, help.rootView.findViewById(R.id.ll_not1).getVisibility());
        tap(help, R.id.cbNot);
        for (int row : notRows) assertEquals(View.VISIBLE, help.rootView.findViewById(row).getVisibility());
        tap(help, R.id.cbNot);
        for (int row : notRows) assertEquals(View.GONE, help.rootView.findViewById(row).getVisibility());
        tap(help, R.id.cbQuest);
        assertEquals(View.VISIBLE, help.rootView.findViewById(R.id.ll_que5).getVisibility());
        // Question rows open, while the translation rows stay hidden because cbPerevod was never
        // ticked.
        assertEquals(View.GONE, help.rootView.findViewById(R.id.ll_perevod5).getVisibility());

        // Formatted once: the key's header cell keeps its bold.
        assertFormatted(help.rootView.findViewById(R.id.tv10));
        assertFormatted(help.rootView.findViewById(R.id.tvSovet1_3));

        // Scroll to the top.
        View scroll = help.rootView.findViewById(R.id.Scroll);
        // 600 px is enough to leave the top; the assert below proves the view really moved.
        scroll.scrollTo(0, 600);
        assertTrue(scroll.getScrollY() > 0);
        tap(help, R.id.scrollToTop_frag6);
        // One second of looper time lets the smooth scroll's posted steps run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        scroll.computeScroll(); // what the next drawn frame does
        assertEquals(0, scroll.getScrollY());
    }

    private DataSource asset(String name) throws Exception {
        AssetFileDescriptor afd = main.getAssets().openFd(name);
        // Built from the descriptor, start offset and length, so, with the transform set below, it
        // compares equal to the source the player got for the same asset.
        return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    @Test
    public void audioButtonsPlayTheirClipsThroughOnePlayer() throws Exception {
        // Every source reports a 500 ms clip with 0 ms preparation, so start needs no looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Tells the clips apart by their place in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        HelpFragment help = openHelpTab();
        // The fragment keeps one player, and all five buttons feed it, which is what this single
        // shadow observes.
        ShadowMediaPlayer player = shadowOf(help.mediaPlayer);
        Button b1 = help.rootView.findViewById(R.id.button1);
        Button b4 = help.rootView.findViewById(R.id.button4);
        Button b5 = help.rootView.findViewById(R.id.button5);
        // The expected labels are the HTML string resources reduced to plain text, as the buttons
        // show them.
        String label1 = Html.fromHtml(main.getString(R.string.stEx1)).toString();
        String label4 = Html.fromHtml(main.getString(R.string.stSecretKey)).toString();
        String label5 = Html.fromHtml(main.getString(R.string.stEx4)).toString();
        assertEquals(label1, b1.getText().toString());

        b1.performClick();
        assertEquals(asset("ex1.mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // While a clip plays, the label changes to an offer to stop it.
        assertTrue(b1.getText().toString().contains("No, stop it"));
        // A second tap stops it and restores the label.
        b1.performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        assertEquals(label1, b1.getText().toString());

        b4.performClick();
        assertEquals(asset("ex3_secret_key.mp3"), player.getDataSource());
        // Another clip takes the player over; the first label comes back.
        b5.performClick();
        assertEquals(asset("ex4_s_pauzami.mp3"), player.getDataSource());
        assertEquals(label4, b4.getText().toString());
        assertTrue(b5.getText().toString().contains("No, stop it"));
        // Simulates the clip ending; the completion listener restores the playing button's label.
        player.invokeCompletionListener();
        assertEquals(label5, b5.getText().toString());

        // Buttons 2 and 3 map to ex2 and ex3, so each new data source replaces the last one.
        help.rootView.findViewById(R.id.button2).performClick();
        assertEquals(asset("ex2.mp3"), player.getDataSource());
        help.rootView.findViewById(R.id.button3).performClick();
        assertEquals(asset("ex3.mp3"), player.getDataSource());
    }

    @Test
    public void languageOkSavesTheChoiceRestartsAndTheNextStartAppliesIt() {
        HelpFragment help = openHelpTab();
        tap(help, R.id.button_LANG);
        // Both dialog types are shown under the tag "missiles" through the platform
        // FragmentManager, not the support one.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("missiles");
        assertTrue(dialog instanceof LanguageDialogFragment);
        AlertDialog list = (AlertDialog) dialog.getDialog();
        // The full dialog offers five choices, the last ending in "(en)"; picking it stores
        // "initial" further down.
        assertEquals(5, list.getListView().getAdapter().getCount());
        assertTrue(((String) list.getListView().getAdapter().getItem(4)).endsWith("(en)"));

        // Item 2 stores "ru"; OK saves it and schedules the MainActivity restart through
        // AlarmManager.
        shadowOf(list).clickOnItem(2);
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ru", main.getSharedPreferences("MyPref_LANG", Context.MODE_PRIVATE)
                .getString("ZAD_LANG_V_MENU", ""));
        assertEquals(MainActivity.class.getName(), restartTarget(main));
        assertEquals(main.getString(R.string.stWait), ShadowToast.getTextOfLatestToast());

        // The next start reads the choice and shows the Russian texts.
        help = openHelpTab();
        // A new activity in the same sandbox reads the saved choice into languagePref.
        assertEquals("ru", MainActivity.languagePref);
        String label = ((Button) help.rootView.findViewById(R.id.button_HELP_sokrasch)).getText().toString();
        // Line-break hyphens are removed first, since the label may be wrapped with "-\n".
        assertTrue(label, label.replace("-\n", "").startsWith("Используемые сокращения"));
        // With ru the translation box shows, and ticking it opens the translation rows.
        assertEquals(View.VISIBLE, help.rootView.findViewById(R.id.cbPerevod).getVisibility());
        tap(help, R.id.cbPerevod);
        assertEquals(View.VISIBLE, help.rootView.findViewById(R.id.ll_perevod1).getVisibility());

        // "Initial" brings back the language of the first start, after a restart (a new process).
        tap(help, R.id.button_LANG);
        list = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("missiles")).getDialog();
        shadowOf(list).clickOnItem(4);
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("initial", main.getSharedPreferences("MyPref_LANG", Context.MODE_PRIVATE)
                .getString("ZAD_LANG_V_MENU", ""));
        // Clearing initialLanguage mimics the fresh statics of a new process, so the start below
        // works out the first-start language again; here it is en.
        MainActivity.initialLanguage = "";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianDeviceGetsTheShortDialogAndTheRussianToggle() {
        HelpFragment help = openHelpTab();
        // The screen is built from the intent that the Help tab's tap produced, not from a bare
        // intent.
        HELP_dop_tenses dop = Robolectric.buildActivity(HELP_dop_tenses.class,
                tap(help, R.id.button_DopPerfCont)).setup().get();
        Button toggle = dop.findViewById(R.id.button_dop_tenses_ru);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // On a ru device the text starts in English, and the toggle swaps it to Russian and back,
        // its label naming the other language.
        assertTrue(text(dop, R.id.tvPoyasnen1).startsWith("Specially in English"));
        toggle.performClick();
        assertTrue(text(dop, R.id.tvPoyasnen1).startsWith("Времена Perfect Continuous"));
        assertEquals(dop.getString(R.string.st_in_English), toggle.getText().toString());
        toggle.performClick();
        assertTrue(text(dop, R.id.tvPoyasnen1).startsWith("Specially in English"));
        assertTrue(toggle.getText().toString().contains("Rus"));

        tap(help, R.id.button_LANG);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("missiles");
        // Russian devices get the short dialog type with three choices; item 0 saves "en" and
        // schedules the same restart.
        assertTrue(dialog instanceof UkLanguageDialogFragment);
        AlertDialog list = (AlertDialog) dialog.getDialog();
        assertEquals(3, list.getListView().getAdapter().getCount());
        shadowOf(list).clickOnItem(0);
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("en", main.getSharedPreferences("MyPref_LANG", Context.MODE_PRIVATE)
                .getString("ZAD_LANG_V_MENU", ""));
        assertEquals(MainActivity.class.getName(), restartTarget(main));
    }

    /** A pick left by back is forgotten; a confirmed one restarts after the 2 s exit. */
    private void unconfirmedPickIsForgottenAndTheRestartFollowsTheExit() {
        HelpFragment help = openHelpTab();
        tap(help, R.id.button_LANG);
        AlertDialog list = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("missiles")).getDialog();
        // Item 1 is picked and then the dialog is cancelled, so the pick must not carry into the
        // next dialog.
        shadowOf(list).clickOnItem(1);
        list.cancel();
        idle();
        tap(help, R.id.button_LANG);
        list = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("missiles")).getDialog();
        // OK after the cancelled pick leaves ZAD_LANG_V_MENU empty and schedules no alarm.
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", main.getSharedPreferences("MyPref_LANG", Context.MODE_PRIVATE)
                .getString("ZAD_LANG_V_MENU", ""));
        assertNull(shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        tap(help, R.id.button_LANG);
        list = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("missiles")).getDialog();
        shadowOf(list).clickOnItem(1);
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The alarm's trigger time minus now must be over 2000 ms, so the restart is set for after
        // the 2 s exit.
        long restartIn = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime
                - System.currentTimeMillis();
        assertTrue("restart " + restartIn + " ms before the exit", restartIn > 2000);
    }

    @Test
    public void languageDialogForgetsAnUnconfirmedPick() {
        // Runs the shared flow with the full dialog of the default locale; the next test runs it
        // with the short ru dialog.
        unconfirmedPickIsForgottenAndTheRestartFollowsTheExit();
    }

    @Test
    @Config(qualifiers = "ru")
    public void shortLanguageDialogForgetsAnUnconfirmedPick() {
        unconfirmedPickIsForgottenAndTheRestartFollowsTheExit();
    }

    @Test
    @Config(qualifiers = "uk")
    public void firstStartOnAUkrainianDeviceAsksForTheLanguage() {
        // A Ukrainian device on first start gets the language dialog without any tap, once the
        // looper runs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("missiles");
        assertTrue(dialog instanceof LanguageDialogFragment);
        assertTrue(dialog.getDialog().isShowing());
        // It is the five-item type, not the three-item one that ru devices get.
        assertEquals(5, ((AlertDialog) dialog.getDialog()).getListView().getAdapter().getCount());
    }

    @Test
    public void settingsOkSavesAndSetsTheTabOrderBackRestores() {
        HelpFragment help = openHelpTab();
        Intent intent = tap(help, R.id.button_razmer_shrifta);
        HELP_nastroiki settings = Robolectric.buildActivity(HELP_nastroiki.class, intent).setup().get();
        Button ok = settings.findViewById(R.id.button_ok);
        // Defaults are PRESENT first and size 1, with OK disabled until a choice changes.
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_PRESENT)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.radio_razmer_1)).isChecked());
        assertFalse(ok.isEnabled());
        settings.findViewById(R.id.radio_TESTS).performClick();
        settings.findViewById(R.id.radio_razmer_3).performClick();
        // The radio click writes MainActivity.firstMenuItem at once, before OK, which is why Back
        // must undo it.
        assertEquals("MENU_TESTS", MainActivity.firstMenuItem);
        assertTrue(ok.isEnabled());
        // Back puts the old choices back.
        tapText(settings, settings.getString(R.string.h_back));
        assertEquals("MENU_PRESENT", MainActivity.firstMenuItem);
        assertEquals(1f, MainActivity.textCoefficient, 0);
        assertTrue(settings.isFinishing());

        settings = Robolectric.buildActivity(HELP_nastroiki.class, intent).setup().get();
        settings.findViewById(R.id.radio_HELP).performClick();
        settings.findViewById(R.id.radio_razmer_2).performClick();
        settings.findViewById(R.id.radio_Otstup_3).performClick();
        // OK stores the first menu item and the margin coefficient in the default preferences,
        // saves the font scale read back below, and schedules a restart.
        settings.findViewById(R.id.button_ok).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("MENU_HELP", prefs.getString("pervyi_punkt_v_menu", ""));
        // radio_Otstup_3 is stored as 1.2, and radio_razmer_2 as a 1.1 font scale read through
        // GrammarTextHelper.loadFontScale.
        assertEquals(1.2f, prefs.getFloat("KOEF_DLYA_OTSTUPOV", -1), 0);
        assertEquals(1.1f, GrammarTextHelper.loadFontScale(settings), 0);
        assertEquals(MainActivity.class.getName(), restartTarget(settings));

        // The next start opens on the Help tab with the new scale and margins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Help (Key)", tabs.getTabAt(0).getText().toString().trim());
        assertEquals(1.1f, MainActivity.textCoefficient, 0);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // With 1.2 saved as the margin coefficient, the pager's start margin comes out as 10.
        assertEquals(10, ((ViewGroup.MarginLayoutParams) pager.getLayoutParams()).getMarginStart());
    }

    @Test
    public void irregularVerbsTable() {
        HelpFragment help = openHelpTab();
        HELP_tabl_nepr_glag t = Robolectric.buildActivity(HELP_tabl_nepr_glag.class,
                tap(help, R.id.button_Rezerv)).setup().get();
        // The cell ids used below are column times 1000 plus the row, counting rows from 1, so
        // 2001 is row 1 of column 2, and 9000 plus the row is that row's check box.
        String[] v1 = t.getResources().getStringArray(R.array.arr_forma1);
        String[] v2 = t.getResources().getStringArray(R.array.arr_forma2);
        String[] v3 = t.getResources().getStringArray(R.array.arr_forma3);
        String[] meaning = t.getResources().getStringArray(R.array.arr_prim);
        int rows = v1.length;
        // Column 1 starts shown, the others blank; no meaning column for English devices.
        assertEquals(v1[rows - 1], text(t, 1000 + rows));
        assertEquals("", text(t, 2001).trim());
        assertEquals(View.GONE, t.findViewById(R.id.B4_t).getVisibility());
        // No meaning cells are built for English devices, so id 4001 does not exist.
        assertNull(t.findViewById(4001));

        // A tap reveals a cell and the next tap hides it.
        t.findViewById(2001).performClick();
        assertEquals(v2[0], text(t, 2001));
        t.findViewById(2001).performClick();
        assertEquals("", text(t, 2001).trim());
        // "V2, V3 together": a tap in column 3 opens both.
        t.findViewById(R.id.cbOtkrZakrPoTri).performClick();
        t.findViewById(3002).performClick();
        // With cbOtkrZakrPoTri on, the tap on 3002 opened 2002 as well; both belong to row 2,
        // hence v2[1] and v3[1].
        assertEquals(v2[1], text(t, 2002));
        assertEquals(v3[1], text(t, 3002));

        // A header shows and hides its whole column.
        t.findViewById(R.id.B3_t).performClick();
        assertEquals(v3[rows - 1], text(t, 3000 + rows));
        // The header text switches between stB1_t and stB2_t as the column opens and closes.
        assertEquals(t.getString(R.string.stB1_t), text(t, R.id.B3_t));
        t.findViewById(R.id.B3_t).performClick();
        assertEquals("", text(t, 3000 + rows).trim());
        assertEquals(t.getString(R.string.stB2_t), text(t, R.id.B3_t));

        // Check all, then none.
        t.findViewById(R.id.CB1_t).performClick();
        // tvNazv0_t counts the checked rows: all of them after the first tap on CB1_t, and 0 after
        // the second.
        assertEquals("" + rows, text(t, R.id.tvNazv0_t));
        t.findViewById(R.id.CB1_t).performClick();
        assertEquals("0", text(t, R.id.tvNazv0_t));

        // Save two rows, clear them, load them back; the other records in MyPref stay.
        SharedPreferences myPref = t.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        myPref.edit().putBoolean("E1_1", true).commit();
        t.findViewById(9001).performClick();
        t.findViewById(9003).performClick();
        tapText(t, t.getString(R.string.h_btnSohr));
        // The saved string lists the checked box ids, each followed by a space, and the toast
        // gives the checked count "2 from" the row count.
        assertEquals("9001 9003 ", myPref.getString("st1", ""));
        assertTrue(myPref.getBoolean("E1_1", false));
        assertEquals("2 from " + rows, ShadowToast.getTextOfLatestToast());
        // Two taps on CB1_t check all rows and then none, clearing them before the load.
        t.findViewById(R.id.CB1_t).performClick();
        t.findViewById(R.id.CB1_t).performClick();
        assertFalse(((CheckBox) t.findViewById(9001)).isChecked());
        tapText(t, t.getString(R.string.h_btnGetFromPref));
        assertTrue(((CheckBox) t.findViewById(9001)).isChecked());
        assertTrue(((CheckBox) t.findViewById(9003)).isChecked());
        assertEquals("2", text(t, R.id.tvNazv0_t));

        // The filter leaves the checked rows.
        t.findViewById(R.id.cb01_t).performClick();
        // cb01_t leaves linearLayout3 and linearLayoutCh1 visible and hides linearLayout2; a
        // second tap brings it back.
        assertEquals(View.VISIBLE, t.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.linearLayoutCh1).getVisibility());
        t.findViewById(R.id.cb01_t).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.linearLayout2).getVisibility());

        // The slideshow of the checked rows: a form every 1.1 s, the meaning, then the next row.
        tapText(t, t.getString(R.string.h_btnShowMarked));
        shadowOf(Looper.getMainLooper()).idleFor(3350, TimeUnit.MILLISECONDS);
        // tvNN_13 numbers the slides by checked row, not by table row.
        assertEquals("1", text(t, R.id.tvNN_13));
        assertEquals(v1[0] + "  " + v2[0] + "  " + v3[0], shown(t));
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        assertTrue(shown(t).endsWith(meaning[0]));
        shadowOf(Looper.getMainLooper()).idleFor(2000 + 1100, TimeUnit.MILLISECONDS);
        // Slide 2 is the second checked row, table row 3 (box 9003), so it shows v1[2].
        assertEquals("2", text(t, R.id.tvNN_13));
        assertEquals(v1[2], shown(t));

        tapText(t, t.getString(R.string.h_back));
        assertTrue(t.isFinishing());
    }

    @Test
    public void textScreensShowTheirFormattedTextsAndGoBack() {
        HelpFragment help = openHelpTab();
        // Each screen is built from the intent its button started, checked for formatted texts,
        // then closed through its Back button.
        HELP_sokrascheniya abbr = Robolectric.buildActivity(HELP_sokrascheniya.class,
                tap(help, R.id.button_HELP_sokrasch)).setup().get();
        for (int id : new int[]{R.id.tvZagolovok1_s, R.id.tvSokrasch1, R.id.tvSokrasch2, R.id.tvSokrasch3}) {
            assertFormatted(abbr.findViewById(id));
        }
        tapText(abbr, abbr.getString(R.string.h_back));
        assertTrue(abbr.isFinishing());

        HELP_pravilo_s_es rule = Robolectric.buildActivity(HELP_pravilo_s_es.class,
                tap(help, R.id.buttonRule_S_ES)).setup().get();
        for (int id : new int[]{R.id.tvZagolovok1, R.id.tvOkonch1, R.id.tvOkonch2, R.id.tvOkonch3}) {
            assertFormatted(rule.findViewById(id));
        }
        tapText(rule, rule.getString(R.string.h_back));
        assertTrue(rule.isFinishing());

        HELP_to_be_to_have verbs = Robolectric.buildActivity(HELP_to_be_to_have.class,
                tap(help, R.id.button_HELP_to_be_to_have)).setup().get();
        assertFormatted(verbs.findViewById(R.id.tvZagolovokToHave));
        assertFormatted(verbs.findViewById(R.id.tv21todo));
        // Two cells take their background colours, red2 and yellow3, from resources; they are read
        // here through ColorDrawable.
        assertEquals(verbs.getColor(R.color.red2),
                ((ColorDrawable) verbs.findViewById(R.id.tv12tobe).getBackground()).getColor());
        assertEquals(verbs.getColor(R.color.yellow3),
                ((ColorDrawable) verbs.findViewById(R.id.tv43todo).getBackground()).getColor());
        tapText(verbs, verbs.getString(R.string.h_back));
        assertTrue(verbs.isFinishing());

        // English users read the explanation without its first sentence and get no toggle.
        HELP_dop_tenses dop = Robolectric.buildActivity(HELP_dop_tenses.class,
                tap(help, R.id.button_DopPerfCont)).setup().get();
        assertTrue(text(dop, R.id.tvPoyasnen1).startsWith("The Perfect Continuous"));
        assertFormatted(dop.findViewById(R.id.tvPoyasnen2));
        assertEquals(View.GONE, dop.findViewById(R.id.button_dop_tenses_ru).getVisibility());
        tapText(dop, dop.getString(R.string.h_back));
        assertTrue(dop.isFinishing());
    }

    @Test
    public void otherAppScreenLinksWithNoBrowserShowTheFailureToast() {
        Goto_Key_to_English_Tenses g = Robolectric.buildActivity(Goto_Key_to_English_Tenses.class).setup().get();
        // checkActivities(true) makes every start fail, so each button must fall back to the
        // toast.
        shadowOf(g.getApplication()).checkActivities(true);
        for (int id : new int[] {R.id.btnSite, R.id.btnGotoKeyToET}) {
            // Reset before each tap so that the toast read belongs to that button.
            ShadowToast.reset();
            g.findViewById(id).performClick();
            assertEquals("Could not open..., Try again later", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void linksScreenOpensTheSiteOnceAndToastsWithNoBrowser() {
        ActivityController<HELP_ssylki> c = Robolectric.buildActivity(HELP_ssylki.class).setup();
        // Creating the screen starts the site view right away.
        assertEquals("https://learning-site.example", shadowOf(c.get()).getNextStartedActivity().getDataString());
        // A rotation rebuilds the screen and leaves the browser alone.
        c.recreate();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        shadowOf(c.get().getApplication()).checkActivities(true);
        // A fresh screen with checkActivities on finds no browser and shows the failure toast.
        Robolectric.buildActivity(HELP_ssylki.class).setup();
        assertEquals("Could not open..., Try again later", ShadowToast.getTextOfLatestToast());
    }
}
