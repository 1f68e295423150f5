package top.torlaza.index;

import android.widget.CheckBox;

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
    public static CheckBox speakCheckBox;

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

    public static String formatText(String text) {
        return GrammarTextHelper.formatMarkup(text);
    }
}
