/*
 * Main tabbed screen of the app. onCreate reads the default preferences, may switch the locale,
 * and writes the updated values back before super.onCreate and the layout inflation. It then
 * builds a toolbar with a custom title sized by screen diagonal and runs a timed banner whose
 * image cycles through six drawables. Finally setupTitles picks tab titles by screen width bucket,
 * orientation and diagonal, and populateFragments fills FragmentsAdapter in an order chosen by
 * firstMenuItem. Many public static fields act as shared state, and two static helpers strip or
 * cut X-numbered markers from text.
 */
package top.torlaza.index;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private NotificationManager notificationManager;
    /**
     * Created in setupTitles; it holds the six tab fragments and their titles.
     */
    MainActivity.FragmentsAdapter pagerAdapter;

    /**
     * Set to the application context on every onCreate, so it outlives any single activity
     * instance.
     */
    public static Context appContext;
    public static CheckBox compactCheckBox;

    /**
     * Diagonal from GrammarTextHelper.screenDiagonal, read in onCreate to pick the toolbar title's
     * text size.
     */
    static double deviceScreenSize;

    /**
     * Initialized once when the class is loaded, not on each onCreate.
     */
    public static long startTime = System.currentTimeMillis();

    int tabSelections = 0;

    static boolean showLanguageToast;

    /**
     * Points to the "START" preferences file once loadStartPrefs has run.
     */
    public static SharedPreferences startPrefs;
    /**
     * Default shared preferences, assigned first thing in onCreate and used for all the settings
     * that onCreate reads and writes back.
     */
    public static SharedPreferences prefs;

    private static final String APP_PREFS = "START";
    private static final String START_ALERT_SHOW = "START_ALERT_SHOW";

    String tensesTitle;
    String helpTitle;
    String helpKeyTitle;
    String trainersTitle;
    String testsTitle;
    String examplesTitle;
    String summaryTitle;

    public static String packageName;
    /**
     * Stays "0" until setupTitles overwrites it with the R.string.Tablet resource.
     */
    public static String screenWidthDp = "0";

    public static int exampleStringId;
    public static TextView headerTextView;

    String[] buffer = new String[400];

    static boolean hasSeenIntro = false;
    public static double screenDiagonal;

    public static int selectedHelpButton = -1;
    public static int selectedTense = -1;

    static boolean isDebugBuild = false;
    public static Drawable answerBackground = null;
    /**
     * -1 means not loaded; onCreate replaces any negative value with 1.
     */
    public static float textCoefficient = -1;
    /**
     * Read from "KOEF_DLYA_OTSTUPOV" with -1 as the default, then forced to 1 when negative;
     * onCreate maps 1.0 to 1.4 onto ViewPager side margins.
     */
    public static float marginCoefficient = -1;
    public static int selectedSummaryButton = -1;
    public static int selectedTrainersButton = -1;
    public static boolean languageChecked = false;
    public static boolean shortLanguageLabels = true;

    /**
     * Stored under "kol_zapuskov" and raised by one on each onCreate, so the first launch stores
     * 1.
     */
    static int launchCount = 0;
    /**
     * Trimmed and lower-cased in onCreate before the language switch compares it with "",
     * "default", "initial", "ru" and "es".
     */
    public static String languagePref = "";
    public static String initialLanguage = "";
    public static String deviceLanguage = "";
    /**
     * Read from "pervyi_punkt_v_menu"; values such as "MENU_HELP" decide which tab comes first in
     * populateFragments.
     */
    public static String firstMenuItem = "";

    /**
     * Defaults to true and is overwritten by loadStartPrefs; the help-tab toast needs it to be
     * true.
     */
    public static boolean showStartAlert = true;


    public static int pageIndex = 0;
    /**
     * Static, so the help toast counter survives activity re-creation within one process.
     */
    public static int helpAlertCount = 0;
    /**
     * Updated by FragmentsAdapter.getItem with the position it was asked to build.
     */
    public static int currentPage = 0;

    public static String verbEn = "ask";
    public static String verbRu = "спрашиваю";
    public static String verbEs = "pregunto";

    public static Boolean silentFlag = false;
    public static Boolean pendingFlag = false;
    public static Boolean adsShownFlag = false;
    public static Boolean compactMode = false;
    public static Boolean column1Shown = true;
    public static Boolean column2Shown = false;
    public static Boolean column3Shown = false;
    public static Boolean column4Shown = false;
    public static Boolean compactChecked = false;
    public static Boolean compactPending = false;
    public static Boolean compactShown = false;
    public static String currentVerbText = "";
    public static boolean showTips = true;
    public static int visitCount = 0;
    public static int clickCount = 0;
    public static String openedFrom = "";
    public static boolean bannerEnabled = true;
    public static boolean menuEnabled = true;
    public static boolean tabsEnabled = true;

    static int v1LabelCount = 0;
    static int v2LabelCount = 0;
    static int v3LabelCount = 0;
    static int ingLabelCount = 0;

    /**
     * Next image in the 1 to 6 banner cycle; showBanner reads and advances it.
     */
    static int bannerPhase = 1;
    ImageView bannerView;
    Handler bannerHandler;
    Handler bannerStepHandler;
    Handler hideHandler;
    public static boolean bannerVisible = false;
    public static String websiteUrl = "https://tutor.example";
    public static String lastMessage;


    /**
     * Sets every title to its full default first, so the switch and the small-screen check below
     * only replace what they must. It ends by filling the adapter, so the titles must be final
     * before populateFragments runs.
     */
    private void setupTitles(ViewPager viewPager) {
        pagerAdapter = new MainActivity.FragmentsAdapter(getSupportFragmentManager());
        screenWidthDp = getResources().getString(R.string.Tablet);
        tensesTitle = "Tenses";
        examplesTitle = "Examples";
        summaryTitle = "Summary";
        trainersTitle = "Trainers";
        testsTitle = "Tests";
        helpTitle = "HELP (Key)";
        helpKeyTitle = "Help (Key)";

        // R.string.Tablet resolves per resource qualifier to "480", "600" or "720". Any other
        // value takes the default branch. Portrait gets shorter titles except in the 720
        // bucket.
        switch (screenWidthDp) {

            // Leading spaces on " Tests" and " Sum" are kept as given; they change tab label
            // spacing only.
            case "480":
                if (GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
                    testsTitle = " Tests";
                    helpTitle = "HELP (Key)";
                    summaryTitle = " Sum";
                }
                break;


            case "600":
                summaryTitle = "Summary";
                if (GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
                    testsTitle = "Tests";
                    helpTitle = "HELP (Key)";
                }
                break;

            case "720":
                break;

            default:
                if (GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
                    testsTitle = "Tests";
                    helpTitle = "HELP (Key)";
                    summaryTitle = "Sum";
                }
                break;
        }

        // The small-screen check measures through the application context, not the computed
        // screenDiagonal field.
        final Context context = getApplicationContext();
        Objects.requireNonNull(context);
        // Runs after the switch, so on screens under 4.3 inches in portrait these hyphenated,
        // two-line titles override every bucket.
        if (GrammarTextHelper.screenDiagonal(context) < 4.3) {
            if (GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
                tensesTitle = "Tenses";
                examplesTitle = "Examp-\nles";
                trainersTitle = "Trai-\nners";
                summaryTitle = "  Sum";
                testsTitle = "Tests";
                helpTitle = "HELP\n(Key)";
            }
        }

        // The titles are copied into the adapter's list here, so later changes to the title fields
        // do not reach the tabs.
        populateFragments();
    }

    // Strips the X1..X16 markers, keeping the text between them
    static String removeMarkers(String text) {
        // Two-digit markers go first; if "X1" were removed earlier, "aX12b" would turn into "a2b"
        // instead of "ab".
        return text.replace("X10", "").replace("X11", "").replace("X12", "").replace("X13", "").replace("X14", "")
                .replace("X15", "").replace("X16", "").replace("X1", "").replace("X2", "").replace("X3", "")
                .replace("X4", "").replace("X5", "").replace("X6", "").replace("X7", "").replace("X8", "")
                .replace("X9", "");
    }

    // Removes the marked sections (from an odd marker to the following even one) together with their text
    static String removeMarkedSections(String text) {
        // The sections X9 to X16 are removed before the one-digit ones. ".*" is greedy, so in "X1a
        // X2 b X1c X2" everything from the first X1 to the last X2 goes. "." does not match line
        // breaks, so a section whose markers are on different lines is left in place.
        return text.replaceAll("X11.*X12", "").replaceAll("X13.*X14", "").replaceAll("X15.*X16", "")
                .replaceAll("X9.*X10", "").replaceAll("X1.*X2", "").replaceAll("X3.*X4", "").replaceAll("X5.*X6", "")
                .replaceAll("X7.*X8", "");
    }

    /**
     * Every branch adds exactly six fragments, so the tab count is always six. Any firstMenuItem
     * value not listed, including "", gives the default order that starts with Tenses. Extra
     * spaces around titles only pad the tab labels, and the "MENU_HELP" and "MENU_TESTS" orders
     * use helpKeyTitle instead of helpTitle.
     */
    private void populateFragments() {

        if (firstMenuItem.equals("MENU_HELP")) {
            pagerAdapter.addFragment(new HelpFragment(), helpKeyTitle);
            pagerAdapter.addFragment(new TensesFragment(), "  " + tensesTitle);
            pagerAdapter.addFragment(new TrainersMenuFragment(), trainersTitle);
            pagerAdapter.addFragment(new SummaryFragment(), summaryTitle);
            pagerAdapter.addFragment(new ExamplesFragment(), " " + examplesTitle);
            pagerAdapter.addFragment(new TestsFragment(), testsTitle + " ");
        } else if (firstMenuItem.equals("MENU_SUM")) {
            pagerAdapter.addFragment(new SummaryFragment(), summaryTitle);
            pagerAdapter.addFragment(new TensesFragment(), tensesTitle);
            pagerAdapter.addFragment(new TrainersMenuFragment(), trainersTitle);
            pagerAdapter.addFragment(new ExamplesFragment(), " " + examplesTitle);
            pagerAdapter.addFragment(new TestsFragment(), testsTitle);
            pagerAdapter.addFragment(new HelpFragment(), helpTitle);
        } else if (firstMenuItem.equals("MENU_TRAINERS")) {
            pagerAdapter.addFragment(new TrainersMenuFragment(), trainersTitle);
            pagerAdapter.addFragment(new TensesFragment(), tensesTitle);
            pagerAdapter.addFragment(new SummaryFragment(), summaryTitle);
            pagerAdapter.addFragment(new ExamplesFragment(), " " + examplesTitle);
            pagerAdapter.addFragment(new TestsFragment(), testsTitle);
            pagerAdapter.addFragment(new HelpFragment(), helpTitle);
        } else if (firstMenuItem.equals("MENU_EXAMPLES")) {
            pagerAdapter.addFragment(new ExamplesFragment(), examplesTitle);
            pagerAdapter.addFragment(new TensesFragment(), tensesTitle);
            pagerAdapter.addFragment(new TrainersMenuFragment(), trainersTitle);
            pagerAdapter.addFragment(new SummaryFragment(), "   " + summaryTitle);
            pagerAdapter.addFragment(new TestsFragment(), testsTitle);
            pagerAdapter.addFragment(new HelpFragment(), helpTitle);
        } else if (firstMenuItem.equals("MENU_TESTS")) {
            pagerAdapter.addFragment(new TestsFragment(), testsTitle);
            pagerAdapter.addFragment(new TensesFragment(), tensesTitle+" ");
            pagerAdapter.addFragment(new TrainersMenuFragment(), trainersTitle+"  ");
            pagerAdapter.addFragment(new SummaryFragment(), summaryTitle+"  ");
            pagerAdapter.addFragment(new ExamplesFragment(), examplesTitle+" ");
            pagerAdapter.addFragment(new HelpFragment(), " "+helpKeyTitle);
        } else {
            pagerAdapter.addFragment(new TensesFragment(), tensesTitle);
            pagerAdapter.addFragment(new TrainersMenuFragment(), trainersTitle);
            pagerAdapter.addFragment(new SummaryFragment(), summaryTitle);
            pagerAdapter.addFragment(new ExamplesFragment(), " " + examplesTitle);
            pagerAdapter.addFragment(new TestsFragment(), testsTitle);
            pagerAdapter.addFragment(new HelpFragment(), helpTitle);

        }
        // The adapter is attached only after all six additions, so the ViewPager reads the final
        // count on its first layout.
        viewPager.setAdapter(pagerAdapter);
    }


    void loadStartPrefs(Context context) { // reads the START_ALERT_SHOW flag from the START prefs into showStartAlert
        startPrefs = context.getSharedPreferences(APP_PREFS, MODE_PRIVATE);
        // The default of true means the start alert counts as enabled until some code stores false
        // under this key.
        showStartAlert = startPrefs.getBoolean(START_ALERT_SHOW, true);
    }

    /**
     * Divides the pixel size by the physical dpi on each axis and applies Pythagoras. For example,
     * 1080 x 1920 px at 480 dpi gives 2.25 and 4.0 inches, and sqrt(5.0625 + 16) is about 4.59
     * inches. The int pixel count divided by the float dpi gives a float, so no fraction is lost.
     */
    void computeScreenDiagonal() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        float widthInches = width / dm.xdpi;
        int height = dm.heightPixels;
        float heightInches = height / dm.ydpi;
        screenDiagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }


    /**
     * Steps 4 and 40 show a fixed image and reset the cycle to phase 2. Any other step shows the
     * image for the current bannerPhase and advances it: 1→2→3→4→5→6→1. Starting at phase 1, six
     * calls show banner_1 to banner_6 and leave the phase at 1 again.
     */
    void showBanner(int step) {

        if (step == 4) {
            bannerView.setImageResource(R.drawable.banner_4);
            bannerPhase = 2;
            return;
        }
        if (step == 40) {
            bannerView.setImageResource(R.drawable.banner_4_);
            bannerPhase = 2;
            return;
        }

        if (bannerPhase == 1) {
            bannerView.setImageResource(R.drawable.banner_1);
            bannerPhase = 2;
            return;
        }
        if (bannerPhase == 2) {
            bannerView.setImageResource(R.drawable.banner_2);
            bannerPhase = 3;
            return;
        }
        if (bannerPhase == 3) {
            bannerView.setImageResource(R.drawable.banner_3);
            bannerPhase = 4;
            return;
        }
        if (bannerPhase == 4) {
            bannerView.setImageResource(R.drawable.banner_4);
            bannerPhase = 5;
            return;
        }
        if (bannerPhase == 5) {
            bannerView.setImageResource(R.drawable.banner_5);
            bannerPhase = 6;
            return;
        }
        if (bannerPhase == 6) {
            bannerView.setImageResource(R.drawable.banner_6);
            bannerPhase = 1;
        }
    }

    /**
     * Changes the process-wide default Locale and this activity's resource configuration. onCreate
     * calls it before super.onCreate and setContentView, so strings and layouts resolved
     * afterwards use the new language.
     */
    void setLocale(String lang) {
        if (showLanguageToast) {
            Toast.makeText(getApplicationContext(), "I'm trying to install LANG=" + languagePref, Toast.LENGTH_LONG).show();
        }
        Locale locale = new Locale(lang);

        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();

        // From API 24 the locale list and layout direction are set as well. Older versions only
        // have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(locale);
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            config.setLayoutDirection(locale);
        } else {
            config.setLocale(locale);
            Locale.setDefault(locale);
            config.locale = locale;
        }

        resources.updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // All preference reads happen before super.onCreate, because the chosen language must be
        // applied before anything is inflated.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        showLanguageToast = prefs.getBoolean("flag_pokazat_yazyk", true);
        firstMenuItem = prefs.getString("pervyi_punkt_v_menu", "");
        marginCoefficient = prefs.getFloat("KOEF_DLYA_OTSTUPOV", -1);
        initialLanguage = prefs.getString("locale_lang_iznachalnyi", "");

        launchCount = prefs.getInt("kol_zapuskov", 0);
        launchCount = launchCount + 1;

        appContext = getApplicationContext();
        computeScreenDiagonal();

        Calendar setDate = Calendar.getInstance();
        int year = setDate.get(Calendar.YEAR);
        if (year > 2026 && GrammarTextHelper.currentMonth() > 7) {
            finish();
        }


        packageName = getPackageName();
        GrammarTextHelper.loadLanguage(getBaseContext());
        loadStartPrefs(getApplicationContext());
        // Taken after GrammarTextHelper.loadLanguage and loadStartPrefs, but before any setLocale
        // below, so it reflects the device's own language.
        deviceLanguage = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        languagePref = languagePref.trim().toLowerCase();


        Context context = getApplicationContext();
        Objects.requireNonNull(context);
        // Example: a 6.0-inch screen falls under 6.6 and over 5.6, so the toolbar title gets size
        // 13.
        deviceScreenSize = GrammarTextHelper.screenDiagonal(context);


        // Each non-empty preference is applied only when it differs from the device language. "ru"
        // is not forced on ru, uk or be devices, and "es" is not forced on es devices. "initial"
        // restores initialLanguage only from the third launch on. With no preference, the dialog is
        // shown only to uk and be devices.
        if (!languageChecked) {
            switch (languagePref) {
                case "":
                    if (deviceLanguage.equals("uk") || deviceLanguage.equals("be")) {
                        LanguageDialogFragment languageDialog = new LanguageDialogFragment();
                        languageDialog.show(getFragmentManager(), "missiles");
                    }
                    break;
                case "default":
                    break;
                case "initial":
                    if (launchCount > 2) {
                        setLocale(initialLanguage);
                    }
                    break;

                default:
                    if (languagePref.equals("ru")) {
                        if (!(deviceLanguage.equals("ru") || deviceLanguage.equals("uk") || deviceLanguage.equals("be"))) {
                            setLocale(languagePref);
                        }
                    } else if (languagePref.equals("es")) {
                        if (!deviceLanguage.equals("es")) {
                            setLocale(languagePref);
                        }

                    } else {
                        setLocale(languagePref);
                    }
                    break;
            }
        }
        // Filled only while empty, so the language seen on the first run is kept and saved below;
        // the "initial" preference later restores it.
        if (initialLanguage.equals("")) {
            initialLanguage = getResources().getConfiguration().locale.getLanguage();
        }

        // The toast flag is stored as false on every launch, so the toast in setLocale can appear
        // only while the stored value still has its default of true.
        showLanguageToast = false;

        // Four separate edits, each committed synchronously, so all values are on disk before the
        // layout is built.
        prefs.edit().putBoolean("flag_pokazat_yazyk", showLanguageToast).commit();
        prefs.edit().putString("locale_lang_iznachalnyi", initialLanguage).commit();
        prefs.edit().putString("pervyi_punkt_v_menu", firstMenuItem).commit();
        prefs.edit().putInt("kol_zapuskov", launchCount).commit();


        // A negative result from loadFontScale falls back to a scale of 1.
        textCoefficient = GrammarTextHelper.loadFontScale(getBaseContext());
        if (textCoefficient < 0) {
            textCoefficient = 1;
        }
        if (marginCoefficient < 0) {
            marginCoefficient = 1;
        }


        // Runs after the locale switch so the activity's views are created under the chosen
        // configuration.
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        setContentView(R.layout.a_scrollable_tabs);

        // Starts visible, and bannerVisible is set to true along with it.
        bannerView = findViewById(R.id.imageView1);
        bannerVisible = true;
        bannerView.setVisibility(View.VISIBLE);
        if (bannerView != null) {
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens websiteUrl in whatever app handles ACTION_VIEW. When no app can
                        // handle it, a toast appears instead of a crash.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(MainActivity.this, "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        // The two values drive the batch schedule described below: 31 batches, 12 seconds apart,
        // plus one extra millisecond per batch.
        int intervalMs = 12000;
        int numRepeats = 30;

        // Posts 31 batches, for n = 0..30, starting at n * 12001 ms, so the last starts at 360030
        // ms. Each batch schedules six banner steps at 2000, 4000, ... 12000 ms after its start.
        // All of them go through one handler, which onDestroy empties.
        bannerHandler = new Handler();
        for (int n = 0; n <= numRepeats; n++) {
            int startDelay = n * intervalMs + n * 1;

            bannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 1; i <= 6; i++) {
                        final int step = i;

                        bannerStepHandler = bannerHandler;
                        bannerStepHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Always passes 0, so each tick shows the image for the current
                                // bannerPhase and moves the cycle forward by one.
                                showBanner(0);
                            }
                        }, step * 2000);
                    }
                }
            }, startDelay);
        }
        // Hides the banner at 370000 ms. The last batch's steps are due at 362030 to 372030 ms, so
        // its final two steps change the image of a view that is already gone.
        hideHandler = new Handler();
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerView.setVisibility(View.GONE);
            }
        }, 370000);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar); // Установка Toolbar как ActionBar
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        // The built-in title is turned off because a custom centered TextView replaces it below.
        actionBar.setDisplayShowTitleEnabled(false);


        ActionBar supportActionBar = getSupportActionBar();
        TextView titleView = new TextView(this);
        titleView.setTextColor(getResources().getColor(R.color.veryLightGreen));
        titleView.setGravity(android.view.Gravity.CENTER);

        // Thresholds are checked from largest down: above 7.3 in gives 24, above 6.6 gives 20,
        // above 5.6 gives 13, and anything else gives 11.
        if (deviceScreenSize > 7.3)
            titleView.setTextSize(24);
        else
        if (deviceScreenSize > 6.6)
            titleView.setTextSize(20);
        else

        if (deviceScreenSize > 5.6)
            titleView.setTextSize(13);
            else titleView.setTextSize(11);

        titleView.setText(getString(R.string.app_name2));

        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setCustomView(titleView);


        viewPager = findViewById(R.id.viewpager);

        CoordinatorLayout.LayoutParams pagerParams = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();

        // Exact float matches map 1.0, 1.1, 1.2, 1.3 and 1.4 to margins of 1, 5, 10, 15 and 20 px.
        // Any other value keeps the layout's own margins. Both sides of each comparison are float
        // literals of the same value, so the match works.
        if (Float.compare(marginCoefficient, 1f) == 0) {
            pagerParams.setMarginStart(1);
            pagerParams.setMarginEnd(1);
        } else if (Float.compare(marginCoefficient, 1.1f) == 0) {
            pagerParams.setMarginStart(5);
            pagerParams.setMarginEnd(5);
        } else if (Float.compare(marginCoefficient, 1.2f) == 0) {
            pagerParams.setMarginStart(10);
            pagerParams.setMarginEnd(10);

        } else if (Float.compare(marginCoefficient, 1.3f) == 0) {
            pagerParams.setMarginStart(15);
            pagerParams.setMarginEnd(15);

        } else if (Float.compare(marginCoefficient, 1.4f) == 0) {
            pagerParams.setMarginStart(20);
            pagerParams.setMarginEnd(20);

        }
        viewPager.setLayoutParams(pagerParams);

        // Needs viewPager found first, since setupTitles attaches the adapter to it.
        setupTitles(viewPager);

        tabLayout = findViewById(R.id.tabs);

        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                tabSelections = tabSelections + 1;
                // Trimming and upper-casing make "HELP (Key)", " Help (Key)" and "HELP\n(Key)" all
                // contain "HELP", whichever title variant the tab carries.
                String tabTitle = tab.getText().toString().trim().toUpperCase();

                if (tabTitle.contains("HELP")) {
                    if (showStartAlert) {
                        // helpAlertCount is static, so the instruction toast shows at most once
                        // per process. It also needs showStartAlert and a screen under 4.2 in.
                        if (helpAlertCount < 1) {
                            helpAlertCount = helpAlertCount + 1;
                            Context context = getApplicationContext();
                            Objects.requireNonNull(context);
                            double deviceScreenSize = GrammarTextHelper.screenDiagonal(context);
                            final String instrText = getString(R.string.InstrukciyaPodKnopkami_);
                            if (deviceScreenSize < 4.2) {

                                Toast.makeText(getApplicationContext(), Html.fromHtml(instrText), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });

        tabLayout.setPadding(0, 0, 0, 0);

        // The tabs take their labels from FragmentsAdapter.getPageTitle, in the order
        // populateFragments added them.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        // The banner steps and the hiding still pending would outlive this window.
        bannerHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    // Адаптер вкладок: фрагменты и их заголовки
    class FragmentsAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: the fragment and title at the same index belong to one tab, and
         * addFragment keeps them in step.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position at or beyond the number of added
            // tabs.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has to create a page's fragment. So
            // currentPage holds the last position created, which can differ from the page on
            // screen.
            currentPage = position;
            return fragments.get(position);
        }

        /**
         * Called only from populateFragments, before the adapter is attached to the ViewPager, so
         * the count never changes while the pager is showing it.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }


}
