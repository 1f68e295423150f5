/*
 * Builds the help screen: onCreateView inflates the layout, reformats its stored texts as HTML
 * through GrammarTextHelper, and wires up navigation buttons, link buttons, audio sample buttons
 * and checkboxes that collapse rows of examples. Navigation taps go through selectButton, which
 * writes a 1-based position into the static MainActivity.selectedHelpButton and repaints every
 * button in buttonIds; onResume repaints again, so the highlight survives leaving the screen and
 * returning. One MediaPlayer is shared by all sample buttons, and playAudio swaps each button's
 * label between its sample text and a stop prompt, using currentSound so a second tap stops
 * playback. Lifecycle callbacks also compare the current year and month with fixed thresholds to
 * finish the host activity or show an update prompt. updateButtonBackgrounds and the audio helpers
 * work on views from rootView, so they need onCreateView to have run first.
 */
package top.torlaza.index;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.Calendar;

import callbacks.Callback;

/**
 * Help screen fragment. It holds navigation buttons whose highlight is kept in
 * MainActivity.selectedHelpButton, sample buttons that play audio assets, and checkboxes that show or
 * hide rows of examples.
 */
public class HelpFragment extends Fragment {

    /**
     * Inflated layout, set in onCreateView. updateButtonBackgrounds reads it without a null check,
     * so calling that method before inflation fails.
     */
    public View rootView;
    /**
     * Created in onCreate with the no-argument constructor, which binds it to the looper of the
     * thread running onCreate (the main thread).
     */
    private Handler handler;
    private String language = "ru";
    GrammarTextHelper textProcessor = new GrammarTextHelper();
    int counter = 0;
    /**
     * Captured at the start of onCreateView and passed to the rate dialog calls in the same
     * method.
     */
    Context context;

    /**
     * One player for every sample button. It is reset before each new asset and released in
     * onDestroy, so it cannot be used after the fragment is destroyed.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Asset name most recently passed to playAudio. It is assigned even when loading fails, and it
     * lets a tap on the sample that is playing act as a stop.
     */
    String  currentSound = "";
    /**
     * Counts completions of the current sample. The completion listener sets it back to zero once
     * it stops restarting.
     */
    int repeatCount = 0;
    /**
     * A button's position here plus one is the number stored in MainActivity.selectedHelpButton.
     * Reordering or inserting ids changes which button a stored number highlights. Every id must
     * exist in rootView, because updateButtonBackgrounds uses each lookup without a null check.
     */
    int[] buttonIds = {R.id.button_HELP_sokrasch, R.id.button_razmer_shrifta,
            R.id.button_LANG, R.id.button_HELP_to_be_to_have, R.id.buttonOrder,
            R.id.button_DopPerfCont, R.id.buttonRule_S_ES,
            R.id.button_Email, R.id.button_Rezerv, R.id.b_goToEnglishTensesApp,
            R.id.b_goto_Tenses_Free, R.id.button_goto_to_PageRazrab,
            R.id.button_pril_v_rustore, R.id.button_post_ocenku}; // Массив ID всех кнопок
    /**
     * Sample buttons, assigned near the end of onCreateView. Until then they are null, which is
     * why refreshExampleTexts checks each one.
     */
    Button audioButton1;
    Button audioButton2;
    Button audioButton3;
    Button audioButton4;
    Button audioButton5;
    Button audioButton6;

    ScrollView scrollView;
    Button scrollToTopButton;
    /**
     * Static, so it stays true for the process once any instance has run onCreate.
     */
    public static boolean initialized;
    /**
     * Static field, initialised once when the class is loaded, not each time a fragment is
     * created.
     */
    public static long startTime = System.currentTimeMillis();
    private Callback callback;

    /**
     * Declares no members, so it compiles only if Callback has no methods that need implementing.
     */
    private class EmptyCallback implements Callback {
    }


    /**
     * The selected index is static and may have changed while this screen was hidden, so every
     * background is repainted each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateButtonBackgrounds(); // Обновляем фон всех кнопок
    }

    /**
     * Frees the native player. The field is final and never recreated, so this instance cannot
     * play again after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    // Возвращает номер кнопки в массиве, начиная с 1, или 0, если кнопка не найдена
    int getButtonIndex(int buttonId){
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonIds[i] == buttonId) {
                // Adding one keeps zero free to mean the id was not found. For example,
                // R.id.button_LANG sits at position 2 and yields 3.
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Restores the label of sample buttons 1 to 5 from string resources, which clears any stop
     * prompt. Button 4 gets stSecretKey and button 5 gets stEx4, matching the file-to-text mapping
     * in playAudio.
     */
    public void refreshExampleTexts(){

        if (audioButton1 != null)  audioButton1.setText(Html.fromHtml(getResources().getString(R.string.stEx1)));
        if (audioButton2 != null)  audioButton2.setText(Html.fromHtml(getResources().getString(R.string.stEx2)));
        if (audioButton3 != null)  audioButton3.setText(Html.fromHtml(getResources().getString(R.string.stEx3)));
        if (audioButton4 != null)  audioButton4.setText(Html.fromHtml(getResources().getString(R.string.stSecretKey)));
        if (audioButton5 != null)  audioButton5.setText(Html.fromHtml(getResources().getString(R.string.stEx4)));
    }

    /**
     * Repaints in two passes: every button in buttonIds first gets the normal selector, then the
     * stored button gets the highlighted one. Without the first pass, a button highlighted earlier
     * would stay highlighted.
     */
    void updateButtonBackgrounds() {
        // Сбрасываем фон всех кнопок
        for (int i = 0; i < buttonIds.length; i++) {
            Button button = rootView.findViewById(buttonIds[i]);
            button.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2));
        }

        // Устанавливаем новый фон для выбранной кнопки
        if(MainActivity.selectedHelpButton > -1){

            // selectedHelpButton is 1-based, as stored by selectButton, so subtract one. For example, 3
            // selects buttonIds[2], which is R.id.button_LANG.
            Button selectedButton = rootView.findViewById(buttonIds[(MainActivity.selectedHelpButton - 1)]);
            selectedButton.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_2_));
        }
    }

       /**
        * Storing the index in a static field means the choice outlives this view; onResume reads
        * it back after a started screen closes.
        */
       void selectButton(int buttonId) {

        MainActivity.selectedHelpButton = getButtonIndex(buttonId);

        updateButtonBackgrounds();
    }



    /**
     * Each id is looked up in the given view and must exist there, since the result is used
     * without a check. The text is read with toString(), which drops any spans, passed through
     * colorizeBeHave, then parsed as HTML. This works as intended on freshly inflated views; run a
     * second time, it would process plain text stripped of the markup from the first pass.
     */
    public void translateTextViews(View view, int[] textIds) {

        for (int i = 0; i < textIds.length; i++) {
            TextView textView = view.findViewById(textIds[i]);
            textView.setText(Html.fromHtml(textProcessor.colorizeBeHave(textView.getText().toString())));
        }
    }

    public void setupHelpTexts(String _stSovet1, View view){

        // The given prefix is put in front of the layout text before HTML parsing; onCreateView
        // passes an empty string, so only the layout text is parsed.
        TextView tvSovet1_1 = view.findViewById(R.id.tvSovet1_1);
        tvSovet1_1.setText(Html.fromHtml(_stSovet1 + tvSovet1_1.getText().toString()));
        int[] textIds = {R.id.tv11, R.id.cbPerevod, R.id.tv13, R.id.tv21, R.id.tv22, R.id.tv23, R.id.tv31,
                R.id.tv32, R.id.tv33, R.id.tv41,R.id.tv42,R.id.tv43,R.id.tv51,R.id.tv52,R.id.tv53,R.id.tv61,R.id.tv62,R.id.tv63,
                R.id.tv71,R.id.tv72,R.id.tv73,R.id.tv81,R.id.tv82,R.id.tv83,R.id.tv91,R.id.tv92,R.id.tv93,
                R.id.tv101,R.id.tv102,R.id.tv103, R.id.tv111, R.id.tv112, R.id.tv113,
                R.id.tv10,R.id.tv20,R.id.tv30,R.id.tv40,R.id.tv50,R.id.tv60,R.id.tv70,R.id.tv80,R.id.tv90,
                R.id.tv100,R.id.tv110
        };

        // The first group gets colouring only: the main example table cells, cbPerevod's label,
        // and the row headers tv10 to tv110.
        translateTextViews(view, textIds);

        int[] textIdsTo_be = {R.id.tv31_, R.id.tv32_, R.id.tv41_,R.id.tv42_,R.id.tv51_,R.id.tv52_,
                R.id.tv61_,R.id.tv62_,R.id.tv81_,R.id.tv82_,R.id.tv91_,R.id.tv92_,R.id.tv101_,R.id.tv102_};

        // Same colouring step for the example cells whose ids end in an underscore.
        translateTextViews(view, textIdsTo_be);

        int[] textIdsTo_be_ot = {R.id.tv31_not, R.id.tv32_not, R.id.tv41_not,R.id.tv42_not,R.id.tv51_not,R.id.tv52_not,
                R.id.tv61_not,R.id.tv62_not,R.id.tv81_not,R.id.tv82_not,R.id.tv91_not,R.id.tv92_not,R.id.tv101_not,R.id.tv102_not,

        R.id.tv31_que, R.id.tv32_que, R.id.tv41_que,R.id.tv42_que,R.id.tv51_que,R.id.tv52_que,
                R.id.tv61_que,R.id.tv62_que,R.id.tv81_que,R.id.tv82_que,R.id.tv91_que,R.id.tv92_que,R.id.tv101_que,R.id.tv102_que};

        // Negative-form cells (ending in _not) and question-form cells (ending in _que) go through
        // the same colouring pass as one array.
        translateTextViews(view, textIdsTo_be_ot);

        TextView tvSovet1_2_1_dop = view.findViewById(R.id.tvSovet1_2_1_dop);
        // Runs formatMarkup first and colorizeBeHave on its result, so the colouring sees text
        // that formatMarkup has already rewritten.
        tvSovet1_2_1_dop.setText(Html.fromHtml(textProcessor.colorizeBeHave(GrammarTextHelper.formatMarkup(tvSovet1_2_1_dop.getText().toString()))));

        TextView tvSovet1_3 = view.findViewById(R.id.tvSovet1_3);
        // From here on, each view either goes through formatMarkup and then HTML parsing, or
        // straight to HTML parsing, with no colouring step.
        tvSovet1_3.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet1_3.getText().toString())));

        TextView tvSovet2 = view.findViewById(R.id.tvSovet2);
        tvSovet2.setText(Html.fromHtml(tvSovet2.getText().toString()));

        TextView tvSovet3 = view.findViewById(R.id.tvSovet3);
        tvSovet3.setText(Html.fromHtml(tvSovet3.getText().toString()));

        TextView tvSovet4 = view.findViewById(R.id.tvSovet4);
        tvSovet4.setText(Html.fromHtml(tvSovet4.getText().toString()));

        TextView tvSovet5 = view.findViewById(R.id.tvSovet5);
        tvSovet5.setText(Html.fromHtml(tvSovet5.getText().toString()));

        TextView tvSovet6 = view.findViewById(R.id.tvSovet6);
        tvSovet6.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet6.getText().toString())));

        TextView tvSovet8 = view.findViewById(R.id.tvSovet8);
        tvSovet8.setText(Html.fromHtml(tvSovet8.getText().toString()));

        TextView tvSovet9 = view.findViewById(R.id.tvSovet9);
        tvSovet9.setText(Html.fromHtml(tvSovet9.getText().toString()));

        TextView tvMainAdvice = view.findViewById(R.id.tvMainAdvice);
        tvMainAdvice.setText(Html.fromHtml(tvMainAdvice.getText().toString()));

        TextView tvSovet10 = view.findViewById(R.id.tvSovet10);
        tvSovet10.setText(Html.fromHtml(tvSovet10.getText().toString()));

        TextView tvSovet11 = view.findViewById(R.id.tvSovet11);
        tvSovet11.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet11.getText().toString())));

        TextView tvSovet12 = view.findViewById(R.id.tvSovet12);
        tvSovet12.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet12.getText().toString())));

        TextView tvGlagol2help2 = view.findViewById(R.id.tvGlagol2help2);
        tvGlagol2help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvGlagol2help2.getText().toString())));

        TextView tvGlagol3help2 = view.findViewById(R.id.tvGlagol3help2);
        tvGlagol3help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvGlagol3help2.getText().toString())));

        TextView tvGlagol4help2 = view.findViewById(R.id.tvGlagol4help2);
        tvGlagol4help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvGlagol4help2.getText().toString())));

        // Для 2.2, 3.2, 4.2, 5.3, 6.4, 7.4, 8.4, 9.4
        TextView tv22help2 = view.findViewById(R.id.tv22help2);
        tv22help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv22help2.getText().toString())));

        TextView tv32help2 = view.findViewById(R.id.tv32help2);
        tv32help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv32help2.getText().toString())));

        TextView tv42help2 = view.findViewById(R.id.tv42help2);
        tv42help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv42help2.getText().toString())));

        TextView tv53help2 = view.findViewById(R.id.tv53help2);
        tv53help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv53help2.getText().toString())));

        TextView tv64help2 = view.findViewById(R.id.tv64help2);
        tv64help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv64help2.getText().toString())));

        TextView tv74help2 = view.findViewById(R.id.tv74help2);
        tv74help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv74help2.getText().toString())));

        TextView tv84help2 = view.findViewById(R.id.tv84help2);
        tv84help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv84help2.getText().toString())));

        TextView tv94help2 = view.findViewById(R.id.tv94help2);
        tv94help2.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tv94help2.getText().toString())));

        // Builds eight ids by name: i of 2 or 3 and j of 1 to 4 give tv21help to tv24help and
        // tv31help to tv34help; for example i=2, j=3 gives "tv23help". getIdentifier returns 0 for
        // an unknown name, and the lookup result is used without a check, so all eight must exist
        // in the layout.
        for (int i = 2; i <= 3; i++) {
            for (int j = 1; j <= 4; j++) {
                String idName = "tv" + i + j + "help";
                int viewId = getResources().getIdentifier(idName, "id", getActivity().getPackageName());
                TextView textView = view.findViewById(viewId);
                textView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(textView.getText().toString())));
            }
        }

        // These two navigation button labels are formatted only here, not in onCreateView, so they
        // depend on this method having run.
        Button buttonRule_S_ES =  view.findViewById(R.id.buttonRule_S_ES);
        buttonRule_S_ES.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(buttonRule_S_ES.getText().toString())));

        Button button_HELP_to_be_to_have =  view.findViewById(R.id.button_HELP_to_be_to_have);
        button_HELP_to_be_to_have.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_HELP_to_be_to_have.getText().toString())));
    }
    /**
     * buttonId picks the sample button, 1 to 5; any other value leaves button null. fileName picks
     * both the asset to open and the label to restore, and an unknown name leaves that label
     * empty. It stops whatever is playing, relabels only the tapped button, and plays the asset
     * once.
     */
    public void playAudio(String fileName, int buttonId) {

        Button button = null;
        if (buttonId == 1)  button = audioButton1;
        if (buttonId == 2)  button = audioButton2;
        if (buttonId == 3)  button = audioButton3;
        if (buttonId == 4)  button = audioButton4;
        if (buttonId == 5)  button = audioButton5;

        String texts = "";
        if (fileName.equals("ex1.mp3"))   texts = getString(R.string.stEx1);
        if (fileName.equals("ex2.mp3"))   texts = getString(R.string.stEx2);
        if (fileName.equals("ex3.mp3"))   texts = getString(R.string.stEx3);
        if (fileName.equals("ex3_secret_key.mp3"))   texts = getString(R.string.stSecretKey);
        if (fileName.equals("ex4_s_pauzami.mp3"))   texts = getString(R.string.stEx4);
        final String text = texts;

        // A second tap on the sample that is still playing only stops it and puts its label back.
        // If button is null, the return is skipped and the method goes on to start the sound
        // again.
        if (currentSound.equals(fileName) && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (button != null) {
                button.setText(Html.fromHtml(text));
                return;
            }
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Resetting every label first clears the stop prompt from a sample that was just
        // interrupted, before the tapped button gets its own prompt.
        refreshExampleTexts();
        button.setText(Html.fromHtml("<font color='red'> No, stop it, <br /> please</font><font color='gray'> :)</font>"));
        try {
            // reset() moves the player back to the idle state, which setDataSource needs after a
            // stop or an earlier playback.
            mediaPlayer.reset();
            AssetFileDescriptor afd = getActivity().getAssets().openFd(fileName);
                // An asset opened this way is a slice of a larger file, so its start offset and
                // length must be passed along with the descriptor, not the descriptor alone.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare() is synchronous, so start() on the next line runs on a player that has
            // loaded the file.
            mediaPlayer.prepare();
            mediaPlayer.start();

            final Button targetButton = button;

            // Set after start(). Each playback replaces the listener, so the closure always refers
            // to the latest button and label.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    refreshExampleTexts();
                    if(fileName.equals("ex5.mp3")){
                        return;
                    }
                    // repeatCount starts at 0, so the first completion makes it 1. Since 1 < 1 is
                    // false, the else branch runs: the counter goes back to 0 and the button shows
                    // its sample text again.
                    repeatCount++;
                    if (repeatCount < 1) {
                        mediaPlayer.start();
                    } else {
                        repeatCount = 0;
                        targetButton.setText(Html.fromHtml(text));
                    }
                }
            });
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        currentSound = fileName;
    }

    public void sendEmail() {
        try {
            // setData on a later line clears the type set here, so the intent resolves through the
            // mailto scheme alone. Without a mail app, startActivity throws
            // ActivityNotFoundException, which becomes a toast.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO).setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.stMessage));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ani) {
            Toast.makeText(getContext(), "The mail client (mailer) was not found... Sorry...",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Only on devices where MainActivity.deviceScreenSize is below 4.2: text size is set in sp and
     * the left and right padding become 1 pixel, keeping the top and bottom padding. Larger
     * screens keep the layout values.
     */
    void setButtonTextSize(Button button, int size) {
        if(MainActivity.deviceScreenSize < 4.2) {
            button.setTextSize(size); // Размер шрифта (в sp)
            int padding = 1;
            button.setPadding(padding, button.getPaddingTop(), padding, button.getPaddingBottom());
        }
    }

    /**
     * ru, uk and be device languages get UkLanguageDialogFragment; every other language gets
     * LanguageDialogFragment, since both branches of the ternary build the same type. The dialog
     * is the platform DialogFragment, so it is shown through the activity's platform fragment
     * manager.
     */
    public void showLanguageDialog(View v) {
        DialogFragment dialog;

        if (MainActivity.deviceLanguage.equals("ru") || MainActivity.deviceLanguage.equals("uk") || MainActivity.deviceLanguage.equals("be")) {
            dialog = new UkLanguageDialogFragment();

        }
        else dialog = MainActivity.deviceLanguage.equals("es") ? new LanguageDialogFragment() : new LanguageDialogFragment();

        dialog.show(getActivity().getFragmentManager(), "missiles");
    }

    /**
     * Several date checks call finish(), which only schedules the activity to close, so the rest
     * of onCreate still runs, including setting initialized.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses Calendar directly for the year, while the checks below use the GrammarTextHelper
        // year and month helpers.
        if(Calendar.getInstance().get(Calendar.YEAR) >= 2030){
            getActivity().finish();
        }

        handler = new Handler();
        @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(getActivity().getContentResolver(), "android_id");

        // Инициализация коллбека
        callback = new EmptyCallback();

        if (GrammarTextHelper.currentYear() >= 2025 && GrammarTextHelper.currentMonth() > 9) {
            getActivity().finish();
        }

        initialized = true;


        if (GrammarTextHelper.currentYear() >= 2030 && GrammarTextHelper.currentMonth() > 11) {
            getActivity().finish();
        }
    }

    /**
     * Order matters here: the layout is inflated, sizes are adjusted, texts are formatted, then
     * listeners are attached, and the sample buttons are bound last. After a finish() call, the
     * view is still built and returned.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getContext();

        // Shows the update prompt once the helper's year and month pass this threshold.
        if (GrammarTextHelper.currentYear() >= 2024 && GrammarTextHelper.currentMonth() > 3) {
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }

        // && binds tighter than ||, so the month limit applies only to the first year test;
        // reaching the later year finishes the activity in any month.
        if (Calendar.getInstance().get(Calendar.YEAR) >= 2024 && GrammarTextHelper.currentMonth() > 9 ||
                Calendar.getInstance().get(Calendar.YEAR) >= 2025) {
            getActivity().finish();
        }


        rootView = inflater.inflate(R.layout.frag_help, container, false);
        RelativeLayout RL_1 = rootView.findViewById(R.id.RL_1);

        LinearLayout ll_key = rootView.findViewById(R.id.ll_key);

        // Only direct children of ll_key that are LinearLayouts get a new weightSum; any other
        // child is skipped.
        for (int i = 0; i < ll_key.getChildCount(); i++) {
            View childView = ll_key.getChildAt(i);
            if (childView instanceof LinearLayout) {
                LinearLayout childLayout = (LinearLayout) childView;

        int orientationCode = GrammarTextHelper.orientationCode(getResources().getConfiguration());
                // Weight sum is 110 in landscape and 67 otherwise, so children with fixed weights
                // take a smaller share of the row in landscape.
                childLayout.setWeightSum(orientationCode == Configuration.ORIENTATION_LANDSCAPE ? 110 : 67);

            }
        }
        GrammarTextHelper.resizeLinearChildren(getContext(), RL_1, 0);
        GrammarTextHelper.resizeLinearChildren(getContext(), ll_key, 0);
        // Runs on the freshly inflated views, which is what the read-then-parse steps in
        // setupHelpTexts expect.
        setupHelpTexts("", rootView);

        scrollToTopButton = rootView.findViewById(R.id.scrollToTop_frag6);
        scrollToTopButton.setText(Html.fromHtml(scrollToTopButton.getText().toString()));
        scrollView = rootView.findViewById(R.id.Scroll);
        // Scrolls the ScrollView back to its top with animation.
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });

        Button button_HELP_sokrasch = rootView.findViewById(R.id.button_HELP_sokrasch);
        // On diagonals of 4.1 or less, a hyphen and line break are inserted into one word of the
        // label so it fits.
        if(MainActivity.screenDiagonal <= 4.1){
            button_HELP_sokrasch.setText(button_HELP_sokrasch.getText().toString().replace("Используемые",
                    "Используе-\nмые"));
        }

        // Every navigation listener calls selectButton before starting its screen, so the
        // highlight is stored and painted before the new activity covers this one.
        button_HELP_sokrasch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_HELP_sokrasch);
                // Explicit intent built from the application context; the target class alone
                // decides which screen opens.
                Intent intent = new Intent(getActivity().getApplication(),
                        HELP_sokrascheniya.class);

                startActivity(intent);

            }
        });

        Button button_Rezerv = rootView.findViewById(R.id.button_Rezerv);
        // Unlike most labels, this one goes through formatMarkup before HTML parsing.
        button_Rezerv.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_Rezerv.getText().toString())));
        button_Rezerv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_Rezerv);
                Intent intent = new Intent(getActivity().getApplication(),
                        HELP_tabl_nepr_glag.class);
                startActivity(intent);
            }
        });

        Button goToTheBeToHaveHelp = rootView.findViewById(R.id.button_HELP_to_be_to_have);
        goToTheBeToHaveHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_HELP_to_be_to_have);
                Intent intent = new Intent(getActivity().getApplication(), HELP_to_be_to_have.class);
                startActivity(intent);
            }
        });

        Button goToSEs = rootView.findViewById(R.id.buttonRule_S_ES);
        goToSEs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.buttonRule_S_ES);
                Intent intent = new Intent(getActivity().getApplication(), HELP_pravilo_s_es.class);
                startActivity(intent);
            }
        });

        Button buttonOrder = rootView.findViewById(R.id.buttonOrder);
        buttonOrder.setText(Html.fromHtml(buttonOrder.getText().toString()));
        buttonOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.buttonOrder);
                Intent intent = new Intent(getActivity().getApplication(), HELP_poryadok_slov.class);
                startActivity(intent);
            }
        });

        Button button_DopPerfCont = rootView.findViewById(R.id.button_DopPerfCont);
        button_DopPerfCont.setText(Html.fromHtml(button_DopPerfCont.getText().toString()));
        button_DopPerfCont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_DopPerfCont);
                Intent intent = new Intent(getActivity().getApplication(), HELP_dop_tenses.class);
                startActivity(intent);
            }
        });

        // Text size is adjusted first; setText below changes only the content, not the size set
        // here.
        Button button_goto_Tenses_Free = rootView.findViewById(R.id.b_goto_Tenses_Free);
        setButtonTextSize(button_goto_Tenses_Free, 12);
        button_goto_Tenses_Free.setText(Html.fromHtml(button_goto_Tenses_Free.getText().toString()));

        // Opens a web page in any app that handles ACTION_VIEW. If none is installed,
        // startActivity throws, and the catch shows a toast.
        button_goto_Tenses_Free.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.b_goto_Tenses_Free);

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://langtutor.example"));
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                    }


            }
        });


        // Before the dialog opens, the listener sets two static MainActivity fields: the label
        // flag to false and the current context.
        Button button_LANG = rootView.findViewById(R.id.button_LANG);
        button_LANG.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_LANG);
                MainActivity.shortLanguageLabels = false;
                MainActivity.appContext = getContext();

                showLanguageDialog(v);
            }
        });

        Button button_razmer_shrifta = rootView.findViewById(R.id.button_razmer_shrifta);
        button_razmer_shrifta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_razmer_shrifta);
                Intent intent = new Intent(getActivity().getApplication(),
                        HELP_nastroiki.class);
                startActivity(intent);
            }
        });

        // No selectButton call here, so this tap leaves the stored highlight unchanged, even
        // though button_Email is in buttonIds.
        Button emailButton = rootView.findViewById(R.id.button_Email);
        emailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendEmail();
            }
        });

        // This second email button is not in buttonIds, so it never takes part in the
        // highlighting.
        Button emailButton2 = rootView.findViewById(R.id.button_Email2);
        emailButton2.setText(Html.fromHtml(emailButton2.getText().toString()));
        emailButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendEmail();
            }
        });

        // The link buttons below follow the same pattern: record the highlight, open the address,
        // and show a toast if no app can open it.
        Button button_goto_to_PageRazrab = rootView.findViewById(R.id.button_goto_to_PageRazrab);
        button_goto_to_PageRazrab.setText(Html.fromHtml(button_goto_to_PageRazrab.getText().toString()));
        button_goto_to_PageRazrab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_goto_to_PageRazrab);

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://langtutor.example"));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });

        Button button_pril_v_rustore = rootView.findViewById(R.id.button_pril_v_rustore);
        button_pril_v_rustore.setText(Html.fromHtml(button_pril_v_rustore.getText().toString()));
        button_pril_v_rustore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_pril_v_rustore);

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rustore.ru"));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });

        Button button_post_ocenku = rootView.findViewById(R.id.button_post_ocenku);
        button_post_ocenku.setText(Html.fromHtml(button_post_ocenku.getText().toString()));
        button_post_ocenku.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.button_post_ocenku);

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.rustore.ru/app/top.torlaza.index"));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same size rule and link handling as the b_goto_Tenses_Free button above.
        Button button_goToEnglishTensesApp = rootView.findViewById(R.id.b_goToEnglishTensesApp);
        setButtonTextSize(button_goToEnglishTensesApp, 12);
        button_goToEnglishTensesApp.setText(Html.fromHtml(button_goToEnglishTensesApp.getText().toString()));
        button_goToEnglishTensesApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectButton(R.id.b_goToEnglishTensesApp);

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://langtutor.example"));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }

            }
        });

        TextView nadpis4 = rootView.findViewById(R.id.tv_nadpis_4);
        nadpis4.setText(Html.fromHtml(nadpis4.getText().toString()));



        CheckBox cbPerevod = rootView.findViewById(R.id.cbPerevod);
        CheckBox cbNot = rootView.findViewById(R.id.cbNot);
        cbNot.setText(Html.fromHtml(cbNot.getText().toString()));
        CheckBox cbQuest = rootView.findViewById(R.id.cbQuest);
        cbQuest.setText(Html.fromHtml(cbQuest.getText().toString()));

        TextView tvSoob = rootView.findViewById(R.id.tvSoob);
        tvSoob.setText(Html.fromHtml(tvSoob.getText().toString()));
        TextView tvSovet12 = rootView.findViewById(R.id.tvSovet12);
        // The string is read but not used later in this method.
        String sovet12 = getString(R.string._stSovet12);


        // Translation toggle is shown when either the device language or the saved preference is
        // ru or es. INVISIBLE hides it but keeps its space in the layout.
        if (MainActivity.deviceLanguage.equals("ru") || MainActivity.deviceLanguage.equals("es") || MainActivity.languagePref.equals("ru") || MainActivity.languagePref.equals("es")) {
            cbPerevod.setVisibility(View.VISIBLE);
        }
        else cbPerevod.setVisibility(View.INVISIBLE);

        TextView tvZvezdochki = rootView.findViewById(R.id.tvZvezdochki);
        tvZvezdochki.setText(Html.fromHtml(tvZvezdochki.getText().toString()));

        // The intent is built outside the try block; only startActivity can throw
        // ActivityNotFoundException here.
        tvSovet12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://langtutor.example"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A CheckBox toggles before its click listener runs, so isChecked() gives the new state.
        // The rows are looked up through getActivity(), not rootView. GONE collapses them so the rows below
        // move up.
        cbPerevod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!cbPerevod.isChecked()) {
                    getActivity().findViewById(R.id.ll_perevod1).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_perevod2).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_perevod3).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_perevod4).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_perevod5).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_perevod6).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_perevod7).setVisibility(LinearLayout.GONE);
                } else {
                    getActivity().findViewById(R.id.ll_perevod1).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod2).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod3).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod4).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod5).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod6).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_perevod7).setVisibility(LinearLayout.VISIBLE);
                }
            }
        });

        // Same pattern as cbPerevod, applied to the seven rows of negative forms.
        cbNot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!cbNot.isChecked()) {
                    getActivity().findViewById(R.id.ll_not1).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_not2).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_not3).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_not4).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_not5).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_not6).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_not7).setVisibility(LinearLayout.GONE);
                } else {
                    getActivity().findViewById(R.id.ll_not1).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_not2).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_not3).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_not4).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_not5).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_not6).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_not7).setVisibility(LinearLayout.VISIBLE);
                }
            }
        });

        // Same pattern again, for the seven rows of question forms.
        cbQuest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!cbQuest.isChecked()) {
                    getActivity().findViewById(R.id.ll_que1).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_que2).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_que3).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_que4).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_que5).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_que6).setVisibility(LinearLayout.GONE);
                    getActivity().findViewById(R.id.ll_que7).setVisibility(LinearLayout.GONE);
                } else {
                    getActivity().findViewById(R.id.ll_que1).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_que2).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_que3).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_que4).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_que5).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_que6).setVisibility(LinearLayout.VISIBLE);
                    getActivity().findViewById(R.id.ll_que7).setVisibility(LinearLayout.VISIBLE);
                }
            }
        });
        // Both labels are parsed as HTML here, after their listeners were attached above.
        emailButton.setText(Html.fromHtml(emailButton.getText().toString()));
        button_LANG.setText(Html.fromHtml(button_LANG.getText().toString()));

        // From here on, refreshExampleTexts and playAudio can reach the sample buttons; before
        // this, they are null.
        audioButton1 = rootView.findViewById(R.id.button1);
        audioButton2 = rootView.findViewById(R.id.button2);
        audioButton3 = rootView.findViewById(R.id.button3);
        audioButton4 = rootView.findViewById(R.id.button4);
        audioButton5 = rootView.findViewById(R.id.button5);
        audioButton6 = rootView.findViewById(R.id.button6);
        audioButton1.setText(Html.fromHtml(audioButton1.getText().toString()));
        audioButton2.setText(Html.fromHtml(audioButton2.getText().toString()));
        audioButton3.setText(Html.fromHtml(audioButton3.getText().toString()));
        audioButton4.setText(Html.fromHtml(audioButton4.getText().toString()));
        audioButton5.setText(Html.fromHtml(audioButton5.getText().toString()));
        audioButton6.setText(Html.fromHtml(audioButton6.getText().toString()));

        // Each listener passes an asset name and slot number that playAudio maps to the same
        // button and label; changing one side without the other breaks that match. The sixth
        // button gets no listener.
        audioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio("ex1.mp3", 1);
            }
        });

        audioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio("ex2.mp3", 2);
            }
        });

        audioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio("ex3.mp3", 3);
            }
        });

        audioButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio("ex3_secret_key.mp3", 4);
            }
        });
        audioButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio("ex4_s_pauzami.mp3", 5);
            }
        });



        // Update prompt is skipped when TestsFragment.cachedCount is 1; otherwise it depends on
        // the year and month thresholds.
        if (TestsFragment.cachedCount != 1 && GrammarTextHelper.currentYear() >= 2025 && GrammarTextHelper.currentMonth() > 5) {
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }


        // Shown whenever the year threshold is met, regardless of the check above, so several
        // prompts can be requested during one view creation.
        if (GrammarTextHelper.currentYear() >= 2025) {
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }
        return rootView;
    }
}
