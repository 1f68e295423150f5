/*
 * Builds the help screen: it inflates one layout, converts the HTML and custom markup stored in
 * its labels into styled text, and wires the buttons to help activities, web pages, email, a
 * language dialog and bundled audio clips. onCreateView does all of the view setup in one pass. It
 * then hands work to setupHelpViews for text formatting and to playSoundFile for audio. Which help
 * button was pressed last is kept in the static MainActivity.selectedHelpButton, so onResume can
 * repaint the highlight after the user returns from another activity. A single MediaPlayer is
 * shared by every sound button, so only one clip can play at a time. onDestroy releases that
 * player.
 */
package top.torlaza.index;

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

/**
 * The fields below that hold views stay null until onCreateView assigns them, so any method that
 * reads them depends on the view having been created.
 */
public class Frag_Help extends Fragment {
    
    /**
     * Static, so it is shared by every instance; in this class it is only ever set to true, at the
     * end of onCreate.
     */
    public static boolean initialized;
    
    private callbacks.Callback callback;
    private String languageCode = "ru";
    /**
     * Static initializer, so it is evaluated once when the class is loaded, not each time a
     * fragment is created.
     */
    public static long startTimeMillis = System.currentTimeMillis();
    private Handler handler;
    GrammarTextHelper utils = new GrammarTextHelper();
    
    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment becomes visible again, the saved selection is painted back onto
        // the buttons.
        resetButtonBackgrounds();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again, and because the field is final this
        // fragment instance cannot play any more clips.
        mediaPlayer.release();
    }
    
    /**
     * Order matters: a button's position plus one is what gets stored in
     * MainActivity.selectedHelpButton, so reordering or inserting entries changes which button a
     * stored value points to.
     */
    static final int[] HELP_BUTTON_IDS = {
            R.id.button_HELP_sokrasch, R.id.button_razmer_shrifta, R.id.button_LANG,
            R.id.button_HELP_to_be_to_have, R.id.buttonOrder, R.id.button_DopPerfCont,
            R.id.buttonRule_S_ES, R.id.button_Email, R.id.button_Rezerv,
            R.id.b_goToEnglishTensesApp, R.id.b_goto_Tenses_Free, R.id.button_goto_to_PageRazrab,
            R.id.button_pril_v_rustore, R.id.button_post_ocenku
    };
    
    int counter = 0;
    
    /**
     * Linear search that returns a 1-based position. For example, R.id.button_LANG sits at index 2
     * and so gives 3. An id that is not in the array gives 0.
     */
    int indexOfHelpButton(int viewId) {
        for (int i = 0; i < HELP_BUTTON_IDS.length; i++)
            if (HELP_BUTTON_IDS[i] == viewId) return i + 1;
        return 0;
    }
    
    /**
     * Puts the resource labels back on the sound buttons. Each button is checked for null because
     * the fields are only filled in onCreateView, while this method is also called from the media
     * completion listener.
     */
    public void updateSoundButtonTexts() {
        if (soundButton1 != null) {
            soundButton1.setText(Html.fromHtml(getResources().getString(R.string.stEx1)));
        }
        if (soundButton2 != null) {
            soundButton2.setText(Html.fromHtml(getResources().getString(R.string.stEx2)));
        }
        if (soundButton3 != null) {
            soundButton3.setText(Html.fromHtml(getResources().getString(R.string.stEx3)));
        }
        if (soundButtonSecretKey != null) {
            soundButtonSecretKey.setText(Html.fromHtml(getResources().getString(R.string.stSecretKey)));
        }
        if (soundButton5 != null) {
            // Используйте ключ, соответствующий ex4_s_pauzami.mp3
            soundButton5.setText(Html.fromHtml(getResources().getString(R.string.stEx4)));
        }
    }
    
    /**
     * One player serves every sound button; starting a new clip first stops whatever is playing.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    
    /**
     * Combined with mediaPlayer.isPlaying(), this tells playSoundFile whether a press should stop
     * the current clip or start a new one.
     */
    String currentSoundFile = "";
    /**
     * Counts how many times a clip has completed; the completion listener compares it with 1 and
     * resets it to 0.
     */
    int playCount = 0;
    
    /**
     * Paints every listed help button with the plain selector, then repaints the selected one with
     * the variant whose name ends in an underscore. It needs rootView to be set and every id in
     * HELP_BUTTON_IDS to be present in it, because findViewById results are used without a check.
     */
    void resetButtonBackgrounds() {
        for (int helpButtonId : HELP_BUTTON_IDS) {
            rootView.findViewById(helpButtonId)
                    .setBackground(
                            androidx.core.content.ContextCompat.getDrawable(
                                    getActivity(),
                                    R.drawable.selector_pusto_ot_knopki_2));
        }
        // The stored value is 1-based, so one is subtracted. For example, a stored 3 gives
        // HELP_BUTTON_IDS[2], which is button_LANG.
        if (MainActivity.selectedHelpButton > -1)
            rootView.findViewById(HELP_BUTTON_IDS[MainActivity.selectedHelpButton - 1])
                    .setBackground(
                            androidx.core.content.ContextCompat.getDrawable(
                                    getActivity(),
                                    R.drawable.selector_pusto_ot_knopki_2_));
    }
    
    void selectHelpButton(int viewId) {
        // Stored statically rather than in the fragment, so the highlight survives the fragment
        // being recreated and is repainted in onResume.
        MainActivity.selectedHelpButton = indexOfHelpButton(viewId);
        resetButtonBackgrounds();
    }
    
    /**
     * For each id, reads the text already in the view, lets utils.colorizeBeHave add its markup,
     * parses the result as HTML and writes it back. Every id must exist under root, since a
     * missing view would be dereferenced.
     */
    public void translateTextViews(View root, int[] idTvArray) {
        TextView tv;
        for (int id : idTvArray) {
            // toString() on styled text keeps only the characters, so running this twice on the
            // same view would not re-create formatting that an earlier pass produced.
            tv = root.findViewById(id);
            tv.setText(Html.fromHtml(utils.colorizeBeHave(tv.getText().toString())));
        }
    }
    
    public void setupHelpViews(String prepend, View view) {
        // The prefix is joined to the raw text before parsing, so it may carry HTML tags;
        // onCreateView passes an empty string.
        TextView tvSovet = view.findViewById(R.id.tvSovet1_1);
        //noinspection deprecation
        tvSovet.setText(Html.fromHtml(prepend + tvSovet.getText().toString()));
        
        // Table cells and headings get be/have colouring. The next two groups cover the rows with
        // a trailing underscore and the rows ending in _not and _que, which are the blocks that
        // the checkboxes in onCreateView show and hide.
        translateTextViews(view, new int[]{
                R.id.tv11, R.id.cbPerevod, R.id.tv13,
                R.id.tv21, R.id.tv22, R.id.tv23,
                R.id.tv31, R.id.tv32, R.id.tv33,
                R.id.tv41, R.id.tv42, R.id.tv43,
                R.id.tv51, R.id.tv52, R.id.tv53,
                R.id.tv61, R.id.tv62, R.id.tv63,
                R.id.tv71, R.id.tv72, R.id.tv73,
                R.id.tv81, R.id.tv82, R.id.tv83,
                R.id.tv91, R.id.tv92, R.id.tv93,
                R.id.tv101, R.id.tv102, R.id.tv103,
                R.id.tv111, R.id.tv112, R.id.tv113,
                R.id.tv10, R.id.tv20,
                R.id.tv30, R.id.tv40,
                R.id.tv50, R.id.tv60,
                R.id.tv70, R.id.tv80,
                R.id.tv90, R.id.tv100,
                R.id.tv110
        });
        translateTextViews(view, new int[]{
                R.id.tv31_, R.id.tv32_, R.id.tv41_, R.id.tv42_,
                R.id.tv51_, R.id.tv52_,
                R.id.tv61_, R.id.tv62_, R.id.tv81_, R.id.tv82_,
                R.id.tv91_, R.id.tv92_,
                R.id.tv101_, R.id.tv102_
        });
        translateTextViews(view, new int[]{
                R.id.tv31_not, R.id.tv32_not, R.id.tv41_not, R.id.tv42_not,
                R.id.tv51_not, R.id.tv52_not,
                R.id.tv61_not, R.id.tv62_not, R.id.tv81_not, R.id.tv82_not,
                R.id.tv91_not, R.id.tv92_not,
                R.id.tv101_not, R.id.tv102_not,
                R.id.tv31_que, R.id.tv32_que, R.id.tv41_que, R.id.tv42_que,
                R.id.tv51_que, R.id.tv52_que,
                R.id.tv61_que, R.id.tv62_que, R.id.tv81_que, R.id.tv82_que,
                R.id.tv91_que, R.id.tv92_que,
                R.id.tv101_que, R.id.tv102_que,
        });
        TextView tvSovet1_2_1_dop = view.findViewById(R.id.tvSovet1_2_1_dop);
        // formatMarkup runs first, then colorizeBeHave, and only the final string is parsed as HTML.
        tvSovet1_2_1_dop.setText(Html.fromHtml(utils.colorizeBeHave(GrammarTextHelper.formatMarkup(tvSovet1_2_1_dop.getText().toString()))));
        
        // Only formatMarkup runs here, without colorizeBeHave.
        TextView tvSovet1_3 = view.findViewById(R.id.tvSovet1_3);
        tvSovet1_3.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet1_3.getText().toString())));
        // The same variable is reused for a series of advice views. Some only need HTML parsing;
        // others first go through formatMarkup.
        tvSovet = view.findViewById(R.id.tvSovet2);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvSovet3);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvSovet4);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvSovet5);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvSovet6);
        tvSovet.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet.getText().toString())));
        tvSovet = view.findViewById(R.id.tvSovet8);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvSovet9);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvMainAdvice);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvSovet10);
        tvSovet.setText(Html.fromHtml(tvSovet.getText().toString()));
        tvSovet = view.findViewById(R.id.tvSovet11);
        tvSovet.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet.getText().toString())));
        tvSovet = view.findViewById(R.id.tvSovet12);
        tvSovet.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvSovet.getText().toString())));
        TextView tvHelp = view.findViewById(R.id.tvGlagol2help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tvGlagol3help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tvGlagol4help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv22help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv32help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv42help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv53help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv64help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv74help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv84help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        tvHelp = view.findViewById(R.id.tv94help2);
        tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
        
        // Builds ids by name from i in 2..3 and j in 1..4. For example, i=2, j=1 gives "tv21help",
        // so eight views, tv21help through tv34help, are expected.
        for (int i = 2; i <= 3; i++) {
            for (int j = 1; j <= 4; j++) {
                // getIdentifier returns 0 when no id has that name, and findViewById then returns
                // null, so all eight names must exist in the layout.
                tvHelp = view.findViewById(getResources()
                        .getIdentifier("tv" + i + j + "help", "id", getActivity().getPackageName()));
                tvHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(tvHelp.getText().toString())));
            }
        }
        
        // These two button labels also carry markup, so they get the same formatMarkup and HTML
        // treatment as the text views.
        Button bHelp = view.findViewById(R.id.buttonRule_S_ES);
        bHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(bHelp.getText().toString())));
        bHelp = view.findViewById(R.id.button_HELP_to_be_to_have);
        bHelp.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(bHelp.getText().toString())));
    }
    
    /**
     * Plays a bundled asset, or stops it if the same file is already playing. buttonNumber picks
     * the button that receives the stop label, and fileName picks the label to restore afterwards.
     */
    public void playSoundFile(String fileName, int buttonNumber) {
        Button currentButton = null;
        String buttonText = "";
        
        // Only the values 1 to 5 select a button; any other number leaves currentButton null.
        if (buttonNumber == 1) {
            currentButton = soundButton1;
        } else if (buttonNumber == 2) {
            currentButton = soundButton2;
        } else if (buttonNumber == 3) {
            currentButton = soundButton3;
        } else if (buttonNumber == 4) {
            currentButton = soundButtonSecretKey;
        } else if (buttonNumber == 5) {
            currentButton = soundButton5;
        }
        
        // The restore label is chosen from the file name, not from the button, so the listeners
        // must pair each file with its matching button number. A file name not listed here leaves
        // an empty label.
        if (fileName.equals("ex1.mp3")) buttonText = getString(R.string.stEx1);
        else if (fileName.equals("ex2.mp3")) buttonText = getString(R.string.stEx2);
        else if (fileName.equals("ex3.mp3")) buttonText = getString(R.string.stEx3);
        else if (fileName.equals("ex3_secret_key.mp3")) buttonText = getString(R.string.stSecretKey);
        else if (fileName.equals("ex4_s_pauzami.mp3")) buttonText = getString(R.string.stEx4);
        
        // Проверка на то, что звучит именно то, что активировали (тот же файл и он проигрывается)
        if (currentSoundFile.equals(fileName) && mediaPlayer.isPlaying()) {
            // Если тот же файл — остановим воспроизведение
            mediaPlayer.stop();
            
            // Установим текст кнопки на начальный
            if (currentButton != null) {
                currentButton.setText(Html.fromHtml(buttonText));
                return;
            }
        }
        
        // Если уже играет что-то другое, остановим текущее воспроизведение
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        
        // Установка начального текста для всех кнопок
        updateSoundButtonTexts();
        
        // The label is read after the reset above, so it is the parsed resource text of the
        // pressed button.
        String btString = currentButton.getText().toString();
        String stopText;
        
        // Проверяем, совпадает ли фрагмент строки с "4"
        if (btString.substring(15, 16).equals("4")
                && GrammarTextHelper.orientationCode(getResources().getConfiguration()) == Configuration.ORIENTATION_PORTRAIT) {
            stopText = "<font color='red'> No,<br> stop it, <br /> please</font><font color='gray'> :)</font>";
        } else {
            stopText = "<font color='red'> No, stop it, <br /> please</font><font color='gray'> :)</font>";
        }
        currentButton.setText(Html.fromHtml(stopText)); // Устанавливаем текст для нажатой кнопки
        
        try {
            // reset returns the player to its idle state. That is required before setDataSource,
            // whether the player was just stopped or had played an earlier clip.
            mediaPlayer.reset();
            
            // openFd gives the file's offset and length inside the application package, so only
            // those bytes are handed to the player. It throws an IOException for an asset that is
            // stored compressed, which the catch below handles.
            AssetFileDescriptor afd = getActivity().getAssets().openFd(fileName);
            mediaPlayer.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength()
            );
            // The descriptor is closed once setDataSource has returned, since the player no longer
            // reads it through afd.
            afd.close();
            
            // prepare() is synchronous and blocks the calling thread until the clip is ready;
            // start() then begins playback right away.
            mediaPlayer.prepare();
            mediaPlayer.start();
            
            // Final copies, so that the completion lambda can capture them.
            final Button finalCurrentButton = currentButton;
            final String finalButtonText = buttonText;
            
            // Set listener for when the media ends
            mediaPlayer.setOnCompletionListener(mp -> {
                updateSoundButtonTexts();
                if (fileName.equals("ex5.mp3")) {
                    return;
                }
                // Traced: on the first completion playCount goes from 0 to 1, which is not below
                // 1, so it is reset to 0 and the button gets its label back.
                playCount++;
                if (playCount < 1) {
                    // Если счётчик меньше 1, продолжаем проигрывать
                    mediaPlayer.start();
                } else {
                    // Иначе сбрасываем счётчик и возвращаем исходный текст кнопки
                    playCount = 0;  // Сбрасываем счётчик
                    finalCurrentButton.setText(Html.fromHtml(finalButtonText)); // Возвращаем текст
                }
            });
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        
        // Recorded after the try block, so the name is stored even when loading the clip threw an
        // exception.
        currentSoundFile = fileName; // Запоминаем текущий файл
    }
    
    Button scrollToTopButton;
    ScrollView scrollView;
    Button soundButton1, soundButton2, soundButton3, soundButtonSecretKey, soundButton5, soundButton6;
    Context context;
    /**
     * Public field set in onCreateView; resetButtonBackgrounds looks buttons up through it.
     */
    public View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        
        context = getContext();
        
        // Once the year and month from GrammarTextHelper pass the thresholds written here, the
        // update dialog opens while the view is still being built.
        if (GrammarTextHelper.currentYear() >= 2024 && GrammarTextHelper.currentMonth() > 3) {
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }
        
        // && binds tighter than ||, so this reads as (first year test and month test) or second
        // year test. finish() does not end this method, so the view is still built and returned.
        if (Calendar.getInstance()
                    .get(Calendar.YEAR) >= 2024 && GrammarTextHelper.currentMonth() > 9
                || Calendar.getInstance()
                .get(Calendar.YEAR) >= 2025) getActivity().finish();
        
        // The local variable shadows the field; the next line copies it into the field so that
        // other methods can reach it.
        View rootView = inflater.inflate(R.layout.frag_help, container, false);
        
        this.rootView = rootView;
        int f;
        
        LinearLayout key = rootView.findViewById(R.id.ll_key);
        
        // Each LinearLayout directly inside ll_key gets a weightSum that depends on orientation,
        // with the larger sum in landscape. Children of other view types are left as they are.
        for (int i = 0; i < key.getChildCount(); i++) {
            View group = key.getChildAt(i);
            
            if (group instanceof LinearLayout) {
                f = GrammarTextHelper.orientationCode(getResources().getConfiguration());
                
                ((LinearLayout) group).setWeightSum(f == Configuration.ORIENTATION_LANDSCAPE ? 110f : 67f);
            }
        }
        
        RelativeLayout RL_1 = rootView.findViewById(R.id.RL_1);
        GrammarTextHelper.resizeLinearChildren(getContext(), RL_1, 0);
        GrammarTextHelper.resizeLinearChildren(getContext(), key, 0);
        
        // Text formatting must happen after inflation and before the labels below are read,
        // because it rewrites the text views in place.
        setupHelpViews("", rootView);
        
        scrollToTopButton = rootView.findViewById(R.id.scrollToTop_frag6);
        scrollToTopButton.setText(Html.fromHtml(scrollToTopButton.getText().toString()));
        scrollView = rootView.findViewById(R.id.Scroll);
        
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        
        Button bHelp = rootView.findViewById(R.id.button_HELP_sokrasch);
        
        // On small screens, the long word in this label is broken with a hyphen and a newline so
        // that it fits. The text is then set as plain text, not parsed as HTML.
        if (MainActivity.screenDiagonal <= 4.1) {
            String buttonText = bHelp.getText().toString();
            String splitText = "Используемые";
            String modifiedText = buttonText.replace(splitText, "Используе-\nмые");
            bHelp.setText(modifiedText);
        }
        
        
        // Every help button follows the same pattern: it records itself as the selected button,
        // which repaints the highlights, and then starts its help activity with the Application as
        // the Intent's context.
        bHelp.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_HELP_sokrasch);
                Intent intent = new Intent(getActivity().getApplication(), HELP_sokrascheniya.class);
                
                startActivity(intent);
            }
        });
        
        Button button_Rezerv = rootView.findViewById(R.id.button_Rezerv);
        button_Rezerv.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(button_Rezerv.getText().toString())));
        button_Rezerv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_Rezerv);
                Intent intent = new Intent(getActivity().getApplication(), HELP_tabl_nepr_glag.class);
                
                startActivity(intent);
            }
        });
        Button helpScreenButton = rootView.findViewById(R.id.button_HELP_to_be_to_have);
        
        helpScreenButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_HELP_to_be_to_have);
                Intent intent = new Intent(getActivity().getApplication(), HELP_to_be_to_have.class);
                
                startActivity(intent);
            }
        });
        helpScreenButton = rootView.findViewById(R.id.buttonRule_S_ES);
        
        helpScreenButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.buttonRule_S_ES);
                Intent intent = new Intent(getActivity().getApplication(), HELP_pravilo_s_es.class);
                
                startActivity(intent);
            }
        });
        
        Button buttonOrderWords = rootView.findViewById(R.id.buttonOrder);
        buttonOrderWords.setText(Html.fromHtml(buttonOrderWords.getText().toString()));
        buttonOrderWords.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.buttonOrder);
                Intent intent = new Intent(getActivity().getApplication(), HELP_poryadok_slov.class);
                
                startActivity(intent);
            }
        });
        
        Button button_DopPerfCont = rootView.findViewById(R.id.button_DopPerfCont);
        button_DopPerfCont.setText(Html.fromHtml(button_DopPerfCont.getText().toString()));
        button_DopPerfCont.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_DopPerfCont);
                Intent intent = new Intent(getActivity().getApplication(), HELP_dop_tenses.class);
                
                startActivity(intent);
            }
        });
        
        
        Button b_goto_Tenses_Free = rootView.findViewById(R.id.b_goto_Tenses_Free);
        adjustButtonTextSize(b_goto_Tenses_Free, 12);
        b_goto_Tenses_Free.setText(Html.fromHtml(b_goto_Tenses_Free.getText().toString()));
        b_goto_Tenses_Free.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.b_goto_Tenses_Free);
                // If no app handles the link, a toast says so.
                try {
                    // ACTION_VIEW lets the system choose which app opens the page. The catch turns
                    // the case where no app can handle it into a toast instead of a crash.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://developer-site.example")));
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        
        Button button_LANG = rootView.findViewById(R.id.button_LANG);
        
        button_LANG.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_LANG);
                
                // shortLanguageLabels is cleared and the dialog context stored before the dialog opens.
                MainActivity.shortLanguageLabels = false;
                MainActivity.appContext = getContext();
                
                // Which dialog opens depends on MainActivity.languagePref; see showMissilesDialog.
                showMissilesDialog(v);
            }
        });
        
        Button button_razmer_shrifta = rootView.findViewById(R.id.button_razmer_shrifta);
        
        button_razmer_shrifta.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_razmer_shrifta);
                Intent intent = new Intent(getActivity().getApplication(), HELP_nastroiki.class);
                
                startActivity(intent);
            }
        });
        
        // Email на кнопке
        Button buttonEmail = rootView.findViewById(R.id.button_Email);
        // Both email buttons lead to the same method. Unlike the other buttons in HELP_BUTTON_IDS,
        // this click does not call selectHelpButton.
        buttonEmail.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                sendSupportEmail();
            }
        });
        
        Button buttonEmail2 = rootView.findViewById(R.id.button_Email2);
        buttonEmail2.setText(Html.fromHtml(buttonEmail2.getText().toString()));
        buttonEmail2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                sendSupportEmail();
            }
        });
        //Разработчик страница
        Button button_goto_to_PageRazrab = rootView.findViewById(R.id.button_goto_to_PageRazrab);
        
        button_goto_to_PageRazrab.setText(Html.fromHtml(button_goto_to_PageRazrab.getText().toString()));
        
        button_goto_to_PageRazrab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_goto_to_PageRazrab);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://developer-site.example")));
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        Button button_pril_v_rustore = rootView.findViewById(R.id.button_pril_v_rustore);
        
        button_pril_v_rustore.setText(Html.fromHtml(button_pril_v_rustore.getText().toString()));
        
        button_pril_v_rustore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_pril_v_rustore);
                try {
                    // Opens the developer's listing through the rustoreUrl field rather than a
                    // literal.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(rustoreUrl)));
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        
        Button button_post_ocenku = rootView.findViewById(R.id.button_post_ocenku);
        
        button_post_ocenku.setText(Html.fromHtml(button_post_ocenku.getText().toString()));
        
        button_post_ocenku.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.button_post_ocenku);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://apps.rustore.ru/app/YOUR_APP_ID")));
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        
        Button b_goToEnglishTensesApp = rootView.findViewById(R.id.b_goToEnglishTensesApp);
        adjustButtonTextSize(b_goToEnglishTensesApp, 12);
        b_goToEnglishTensesApp.setText(Html.fromHtml(b_goToEnglishTensesApp.getText().toString()));
        b_goToEnglishTensesApp.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                selectHelpButton(R.id.b_goToEnglishTensesApp);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://developer-site.example")));
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        
        TextView tv_nadpis_4 = rootView.findViewById(R.id.tv_nadpis_4);
        tv_nadpis_4.setText(Html.fromHtml(tv_nadpis_4.getText().toString()));
        
        CheckBox cbPerevod = rootView.findViewById(R.id.cbPerevod);
        CheckBox cbNot = rootView.findViewById(R.id.cbNot);
        cbNot.setText(Html.fromHtml(cbNot.getText().toString()));
        CheckBox cbQuest = rootView.findViewById(R.id.cbQuest);
        cbQuest.setText(Html.fromHtml(cbQuest.getText().toString()));
        TextView tvSoob = rootView.findViewById(R.id.tvSoob);
        tvSoob.setText(Html.fromHtml(tvSoob.getText().toString()));
        TextView tvSovet12 = rootView.findViewById(R.id.tvSovet12);
        getString(R.string._stSovet12);
        
        // The translation checkbox shows if either the chosen language or the device language is
        // "ru" or "es".
        if (MainActivity.languagePref.equals("ru")
                || MainActivity.languagePref.equals("es")
                || MainActivity.deviceLanguage.equals("ru")
                || MainActivity.deviceLanguage.equals("es")) {
            f = View.VISIBLE;
        } else {
            // INVISIBLE hides the checkbox but keeps its space in the layout, so the rows around
            // it do not move.
            f = View.INVISIBLE;
        }
        cbPerevod.setVisibility(f);
        TextView tvZvezdochki = rootView.findViewById(R.id.tvZvezdochki);
        tvZvezdochki.setText(Html.fromHtml(tvZvezdochki.getText().toString()));
        
        tvSovet12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://developer-site.example"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(getContext(), "Could not open..., Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
        
        // The three checkbox listeners each switch seven row groups together. The groups are found
        // through the activity's whole view tree, so the fragment's view must be attached when a
        // box is clicked. GONE also gives up the space the rows used.
        cbPerevod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View ll;
                int visibility;
                if (cbPerevod.isChecked()) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                
                ll = getActivity().findViewById(R.id.ll_perevod1);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_perevod2);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_perevod3);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_perevod4);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_perevod5);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_perevod6);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_perevod7);
                ll.setVisibility(visibility);
                
            }
        });
        cbNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View ll;
                int visibility;
                if (cbNot.isChecked()) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                ll = getActivity().findViewById(R.id.ll_not1);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_not2);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_not3);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_not4);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_not5);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_not6);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_not7);
                ll.setVisibility(visibility);
                
            }
        });
        cbQuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View ll;
                int visibility;
                if (cbQuest.isChecked()) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                ll = getActivity().findViewById(R.id.ll_que1);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_que2);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_que3);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_que4);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_que5);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_que6);
                ll.setVisibility(visibility);
                ll = getActivity().findViewById(R.id.ll_que7);
                ll.setVisibility(visibility);
                
            }
        });
        
        // These two labels are parsed as HTML here, late in setup, after their listeners have been
        // attached.
        String htmlText = buttonEmail.getText().toString();
        buttonEmail.setText(Html.fromHtml(htmlText));
        htmlText = button_LANG.getText().toString();
        button_LANG.setText(Html.fromHtml(htmlText));
        
        // The view with id button4 is held as soundButtonSecretKey; playSoundFile refers to it as
        // button number 4.
        soundButton1 = rootView.findViewById(R.id.button1);
        soundButton2 = rootView.findViewById(R.id.button2);
        soundButton3 = rootView.findViewById(R.id.button3);
        soundButtonSecretKey = rootView.findViewById(R.id.button4);
        soundButton5 = rootView.findViewById(R.id.button5);
        soundButton6 = rootView.findViewById(R.id.button6);
        
        String label = soundButton1.getText().toString();
        soundButton1.setText(Html.fromHtml(label));
        label = soundButton2.getText().toString();
        soundButton2.setText(Html.fromHtml(label));
        label = soundButton3.getText().toString();
        soundButton3.setText(Html.fromHtml(label));
        label = soundButtonSecretKey.getText().toString();
        soundButtonSecretKey.setText(Html.fromHtml(label));
        label = soundButton5.getText().toString();
        soundButton5.setText(Html.fromHtml(label));
        label = soundButton6.getText().toString();
        soundButton6.setText(Html.fromHtml(label));
        
        // Устанавливаем обработчики нажатий для кнопок
        soundButton1.setOnClickListener(view -> {
            
            playSoundFile("ex1.mp3", 1);
        });
        
        soundButton2.setOnClickListener(view -> {
            
            playSoundFile("ex2.mp3", 2);
        });
        soundButton3.setOnClickListener(view -> {
            
            playSoundFile("ex3.mp3", 3);
        });
        
        soundButtonSecretKey.setOnClickListener(view -> {
            playSoundFile("ex3_secret_key.mp3", 4);
        });
        soundButton5.setOnClickListener(view -> {
            playSoundFile("ex4_s_pauzami.mp3", 5);
        });
        
        // A notice from month 6 onward of 2025 or later, unless TestsFragment.cachedCount is 1.
        if (TestsFragment.cachedCount != 1 && GrammarTextHelper.currentYear() >= 2025 && GrammarTextHelper.currentMonth() > 5) {
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        }
        // This notice runs in every month from 2025 on, regardless of cachedCount.
        if (GrammarTextHelper.currentYear() >= 2025)
            GrammarTextHelper.showRateDialog(getActivity(), context, getString(R.string.st_Update));
        // The dialogs above do not block this method; the view is returned at once.
        return rootView;
    }
    
    /**
     * Instance field read by the store button's listener.
     */
    String rustoreUrl = "https://apps.rustore.ru/?devId=YOUR_DEVELOPER_ID&appType=MAIN";
    
    
    /**
     * Opens a mail app with the support address, and the subject from R.string.stMessage, already
     * filled in. If no app handles the mailto intent, a toast appears instead.
     */
    public void sendSupportEmail() {
        try {
            
            Intent emailIntent = new Intent(
                    Intent.ACTION_SENDTO);
            
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.stMessage));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            // A mailto URI with ACTION_SENDTO limits the choice to apps that handle email
            // addresses.
            emailIntent.setData(
                    Uri.parse("mailto:support@developer-site.example"));
            // Makes the mail app start in its own task.
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "The mail client (mailer) was not found... Sorry...", Toast.LENGTH_LONG)
                    .show();
        }
    }
    
    /**
     * Only applies to screens with a diagonal under 4.2, which is a slightly wider range than the
     * 4.1 cut-off used for the label split in onCreateView.
     */
    void adjustButtonTextSize(Button button, int newSize) {
        if (MainActivity.screenDiagonal < 4.2) {
            // setTextSize(float) treats the number as scaled pixels, so 12 here means 12sp.
            button.setTextSize(newSize);
            // Horizontal padding is cut to 1 pixel on each side; top and bottom padding are kept.
            button.setPadding(1, button.getPaddingTop(), 1, button.getPaddingBottom());
        }
    }
    
    /**
     * Chooses the language dialog by MainActivity.languagePref and shows it with the tag
     * "missiles".
     */
    public void showMissilesDialog(View v) {
        
        // The "ru", "uk" and "be" settings get UkLanguageDialogFragment.
        if (MainActivity.languagePref.equals("ru") || MainActivity.languagePref.equals("uk") || MainActivity.languagePref.equals("be")) {
            UkLanguageDialogFragment dialogRussian = new UkLanguageDialogFragment();
            dialogRussian.show(getActivity().getFragmentManager(), "missiles");
            return;
        } else if (MainActivity.languagePref.equals("es")) {
            LanguageDialogFragment dialogOther = new LanguageDialogFragment();
            dialogOther.show(getActivity().getFragmentManager(), "missiles");
            return;
        }
        
        LanguageDialogFragment dialogOther = new LanguageDialogFragment();
        dialogOther.show(getActivity().getFragmentManager(), "missiles");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Если год 2030 или позже, закрываем активность
        
        if (Calendar.getInstance()
                    .get(Calendar.YEAR) >= 2030) getActivity().finish();
        handler = new Handler();
        // Получаем доступ к ID устройства
        Settings.Secure.getString(
                getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        
        callback = new callbacks.Callback() {
        };
        
        if (GrammarTextHelper.currentYear() >= 2025 && GrammarTextHelper.currentMonth() > 9)
            getActivity().finish();
        // Set on every onCreate, including when one of the finish checks above has already fired.
        initialized = true;
        
        
        if (GrammarTextHelper.currentYear() >= 2030 && GrammarTextHelper.currentMonth() > 11)
            getActivity().finish();
    }
    
}
