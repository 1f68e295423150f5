/*
 * Static state shared by the trainers: each reads its task file name through an index, plus
 * titles, flags and a speech helper from here. initSpeech must run before speechHelper or speech
 * is used. formatText passes text to GrammarTextHelper's markup pass.
 */
package top.torlaza.index;

import android.content.Context;
import android.widget.Checkable;

import speech.SpeechHelper;

/**
 * Settings of the trainers (TRAINERS_Trainer1, TRAINERS_Trainer2, TRAINERS_Trainer3_Builder).
 * Nothing in this version sets them before a trainer starts, so the defaults below are what a
 * trainer uses when it is started directly.
 */
public class AppConfig {
    // Trainer 1: its task file is rawNames[selectedIndex].
    public static String[] rawNames = {"trainer1_tasks"};
    public static int selectedIndex = 0;
    public static String titleHtml = "Trainer 1";
    public static boolean autoSpeakFlag = false;
    public static SpeechHelper speechHelper;
    // The sound switch Trainer 1's taps read; with no screen to hold it, it follows soundOn.
    public static Checkable speakCheckBox = new Checkable() {
        // Writes go straight to soundOn, so this box and the soundOn field always agree.
        public void setChecked(boolean checked) { soundOn = checked; }
        public boolean isChecked() { return soundOn; }
        public void toggle() { soundOn = !soundOn; }
    };

    // Trainer 2 reads fileNames[nomer_temy], Trainer 3 fileNames[taskIndex].
    public static String[] fileNames = {"trainer_tasks"};
    public static int nomer_temy = 0;
    public static String[] topicNames = {"", "Trainer 2"};
    public static String topicTitle = "Trainer 2";
    public static int direction = 0;
    public static boolean soundOn = true;
    public static SpeechHelper speech;

    // Trainer 3.
    public static int taskIndex = 0;
    public static int delayMode = 0;
    public static boolean marksFilter = false;
    public static boolean[][] markTable = new boolean[52][54];
    public static String footerText = "";

    /**
     * Creates the speech helper that Trainer 1 (speechHelper) and Trainer 2 (speech) speak with,
     * the first time a trainer starts.
     */
    static void initSpeech(Context context) {
        // Only the first call builds an engine; later calls keep the one already starting or
        // ready.
        if (speechHelper == null) {
            speechHelper = new SpeechHelper();
            speechHelper.init(context);
        }
        // Runs on every call, so speech always points to the same helper as speechHelper, and both
        // trainers share one engine.
        speech = speechHelper;
    }

    public static String formatText(String text) {
        return GrammarTextHelper.formatMarkup(text);
    }
}
