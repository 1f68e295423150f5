/*
 * Robolectric tests drive the tenses tab of MainActivity through real clicks and read back example
 * texts, headers, panels and dialogs. Every test first resets the MainActivity statics, then
 * builds a fresh activity with start(). It taps views with tap(), which drains the main looper so
 * posted work has run before the assertions, and reads text by view id. The locale tests run under
 * the "ru" and "es" qualifiers. The last test calls GrammarTextHelper and the static text helpers
 * of MainActivity directly, with no activity at all.
 */
package top.torlaza.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TensesTest {

    /**
     * Kept so a test can drive further lifecycle steps, such as pause and resume, on the activity
     * that start() built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void resetStatics() {
        // The tab keeps its state in MainActivity statics, which outlive one test.
        MainActivity.verbEn = "ask";
        MainActivity.verbRu = "спрашиваю";
        // False means the full examples with their time phrases, so "every day" is present until a
        // test ticks the compact box.
        MainActivity.compactMode = false;
        // True keeps the tip views visible at start, which the timer test needs so it can watch
        // them hide.
        MainActivity.showTips = true;
    }

    private void start() {
        // setup() runs create, start, resume and the first layout, so every view can be found by
        // id when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        // Casts without a check: the id must name a TextView or a subclass such as RadioButton or
        // CheckBox, or the test fails with a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        // performClick runs the listener synchronously; idling the main looper afterwards runs
        // anything the listener posted, such as showing a dialog.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastDialogMessage() {
        // Returns null if no dialog was shown yet, so reading the message then fails with a
        // NullPointerException.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A radio button picks the verb; each tap rewrites every example of the shown tense and the
     * three-forms header, and the group unchecks the previous choice.
     */
    @Test
    public void verbButtonsSwitchEveryExampleAndTheHeader() {
        start();
        assertEquals("I ask [everyone, about the same] every day.", text(R.id.textView11));
        assertEquals("ask - asked - asked", text(R.id.tv_IV_frag_1));

        // radioButton2 is tell: the active simple, continuous and perfect rows, the passive row
        // and the header all switch together.
        tap(R.id.radioButton2);
        assertEquals("I tell every day.", text(R.id.textView11));
        assertEquals("I am telling now.", text(R.id.textView13));
        assertEquals("I have told already.", text(R.id.textView15));
        assertEquals("I am told every day.", text(R.id.textView11pv));
        assertEquals("tell - told - told", text(R.id.tv_IV_frag_1));
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButton1)).isChecked());

        // radioButton3 is pay; the Past button that follows swaps the table while the chosen verb
        // stays.
        tap(R.id.radioButton3);
        assertEquals("I have paid already.", text(R.id.textView15));
        tap(R.id.button_Past);
        assertEquals("I paid yesterday.", text(R.id.textView11));

        // A verb chosen while Past is shown keeps the Past table
        tap(R.id.radioButton9);
        // Past Perfect Continuous reads "had been choosing for an hour", so the -ing form of
        // choose is built inside the Past table too.
        assertEquals("I chose yesterday.", text(R.id.textView11));
        assertEquals("I had been choosing for an hour.", text(R.id.textView17));
        assertEquals("choose - chose - chosen", text(R.id.tv_IV_frag_1));
    }

    /**
     * Present, Past and Future fill one shared table; the "be going to" and future-in-the-past
     * buttons hide it and show their own panel instead.
     */
    @Test
    public void tenseButtonsLoadTheirTableOrPanel() {
        start();
        // The three containers are looked up once, and their visibility is checked on these same
        // objects after each tap.
        View table = activity.findViewById(R.id.LL_pr_pa_fu);
        View goingTo = activity.findViewById(R.id.LL_Future_be_going_to);
        View fInP = activity.findViewById(R.id.LL_f_in_the_p);
        assertEquals(View.GONE, goingTo.getVisibility());
        assertEquals(View.GONE, fInP.getVisibility());

        // Past relabels both voice headers and rewrites the passive examples as well as the active
        // ones.
        tap(R.id.button_Past);
        assertEquals("Past - Active Voice", text(R.id.textViewAV2));
        assertEquals("Past - Passive Voice", text(R.id.textViewPV));
        assertEquals("I asked yesterday.", text(R.id.textView11));
        assertEquals("I had been asked before he came.", text(R.id.textView15pv));

        tap(R.id.button_Future);
        assertEquals("I will ask tomorrow.", text(R.id.textView11));
        assertEquals("I will have been asking for an hour by five.", text(R.id.textView17));

        // The going-to panel replaces the table; only one fragment of its text is checked.
        tap(R.id.button_Future_be_going_to);
        assertEquals(View.GONE, table.getVisibility());
        assertEquals(View.VISIBLE, goingTo.getVisibility());
        assertTrue(text(R.id.tvFuture_be_going_to).contains("It is going to rain."));

        tap(R.id.button_F_in_the_P);
        assertEquals(View.GONE, goingTo.getVisibility());
        assertEquals(View.VISIBLE, fInP.getVisibility());

        // Returning to Present must hide the future-in-the-past panel and show the table again.
        tap(R.id.button_Present);
        assertEquals(View.VISIBLE, table.getVisibility());
        assertEquals(View.GONE, fInP.getVisibility());
        assertEquals("I am asking now.", text(R.id.textView13));
    }

    @Test
    public void compactBoxDropsTheMarkedParts() {
        start();
        tap(R.id.cb_compact_frag_1);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_compact_frag_1)).isChecked());
        assertEquals("I ask [everyone, about the same].", text(R.id.textView11));
        assertEquals("He asks, too.", text(R.id.textView12));
        tap(R.id.button_Future);
        assertEquals("I will ask.", text(R.id.textView11));

        // Unticking brings "tomorrow" back in the tense shown at that moment.
        tap(R.id.cb_compact_frag_1);
        assertEquals("I will ask tomorrow.", text(R.id.textView11));
    }

    @Test
    public void eatAndForceShowThePlansAndKeepTheVerb() {
        start();
        tap(R.id.radioButton8);
        // Captured before the tap, so the later comparison proves the examples were not rewritten.
        String before = text(R.id.textView11);

        tap(R.id.radioButton14);
        // The expected message is the stSoob_o_planah resource with any <b> and </b> tags
        // stripped, compared as plain text.
        assertEquals(activity.getString(R.string.stSoob_o_planah).replace("<b>", "").replace("</b>", ""),
                lastDialogMessage());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton8)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButton14)).isChecked());
        assertEquals("meet", MainActivity.verbEn);
        assertEquals(before, text(R.id.textView11));

        // Dismissed so that only the dialog from radioButton15 is open for the next check.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(R.id.radioButton15);
        assertTrue(lastDialogMessage().startsWith("The verbs eat and force are planned"));
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton8)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioButton15)).isChecked());
    }

    @Test
    public void examplesTapsScrollButtonsAndTips() {
        start();
        tap(R.id.textView15);
        // textView15 holds the Present Perfect example, and tapping it explains that tense.
        assertTrue(lastDialogMessage().startsWith("Please note: the Present Perfect"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the hint is only for drink/beat/praise in Russian
        tap(R.id.textView16);
        // The earlier dialog was dismissed, so isShowing false means textView16 opened nothing new
        // for ask in English.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ScrollView scroll = activity.findViewById(R.id.Scroll);
        // All three buttons scroll the same ScrollView; each round starts from 300, so a button
        // that did nothing would fail.
        int[] buttons = {R.id.scrollToTop_in_apps, R.id.scrollToTop_in_going_to, R.id.scrollToTop2_in_apps};
        for (int id : buttons) {
            scroll.scrollTo(0, 300);
            assertNotEquals(0, scroll.getScrollY());
            tap(id);
            // A smooth scroll advances only on frames: letting a second pass and calling
            // computeScroll applies the final position.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            scroll.computeScroll();
            assertEquals(0, scroll.getScrollY());
        }

        // sovet0 is the tip body and textViewAV1 the tip header; they hide at different times.
        View tip = activity.findViewById(R.id.sovet0);
        View tipHeader = activity.findViewById(R.id.textViewAV1);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.VISIBLE, tipHeader.getVisibility());
        // After 30 seconds of looper time the body is gone and showTips is cleared, while the
        // header is still shown.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, tipHeader.getVisibility());
        assertFalse(MainActivity.showTips);
        // Another 60 seconds, 90 in all, hides the header as well.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.GONE, tipHeader.getVisibility());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianSwapsPhrasesAndLoadsPerVerbExamples() {
        start();
        assertEquals("Я спрашиваю [всех, об одном и том же] каждый день: I ask [everyone, about the same] every day.",
                text(R.id.textView11));
        tap(R.id.radioButton2);
        assertEquals("Я говорю каждый день: I tell every day.", text(R.id.textView11));
        assertEquals("Мне говорят [об этом] каждый день: I am told every day.", text(R.id.textView11pv));
        // textView12pv holds several lines; only the first is compared.
        assertEquals("А мне никогда не говорят: I am never told.", text(R.id.textView12pv).split("\n")[0]);
        // coming back to the activity loads the per-verb second examples
        controller.pause().resume();
        assertEquals("Она всегда говорит правду: She always tells the truth.", text(R.id.textView12));
        tap(R.id.button_Past);
        assertEquals("Я говорил вчера: I told yesterday.", text(R.id.textView11));
        // Past examples 6 and 7 take their own phrases (slip S4)
        assertEquals("Мне говорили в пять часов: I was being told at five.", text(R.id.textView13pv));
        assertEquals("Мне рассказали до его прихода: I had been told before he came.", text(R.id.textView15pv));

        tap(R.id.button_Present);
        // radioButton11 is drink: its examples are written per verb, and the compact box is
        // disabled while it is chosen.
        tap(R.id.radioButton11);
        assertEquals("Я пью чай каждое утро: I drink tea every morning.", text(R.id.textView11));
        assertFalse(activity.findViewById(R.id.cb_compact_frag_1).isEnabled());
        assertEquals("Она только что выпила чашку чая (к д.м.в.): She has just drunk a cup of tea.", text(R.id.textView16));
        // For drink in Russian, tapping textView16 explains the abbreviation д.м.в. that its text
        // uses.
        tap(R.id.textView16);
        assertEquals("д.м.в. - данный момент времени", lastDialogMessage());
        tap(R.id.button_Past);
        assertEquals("Я выпил стакан сока: I drank a glass of juice.", text(R.id.textView11));
        assertEquals("Он выпил две чашки кофе: He drank two cups of coffee.", text(R.id.textView12));

        // slip S8: a special verb chosen on "be going to" before any per-verb load
        MainActivity.verbEn = "ask";
        // controller is replaced so that it points at the second activity built in this test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        tap(R.id.button_Future_be_going_to);
        // radioButton12 is beat: choosing it on the going-to panel sets verbEn at once, and the
        // later Future tap still shows beat's own sentence.
        tap(R.id.radioButton12);
        assertEquals("beat", MainActivity.verbEn);
        tap(R.id.button_Future);
        assertEquals("В следующий раз я тебя обыграю: I will beat you next time.", text(R.id.textView11));
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishLoadsPerVerbSecondExamples() {
        start();
        assertEquals("Él también pregunta: He asks, too.", text(R.id.textView12).split("\n")[0]);
        // radioButton7 is send: the first example stays the English template, while textView12
        // becomes a Spanish sentence written for send, in Future too.
        tap(R.id.radioButton7);
        assertEquals("I send every day.", text(R.id.textView11));
        assertEquals("Ella me envía una postal cada verano: She sends me a postcard every summer.", text(R.id.textView12));
        tap(R.id.button_Future);
        assertEquals("I will send tomorrow.", text(R.id.textView11));
        assertEquals("Te enviaré las fotos esta noche: I will send you the photos tonight.", text(R.id.textView12));

        tap(R.id.button_Present);
        // radioButton13 is praise, whose first examples, passive included, are per-verb strings as
        // well.
        tap(R.id.radioButton13);
        assertEquals("Elogio a mis alumnos todos los días: I praise my students every day.", text(R.id.textView11));
        assertEquals("El buen trabajo siempre se elogia: Good work is always praised.", text(R.id.textView11pv));
        assertEquals("La profesora la elogia por sus buenas notas: The teacher praises her for good marks.", text(R.id.textView12));
        // a tense button keeps the per-verb examples of the special verb
        tap(R.id.button_Past);
        assertEquals("Elogié a los niños por su ayuda: I praised the children for their help.", text(R.id.textView11));

        // slip S8 in Spanish: any verb chosen on "be going to" before any per-verb load
        MainActivity.verbEn = "ask";
        // Built without keeping a controller, since nothing later needs lifecycle steps;
        // radioButton4 must set give before any per-verb text was loaded.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(R.id.button_Future_be_going_to);
        tap(R.id.radioButton4);
        assertEquals("give", MainActivity.verbEn);
    }

    @Test
    public void everyTemplateAndPerVerbNameExists() {
        start();
        String pkg = activity.getPackageName();
        int count = 0;
        // Templates st11 to st38 for the three tenses, with passive versions st<t>1pv to st<t>6pv
        // only for examples 1 to 6.
        for (String t : new String[]{"1", "2", "3"}) {
            for (int n = 1; n <= 8; n++) {
                assertNotEquals("st" + t + n, 0, activity.getResources().getIdentifier("st" + t + n, "string", pkg));
                if (n <= 6) assertNotEquals(0, activity.getResources().getIdentifier("st" + t + n + "pv", "string", pkg));
            }
        }
        String[] verbs = {"tell", "pay", "give", "allow", "invite", "send", "meet", "choose", "deceive", "drink", "beat", "praise"};
        for (String tense : new String[]{"Pres", "Past", "Futu"}) {
            // Seven example slots per tense, four active and three passive, with names such as
            // Act_Pres_Simp.
            for (String part : new String[]{"Act_%s_Simp", "Act_%s_Cont", "Act_%s_Perf", "Act_%s_PeCo", "Pas_%s_Simp", "Pas_%s_Cont", "Pas_%s_Perf"}) {
                String base = String.format(part, tense);
                for (String v : verbs) {
                    for (String suffix : new String[]{"_2_ru", "_2_es", "_1"}) {
                        // The _1 suffix, a per-verb first example, exists only for drink, beat and
                        // praise.
                        if (suffix.equals("_1") && !(v.equals("drink") || v.equals("beat") || v.equals("praise"))) continue;
                        String name = base + "_" + v + suffix;
                        assertNotEquals(name, 0, activity.getResources().getIdentifier(name, "string", pkg));
                        count++;
                    }
                }
            }
        }
        // 3 tenses × 7 slots × 12 verbs × 2 languages = 504 second-example names, plus 3 × 7 × 3 =
        // 63 first-example names.
        assertEquals(504 + 63, count);
    }

    @Test
    public void verbFormsAndMarkerRules() {
        assertEquals("told", GrammarTextHelper.pastTense("tell"));
        assertEquals("paid", GrammarTextHelper.pastTense("pay"));
        assertEquals("paid", GrammarTextHelper.pastParticiple("pay"));
        assertEquals("chose", GrammarTextHelper.pastTense("choose"));
        assertEquals("chosen", GrammarTextHelper.pastParticiple("choose"));
        assertEquals("beaten", GrammarTextHelper.pastParticiple("beat"));
        assertEquals("meeting", GrammarTextHelper.presentParticiple("meet"));
        // A verb outside the helper's table gives an empty participle.
        assertEquals("", GrammarTextHelper.pastParticiple("run"));

        // setVerbForms fills static fields from the Russian verb, and they keep their values
        // across later calls.
        GrammarTextHelper.setVerbForms("говорю");
        assertEquals("Я сказал", GrammarTextHelper.iPastSimple);
        assertEquals("Мне говорили", GrammarTextHelper.toMePresentAlt);
        assertEquals("Мне рассказали", GrammarTextHelper.toMePastAlt);
        GrammarTextHelper.setVerbForms("пью"); // no table: the previous forms stay
        assertEquals("Я сказал", GrammarTextHelper.iPastSimple);

        // removeMarkers deletes each X and the digits after it and keeps the text around it, so
        // "aX12" becomes "a".
        assertEquals("a b c d", MainActivity.removeMarkers("aX12 bX1 cX16 dX2"));
        // removeMarkedSections drops everything from X1 to X2, X3 to X4 or X13 to X14, markers
        // included: "keepX1 dropX2, X13dropX14end" becomes "keep, end".
        assertEquals("keep, end", MainActivity.removeMarkedSections("keepX1 dropX2, X13dropX14end"));
        assertEquals("Меня спросили", MainActivity.removeMarkedSections("Меня спросилиX3/попросилиX4"));
    }
}
