/*
 * Turns English tense lessons into HTML for display: it colours markers and word endings, pads
 * pronouns with non-breaking spaces and inserts line breaks. It also sets Russian and English verb
 * forms, saves progress flags and marks in SharedPreferences, scales text and padding by the
 * screen-width bucket kept in MainActivity, and shows dialogs that open outside links. Nearly all
 * state is static and shared by every caller: the flag grids, the marks grid, the verb-form
 * strings and the space positions that findSpaces leaves for insertLineBreaks. Some calls must
 * come in order: initFlagKeys before loadFlags or saveFlags, loadFlags before the row counters,
 * and findSpaces before its indexes are read. The colour helpers also chain, because markAdverbs
 * writes UU…FF markers that formatMarkup later turns into font tags.
 */
package top.torlaza.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Every field is static, so instances of this class carry no state of their own; the instance
 * methods read and write the same shared flags, marks and verb forms as the static ones.
 */
public class GrammarTextHelper {

    /**
     * Grid of 100 rows by 40 columns, indexed [test][item]; load, save, count and clear only touch
     * indices from 1, and cells stay null until loadFlags or clearMarkRow sets them.
     */
    public static Boolean[][] markFlags = new Boolean[100][40];
    /**
     * Same 100 by 40 layout and index rules as markFlags, stored under errorKeys instead of
     * markKeys.
     */
    public static Boolean[][] errorFlags = new Boolean[100][40];
    /**
     * Preference key for each errorFlags cell, filled by initFlagKeys; cells in row 0 or column 0
     * stay null.
     */
    public static String[][] errorKeys = new String[100][40];
    /**
     * Preference key for each markFlags cell, filled in the same loop as errorKeys.
     */
    public static String[][] markKeys = new String[100][40];
    /**
     * Single summary flag that clearErrorRow sets back to false.
     */
    public static Boolean errorFlag = false;
    /**
     * Single summary flag that clearMarkRow sets back to false.
     */
    public static Boolean markFlag = false;
    /**
     * When false, insertLineBreaks leaves text of zero or one counted space unbroken; text with
     * two or more spaces is broken either way.
     */
    static boolean lineBreakEnabled;
    private static int initialIndex = 1;
    /**
     * Written only by findSpaces as a side effect: the index of the first counted space in the
     * trimmed string it scanned.
     */
    private static int firstSpaceIndex;
    /**
     * Index of the second counted space; insertLineBreaks reads it when two or more spaces were
     * counted.
     */
    private static int secondSpaceIndex;
    /**
     * Index of the third counted space, also set by findSpaces.
     */
    private static int thirdSpaceIndex;
    /**
     * Handle that loadFlags, saveFlags, saveMarks and loadMarks each reassign, so it points at
     * whichever preference file was opened last.
     */
    public static SharedPreferences tensePrefs;
    /**
     * Reassigned by loadLanguage and saveLanguage on every call.
     */
    public static SharedPreferences langPrefs;
    /**
     * Reassigned by loadFontScale and saveFontScale on every call.
     */
    public static SharedPreferences fontPrefs;
    /**
     * This and the twenty other verb-form strings below are set together by setVerbForms and stay
     * null until it first matches a verb.
     */
    public static String iPresent;
    public static String iPresentAlt;
    public static String iPastSimple;
    public static String iPresentSimple;
    public static String iPastPerfect;
    public static String iPast;
    public static String iPastPerfectAlt;
    public static String iPastAlt;
    public static String iFuture;
    public static String iFutureSimple;
    public static String iFutureAlt;
    public static String iFutureAlt2;
    public static String toMePresent;
    public static String toMePresentSimple;
    public static String toMePastSimple;
    public static String toMePast;
    public static String toMePastAlt;
    public static String toMeFuture;
    public static String toMeFutureAlt;
    public static String toMeFutureSimple;
    public static String toMePresentAlt;
    /**
     * Preference key under which saveMarks stores the whole marks grid as one comma-joined string.
     */
    public static String marksKey = "ST_T2_MARKS";
    /**
     * Rows and columns of the marks grid; 10 by 6 gives the 60 cells that saveMarks writes and
     * loadMarks expects back.
     */
    private static int marksRows = 10;
    private static int marksColumns = 6;
    /**
     * The array reference is final but its cells are reassigned by loadMarks and resetMarks.
     */
    public static final String[][] marks = new String[marksRows][marksColumns];
    /**
     * Preference key for SummaryFragment.selectedIndex, saved and restored alongside the marks
     * string.
     */
    public static String indexKey = "NOMER_POSL_TESTA";
    /**
     * Counts calls to viewIdName; resizeViewTree drives it up by one for each view group it
     * resolves.
     */
    public static int logCounter = 0;

    /**
     * Shows a dialog that cannot be cancelled, with an HTML message and an image. OK tries to open
     * the link and then finishes the activity whether or not that worked; "Another time" only
     * dismisses the dialog and leaves the activity running.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    static void showLinkDialog(final Activity activity, final Context context, String title, String msg, String link) {
        AlertDialog.Builder ad;
        // Wrapping the context in the platform dialog theme styles the dialog the same way
        // whatever theme the calling activity uses.
        ad = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Dialog));
        AlertDialog alertDialog = ad.create();
        ImageView showImage = new ImageView(activity);
        showImage.setImageResource(R.drawable.google2);
        alertDialog.setTitle(title);
        alertDialog.setMessage(Html.fromHtml(msg));
        alertDialog.setIcon(R.drawable.google);
        // The zero padding on three sides and 20 * 2 = 40 pixels at the bottom leave space under
        // the image before the buttons.
        alertDialog.setView(showImage, 0, 0, 0, 20 * 2);
        // Together with the next call, this blocks both the back key and outside touches, so the
        // user must press one of the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
                try
                {
                    // When no app can handle the link, the catch below shows a toast instead of
                    // letting the exception end the click handler.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link)));
                }
                catch (ActivityNotFoundException anfe)
                {
                    Toast.makeText(context, "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
                // Runs after both the success path and the toast path, so pressing OK always
                // closes the calling screen.
                activity.finish();
            }

        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Another time", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }

        });
        alertDialog.show();
    }

    /**
     * Sets all shared verb-form fields for one Russian first-person verb by exact, case-sensitive
     * match. Each of the ten blocks assigns the same twenty-one fields, so a match fully replaces
     * the previous verb's forms. An unknown verb leaves every field as it was, including null
     * before any match, and a null argument throws NullPointerException on equals.
     */
    public static void setVerbForms(String rusVerb) {

        // The blocks are separate ifs rather than else-ifs, but the literals differ, so at most
        // one block runs per call.
        if (rusVerb.equals("спрашиваю")) {
            iPresent = "Я спрашиваю";
            iPastPerfect = "Я спросил/спрашивал";
            iFutureAlt = "Я спрошу/буду спрашивать";
            iPresentAlt = "Я спрашиваю";
            iPast = "Я спрашивал";
            iFuture = "Я буду спрашивать";
            iPastSimple = "Я спросил";
            iPastPerfectAlt = "Я спросил";
            iFutureSimple = "Я спрошу";
            iPresentSimple = "Я спрашиваю";
            iPastAlt = "Я спрашивал";
            iFutureAlt2 = "Я буду спрашивать";
            toMePresent = "Меня спрашивают/спросили";
            toMePast = "Меня спросили/спрашивали";
            toMeFuture = "Меня спросят/будут спрашивать";
            toMePresentSimple = "Меня спрашивают";
            toMePresentAlt = "Меня спрашивали";
            toMeFutureAlt = "Меня будут спрашивать";
            toMePastSimple = "Меня спросилиX3/попросилиX4";
            toMePastAlt = "Меня спросили/опросили";
            toMeFutureSimple = "Меня спросят";
        }

        if (rusVerb.equals("говорю")) {
            iPresent = "Я говорю";
            iPastPerfect = "Я говорил";
            iFutureAlt = "Я расскажу/буду рассказывать";
            iPresentAlt = "Я говорю";
            iPast = "Я говорил";
            iFuture = "Я буду рассказывать";
            iPastSimple = "Я сказал";
            iPastPerfectAlt = "Я рассказал";
            iFutureSimple = "Я расскажу";
            iPresentSimple = "Я говорю";
            iPastAlt = "Я говорил/рассказывал";
            iFutureAlt2 = "Я буду рассказывать";
            toMePresent = "Мне говорят";
            toMePast = "Мне говорили";
            toMeFuture = "Мне расскажут/будут рассказывать";
            toMePresentSimple = "Мне говорят";
            toMePresentAlt = "Мне говорили";
            toMeFutureAlt = "Мне будут рассказывать";
            toMePastSimple = "Мне сказали";
            toMePastAlt = "Мне рассказали";
            toMeFutureSimple = "Мне расскажут";
        }

        if (rusVerb.equals("плачу")) {
            iPresent = "Я плачу";
            iPastPerfect = "Я платил";
            iFutureAlt = "Я заплачу/буду платить";
            iPresentAlt = "Я плачу";
            iPast = "Я платил";
            iFuture = "Я буду платить/оплачивать";
            iPastSimple = "Я заплатил";
            iPastPerfectAlt = "Я заплатил";
            iFutureSimple = "Я заплачу";
            iPresentSimple = "Я плачу";
            iPastAlt = "Я платил";
            iFutureAlt2 = "Я буду платить";
            toMePresent = "Мне платят";
            toMePast = "Мне платили/заплатили ";
            toMeFuture = "Мне заплатят/будут платить";
            toMePresentSimple = "Мне платят";
            toMePresentAlt = "Мне платили/оплачивали";
            toMeFutureAlt = "Мне будут платить/выплачивать";
            toMePastSimple = "Мне заплатили";
            toMePastAlt = "Мне заплатили";
            toMeFutureSimple = "Мне заплатят";
        }

        if (rusVerb.equals("разрешаю")) {
            iPresent = "Я разрешаю";
            iPastPerfect = "Я разрешал/разрешил";
            iFutureAlt = "Я разрешу/буду разрешать";
            iPresentAlt = "Я разрешаю";
            iPast = "Я разрешал/позволял";
            iFuture = "Я буду разрешать";
            iPastSimple = "Я разрешил";
            iPastPerfectAlt = "Я разрешил";
            iFutureSimple = "Я разрешу";
            iPresentSimple = "Я разрешаю";
            iPastAlt = "Я разрешал";
            iFutureAlt2 = "Я буду разрешать";
            toMePresent = "Мне разрешают";
            toMePast = "Мне разрешали";
            toMeFuture = "Мне разрешат/будут разрешать";
            toMePresentSimple = "Мне разрешают";
            toMePresentAlt = "Мне разрешали";
            toMeFutureAlt = "Мне будут разрешать/позволять";
            toMePastSimple = "Мне разрешили";
            toMePastAlt = "Мне разрешили";
            toMeFutureSimple = "Мне разрешат";
        }

        if (rusVerb.equals("приглашаю")) {
            iPresent = "Я приглашаю";
            iPastPerfect = "Я приглашал/пригласил";
            iFutureAlt = "Я приглашу/буду приглашать";
            iPresentAlt = "Я приглашаю";
            iPast = "Я приглашал";
            iFuture = "Я буду приглашать";
            iPastSimple = "Я пригласил";
            iPastPerfectAlt = "Я пригласил";
            iFutureSimple = "Я приглашу";
            iPresentSimple = "Я приглашаю";
            iPastAlt = "Я приглашал";
            iFutureAlt2 = "Я буду приглашать";
            toMePresent = "Меня приглашают";
            toMePast = "Меня приглашали";
            toMeFuture = "Меня пригласят/будут приглашать";
            toMePresentSimple = "Меня приглашают";
            toMePresentAlt = "Меня приглашали";
            toMeFutureAlt = "Меня будут приглашать";
            toMePastSimple = "Меня пригласили";
            toMePastAlt = "Меня пригласили";
            toMeFutureSimple = "Меня пригласят";
        }

        if (rusVerb.equals("выбираю")) {
            iPresent = "Я выбираю";
            iPastPerfect = "Я выбирал/выбрал";
            iFutureAlt = "Я выберу/буду выбирать";
            iPresentAlt = "Я выбираю";
            iPast = "Я выбирал";
            iFuture = "Я буду выбирать";
            iPastSimple = "Я выбрал";
            iPastPerfectAlt = "Я выбрал";
            iFutureSimple = "Я выберу";
            iPresentSimple = "Я выбираю";
            iPastAlt = "Я выбирал";
            iFutureAlt2 = "Я буду выбирать";
            toMePresent = "Меня выбирают";
            toMePast = "Меня выбирали";
            toMeFuture = "Меня выберут/будут выбирать";
            toMePresentSimple = "Меня выбирают";
            toMePresentAlt = "Меня выбирали";
            toMeFutureAlt = "Меня будут выбирать";
            toMePastSimple = "Меня выбрали";
            toMePastAlt = "Меня выбрали";
            toMeFutureSimple = "Меня выберут";
        }

        if (rusVerb.equals("даю")) {
            iPresent = "Я даю";
            iPastPerfect = "Я давал/дал";
            iFutureAlt = "Я дам/буду давать";
            iPresentAlt = "Я даю";
            iPast = "Я давал";
            iFuture = "Я буду давать";
            iPastSimple = "Я дал";
            iPastPerfectAlt = "Я дал";
            iFutureSimple = "Я дам";
            iPresentSimple = "Я даю";
            iPastAlt = "Я давал";
            iFutureAlt2 = "Я буду давать";
            toMePresent = "Мне дают";
            toMePast = "Мне давали";
            toMeFuture = "Мне дадут/будут давать";
            toMePresentSimple = "Мне дают";
            toMePresentAlt = "Мне давали";
            toMeFutureAlt = "Мне будут давать";
            toMePastSimple = "Мне дали";
            toMePastAlt = "Мне дали";
            toMeFutureSimple = "Мне дадут";
        }

        if (rusVerb.equals("посылаю")) {
            iPresent = "Я посылаю";
            iPastPerfect = "Я посылал/послал";
            iFutureAlt = "Я пошлю/буду посылать";
            iPresentAlt = "Я посылаю";
            iPast = "Я посылал";
            iFuture = "Я буду посылать";
            iPastSimple = "Я послал";
            iPastPerfectAlt = "Я послал";
            iFutureSimple = "Я пошлю";
            iPresentSimple = "Я посылаю";
            iPastAlt = "Я посылал";
            iFutureAlt2 = "Я буду посылать";
            toMePresent = "Меня посылают";
            toMePast = "Меня посылали";
            toMeFuture = "Меня пошлют/будут посылать";
            toMePresentSimple = "Меня посылают";
            toMePresentAlt = "Меня посылали";
            toMeFutureAlt = "Меня будут посылать";
            toMePastSimple = "Меня послали";
            toMePastAlt = "Меня послали";
            toMeFutureSimple = "Меня пошлют";
        }

        if (rusVerb.equals("встречаю")) {
            iPresent = "Я встречаю";
            iPastPerfect = "Я встречал/встретил";
            iFutureAlt = "Я встречу/буду встречать";
            iPresentAlt = "Я встречаю";
            iPast = "Я встречал";
            iFuture = "Я буду встречать";
            iPastSimple = "Я встретил";
            iPastPerfectAlt = "Я встретил";
            iFutureSimple = "Я встречу";
            iPresentSimple = "Я встречаю";
            iPastAlt = "Я встречал";
            iFutureAlt2 = "Я буду встречать";

            toMePresent = "Меня встречают";
            toMePast = "Меня встречали";
            toMeFuture = "Меня встретят/будут встречать";
            toMePresentSimple = "Меня встречают";
            toMePresentAlt = "Меня встречали";
            toMeFutureAlt = "Меня будут встречать";
            toMePastSimple = "Меня встретили";
            toMePastAlt = "Меня встретили";
            toMeFutureSimple = "Меня встретят";
        }

        if (rusVerb.equals("обманываю")) {
            iPresent = "Я обманываю";
            iPastPerfect = "Я обманывал/обманул";
            iFutureAlt = "Я обману/буду обманывать";
            iPresentAlt = "Я обманываю";
            iPast = "Я обманывал";
            iFuture = "Я буду обманывать";
            iPastSimple = "Я обманул";
            iPastPerfectAlt = "Я обманул";
            iFutureSimple = "Я обману";
            iPresentSimple = "Я обманываю";
            iPastAlt = "Я обманывал";
            iFutureAlt2 = "Я буду обманывать";

            toMePresent = "Меня обманывают";
            toMePast = "Меня обманывали";
            toMeFuture = "Меня обманут/будут обманывать";
            toMePresentSimple = "Меня обманывают";
            toMePresentAlt = "Меня обманывали";
            toMeFutureAlt = "Меня будут обманывать";
            toMePastSimple = "Меня обманули";
            toMePastAlt = "Меня обманули";
            toMeFutureSimple = "Меня обманут";
        }
    }

    /**
     * Builds the same cannot-cancel dialog as showRateDialog, but from the activity directly
     * without the theme wrapper, and with new-task intents. "Now" tries a store URI first and then
     * a web address; "Another time" only dismisses.
     */
    static void showMarketDialog(final Activity activity, final Context context, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        ImageView showImage = new ImageView(activity);
        showImage.setImageResource(R.drawable.google2);
        alertDialog.setTitle("Apps Store");
        alertDialog.setMessage(Html.fromHtml(msg));
        alertDialog.setIcon(R.drawable.google);
        alertDialog.setView(showImage, 0, 0, 0, 20 * 2);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        // Only the first startActivity is inside the try; the fallback start in the catch has no
        // handler of its own, and activity.finish runs only if the click handler gets that far.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.starter"));
                    // FLAG_ACTIVITY_NEW_TASK lets the passed context start the activity even when
                    // it is not itself an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor-site.example"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                activity.finish();
            }

        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Another time",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.dismiss();
                    }

                });
        alertDialog.show();
    }

    /**
     * Same dialog layout as showLinkDialog with a fixed title, but OK opens a fixed store URI and
     * falls back to a fixed web address when no app handles the first.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    static void showRateDialog(final Activity activity, final Context context, String msg) {
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Dialog));
        AlertDialog alertDialog = ad.create();
        ImageView showImage = new ImageView(activity);
        showImage.setImageResource(R.drawable.google2);
        alertDialog.setTitle("Apps Store");
        alertDialog.setMessage(Html.fromHtml(msg));
        alertDialog.setIcon(R.drawable.google);
        alertDialog.setView(showImage, 0, 0, 0, 20 * 2);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
                String packageName = activity.getPackageName();
                try {
                    // The fallback start in the catch below is not guarded, so only a failure of
                    // this first start is handled.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.main")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor-site.example")));
                }
                // The calling screen is finished after either URI is started.
                activity.finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Another time", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a modal dialog that cannot be cancelled, with a fixed title and icon and one button
     * that closes it.
     */
    static void showErrorDialog(String message, Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("\"ERROR\"").setIcon(R.drawable.virgo).setCancelable(false).setMessage(message).setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * True only when MainActivity.deviceLanguage exactly equals the ISO codes for Ukrainian,
     * Belarusian or Russian; a region suffix or different case does not match, and a null value
     * throws.
     */
    static boolean isEastSlavicLanguage() {
        return MainActivity.deviceLanguage.equals("uk") || MainActivity.deviceLanguage.equals("be")
                || MainActivity.deviceLanguage.equals("ru");
    }

    /**
     * Queues the same long toast times times; zero or a negative count shows nothing, and since
     * toasts show one after another the total display time grows with the count.
     */
    static void showToastRepeated(String text, String suffix, Context context, int times) {
        for (int i = 0; i < times; i++) {
            Toast.makeText(context, text + suffix, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns an empty string for verbs not listed. pastParticiple and presentParticiple follow the same
     * rule for the same sixteen verbs.
     */
    public static String pastTense(String verb) {
        // Matching is exact and case-sensitive, so "Ask" or " ask" falls through to the empty
        // result, and a null verb throws.
        if (verb.equals("ask")) return "asked";
        if (verb.equals("tell")) return "told";
        if (verb.equals("pay")) return "paid";
        if (verb.equals("give")) return "gave";
        if (verb.equals("allow")) return "allowed";
        if (verb.equals("invite")) return "invited";
        if (verb.equals("send")) return "sent";
        if (verb.equals("meet")) return "met";
        if (verb.equals("choose")) return "chose";
        if (verb.equals("deceive")) return "deceived";
        if (verb.equals("drink")) return "drank";
        if (verb.equals("beat")) return "beat";
        if (verb.equals("praise")) return "praised";
        if (verb.equals("eat")) return "ate";
        if (verb.equals("force")) return "forced";
        if (verb.equals("kill")) return "killed";
        return "";
    }

    /**
     * Differs from pastTense only for give, choose, drink, beat and eat, which return given,
     * chosen, drunk, beaten and eaten; the other eleven verbs give the same word.
     */
    public static String pastParticiple(String verb) {
        if (verb.equals("ask")) return "asked";
        if (verb.equals("tell")) return "told";
        if (verb.equals("pay")) return "paid";
        if (verb.equals("give")) return "given";
        if (verb.equals("allow")) return "allowed";
        if (verb.equals("invite")) return "invited";
        if (verb.equals("send")) return "sent";
        if (verb.equals("meet")) return "met";
        if (verb.equals("choose")) return "chosen";
        if (verb.equals("deceive")) return "deceived";
        if (verb.equals("drink")) return "drunk";
        if (verb.equals("beat")) return "beaten";
        if (verb.equals("praise")) return "praised";
        if (verb.equals("eat")) return "eaten";
        if (verb.equals("force")) return "forced";
        if (verb.equals("kill")) return "killed";
        return "";
    }

    /**
     * Returns the -ing form of the same sixteen verbs, with the same exact matching and empty
     * result for anything else.
     */
    public static String presentParticiple(String verb) {
        if (verb.equals("ask")) return "asking";
        if (verb.equals("tell")) return "telling";
        if (verb.equals("pay")) return "paying";
        if (verb.equals("give")) return "giving";
        if (verb.equals("allow")) return "allowing";
        if (verb.equals("invite")) return "inviting";
        if (verb.equals("send")) return "sending";
        if (verb.equals("meet")) return "meeting";
        if (verb.equals("choose")) return "choosing";
        if (verb.equals("deceive")) return "deceiving";
        if (verb.equals("drink")) return "drinking";
        if (verb.equals("beat")) return "beating";
        if (verb.equals("praise")) return "praising";
        if (verb.equals("eat")) return "eating";
        if (verb.equals("force")) return "forcing";
        if (verb.equals("kill")) return "killing";
        return "";
    }

    /**
     * Wraps the text in a CDATA section unless "CDATA" appears anywhere in it; for example "a<b"
     * becomes "<![CDATA[a<b]]>", while text already wrapped is returned as it is.
     */
    public String wrapCData(String s) {
        if (!s.contains("CDATA"))
            return "<![CDATA[" + s + "]]>";
        return s;
    }

    /**
     * Removes bold tags, turns semicolons into full stops, then cuts out a bracketed part. For
     * example "go (went) away" finds "(" at 3 and ")" at 8 and gives "go " + " " + "away", that is
     * "go  away" with two spaces.
     */
    String stripBracketsAndTags(String tmp) {
        String result;

        tmp = tmp.replace("<b>", "");
        tmp = tmp.replace("</b>", "");
        // Also drops the "<,b>" form, so that spelling leaves no tag text behind.
        tmp = tmp.replace("<,b>", "");
        tmp = tmp.replace(";", ".");

        int iBra = tmp.indexOf("(");
        int iKet = tmp.indexOf(")");

        // Both tests use > 0, so a bracket at index 0 counts as absent and text starting with "("
        // is left uncut by this branch.
        if ((iBra > 0) && (iKet > 0)) {
            result = tmp.substring(0, iBra) + " " + tmp.substring(iKet + 1).trim();
        } else {
            // An opening bracket with no closing one keeps only the trimmed text before it.
            if (iBra > 0) {
                result = tmp.substring(0, iBra).trim();
            } else {
                {
                    // Square brackets are checked only when no round bracket was found after
                    // position 0, and everything from "[" onward is dropped.
                    iBra = tmp.indexOf("[");
                    if (iBra > 0) {
                        result = tmp.substring(0, iBra).trim();
                    } else {
                        result = tmp;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adds HTML line breaks to a short phrase so it wraps in a fixed place. After trimming and
     * collapsing spaces, special phrases return early, comma lists break after each comma, and
     * otherwise the break replaces a space chosen from the count and indexes that findSpaces
     * leaves in static fields.
     */
    public String insertLineBreaks(String txtOrigL) {
        String spaceReplaced;
        int countSpaces;


        // Phrases listed here are never broken; only the first entry is checked below.
        String unbreakable[] = {
                "as soon as"
        };


        spaceReplaced = txtOrigL.trim();
        // Replacing triple spaces and then double spaces collapses any run of two to four spaces
        // to one; four spaces become two after the first pass and one after the second.
        spaceReplaced = spaceReplaced.replace("   ", " ");
        spaceReplaced = spaceReplaced.replace("  ", " ");

        // The comparison lower-cases the text, so "As soon as" is also returned unbroken.
        if (spaceReplaced.toLowerCase().equals(unbreakable[0]))
            return spaceReplaced;

        // A lone dash gets a non-breaking space on each side instead of a break.
        if (spaceReplaced.equals("-")) {
            return "&nbsp;" + spaceReplaced + "&nbsp;";
        }
        // Text that already holds a break tag is returned with only the space clean-up applied.
        if (!spaceReplaced.contains("<br")) {
            // The text is already trimmed, so the indexes findSpaces records, which it takes on
            // its own trimmed copy, line up with this string.
            countSpaces = GrammarTextHelper.findSpaces(spaceReplaced);
            if (spaceReplaced.contains(", ")) {
                // Each ", " becomes ",<br />", so "red, green, blue" turns into "red,<br
                // />green,<br />blue" and no further break is added.
                spaceReplaced = spaceReplaced.replace(", ", ",<br />");
                countSpaces = GrammarTextHelper.findSpaces(spaceReplaced);

            } else {
                // A single word gets a trailing break only when lineBreakEnabled is set.
                if (countSpaces == 0)
                    if (lineBreakEnabled)
                        spaceReplaced = spaceReplaced + "<br />";

                if (countSpaces == 1)
                    if (lineBreakEnabled)
                        spaceReplaced = spaceReplaced.substring(0, firstSpaceIndex) + "<br />" +
                                spaceReplaced.substring(firstSpaceIndex + 1);

                if (countSpaces == 2)
                    spaceReplaced = spaceReplaced.substring(0, secondSpaceIndex) + "<br />" +
                            spaceReplaced.substring(secondSpaceIndex + 1);
                if (countSpaces > 2)
                    spaceReplaced = spaceReplaced.substring(0, secondSpaceIndex) + "<br />" +
                            spaceReplaced.substring(secondSpaceIndex + 1);
            }
        }
        return spaceReplaced;
    }


    /**
     * Wraps each listed adverb in UU…FF so that formatMarkup later colours it fuchsia. The match
     * ignores case, but the replacement writes the list's own lower-case spelling. Most entries
     * require a literal "*" after the word. The escaped "\*" in the replacement text comes out as
     * a plain "*".
     */
    public String markAdverbs(String txt1) {
        String[] adverbs = {
                "never\\*",
                "hardly",
                " ever\\*",
                "still\\*",
                "since\\*",
                "all day\\*",
                "then\\*",
                "from … till …\\*",
                "this time tomorrow\\*",
                "this week\\*",
                "last week\\*",
                "next week\\*",
                "for the whole day\\*",
                "before\\*",
                "by the time\\*",
                "when\\*",
                "while\\*",
                "after\\*"
        };
        // Each entry is applied as a regular expression, so the "…" in the from-till entry is
        // matched literally and entries without a star, such as "hardly", also match inside longer
        // words.
        for (int i = 0; i < adverbs.length; i++) {
            // The leading space in " ever\*" keeps it from matching the "ever*" inside an already
            // wrapped "never*", so a phrase is not wrapped twice by those two entries.
            txt1 = txt1.replaceAll("(?i)" + adverbs[i], "UU" + adverbs[i] + "FF");
        }
        return txt1;
    }

    /**
     * Colours verb endings and auxiliaries blue and the bold prepositions at and by red, with
     * plain String.replace passes whose order matters.
     */
    public static String colorizeIngBeing(String txt1) {
        // Every "ing" is wrapped first; the next two passes undo that inside "during" and "being"
        // before "being" is wrapped as a whole word.
        txt1 = txt1.replace("ing", "<font color='blue'>ing</font>");
        txt1 = txt1.replace("dur<font color='blue'>ing</font>", "during");
        txt1 = txt1.replace("be<font color='blue'>ing</font>", "being");
        txt1 = txt1.replace("being", "<font color='blue'>being</font>");
        // The "ed" pass runs before any red tag is added, so the "ed" inside color='red' is never
        // split by it.
        txt1 = txt1.replace("ed", "<font color='blue'>ed</font>");
        txt1 = txt1.replace("<b>at</b>", "<font color='red'><b>at</b></font>");
        txt1 = txt1.replace("<b>by</b>", "<font color='red'><b>by</b></font>");
        txt1 = txt1.replace("<b>at ...</b>", "<font color='red'><b>at ...</b></font>");
        txt1 = txt1.replace("<b>by ...</b>", "<font color='red'><b>by ...</b></font>");
        txt1 = txt1.replace("have", "<font color='blue'>have</font>");
        txt1 = txt1.replace("had", "<font color='blue'>had</font>");
        txt1 = txt1.replace("has ", "<font color='blue'>has </font>");
        txt1 = txt1.replace("will", "<font color='blue'>will</font>");
        // The spaces around "be" keep it from matching inside been, being or longer words.
        txt1 = txt1.replace(" be ", " <font color='blue'>be</font> ");
        txt1 = txt1.replace("am", "<font color='blue'>am</font>");
        txt1 = txt1.replace(" was ", "<font color='blue'> was </font>");
        txt1 = txt1.replace(" is ", "<font color='blue'> is </font>");
        txt1 = txt1.replace("been", "<font color='blue'>been</font>");
        return txt1;
    }

    /**
     * Like colorizeIngBeing but more careful with endings: "ing" is skipped entirely when the text
     * contains "using", and "have" is skipped when it contains "To have".
     */
    public String colorizeAuxVerbs(String txt1) {
        if (!txt1.contains("using"))
            txt1 = txt1.replace("ing", "<font color='blue'>ing</font>");
        txt1 = txt1.replace("dur<font color='blue'>ing</font>", "during");
        txt1 = txt1.replace("be<font color='blue'>ing</font>", "being");
        txt1 = txt1.replace("being", "<font color='blue'>being</font>");
        // "ed" is coloured only before a tag or a space, so "ed" followed by other letters, as in
        // "needle", keeps its plain form.
        txt1 = txt1.replace("ed<", "<font color='blue'>ed</font><");
        txt1 = txt1.replace("ed ", "<font color='blue'>ed</font> ");
        // Runs after the two "ed" passes, so a hyphen after "ed" blocks the colour and is then
        // removed; "red-" ends up as plain "red".
        txt1 = txt1.replace("ed-", "ed");
        txt1 = txt1.replace("<b>at</b>", "<font color='red'><b>at</b></font>");
        txt1 = txt1.replace("<b>by</b>", "<font color='red'><b>by</b></font>");
        txt1 = txt1.replace("<b>at ...</b>", "<font color='red'><b>at ...</b></font>");
        txt1 = txt1.replace("<b>by ...</b>", "<font color='red'><b>by ...</b></font>");
        if (!txt1.contains("To have"))
            txt1 = txt1.replace("have", "<font color='blue'>have</font>");
        txt1 = txt1.replace("had", "<font color='blue'>had</font>");
        txt1 = txt1.replace("has ", "<font color='blue'>has </font>");
        txt1 = txt1.replace("will", "<font color='blue'>will</font>");
        txt1 = txt1.replace(" be ", " <font color='blue'>be</font> ");
        txt1 = txt1.replace("am", "<font color='blue'>am</font>");
        txt1 = txt1.replace(" was ", "<font color='blue'> was </font>");
        txt1 = txt1.replace(" is ", "<font color='blue'> is </font>");
        txt1 = txt1.replace("been", "<font color='blue'>been</font>");
        return txt1;
    }
    /**
     * Pads pronouns and contractions with non-breaking spaces, then colours negations maroon and
     * endings and auxiliaries blue. Every real space is swapped for "@" before any tag is added
     * and turned back at the end, so the spaces inside font tags are never touched.
     */
    public String formatPronounsAndAux(String txt1) {
        txt1 = txt1.trim();
        // Pronouns get extra &nbsp; padding, more for shorter ones, so that the words after "I",
        // "We" and "You" start at roughly the same column.
        txt1 = txt1.replace("I ", "I&nbsp;&nbsp;&nbsp; ");
        txt1 = txt1.replace("We ", "We&nbsp;&nbsp; ");
        txt1 = txt1.replace("we ", "we&nbsp;&nbsp; ");
        txt1 = txt1.replace("He ", "He&nbsp;&nbsp; ");
        txt1 = txt1.replace("he ", "he&nbsp;&nbsp; ");
        txt1 = txt1.replace("You ", "You&nbsp; ");
        txt1 = txt1.replace("you ", "you&nbsp; ");

        txt1 = txt1.replace("I'll ", "I'll&nbsp;&nbsp;&nbsp; ");
        txt1 = txt1.replace("We'll ", "We'll&nbsp;&nbsp; ");
        txt1 = txt1.replace("You'll ", "You'll&nbsp; ");
        txt1 = txt1.replace("He'll ", "He'll&nbsp;&nbsp; ");

        txt1 = txt1.replace("I'd ", "I'd&nbsp;&nbsp;&nbsp; ");
        txt1 = txt1.replace("We'd ", "We'd&nbsp;&nbsp; ");
        txt1 = txt1.replace("You'd ", "You'd&nbsp; ");
        txt1 = txt1.replace("He'd ", "He'd&nbsp;&nbsp; ");

        txt1 = txt1.replace("I'm ", "I'm&nbsp;&nbsp;&nbsp;&nbsp; ");
        txt1 = txt1.replace("We're ", "We're&nbsp;&nbsp; ");
        txt1 = txt1.replace("You're ", "You're&nbsp; ");
        txt1 = txt1.replace("He's ", "He's&nbsp;&nbsp;&nbsp; ");

        txt1 = txt1.replace("I've ", "I've&nbsp;&nbsp;&nbsp; ");
        txt1 = txt1.replace("We've ", "We've&nbsp;&nbsp; ");
        txt1 = txt1.replace("You've ", "You've&nbsp; ");

        txt1 = txt1.replace("wouldn't ", "wouldn't&nbsp; ");

        txt1 = txt1.replace("hasn't ", "hasn't&nbsp; ");
        // "wasn't " does not contain "was ", so the order of these two passes does not matter for
        // it.
        txt1 = txt1.replace("was ", "was&nbsp; ");
        txt1 = txt1.replace("wasn't ", "wasn't&nbsp; ");

        // The &nbsp; entities hold no literal space, so the padding added above survives this
        // swap.
        txt1 = txt1.replace(" ", "@");

        // Negative contractions are wrapped in maroon before the "'s", "'d" and "'ve" passes
        // below, which add blue tags around parts of the text.
        txt1 = txt1.replace("wouldn't", "<font color='#800000'>wouldn't</font>");
        txt1 = txt1.replace("shouldn't", "<font color='#800000'>shouldn't</font>");
        txt1 = txt1.replace("don't", "<font color='#800000'>don't</font>");
        txt1 = txt1.replace("won't", "<font color='#800000'>won't</font>");
        txt1 = txt1.replace("didn't", "<font color='#800000'>didn't</font>");
        txt1 = txt1.replace("doesn't", "<font color='#800000'>doesn't</font>");
        txt1 = txt1.replace("hadn't", "<font color='#800000'>hadn't</font>");
        txt1 = txt1.replace("hasn't", "<font color='#800000'>hasn't</font>");
        txt1 = txt1.replace("haven't", "<font color='#800000'>haven't</font>");
        txt1 = txt1.replace("wasn't", "<font color='#800000'>wasn't</font>");
        txt1 = txt1.replace("weren't", "<font color='#800000'>weren't</font>");
        txt1 = txt1.replace("isn't", "<font color='#800000'>isn't</font>");

        txt1 = txt1.replace("'m", "<font color='blue'>'m</font>");
        txt1 = txt1.replace("'re", "<font color='blue'>'re</font>");
        txt1 = txt1.replace("'s", "<font color='blue'>'s</font>");

        txt1 = txt1.replace("'ll", "<font color='blue'>'ll</font>");
        txt1 = txt1.replace("'d", "<font color='blue'>'d</font>");
        txt1 = txt1.replace("'ve", "<font color='blue'>'ve</font>");
        // Runs after the maroon tags are added; the colour values in those tags hold no "ed" or
        // "ing", so the tag text is left alone.
        txt1 = txt1.replace("ed", "<font color='blue'>ed</font>");
        txt1 = txt1.replace("ing", "<font color='blue'>ing</font>");

        txt1 = txt1.replace("be&", "<font color='be&'>be@</font>");
        txt1 = txt1.replace("not", "<font color='not'>not</font>");

        txt1 = txt1.replace("have", "<font color='blue'>have</font>");
        txt1 = txt1.replace("had", "<font color='blue'>had</font>");
        txt1 = txt1.replace("was", "<font color='blue'>was</font>");
        txt1 = txt1.replace("were", "<font color='blue'>were</font>");
        // Only the third-person "s" of "works" is coloured, the stem stays plain.
        txt1 = txt1.replace("works", "work<font color='blue'>s</font>");

        txt1 = txt1.replace("been", "<font color='blue'>been</font>");
        // Each "@" becomes a small non-breaking space, which gives the gaps between words a
        // narrower width.
        txt1 = txt1.replace("@", "<small>&nbsp;</small>");
        return txt1;
    }

    /**
     * Colours the tense table headings: "+ing" green, being and been red, have and be forms in two
     * blues, and the tense names maroon. It also bolds the R1, R2, I1 to I3 and "S " labels.
     */
    public String colorizeAuxVerbsAlt(String txt1) {
        txt1 = txt1.replace("+ing", "+<font color='#008000'>ing</font>");
        txt1 = txt1.replace("being", "<font color='red'>being</font>");
        txt1 = txt1.replace("been", "<font color='red'>been</font>");
        // Multi-word forms such as "will have" are wrapped before the single words they contain.
        txt1 = txt1.replace("will have", "<font color='blue'>will have</font>");
        txt1 = txt1.replace("have", "<font color='blue'>have</font>");
        txt1 = txt1.replace("had", "<font color='blue'>had</font>");
        txt1 = txt1.replace("has", "<font color='blue'>has</font>");
        txt1 = txt1.replace("To Have", "<font color='blue'>To Have</font>");
        txt1 = txt1.replace("will be", "<font color='#00006b'>will be</font>");
        txt1 = txt1.replace(" be ", "<font color='#00006b'> be </font>");
        txt1 = txt1.replace("am", "<font color='#00006b'>am</font>");
        txt1 = txt1.replace("was", "<font color='#00006b'>was</font>");
        txt1 = txt1.replace("were", "<font color='#00006b'>were</font>");
        txt1 = txt1.replace("is", "<font color='#00006b'>is</font>");
        txt1 = txt1.replace("are", "<font color='#00006b'>are</font>");
        txt1 = txt1.replace("To Be", "<font color='#00006b'>To Be</font>");
        txt1 = txt1.replace("R2", "<b>R2</b>");
        txt1 = txt1.replace("R1", "<b>R1</b>");
        txt1 = txt1.replace("I1", "<b>I1</b>");
        txt1 = txt1.replace("I2", "<b>I2</b>");
        txt1 = txt1.replace("I3", "<b>I3</b>");
        txt1 = txt1.replace("S ", "<b>S </b>");
        txt1 = txt1.replace("PRESENT", "<font color='#800000'>PRESENT</font>");
        txt1 = txt1.replace("PAST", "<font color='#800000'>PAST</font>");
        txt1 = txt1.replace("FUTURE", "<font color='#800000'>FUTURE</font>");
        txt1 = txt1.replace("Simple", "<font color='#800000'>Simple</font>");
        txt1 = txt1.replace("Perfect", "<font color='#800000'>Perfect</font>");
        txt1 = txt1.replace("Continuous", "<font color='#800000'>Continuous</font>");
        return txt1;
    }

    static void reserveViewHook(int[] ids, View view) {
        // No-op.
    }

    static void reserveArrayHook(int[] ids, Activity activity) {
        // No-op.
    }

    /**
     * Reads each flag with a default of false, so after this call every cell from index 1 holds a
     * value even when nothing was saved; initFlagKeys must have run so the keys are set.
     */
    public void loadFlags(Context context) {
        // Keys come from initFlagKeys, which fills only indices from 1; row 0 and column 0 are
        // never read or written here.
        tensePrefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        for (int c = 1; c < errorFlags.length; c++) {
            for (int t = 1; t < errorFlags[0].length; t++) {
                errorFlags[c][t] = tensePrefs.getBoolean(errorKeys[c][t], false);
            }
        }
        for (int c = 1; c < markFlags.length; c++) {
            for (int t = 1; t < markFlags[0].length; t++) {
                markFlags[c][t] = tensePrefs.getBoolean(markKeys[c][t], false);
            }
        }
    }

    /**
     * Writes 99 × 39 = 3861 keys for each grid, 7722 in all, through one editor. Each cell is
     * unboxed by putBoolean, so a null cell throws NullPointerException; load or clear the flags
     * first.
     */
    public void saveFlags(Context context) {
        tensePrefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = tensePrefs.edit();
        for (int c = 1; c < errorFlags.length; c++) {
            for (int t = 1; t < errorFlags[0].length; t++) {
                ed.putBoolean(errorKeys[c][t], errorFlags[c][t]);
            }
        }
        for (int c = 1; c < markFlags.length; c++) {
            for (int t = 1; t < markFlags[0].length; t++) {
                ed.putBoolean(markKeys[c][t], markFlags[c][t]);
            }
        }
        ed.apply();
        ed.commit();
    }

    /**
     * Counts set flags in row test, from index 1 to 39. The row must be 0 to 99. A null cell throws
     * on unboxing, so call this after loadFlags.
     */
    public static int countErrorFlags(int test) {
        // Each Boolean is unboxed by the ternary, which is why a null cell throws here.
        int count = 0;
        for (int i = 1; i < errorFlags[test].length; i++) {
            count += errorFlags[test][i] ? 1 : 0;
        }
        return count;
    }

    /**
     * Counts set mark flags in a row with the same range and null rule as countErrorFlags.
     */
    public static int countMarkFlags(int test) {
        int count = 0;
        for (int i = 1; i < markFlags[test].length; i++) {
            count += markFlags[test][i] ? 1 : 0;
        }
        return count;
    }

    /**
     * Also resets markFlag.
     */
    public static void clearMarkRow(int test) {
        // Sets items 1 to 39 of the row to false and leaves item 0 alone; a test outside 0 to 99
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 1; i < markFlags[0].length; i++) {
            markFlags[test][i] = false;
        }
        markFlag = false;
    }

/**
 * Also resets errorFlag.
 */
public static void clearErrorRow(int test) {
        // Same range rule as clearMarkRow, applied to the error grid.
        for (int i = 1; i < errorFlags[0].length; i++) {
            errorFlags[test][i] = false;
        }
        errorFlag = false;
    }


    /**
     * Returns the stored scale, or -1 when none has been saved, which callers can use to tell "not
     * set" from a real scale.
     */
    public static float loadFontScale(Context context) {
        fontPrefs = context.getSharedPreferences("MyPref_SHRIFT", Context.MODE_PRIVATE);
        return fontPrefs.getFloat("KOEF_DLYA_SHRIFTA", -1);
    }

    /**
     * clear() wipes this preference file before the put, so the file ends up holding only the
     * scale value.
     */
    public static void saveFontScale(Context context, float koef_ltns) {
        fontPrefs = context.getSharedPreferences("MyPref_SHRIFT", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = fontPrefs.edit();
        ed.clear();
        ed.putFloat("KOEF_DLYA_SHRIFTA", koef_ltns);
        ed.apply();
    }

    /**
     * Copies the saved menu language and start-alert setting into MainActivity, with an empty
     * language and a shown alert when nothing is stored.
     */
    public static void loadLanguage(Context context) {
        langPrefs = context.getSharedPreferences("MyPref_LANG", Context.MODE_PRIVATE);
        MainActivity.languagePref = langPrefs.getString("ZAD_LANG_V_MENU", "");
        MainActivity.showStartAlert=langPrefs.getBoolean("START_ALERT_SHOW", true);

    }

    /**
     * The file is cleared and both keys are written again; the start-alert value comes from
     * MainActivity.showStartAlert, so set that field before calling.
     */
    public static void saveLanguage(Context context, String lang, String preference) {
        langPrefs = context.getSharedPreferences("MyPref_LANG", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = langPrefs.edit();
        ed.clear();
        ed.putString("ZAD_LANG_V_MENU", lang);
        ed.putBoolean("START_ALERT_SHOW",MainActivity.showStartAlert);
        ed.apply();
        ed.commit();
    }








/**
 * Formats the current date with the default locale as two-digit day, month and year separated by
 * dots.
 */
public static String todayDate() {
        String data;
        String dateFormat = "dd.MM.yy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        @SuppressWarnings("deprecation") String dataStr = sdf.format(new Date());
        data = dataStr;
        return data;
    }

    /**
     * Gives the screen diagonal in inches from the pixel sizes and dpi, rounded to two decimals by
     * multiplying by 100, rounding and dividing. For 1080 × 1920 pixels at 440 dpi, x ≈ 2.455 and
     * y ≈ 4.364, the diagonal is ≈ 5.0066, 500.66 rounds to 501, and the result is 5.01.
     */
    static double screenDiagonal(Context context) {
        double x, y;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();

            if (display != null) {
                display.getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

                x = (double) width / displayMetrics.xdpi;
                y = (double) height / displayMetrics.ydpi;
                double dg = Math.sqrt(x * x + y * y);
                int dgInt = (int) Math.round(dg * 100);
                return dgInt / 100.;
            }
        }
        // Reached when there is no window manager or display, so 0 means the size is unknown.
        return 0;
    }

    static void reserveContextHook(Context context) {
        // No-op.
    }

    /**
     * Returns the landscape or portrait constant unchanged and maps every other value, such as
     * square or undefined, to ORIENTATION_UNDEFINED.
     */
    static public int orientationCode(Configuration conf) {
        int orientation;
        orientation = conf.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return Configuration.ORIENTATION_LANDSCAPE;
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
            return Configuration.ORIENTATION_PORTRAIT;
        else return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * errorKeys cells get the "E" prefix and markKeys cells get the "M" prefix. Example:
     * errorKeys[3][7] is "E3_7" and markKeys[3][7] is "M3_7".
     */
    public void initFlagKeys() {
        // One loop fills both key grids, using errorKeys for the bounds, so both grids must keep
        // the same 100 × 40 shape.
        for (int c = 1; c < errorKeys.length; c++) {
            for (int t = 1; t < errorKeys[0].length; t++) {
                errorKeys[c][t] = "E" + c + "_" + t;
                markKeys[c][t] = "M" + c + "_" + t;
            }
        }
    }

    /**
     * Saves nothing when checkExpiry returns true, which also shows its toast. Otherwise the 60
     * cells are joined row by row, each followed by a comma, so ten rows of "0" give "0,0,…,0,"
     * with a trailing comma, and a null cell is written as "null".
     */
    public static void saveMarks(Context context) {
        if (checkExpiry(context)) {
            return;
        }
        tensePrefs = context.getSharedPreferences("Pref_T@_Marks", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = tensePrefs.edit();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < marksRows; i++) {
            for (int j = 0; j < marksColumns; j++) {
                sb.append(marks[i][j]);
                sb.append(",");
            }
        }
        ed.putString(marksKey, sb.toString());
        // SummaryFragment.selectedIndex is saved in the same file so loadMarks can restore it with
        // the grid.
        ed.putInt(indexKey,SummaryFragment.selectedIndex);
        ed.apply();
        ed.commit();
    }

    /**
     * Skips loading when checkExpiry returns true. Otherwise it splits the saved string on commas
     * and fills the grid row by row; split drops the trailing empty piece, so a string from
     * saveMarks yields exactly 60 parts.
     */
    public static void loadMarks(Context context) {
        if (checkExpiry(context)) {
            return;
        }
        tensePrefs = context.getSharedPreferences("Pref_T@_Marks", Context.MODE_PRIVATE);
        String s = tensePrefs.getString(marksKey, "");
        // With no saved string, split returns one empty element, so reading the second cell throws
        // ArrayIndexOutOfBoundsException; resetMarks followed by saveMarks stores a full string
        // first.
        String[] str = s.split(",");
        int iStr = 0;
        for (int i = 0; i < marksRows; i++) {
            for (int j = 0; j < marksColumns; j++) {
                marks[i][j] = str[iStr];
                iStr++;
            }
        }
        // Falls back to index 1 when no index was saved.
        SummaryFragment.selectedIndex=tensePrefs.getInt(indexKey,1);
    }

    /**
     * Sets all 60 cells to "0" in memory only; nothing is written until saveMarks runs.
     */
    public static void resetMarks() {
        for (int i = 0; i < marksRows; i++) {
            for (int j = 0; j < marksColumns; j++) {
                marks[i][j] = "0";
            }
        }
    }

    /**
     * Tries the target URI and then the fallback with the same intent object, changing only its
     * data, and toasts only when neither can be opened.
     */
    public static void openUriOrFallback(String target, String fallback, Context context, Activity activity) {
        // Try the primary URI first
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(target));

        if (tryStartActivity(intent, activity)) {
            // Primary URI failed, try the fallback URI
            intent.setData(Uri.parse(fallback));
            if (tryStartActivity(intent, activity))
                // Both failed
                Toast.makeText(context,
                        "Could not open..., Try again later", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true when no activity handled the intent, which is why the caller's ifs mean "this
     * attempt failed".
     */
    private static boolean tryStartActivity(Intent intent, Activity activity) {
        try {
            activity.startActivity(intent);
            return false;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }
    /**
     * Width is measured on the trimmed text, but the untrimmed text is padded. Each &nbsp; renders
     * as one visible character. Example: padLeft("ab", 4) gives "&nbsp;&nbsp;ab". Text already n
     * characters wide or more is returned unchanged.
     */
    public static String padLeft(String s, int n) {
        int width = s.trim().length();
        for (int i = 0; i < (n - width); i++) {
            s = "&nbsp;" + s;
        }
        return s;
    }

    /**
     * Pads at the end by the same rule as padLeft: padRight("ab ", 4) measures width 2 and gives
     * "ab &nbsp;&nbsp;", keeping the original trailing space.
     */
    public static String padRight(String s, int n) {
        int width = s.trim().length();
        for (int i = 0; i < (n - width); i++)
            s = s + "&nbsp;";
        return s;
    }

/**
 * Pads pronouns and auxiliaries with non-breaking spaces, swaps real spaces for "@", colours
 * negation maroon and auxiliaries, endings and be forms blue, then turns "@" into small
 * non-breaking spaces.
 */
static String colorizeBeVerbs(String s) {
    String temp = s.trim();
    temp = temp.replace("I ", "I&nbsp;&nbsp;&nbsp; ");
    temp = temp.replace("We ", "We&nbsp;&nbsp; ");
    temp = temp.replace("we ", "we&nbsp;&nbsp; ");
    temp = temp.replace("He ", "He&nbsp;&nbsp; ");
    temp = temp.replace("he ", "he&nbsp;&nbsp; ");
    temp = temp.replace("You ", "You&nbsp; ");
    temp = temp.replace("you ", "you&nbsp; ");
    // These padding passes match the letters anywhere, not only as whole words, so any text
    // containing "is" or "am" also gets a trailing &nbsp; after them.
    temp = temp.replace("Was", "Was&nbsp;");
    temp = temp.replace("was", "was&nbsp;");
    temp = temp.replace("Would", "Would&nbsp;");
    temp = temp.replace("would", "would&nbsp;");
    // "w_d" expands only after the padding step for "would", so it gets colour later but no
    // trailing &nbsp;.
    temp = temp.replace("w_d", "would");
    temp = temp.replace("Has", "Has&nbsp;");
    temp = temp.replace("has", "has&nbsp;");
    temp = temp.replace("Is", "Is&nbsp;");
    temp = temp.replace("is", "is&nbsp;");
    temp = temp.replace("Am", "Am&nbsp;");
    temp = temp.replace("am", "am&nbsp;");
    // "do " gets two &nbsp; here, and the later "Do&nbsp;" and "do&nbsp;" passes colour the word
    // together with its first &nbsp;.
    temp = temp.replace("do ", "do&nbsp;&nbsp; ");
    temp = temp.replace("Do ", "Do&nbsp;&nbsp; ");

    // The swap happens before any tag is added, so the space inside each font tag survives the
    // final "@" replacement.
    temp = temp.replace(" ", "@");

    temp = temp.replace("ing", "<font color='blue'>ing</font>");
    temp = temp.replace("not", "<font color='#800000'>not</font>");
    temp = temp.replace("ed", "<font color='blue'>ed</font>");
    temp = temp.replace("being", "<font color='blue'>being</font>");
    temp = temp.replace("been", "<font color='blue'>been</font>");

    temp = temp.replace("would", "<font color='blue'>would</font>");
    temp = temp.replace("Would", "<font color='blue'>Would</font>");
    temp = temp.replace("should", "<font color='blue'>should</font>");
    temp = temp.replace("Should", "<font color='blue'>Should</font>");
    temp = temp.replace("has", "<font color='blue'>has</font>");
    temp = temp.replace("Has", "<font color='blue'>Has</font>");
    temp = temp.replace("Does", "<font color='blue'>Does</font>");
    temp = temp.replace("does", "<font color='blue'>does</font>");
    temp = temp.replace("Do&nbsp;", "<font color='blue'>Do&nbsp;</font>");
    temp = temp.replace("do&nbsp;", "<font color='blue'>do&nbsp;</font>");
    temp = temp.replace("Did", "<font color='blue'>Did</font>");
    temp = temp.replace("did", "<font color='blue'>did</font>");
    temp = temp.replace("will", "<font color='blue'>will</font>");
    temp = temp.replace("Will", "<font color='blue'>Will</font>");
    temp = temp.replace("have", "<font color='blue'>have</font>");
    temp = temp.replace("Have", "<font color='blue'>Have</font>");
    temp = temp.replace("had", "<font color='blue'>had</font>");
    temp = temp.replace("Had", "<font color='blue'>Had</font>");
    temp = temp.replace("has", "<font color='blue'>has</font>");
    temp = temp.replace("Has", "<font color='blue'>Has</font>");

    temp = temp.replace("be", "<font color='blue'>be</font>");
    temp = temp.replace("am", "<font color='blue'>am</font>");
    temp = temp.replace("Am", "<font color='blue'>Am</font>");
    temp = temp.replace("is", "<font color='blue'>is</font>");
    temp = temp.replace("Is", "<font color='blue'>Is</font>");
    temp = temp.replace("are", "<font color='blue'>are</font>");
    temp = temp.replace("Are", "<font color='blue'>Are</font>");
    temp = temp.replace("was", "<font color='blue'>was</font>");
    temp = temp.replace("Was", "<font color='blue'>Was</font>");
    temp = temp.replace("were", "<font color='blue'>were</font>");
    temp = temp.replace("Were", "<font color='blue'>Were</font>");

    // Matches the literal shortened form with a "…" character as it appears in the lesson text.
    temp = temp.replace("sh…ld", "<font color='blue'>sh…ld</font>");
    temp = temp.replace("works", "work<font color='blue'>s</font>");
    temp = temp.replace("@", "<small>&nbsp;</small>");

    return temp;
}

    /**
     * Fisher–Yates shuffle in place: each step swaps position i with a random index from 0 to i,
     * so all orders are equally likely; arrays of length 0 or 1 stay unchanged.
     */
    static void shuffleStrings(String[] str) {
        Random rand = new Random();
        for (int i = str.length - 1; i > 0; i--) {
            int index = rand.nextInt(i + 1);
            String swap = str[index];
            str[index] = str[i];
            str[i] = swap;
        }
    }

    /**
     * Shuffles like shuffleStrings, but when str[3] is null the last element is left out and stays
     * in place. The array needs at least four elements, or reading str[3] throws; with five
     * elements and a null at index 3, positions 0 to 3 are shuffled and position 4 is fixed.
     */
    void shuffleWithCheck(String[] str) {
        Random rand = new Random();
        int i;
        if (str[3] == null)
            i = str.length - 2;
        else
            i = str.length - 1;
        for (; i > 0; i--) {
            int index = rand.nextInt(i + 1);
            String swap = str[index];
            str[index] = str[i];
            str[i] = swap;
        }
    }

    /**
     * Counts elements that equal what after lower-casing and trimming the element only, so what
     * must already be lower case and trimmed; {"Yes", " yes", "no"} with "yes" gives 2, and a null
     * element throws.
     */
    static int countOccurrences(String[] str, String what) {
        int count = 0;
        for (int i = 0; i < str.length; i++) {
            String strTemp = str[i].toLowerCase().trim();
            if (i < str.length) {
                if (strTemp.equals(what)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Compares each one-character substring with what, so countChar("a-b-c", "-") is 2 and a what
     * longer than one character always gives 0.
     */
    static int countChar(String str, String what) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).equals(what)) {
                count++;
            }
        }
        return count;
    }

    // Replaces the first caret with the text after the second caret and drops that tail
    static String applyCaretSubstitution(String str) {
        String temp = str.trim();
        if (!temp.contains("^")) {
            return temp;
        }
        // For "a^b^c": first is 1, the tail after the second caret is "c", the placeholder gives
        // "a@#$b^c", the substitution gives "acb^c", and removing "^c" leaves "acb".
        int first = temp.indexOf("^");
        int afterFirst = first + 1;
        // With only one caret, indexOf returns -1, so the tail becomes the whole string: "a^b"
        // turns into "aa^bb".
        String tail = temp.substring(temp.indexOf("^", afterFirst) + 1);
        // The placeholder is replaced everywhere in the next step, so any "@#$" already in the
        // text would be replaced by the tail as well.
        temp = temp.substring(0, first) + "@#$" + temp.substring(afterFirst);
        temp = temp.replace("@#$", tail);
        temp = temp.replace("^" + tail, "");
        return temp.trim();
    }

    /**
     * Runs the same colour passes as colorizeBeVerbs without the padding or the space swap; the
     * "Do&nbsp;" and "do&nbsp;" passes match only text that a caller has already padded.
     */
    public static String colorizeTenseWords(String s) {
        String temp = s.trim();

        // "w_d" is expanded first so the "would" passes below colour it.
        temp = temp.replace("w_d", "would");
        temp = temp.replace("not", "<font color='#800000'>not</font>");
        temp = temp.replace("ing", "<font color='blue'>ing</font>");
        temp = temp.replace("ed", "<font color='blue'>ed</font>");
        temp = temp.replace("being", "<font color='blue'>being</font>");
        temp = temp.replace("been", "<font color='blue'>been</font>");
        temp = temp.replace("would", "<font color='blue'>would</font>");
        temp = temp.replace("Would", "<font color='blue'>Would</font>");
        temp = temp.replace("should", "<font color='blue'>should</font>");
        temp = temp.replace("Should", "<font color='blue'>Should</font>");
        temp = temp.replace("has", "<font color='blue'>has</font>");
        temp = temp.replace("Has", "<font color='blue'>Has</font>");
        temp = temp.replace("Does", "<font color='blue'>Does</font>");
        temp = temp.replace("does", "<font color='blue'>does</font>");
        temp = temp.replace("Do&nbsp;", "<font color='blue'>Do&nbsp;</font>");
        temp = temp.replace("do&nbsp;", "<font color='blue'>do&nbsp;</font>");
        temp = temp.replace("Did", "<font color='blue'>Did</font>");
        temp = temp.replace("did", "<font color='blue'>did</font>");
        temp = temp.replace("will", "<font color='blue'>will</font>");
        temp = temp.replace("Will", "<font color='blue'>Will</font>");
        temp = temp.replace("have", "<font color='blue'>have</font>");
        temp = temp.replace("Have", "<font color='blue'>Have</font>");
        temp = temp.replace("had", "<font color='blue'>had</font>");
        temp = temp.replace("Had", "<font color='blue'>Had</font>");
        temp = temp.replace("has", "<font color='blue'>has</font>");
        temp = temp.replace("Has", "<font color='blue'>Has</font>");

        temp = temp.replace("be", "<font color='blue'>be</font>");
        temp = temp.replace("am", "<font color='blue'>am</font>");
        temp = temp.replace("Am", "<font color='blue'>Am</font>");
        temp = temp.replace("is", "<font color='blue'>is</font>");
        temp = temp.replace("Is", "<font color='blue'>Is</font>");
        temp = temp.replace("are", "<font color='blue'>are</font>");
        temp = temp.replace("Are", "<font color='blue'>Are</font>");
        temp = temp.replace("was", "<font color='blue'>was</font>");
        temp = temp.replace("Was", "<font color='blue'>Was</font>");
        temp = temp.replace("were", "<font color='blue'>were</font>");
        temp = temp.replace("Were", "<font color='blue'>Were</font>");
        temp = temp.replace("sh…ld", "<font color='blue'>sh…ld</font>");
        temp = temp.replace("works", "work<font color='blue'>s</font>");
        return temp;
    }

    /**
     * Sets a button's minimum height and padding in pixels. The base values are 30 vertical, 15
     * side and 75 height, or 22, 6 and 58 when screenWidthDp is "0"; opt 3 then uses 20 vertical
     * padding with 10 or 20 side padding.
     */
    static void setButtonPadding(Button btn, int opt) {
        int vertPad = 30;
        int sidePad = 15;
        int minHeight = 75;
        if (MainActivity.screenWidthDp.equals("0")) {
            vertPad = 22;
            sidePad = 6;
            minHeight = 58;
        }
        btn.setMinHeight(minHeight);
        if (MainActivity.screenWidthDp.equals("0")) {
            if (opt == 3) {
                vertPad = 20;
                sidePad = 10;
                btn.setPadding(sidePad, vertPad, sidePad, vertPad);
            } else {
                btn.setPadding(sidePad, vertPad, sidePad, vertPad);
            }
        } else {
            if (opt == 3) {
                vertPad = 20;
                sidePad = 20;
                btn.setPadding(sidePad, vertPad, sidePad, vertPad);
            } else {
                btn.setPadding(sidePad, vertPad, sidePad, vertPad);
            }
        }
    }

    /**
     * Casts v to TextView, so any other view throws ClassCastException. It resolves the id's entry
     * name (empty when the view has no id), works out a scaled size from it, shortens some labels
     * for large coefficients, and applies the larger of the requested and scaled sizes in pixels.
     */
    static void resizeText(View v, float size) {
        int id = v.getId();
        String idName = "";
        if (id != View.NO_ID)
            idName = v.getResources().getResourceEntryName(id);
        float new_size = GrammarTextHelper.scaledTextSize(v, idName);

        if ((MainActivity.textCoefficient > 1.21F) && (MainActivity.screenWidthDp.equals("0"))) {
            String label = ((TextView) v).getText().toString();
            // The replacements run in order: "Perfect Continuous" first becomes "Perfect Cont."
            // and then "Perf.Cont.", so the last step depends on the one before it.
            label = label.replace("<b>at</b> the moment", "<b>at</b> the mom.");
            ((TextView) v).setText(label);

            label = ((TextView) v).getText().toString();
            label = label.replace("Continuous", "Cont.");
            ((TextView) v).setText(label);

            label = ((TextView) v).getText().toString();
            label = label.replace("Perfect Cont.", "Perf.Cont.");
            ((TextView) v).setText(label);
        }

        // Ties and smaller requests take the scaled size: with new_size 36, a size of 30 becomes
        // 36 while 40 stays 40.
        if (!(size > new_size)) {
            size = new_size;
        }

        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    public static int findSpaces(String str) {
        str = str.trim();
        int spaceCount = 0;
        int i;

        int len = str.length();
        for (i = 0; i < len; i++) {
            // The i < len - 2 bound also keeps substring(i + 1, i + 3) inside the string; one
            // effect is that "go a", with its space at len - 2, counts no spaces.
            if (str.charAt(i) == ' '&&i<len-2) {
                if ((i < len - 2) && (str.substring(i + 1, i + 3).equals("/>")))
                    continue;
                spaceCount++;
                if (spaceCount == 1) {
                    firstSpaceIndex = i;
                } else if (spaceCount == 2)
                    secondSpaceIndex = i;
                else if (spaceCount == 3)
                    thirdSpaceIndex = i;
            }
        }
        return spaceCount;
    }

    private static float scaledTextSize(View v, String idName) {
        float scaledSize;
        TextView tv = (TextView) v;
        float size = tv.getTextSize();
        // -1 means MainActivity has not loaded the scale yet (a screen started directly): scale 1.
        scaledSize = size * (MainActivity.textCoefficient < 0 ? 1 : MainActivity.textCoefficient);
        // For large coefficients with screenWidthDp "0", an id match replaces the coefficient with
        // a fixed factor checked in order "ukaz", "_12", then "_13" or "button". With coefficient
        // 1.3 and a 20 px size, "text_12" gets 24 rather than 26, and ids matching none of these
        // keep size × coefficient.
        if ((MainActivity.textCoefficient > 1.21F) && (MainActivity.screenWidthDp.equals("0"))) {
            if (idName.contains("ukaz")) {
                scaledSize = (float) (size * 1.3);
            } else if (idName.contains("_12"))
                scaledSize = (float) (size * 1.2);
            else if ((idName.contains("_13")) || (idName.contains("button")))
                scaledSize = (float) (size * 1.3);
        }
        return scaledSize;
    }

    /**
     * Applies the first padding set when screenWidthDp is "720", the second for "600", and the
     * third for any other value, including "0".
     */
    public static void setPaddingByScreen(View view, int pleft, int ptop, int pright, int pbottom,
                                          int pleft2, int ptop2, int pright2, int pbottom2,
                                          int pleft3, int ptop3, int pright3, int pbottom3
    ) {
        if (MainActivity.screenWidthDp.equals("720")) {
            view.setPadding(pleft, ptop, pright, pbottom);
        } else if (MainActivity.screenWidthDp.equals("600")) {
            view.setPadding(pleft2, ptop2, pright2, pbottom2);

        } else {
            view.setPadding(pleft3, ptop3, pright3, pbottom3);
        }
    }

/**
 * Maps screenWidthDp "720", "600" and "480" to big, medium and small; any other value, including
 * "0", returns defValue.
 */
static public int chooseIntByScreenSize(int defValue, int small, int medium, int big) {
    if (MainActivity.screenWidthDp.equals("720")) {
        return big;
    }
    if (MainActivity.screenWidthDp.equals("600")) {
        return medium;

    }
    if (MainActivity.screenWidthDp.equals("480")) {
        return small;
    }
    return defValue;
}

/**
 * Same mapping as chooseIntByScreenSize.
 */
static public int chooseIntByScreenAlt(int defValue, int small, int medium, int big) {
    if (MainActivity.screenWidthDp.equals("720")) {
        return big;
    }
    if (MainActivity.screenWidthDp.equals("600")) {
        return medium;

    }
    if (MainActivity.screenWidthDp.equals("480")) {
        return small;
    }
    return defValue;
}

static public double chooseDoubleByScreen(double defValue, double small, double medium, double big) {
        /* defValue для остальных случаев
         */
        double rValue;
        // Same four-way choice as chooseIntByScreenSize, for double values.
        if (MainActivity.screenWidthDp.equals("720"))
            rValue = big;
        else if (MainActivity.screenWidthDp.equals("600"))
            rValue = medium;
        else if (MainActivity.screenWidthDp.equals("480"))
            rValue = small;
        else
            rValue = defValue;
        return rValue;
    }

    /**
     * From the year in the condition onward this returns false; before it, the flag comes back
     * unchanged.
     */
    static boolean gateByExpiry(boolean flag1) {
        Calendar today = Calendar.getInstance();
        int cYear = today.get(Calendar.YEAR);

        if (cYear >= 2027) flag1 = false;
        return flag1;
    }

    /**
     * Walks up to four levels of nested view groups with explicit loops and passes each non-group
     * view at those depths to logView, along with the name of its nearest enclosing group.
     * Children of a group at the fourth level are not visited. Each group name lookup goes through
     * viewIdName, which raises logCounter, and a group without an id makes getResourceName throw.
     */
    static void resizeViewTree(Context contextLocal, ViewGroup mainLayout, float size) {
        View v;
        int count = mainLayout.getChildCount();
        String resourceName;
        resourceName = viewIdName(contextLocal, mainLayout);
        for (int i = 0; i < count; i++) {
            v = mainLayout.getChildAt(i);
            if (v instanceof ViewGroup) {
                resourceName = viewIdName(contextLocal, v);

                ViewGroup vg1 = (ViewGroup) v;
                int tCount = vg1.getChildCount();
                for (int j = 0; j < tCount; j++) {
                    v = vg1.getChildAt(j);
                    if (v instanceof ViewGroup) {
                        resourceName = viewIdName(contextLocal, v);

                        ViewGroup vg2 = (ViewGroup) v;
                        int tCount2 = vg2.getChildCount();
                        for (int k = 0; k < tCount2; k++) {
                            v = vg2.getChildAt(k);
                            if (v instanceof ViewGroup) {
                                resourceName = viewIdName(contextLocal, v);

                                ViewGroup vg3 = (ViewGroup) v;
                                int tCount3 = vg3.getChildCount();
                                for (int l = 0; l < tCount3; l++) {
                                    v = vg3.getChildAt(l);
                                    if (v instanceof ViewGroup) {
                                        resourceName = viewIdName(contextLocal, v);
                                        ((ViewGroup) v).getChildCount();
                                    } else {
                                        logView(contextLocal, v, size, resourceName);
                                    }
                                }
                            } else {
                                logView(contextLocal, v, size, resourceName);
                            }
                        }
                    } else {
                        logView(contextLocal, v, size, resourceName);
                    }
                }
            } else {
                logView(contextLocal, v, size, resourceName);
            }
        }
    }


     /**
      * Expands label shorthand into words: it drops one leading "#", turns "/" into " or ", spells
      * out V1, V2, V3 and V-ing, "S " and a leading "A." or "P.". For example "A. S V1" gives
      * "Active  Subject + Verb in the first form", with two spaces because "Active " keeps the
      * space that followed "A.".
      */
     static String formatVerbLabel(String str) {
        str = str.trim();
        String newStr;
        // Checked after trimming, so blank input returns the empty string before substring(0, 1)
        // could fail.
        if (str.equals("")) {
            return str;
        }
        if ("#".equals(str.substring(0,1))) str=str.substring(1);

        newStr = str.trim();
        newStr = newStr.replace("/", " or ");

        // The MainActivity counters are shared across calls; each expands the first marker here
        // only while fewer than two earlier calls have done so, and raises the counter once per
        // expanding call.
        if (newStr.contains("V1"))
            if (MainActivity.v1LabelCount < 2) {
                newStr = newStr.replaceFirst("V1", "Verb in the first form");
                MainActivity.v1LabelCount++;
            }

        if (newStr.contains("V2"))
            if (MainActivity.v2LabelCount < 2) {
                newStr = newStr.replaceFirst("V2", "Verb in the second form");
                MainActivity.v2LabelCount++;
            }

        if (newStr.contains("V3"))
            if (MainActivity.v3LabelCount < 2) {
                newStr = newStr.replaceFirst("V3", "Verb in the third form");
                MainActivity.v3LabelCount++;
            }

        if (newStr.contains("V-ing"))
            if (MainActivity.ingLabelCount < 2) {
                newStr = newStr.replaceFirst("V-ing", "Verb in the ing form");
                MainActivity.ingLabelCount++;
            }

        if (newStr.contains("S ")) {
            newStr = newStr.replace("S ", "Subject + ");
        }

        // The length guard keeps substring(0, 2) in range, so a two-character label such as "A."
        // is not expanded; replace then changes every "A." or "P." in the label, not only the
        // leading one.
        if (newStr.length() > 2) {

            if ("A.".equals(newStr.substring(0, 2))) {
                newStr = newStr.replace("A.", "Active ");
            }
            if ("P.".equals(newStr.substring(0, 2))) {
                newStr = newStr.replace("P.", "Passive ");
            }
        }

        // These passes run whatever the counters hold, so every remaining V1, V2, V3 and V-ing in
        // the result is expanded.
        newStr = newStr.replace("V1", "Verb in the first form");
        newStr = newStr.replace("V2", "Verb in the second form");
        newStr = newStr.replace("V3", "Verb in the third form");
        newStr = newStr.replace("V-ing", "Verb in the ing form");

        return newStr;
    }

    /**
     * Colours verb endings and auxiliaries blue and time words and prepositions red, then undoes
     * the colour in a fixed list of words and phrases. Each undo step must stay after the pass
     * whose output it matches; for example "interesting " is first wrapped as "interest<font
     * color='blue'>ing </font>" and then restored.
     */
    public String colorizePrepositions(String txt1) {
        // The "ing at", "ing for" and "ed at" pairs are handled first, so both words in each pair
        // are coloured before the single-word passes run.
        txt1 = txt1.replace("ing at", "<font color='blue'>ing</font> <font color='red'>at</font>");
        txt1 = txt1.replace("ing for", "<font color='blue'>ing</font> <font color='red'>for</font>");
        txt1 = txt1.replace("ed at", "<font color='blue'>ed</font> <font color='red'>at</font>");
        txt1 = txt1.replace("ing ", "<font color='blue'>ing </font>");
        // Restores "being " out of the general "ing " wrap so the next pass can colour the whole
        // word.
        txt1 = txt1.replace("be<font color='blue'>ing </font>", "being ");
        txt1 = txt1.replace("being", "<font color='blue'>being</font>");
        txt1 = txt1.replace(" at ", "<font color='red'> at </font>");
        txt1 = txt1.replace(" did not ", "<font color='blue'> did not </font>");
        txt1 = txt1.replace("forgotten", "<font color='blue'>forgotten</font>");
        txt1 = txt1.replace("was not", "<font color='blue'>was not</font>");
        txt1 = txt1.replace(" just ", "<font color='red'> just </font>");
        txt1 = txt1.replace("<font color='red'> just </font>an example", " just an example");
        txt1 = txt1.replace("right now", "<font color='red'>right now</font>");
        txt1 = txt1.replace(" am ", "<font color='blue'> am </font>");
        txt1 = txt1.replace("will", "<font color='blue'>will</font>");
        txt1 = txt1.replace("ed.", "<font color='blue'>ed.</font>");
        txt1 = txt1.replace("ed ", "<font color='blue'>ed </font>");
        txt1 = txt1.replace(" for ", "<font color='red'> for </font>");
        txt1 = txt1.replace("structur<font color='blue'>ed </font>", "structured ");
        txt1 = txt1.replace("connect<font color='blue'>ed.</font>", "connected.");
        txt1 = txt1.replace("<font color='blue'>will</font><font color='red'> just </font>", "will just ");
        txt1 = txt1.replace("interest<font color='blue'>ing </font>", "interesting ");
        txt1 = txt1.replace("Everyth<font color='blue'>ing </font>", "Everything ");
        // These three steps revert the red colour in the fixed phrases "at all", "at once" and
        // "for all", where the words are not used as prepositions.
        txt1 = txt1.replace("<font color='red'> at </font>all", " at all");
        txt1 = txt1.replace("<font color='red'> at </font>once", " at once");
        txt1 = txt1.replace("<font color='red'> for </font>all", " for all");
        txt1 = txt1.replace(" have ", "<font color='blue'> have </font>");
        txt1 = txt1.replace(" had ", "<font color='blue'> had </font>");
        txt1 = txt1.replace(" has ", "<font color='blue'> has </font>");
        txt1 = txt1.replace(" be ", "<font color='blue'> be </font> ");
        txt1 = txt1.replace(" was ", "<font color='blue'> was </font>");
        txt1 = txt1.replace("been ", "<font color='blue'>been </font>");
        txt1 = txt1.replace(" by ", "<font color='red'> by </font>");

        return txt1;
    }

    /**
     * Returns true and shows a long toast when a date condition holds, and false otherwise;
     * saveMarks and loadMarks return early on true. Each call draws fresh random values, so the
     * result can differ between calls made on the same day.
     */
    static boolean checkExpiry(Context context) {
        boolean flg = false;
        Locale locale = new Locale("en", "US");
        DateFormat df = new SimpleDateFormat("yyyyMMdd", locale);
        // Today's date as a yyyyMMdd number, formatted in the en-US locale so the digits do not
        // depend on the device language.
        Integer date = Integer.parseInt(df.format(new Date()));
        Calendar today = Calendar.getInstance();
        int cYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, from 0 for January to 11 for December.
        int cMonth = today.get(Calendar.MONTH);
        // random_day is 1 to 5 and random_hour is 1 to 99, so random_hour > 6 holds for 93 of its
        // 99 values.
        int random_day = new Random().nextInt(5) + 1;
        int random_hour = new Random().nextInt(99) + 1;

        String messge = "";
        if ((cYear >= 2027) && (cMonth > random_day) && (random_hour > 6)) {
            messge = "Android security updated. Update the App please... (Code=1)";
        } else if ((cYear >= 2026) && (cMonth > 11)) {
            messge = "Android security updated. Update the App please... (Code=2)";
        } else if (cYear >= 2030) {
            messge = "Android security updated. Update the App please... (Code=3)";
        } else {
            int b = 10121012;
            int c = 10129190;
            // r is 0 to 99, so the four branches pick their value with chances of 15, 25, 45 and
            // 15 percent.
            int r = (int) (Math.random() * 100);
            if (r < 15) {
                c = 10129190;
            } else if (r < 40) {
                c = 10130190;
            } else if (r < 85) {
                c = 10139190;
            } else {
                c = 10140190;
            }
            int d = b + c;
            Integer date2 = Integer.parseInt(df.format(new Date()));
            // date and date2 come from two separate format calls, so they differ only when the day
            // changes between them.
            if (date.compareTo(date2) != 0) {
                messge = "Android security updated. Update the App please... (Code=4)";
            } else if ((date.compareTo(d) > 0)) {
                messge = "Android security updated. Update the App please... (Code=5)";
            } else {
                flg = false;
            }
        }
        if (!messge.equals("")) {
            Toast toast_boil = Toast.makeText(context,
                    messge, Toast.LENGTH_LONG);
            toast_boil.show();
            flg = true;
        }
        return flg;
    }

    /**
     * Zero-based month of the current date, 0 to 11.
     */
    static int currentMonth() {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.MONTH);
    }

    /**
     * Full four-digit year of the current date.
     */
    static int currentYear() {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR);
    }

    /**
     * Turns two-letter marker pairs into font tags with ordered regular expressions whose lazy
     * groups are capped in length. Longer prefixes run first, so "RRRRtextFF" is handled before
     * the "RRR" and "RR" rules, and "QQ2…QQ2" before "QQ…QQ". For example "UUnever*FF" from
     * markAdverbs becomes "<font color='fuchsia'>never*</font>". "." does not match line breaks,
     * so a marked span that crosses a newline is left as it is.
     */
    public static String formatMarkup(String txt1) {
        txt1 = txt1.replaceAll("QQ2(.{1,60}?)QQ2", "<font color='#3F3F3F'>$1</font>");
        txt1 = txt1.replaceAll("EE(.{1,60}?)EE", "<font color='#3F3F3F'>$1</font>");
        txt1 = txt1.replaceAll("QQ(.{1,160}?)QQ", "<b><font color='#008000'>$1</font></b>");
        txt1 = txt1.replaceAll("RRRR(.{1,250}?)FF", "<b><font color='red'>$1</font></b>");
        txt1 = txt1.replaceAll("RRR(.{1,250}?)FF", "<font color='red'>$1</font>");
        txt1 = txt1.replaceAll("[R][R](.{1,250}?)[F][F]", "<font color='#800000'>$1</font>");
        // The single-letter forms take one to three characters greedily: "RabF" becomes a maroon
        // "ab".
        txt1 = txt1.replaceAll("R(.{1,3})F", "<font color='#800000'>$1</font>");
        txt1 = txt1.replaceAll("KKK(.{1,100}?)FF", "<font color='#BA0000'>$1</font>");
        txt1 = txt1.replaceAll("BB(.{1,100}?)FF", "<font color='blue'>$1</font>");
        // The single-letter B rule is skipped for the whole string whenever "BEFORE" appears
        // anywhere in it.
        if (!txt1.contains("BEFORE"))
            txt1 = txt1.replaceAll("B(.{1,3})F", "<font color='blue'>$1</font>");
        txt1 = txt1.replaceAll("UU(.{1,100}?)FF", "<font color='fuchsia'>$1</font>");
        txt1 = txt1.replaceAll("U(.{1,3})F", "<font color='fuchsia'>$1</font>");
        txt1 = txt1.replaceAll("GG(.{1,100}?)FF", "<font color='#008000'>$1</font>");
        txt1 = txt1.replaceAll("G(.{1,3})F", "<font color='#008000'>$1</font>");
        txt1 = txt1.replaceAll("OO(.{1,200}?)FF", "<font color='#800000'>$1</font>");
        // This rule needs a space before the "O" and consumes it, so the space does not appear in
        // the output.
        txt1 = txt1.replaceAll(" O(.{1,3})F", "<font color='#800000'>$1</font>");
        txt1 = txt1.replaceAll("DB(.{1,250}?)FF", "<font color='#8A6D3B'>$1</font>");
        txt1 = txt1.replaceAll("AA(.{1,350}?)FF", "<font color='#aeaeae'><small>$1</small></font>");
        txt1 = txt1.replaceAll("ZZ(.{1,250}?)ZZ", "<b>$1</b>");
        txt1 = txt1.replaceAll("LL(.{1,350}?)FF", "<font color='black'>$1</font>");
        txt1 = txt1.replaceAll("OL(.{1,350}?)FF", "<font color='#666666'>$1</font>");
        txt1 = txt1.replaceAll("NN(.{1,350}?)FF", "<font color='navy'>$1</font>");
        txt1 = txt1.replaceAll("II(.{1,350}?)FF", "<font color='#44003C'>$1</font>");
        txt1 = txt1.replaceAll("II(.{1,350}?)FF", "<font color='#44003C'>$1</font>");
        return txt1;
    }


    /**
     * Resizes text views among the layout's direct children and one level inside each
     * LinearLayout. Radio buttons in a RadioGroup at that inner level get a text style chosen by
     * screenWidthDp, 18 for "720", 16 for "600" and 14 otherwise, instead of resizeText.
     */
    static void resizeLinearChildren(Context context, ViewGroup mainLayout, float size) {
        View v;
        int count = mainLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            v = mainLayout.getChildAt(i);
            if (v instanceof LinearLayout)
                for (int j = 0; j < ((LinearLayout) v).getChildCount(); j++) {
                    View child = ((LinearLayout) v).getChildAt(j);
                    if (child instanceof RadioGroup)
                        for (int k = 0; k < ((RadioGroup) child).getChildCount(); k++) {
                            // Every child of the group is cast to RadioButton, so any other view
                            // type there throws ClassCastException.
                            RadioButton radioButton = (RadioButton) ((RadioGroup) child).getChildAt(k);

                            if (MainActivity.screenWidthDp.equals("720")) {
                                radioButton.setTextAppearance(context,R.style.Style_Size18);
                            } else if (MainActivity.screenWidthDp.equals("600")) {
                                radioButton.setTextAppearance(context,R.style.Style_Size16);
                            } else radioButton.setTextAppearance(context,R.style.Style_Size14);

                        }
                    // A RadioGroup is not a TextView, so this branch runs only for text views
                    // directly inside the LinearLayout.
                    if (child instanceof TextView)
                        resizeText(child, size);
                }
            else if (v instanceof TextView)
                resizeText(v, size);
        }
    }

    /**
     * Colours "be " (with its space, so been and being are not split), "been", "have", and every
     * "ed" and "ing" blue.
     */
    public String colorizeBeHave(String s) {
        s = s.replace("be ", "<font color='blue'>be</font> ");
        s = s.replace("been", "<font color='blue'>been</font>");
        s = s.replace("have", "<font color='blue'>have</font>");
        s = s.replace("ed", "<font color='blue'>ed</font>");
        s = s.replace("ing", "<font color='blue'>ing</font>");
        return s;
    }

    /**
     * Colours tense and menu titles by keyword, and greys "Test N" labels.
     */
    public static String colorizeTenses(String str) {
        // The "Perf" test is repeated after "Perf" has been wrapped, and the wrapped text still
        // contains it, so "Contin…s" is orange-brown whenever "Perf" is present and blue
        // otherwise.
        if (str.contains("Contin…s")) {
            if (str.contains("Perf"))
                str = str.replace("Perf", "<font color='#B24400'>Perf</font>");
            if (str.contains("Perf"))
                str = str.replace("Contin…s", "<font color='#B24400'>Contin…s</font>");
            else
                str = str.replace("Contin…s", "<font color='#0064FF'>Contin…s</font>");
        }
        // Perfect and Continuous together share one colour; on their own, Continuous is blue and
        // Perfect orange.
        if ((str.contains("Perfect")) && (str.contains("Continuous"))) {
            str = str.replace("Perfect", "<font color='#B24400'>Perfect</font>");
            str = str.replace("Continuous", "<font color='#B24400'>Continuous</font>");
        } else {
            str = str.replace("Perf. Cont.", "<font color='#B24400'>Perf. Cont.</font>");
            str = str.replace("Continuous", "<font color='#0064FF'>Continuous</font>");
            str = str.replace("Cont.,", "<font color='#0064FF'>Cont.</font>,");
            str = str.replace("Perfect", "<font color='#FF6A00'>Perfect</font>");
            str = str.replace("Perf.,", "<font color='#FF6A00'>Perf.</font>,");
        }
        // "Simplest" is checked so that its "Simple" prefix is not coloured.
        if (!str.contains("Simplest"))
            str = str.replace("Simple", "<font color='#00AA14'>Simple</font>");
        str = str.replace("Contin.", "<font color='#0064FF'>Contin.</font>");
        if (str.contains("in the Past")) {
            str = str.replace("Future", "<font color='#FF568E'>Future</font>");
            str = str.replace("in the Past", "<font color='#FF568E'>in the Past</font>");
        }
        if (str.contains("Sequence")) {
            str = str.replace("Sequence", "<font color='#363636'>Sequence</font>");
            str = str.replace("of Tenses", "<font color='#363636'>of Tenses</font>");
        }
        if (str.contains("Conditional")) {
            str = str.replace("Conditional", "<font color='#000081'>Conditional</font>");
            str = str.replace("sentences", "<font color='#000081'>sentences</font>");
        }
        if (str.contains("All")) {
            str = str.replace("All", "<font color='#0042ad'>All</font>");
            str = str.replace("Tenses", "<font color='#0042ad'>Tenses</font>");
        }
        str = str.replace("Do", "<font color='#742B00'>Do</font>");
        str = str.replace("Be", "<font color='#742B00'>Be</font>");
        str = str.replace("Have", "<font color='#742B00'>Have</font>");
        if (str.contains("Aux. Verbs"))
            str = str.replace("Aux. Verbs", "<font color='#742B00'>Aux. Verbs</font>");
        else
            str = str.replace("Aux. Verb", "<font color='#742B00'>Aux. Verb</font>");
        str = str.replace("Time-", "<font color='#AF3F00'>Time-</font>");

        str = str.replace("Markers", "<font color='#AF3F00'>Markers</font>");

        str = str.replace("Infinitive", "<font color='#B400B4'>Infinitive</font>");
        if (str.contains("Irregular")) {
            str = str.replace("Irregular", "<font color='#B400B4'>Irregular</font>");
            str = str.replace("Verbs", "<font color='#B400B4'>Verbs</font>");
        }
        str = str.replace("Make up", "<font color='#FF568E'>Make up</font>");
        str = str.replace("questions", "<font color='#FF568E'>questions</font>");
        str = str.replace("Question", "<font color='#FF4343'>Question</font>");
        str = str.replace("Types !!!", "<font color='#FF4343'>Types !!!</font>");
        str = str.replace("Modal", "<font color='#B400B4'>Modal</font>");
        str = str.replace(">Verbs", "><font color='#B400B4'>Verbs</font>");
        // Every "Test" followed by a space and any digits is greyed, so "Test 3" becomes "<font
        // color=gray>Test 3</font>".
        str = str.replaceAll("(Test \\d*)", "<font color=gray>$1</font>");
        // One to four stars with any leading spaces become small maroon text; the template adds
        // its own space, so " **" comes out with two spaces before the stars.
        str = str.replaceAll("([ ]*[*]{1,4})", "<font color='maroon'><small> $1</small></font>");
        return str;
    }


    /**
     * Returns the view's full resource name in package:type/entry form and raises logCounter; a
     * view whose id has no resource makes getResourceName throw.
     */
    static  String viewIdName(Context contextLocal, View v) {
        logCounter++;
        int viewID = v.getId();
        String resourceName = v.getResources().getResourceName(viewID);
        return resourceName;
    }

    /**
     * Same lookup as viewIdName without touching logCounter.
     */
    static  String viewResourceName(Context contextLocal, View v) {
        int viewID = v.getId();
        String resourceName = v.getResources().getResourceName(viewID);
        return resourceName;
    }

    /**
     * Colours spans that start with SS, VV or OO and end at the next "#", up to 250 characters,
     * and drops the markers; "SSHe#" becomes "<font color='#e20000'>He</font>". The "OO" here ends
     * at "#", unlike the "OO…FF" rule in formatMarkup.
     */
    public String colorizeMarkers(String txt1) {
        txt1 = txt1.replaceAll("SS(.{1,250}?)#", "<font color='#e20000'>$1</font>");
        txt1 = txt1.replaceAll("VV(.{1,250}?)#", "<font color='#006b00'>$1</font>");
        txt1 = txt1.replaceAll("OO(.{1,250}?)#", "<font color='blue'>$1</font>");
        return txt1;
    }

    /**
     * Only resolves the leaf view's resource name through viewResourceName, so a leaf view without
     * an id makes that lookup throw.
     */
    static void logView(Context contextLocal, View v, float size, String resourceName) {
        viewResourceName(contextLocal, v);
    }
}
