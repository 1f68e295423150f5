/*
 * Runs a sentence-building trainer. Tasks are read from a raw text resource into parallel per-task
 * arrays; the learner then moves words from a pool of buttons in answerLayout into ordered slots
 * in wordLayout, and the result is checked against the correct phrase. onCreate parses the file
 * and wires the next, previous and check buttons, while loadTask rebuilds the question, the slot
 * texts and the pool for one task index. fillSlot and the slot click listener move words between
 * the two layouts and keep userAnswers in step. checkAnswer records outcomes in solved and
 * results, which updateStats and updateTaskNumber render. Marks live in AppConfig.markTable and
 * are written to preferences in onDestroy; a results table of up to 100 rows is kept under
 * "MyPref".
 */
package top.torlaza.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;

import speech.SpeechHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class TRAINERS_Trainer3_Builder extends Activity {

    /**
     * Static, so one instance is shared by the whole class; onCreate replaces it with a fresh
     * SpeechHelper and SoundRightAnswer_3 speaks through it.
     */
    public static SpeechHelper speech;
    /**
     * Static question texts indexed by 0-based task position; onCreate resets all 52 entries to ""
     * before the file is parsed, so leftovers from an earlier instance are discarded.
     */
    static String[] questions = new String[52];

    /**
     * Raw resource id looked up by name from AppConfig.fileNames for the current
     * AppConfig.taskIndex.
     */
    int resourceId;

    BufferedReader reader;
    String fileName;
    StringBuffer buffer;

    /**
     * Set true by checkAnswer once every needed slot is filled; the slot click listener re-colours
     * the remaining slots with colorWords only while this is true, and clears it as soon as a word
     * is missing or the slots are empty.
     */
    Boolean answerShown = false;


    /**
     * Per-task arrays below share one index, the 0-based position among the tasks kept after
     * filtering, so 52 is the most tasks a file may declare.
     */
    String[] translations = new String[52];
    /**
     * The 0-based line index in the file of each kept task; Mark, updateMarkColor and isMarked
     * turn it into a markTable column by adding 1.
     */
    int[] taskNumbers = new int[52];
    String[] phrases = new String[52];
    String[] notes = new String[52];
    /**
     * Holds 1 once checkAnswer has run with every slot filled, whether the answer was right or
     * wrong; countSolved counts these entries.
     */
    int[] solved = new int[52];
    /**
     * Column 0 is 1 if the task was ever answered correctly and column 1 is 1 if it was ever
     * answered wrongly, so both can be set for one task.
     */
    int[][] results = new int[52][2];
    /**
     * True for lines that contained "##"; such tasks skip the automatic capital on the first slot
     * and on the first correct word.
     */
    boolean[] capitalized = new boolean[52];
    /**
     * The words placed for each task joined with backslashes, for example I\am\here; an empty
     * string means nothing is restored into the slots.
     */
    String[] userAnswers = new String[52];

    /**
     * wordLayout holds the answer slots, whose buttons come from the layout file; answerLayout
     * holds pool buttons that loadTask creates with ids equal to their pool index.
     */
    FlexboxLayout wordLayout, answerLayout;
    Button checkButton, redGreenButton, nextButton, previousButton, filterButton;

    TextView taskTextView, marksCountView;

    int screenWidth, screenHeight;

    /**
     * currentTask is 1-based, which is why every array access below uses currentTask - 1.
     */
    int currentTask = 1, correctCount = 0, wrongCount = 0, attempts = 0;
    long elapsedSeconds;
    int taskCount = 0, checkedCount = 0;
    /**
     * Split word lists for the loaded task: enteredWords from userAnswers, answerWords and
     * shuffledWords from the translation, correctWords from the phrase. Starting with {""} keeps
     * length checks and index 0 valid before the first load.
     */
    String[] enteredWords = {""};
    String[] answerWords = {""};
    String[] shuffledWords = {""};
    String[] correctWords = {""};
    int marksCount;

    String headerLine = "", subtitleLine = "", summaryLine = "", labelLine = "", footerLine = "";

    int maxButtons = 18;
    /**
     * Zero means the timer has not started; the first click on a pool button stores the current
     * time in whole seconds.
     */
    long startTime = 0;
    /**
     * Latched true once every task is checked; from then on updateStats only refreshes the task
     * number and leaves the statistics line unchanged.
     */
    boolean finished = false;


    GrammarTextHelper helper = new GrammarTextHelper();


    /**
     * Results table: up to 100 rows, each stored under keys N<i>, T<i>, O<i> and D<i> built in
     * onCreate; the T column receives the test name.
     */
    final String prefName = "MyPref";
    final int maxResults = 100;

    String[] nameKeys = new String[maxResults];
    String[] timeKeys = new String[maxResults];
    String[] scoreKeys = new String[maxResults];
    String[] dateKeys = new String[maxResults];

    String testName, resultSummary, today, timeText;
    String[] names = new String[maxResults];
    String[] times = new String[maxResults];
    String[] scores = new String[maxResults];
    String[] dates = new String[maxResults];

    String playerName = "";
    SharedPreferences prefs;
    Handler handler = new Handler();

    /**
     * While true, fillSlot colours each placed word green or red and runs checkAnswer when at most
     * one slot is left.
     */
    boolean colorFeedback = true;


    // Shuffles the words and moves the word offering adverb choices to the front.
    static void shuffle(String[] words) {
        // The loop below is a Fisher-Yates shuffle: position i swaps with a random j in 0..i,
        // which makes every order equally likely.
        Random random = new Random();
        boolean hasChoiceWord = false;
        int choiceIndex = 0;
        for (int i = words.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            String temp = words[j];
            words[j] = words[i];
            words[i] = temp;
        }
        String choiceWord = "";
        // Scans down from the end and stops at index 1, so the match with the highest index wins;
        // index 0 needs no move.
        for (int i = words.length - 1; i > 0; i--) {
            if (words[i].contains("often/seldom/always/")) {
                choiceIndex = i;
                hasChoiceWord = true;
                choiceWord = words[i];
                break;
            }
        }
        // Swap rather than shift: if the choice word landed at index 3, it trades places with
        // whatever landed at index 0.
        if (hasChoiceWord) {
            words[choiceIndex] = words[0];
            words[0] = choiceWord;
        }
    }


    public void updateTaskLabel() {
        TextView taskLabel = findViewById(R.id.tv_NTesta);
        // AppConfig.taskIndex is 0-based, so taskIndex 2 is shown as "Trainer: 3".
        taskLabel.setText(Html.fromHtml("Trainer: " + (AppConfig.taskIndex + 1) + " "));
    }

    public void updateStats() {

        // Runs before the finished check, so the coloured task number keeps updating after the
        // statistics line has frozen.
        updateTaskNumber();
        if (finished)
            return;
        TextView statsView = findViewById(R.id.tv_Statistika);
        checkedCount = countSolved();
        String checkedText = "" + checkedCount;


        String boldStart = "", boldEnd = "", italicStart = "", italicEnd = "";
        Button againButton = findViewById(R.id.buttonAgain);
        Button saveButton = findViewById(R.id.buttonSaveResult);
        String colorTag;
        // Every task is checked: the Again button is locked, saving a result is enabled, and the
        // count is replaced by a big blue "All". Setting finished makes this branch run once.
        if (checkedCount == taskCount) {
            finished = true;
            againButton.setEnabled(false);
            againButton.setAlpha(0.5f);
            saveButton.setEnabled(true);
            boldStart = "<big>";
            boldEnd = "</big>";
            checkedText = "<font color='blue'>All</font>";
            italicStart = "<big>";
            italicEnd = "</big>";
        } else {
            againButton.setEnabled(true);
            againButton.setAlpha(1.0f);
            saveButton.setEnabled(false);
        }
        elapsedSeconds = elapsedSeconds();
        // Based on results over the first taskCount tasks, so the wrong count turns red after one
        // wrong check and stays red even if that task is later answered correctly.
        if (!hasWrongAnswers()) {
            colorTag = "<font color='#00ac00'>";
        } else {
            colorTag = "<font color='RED'>";
        }
        // The time is emphasised only when every task is checked, and enlarged further while it is
        // under 1000 seconds; for example, 245 becomes big bold blue text.
        if (countSolved() == taskCount) {
            if (elapsedSeconds < 1000) {
                timeText = "<big><big><b><font color='blue'>" + elapsedSeconds + "</font></b></big></big>";
            } else {
                timeText = "<b><font color='blue'>" + elapsedSeconds + "</font></b>";
            }
        } else {
            timeText = elapsedSeconds + "";
        }
        String statsText = " &nbsp;Checked:<small>&nbsp;</small>";
        statsText += boldStart + italicStart + checkedText + italicEnd + boldEnd;
        // The green font tag opened for correctCount closes before the colon, while the tag opened
        // by colorTag is closed at the start of the next line.
        statsText += " &nbsp;Score:<small>&nbsp;</small>" + "<font color='#00ac00'>" + boldStart + italicStart + correctCount + "</font>" + ":" + colorTag + wrongCount + italicEnd + boldEnd;
        statsText += "</font> &nbsp;" + timeText + "<small> </small>s";
        statsView.setText(Html.fromHtml(statsText));
    }

    public void BackFromDesigner(View view) {
        finish();
    }

    /**
     * Rebuilds the screen for the task at 0-based index taskNumber: restores saved slot words,
     * splits the phrase and translation, runs content sanity checks, fills the slots and recreates
     * the shuffled pool. Callers clear the slot texts first, because slots past enteredWords keep
     * their old text.
     */
    public void loadTask(int taskNumber) {
        // A saved answer with backslashes splits into one word per slot. Anything else, including
        // the "" set by onCreate and TaskAgain, blanks enteredWords and puts that text in slot 0,
        // so an empty answer restores no words.
        if (userAnswers[taskNumber] != null) {
            if (userAnswers[taskNumber].contains("\\")) {
                enteredWords = userAnswers[taskNumber].split("\\\\");
            } else {
                for (int i = 0; i < enteredWords.length; i++)
                    enteredWords[i] = "";
                enteredWords[0] = userAnswers[taskNumber];
            }
        }
        // When the phrase is null, correctWords keeps the previous task's words.
        if (phrases[taskNumber] != null)
            correctWords = phrases[taskNumber].split("\\\\");

        // For example, a phrase starting "we\go" gets "We" as its first correct word, unless the
        // task line carried "##".
        if (!capitalized[taskNumber] && !correctWords[0].equals(""))
            correctWords[0] = correctWords[0].substring(0, 1).toUpperCase() + correctWords[0].substring(1);
        // Only a translation that contains a backslash replaces the word lists; both arrays come
        // from the same split, so they have the same length and order.
        if (translations[taskNumber] != null && translations[taskNumber].contains("\\")) {
            answerWords = translations[taskNumber].split("\\\\");
            shuffledWords = translations[taskNumber].split("\\\\");
        }


        // A content check: over 14 pool words shows an error dialog, but loading carries on.
        if (answerWords.length > 14) {
            helper.showErrorDialog("ERROR 1. Task " + (AppConfig.taskIndex + 1) + ". " + ("В этом задании кнопок больше 14. Сообщите об этом разработчику, пожалуйста"), this);
        }
        String[] commonWords = {"do", "the", "god", "has", "he", "a", "for", "you", "easy"};
        boolean hasError = false;
        // The error number shown is the word's position in commonWords; each listed word may occur
        // at most twice in the pool.
        for (int word = 0; word < commonWords.length; word++) {
            if (helper.countOccurrences(answerWords, commonWords[word]) > 2) {
                helper.showErrorDialog("ERROR " + word + ". Task " + (AppConfig.taskIndex + 1) + ". " + "Количество '" + commonWords[word] + "' больше 2. Сообщите об этом разработчику, пожалуйста", this);
                hasError = true;
            }
        }
        // Duplicate words are allowed only for the common words above.
        int i = 0;
        // Compares every pair of pool words, ignoring case and surrounding spaces. The scan ends
        // at the first duplicate pair, with a dialog only when the word is not a common one, and a
        // hasError left by the check above also ends it after word 0.
        while (i < answerWords.length) {
            String word1 = answerWords[i].toLowerCase().trim();
            for (int j = 0; j < answerWords.length; j++) {
                boolean isCommonWord = false;
                if (i == j)
                    continue;
                if (word1.equals(answerWords[j].toLowerCase().trim())) {
                    for (int k = 0; k < commonWords.length; k++) {
                        if (word1.equals(commonWords[k])) {
                            isCommonWord = true;
                        }
                    }
                    if (!isCommonWord)
                        helper.showErrorDialog("ОШИБКА НОМЕР 11. Номер задания " + (AppConfig.taskIndex + 1) + ". Выражение:" + "\"" + word1 + "\"" + ". " + "Одинаковые выражения не допустимы. Сообщите об этом разработчику, пожалуйста", this);
                    hasError = true;
                    break;
                }
            }
            if (hasError)
                break;
            i++;
        }
        // Questions over 27 characters get a smaller font, and shorter ones are padded with a
        // space on each side; the text is read back and reformatted as HTML at the end of this
        // method.
        if (questions[taskNumber].length() > 27) {
            taskTextView.setTextSize(16);
            taskTextView.setText(questions[taskNumber]);
        } else {
            taskTextView.setTextSize(17);
            taskTextView.setText(String.format(" %s ", questions[taskNumber]));
        }

        // Resets shuffledWords to file order before the fresh shuffle below; the pool buttons' ids
        // index this array.
        System.arraycopy(answerWords, 0, shuffledWords, 0, answerWords.length);
        // Writes the restored words into the slots by position and gives each slot a listener that
        // sends its word back to the pool.
        for (int slotNo = 0; slotNo < wordLayout.getChildCount(); ++slotNo) {
            View child = wordLayout.getChildAt(slotNo);
            Button childButton = findViewById(child.getId());

            if (slotNo < enteredWords.length) {
                String enteredWord = enteredWords[slotNo];
                childButton.setText(enteredWord);
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    Resources res = view.getResources();
                    res.getResourceName(id);
                    Button chosenButton = findViewById(id);

                    Button buttonRedGreen = findViewById(R.id.buttonRedGreen);
                    String Slovo = chosenButton.getText().toString().trim();
                    // Punctuation marks are placed automatically and have no pool button, so
                    // clicking one only empties the slot.
                    if (Slovo.equals("?")) {
                        chosenButton.setText("");
                        chosenButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
                        return;
                    }
                    if (Slovo.equals("!")) {
                        chosenButton.setText("");
                        chosenButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
                        return;
                    }
                    if (Slovo.equals("\u2026")) {
                        chosenButton.setText("");
                        chosenButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
                        return;
                    }
                    Log.v(this.getClass().getName(), "7777 Slovo=" + Slovo);
                    // Slot 0 shows a capitalised word, so matchWord maps it back to its pool
                    // spelling, for example "We" to "we"; when nothing matches it returns "" and
                    // no pool button is revealed.
                    if (isFirstSlot(chosenButton)) {
                        Slovo = matchWord(Slovo, shuffledWords);
                    }
                    for (int slotNo = 0; slotNo < answerLayout.getChildCount(); ++slotNo) {
                        View child = answerLayout.getChildAt(slotNo);
                        id = child.getId();
                        Button buttonWithId = findViewById(id);
                        String AnswerButtonText = buttonWithId.getText().toString();
                        int buttonColor = buttonWithId.getCurrentTextColor();
                        // A transparent text color marks a pool button whose word
                        // already sits in a slot. The first such button with matching text is made
                        // visible again, which returns the word to the pool.
                        if (AnswerButtonText.equals(Slovo) && buttonColor == Color.TRANSPARENT) {
                            buttonWithId.setTextColor(Color.BLACK);
                            buttonWithId.setBackgroundResource(R.drawable.selector_for_b2);
                            buttonRedGreen.setBackgroundResource(R.color.gray84);

                            clearSlot(wordLayout, view);
                            String capitalizedSlovo = "";
                            if (!Slovo.equals(""))
                                capitalizedSlovo = Slovo.substring(0, 1).toUpperCase() + Slovo.substring(1);
                            // Removes the whole word from the saved answer in its pool or
                            // capitalized spelling, then drops the leading and trailing
                            // backslash. For example, taking "a" out of I\am\a\student gives
                            // I\am\student.
                            String saved = "\\" + userAnswers[currentTask - 1] + "\\";
                            saved = saved.replace("\\" + Slovo + "\\", "\\").replace("\\" + capitalizedSlovo + "\\", "\\");
                            userAnswers[currentTask - 1] = saved.substring(1);
                            if (userAnswers[currentTask - 1].endsWith("\\"))
                                userAnswers[currentTask - 1] = userAnswers[currentTask - 1].substring(0, userAnswers[currentTask - 1].length() - 1);

                            // A blank slot where the translation has a word means the checked
                            // state no longer holds; while every slot is still filled, colorWords
                            // re-colours the remaining ones.
                            if (hasMissingWords(wordLayout))
                                answerShown = false;

                            if (answerShown) {
                                colorWords(wordLayout);
                            }
                            if (isLayoutEmpty(wordLayout))
                                answerShown = false;

                            resetSlotBackgrounds(wordLayout);

                            updateHintVisibility();
                            updateCheckButton(0);

                            return;
                        }
                    }
                    // Reached when no hidden pool button matches the slot text; the slot keeps its
                    // word and only the Check button style is refreshed.
                    updateCheckButton(0);
                }
            });
        }


        // The pool is rebuilt from scratch on every load, so the order changes each time the task
        // is shown.
        shuffle(shuffledWords);
        answerLayout.removeAllViews();
        // Stops at the first blank entry; each button's id is its index in shuffledWords, which
        // the click handler uses to find the word again.
        for (int poolIndex = 0; poolIndex < shuffledWords.length; poolIndex++) {
            if (shuffledWords[poolIndex].trim().equals(""))
                break;
            Button poolButton = new Button(this);
            String poolWord = shuffledWords[poolIndex].trim();

            poolButton.setBackgroundResource(R.drawable.selector_for_b2);
            // A pool word already sitting in any slot is hidden with transparent text and an empty
            // background; the slot 0 word first goes through matchWord to undo its capital.
            for (int n = 0; n < enteredWords.length; n++) {
                String enteredWord = enteredWords[n];
                if (n == 0 && !enteredWord.equals("")) {
                    enteredWord = matchWord(enteredWord, shuffledWords);
                }
                if (poolWord.equals(enteredWord)) {
                    poolButton.setTextColor(Color.TRANSPARENT);
                    poolButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
                }
            }
            // Text goes through Html.fromHtml, so a bare "." is shown enlarged.
            if (poolWord.equals(".")) {
                poolWord = "<BIG>.</BIG>";
            }
            poolButton.setText(Html.fromHtml(poolWord));
            poolButton.setAllCaps(false);
            poolButton.setId(poolIndex);
            poolButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Once correctWords.length slots are filled in a row from the start, further
                    // pool clicks are ignored.
                    int vacantCount = correctWords.length - countFilledSlots();
                    if (vacantCount == 0)
                        return;
                    if (startTime == 0)
                        startTime = System.currentTimeMillis() / 1000;
                    int id = view.getId();
                    Button chosenButton = findViewById(id);
                    if (chosenButton.getCurrentTextColor() == Color.TRANSPARENT)
                        return;
                    chosenButton.setTextColor(Color.TRANSPARENT);
                    chosenButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
                    // The word comes from shuffledWords rather than from the button, so a "." is
                    // placed as plain text and not as its HTML form.
                    fillSlot(shuffledWords[id]);
                    updateCheckButton(0);
                    // The closing punctuation mark is placed automatically into the last slot.
                    if (containsQuestionMark(correctWords)) {
                        // Example: for Do\you\swim\? (four words), placing the third word leaves
                        // one slot, so "?" is filled in and vacantCount becomes 1 to trigger the
                        // auto-advance below.
                        if (correctWords.length - countFilledSlots() <= 1) {
                            fillSlot("?");
                            checkButton.setTypeface(null, Typeface.BOLD);
                            vacantCount = 1;
                        }
                    } else if (containsExclamation(correctWords)) {
                        if (correctWords.length - countFilledSlots() <= 1) {
                            fillSlot("!");
                            checkButton.setTypeface(null, Typeface.BOLD);
                            vacantCount = 1;
                        }
                    } else if (containsEllipsis(correctWords)) {
                        if (correctWords.length - countFilledSlots() <= 1) {
                            fillSlot("\u2026");
                            checkButton.setTypeface(null, Typeface.BOLD);
                            vacantCount = 1;
                        }
                    }

                    // vacantCount is 1 either when this click filled the last word slot or when a
                    // closing mark was just placed. delayMode 1 only checks; modes 2 to 5 check
                    // and then move to the next task after 1750, 900, 110 or 0 ms.
                    if (vacantCount == 1) {
                        if (AppConfig.delayMode == 1) {
                            checkButton.callOnClick();
                        }
                        if (AppConfig.delayMode > 1) {
                            checkButton.callOnClick();
                            int delay = 0;
                            if (AppConfig.delayMode == 2)
                                delay = 1750;
                            if (AppConfig.delayMode == 3)
                                delay = 900;
                            if (AppConfig.delayMode == 4)
                                delay = 110;
                            if (AppConfig.delayMode == 5)
                                delay = 0;

                            if (delay > 0)
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        nextButton.callOnClick();
                                    }
                                }, delay);
                            else
                                nextButton.callOnClick();
                        }
                    }
                }
            });
            answerLayout.addView(poolButton);
        }

        // Reads back the plain question. When it contains "(" and does not end with "?", the part
        // before the bracket is bold and the bracketed part is small, on a new line if the first
        // "(" is at index 45 or earlier. Example: "Translate (past)" becomes <b><b>Translate
        // </b><br /><small>(past)</small></b>.
        String questionText = taskTextView.getText().toString().trim();


        if (!questionText.endsWith("?") && questionText.contains("(")) {
            questionText =
                    "<b>" +
                            questionText.replace("(", "</b>" + (questionText.indexOf("(") > 45 ? " " : "<br />") + "<small>(");
            questionText += "</small>" + "</b>";
        } else {
            questionText += "</b>";
        }
        questionText = "<b>" + questionText;
        taskTextView.setText(Html.fromHtml(questionText));
    }


    /**
     * Asks for confirmation first; Yes removes every key in "MyPref", which holds the results
     * table, and then shows a confirmation dialog.
     */
    public void ClearPref(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to clear the Olympic Results Table? :)")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        prefs = getSharedPreferences(prefName, MODE_PRIVATE);
                        SharedPreferences.Editor prefEditor = prefs.edit();
                        prefEditor.clear();
                        prefEditor.apply();
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(TRAINERS_Trainer3_Builder.this);
                        builder2.setTitle("\"English Phrases. Part 1\"").setIcon(R.drawable.virgo).setCancelable(false).setMessage("The Olympic Results Table is cleared! :)")
                                .setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder2.create();
                        alert.show();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Counts filled slots in a row from the start and stops at the first empty one. If the learner
     * empties slot 1 of 4 filled slots, this returns 1 and not 3.
     */
    public int countFilledSlots() {
        int count = 0;
        for (int slotNo = 0; slotNo < wordLayout.getChildCount(); ++slotNo) {
            View child = wordLayout.getChildAt(slotNo);
            Button buttonWithId = findViewById(child.getId());
            if (buttonWithId.getText().toString().trim().equals(""))
                break;
            count++;
        }
        return count;
    }

    /**
     * Compares resource entry names, so it needs slot buttons whose ids come from resources, like
     * the layout's slots.
     */
    public boolean isFirstSlot(Button slot) {
        String slotName = slot.getResources().getResourceEntryName(slot.getId());
        View child = wordLayout.getChildAt(0);
        String firstSlot = child.getResources().getResourceEntryName(child.getId());
        if (slotName.equals(firstSlot))
            return true;
        return false;
    }

    /**
     * Turning the filter on needs at least one mark, while turning it off is always possible. The
     * activity then restarts itself so that onCreate parses the file again under the new filter.
     */
    public void FilterMarksOnOff(View view) {

        if (helper.checkExpiry(getBaseContext()))
            return;

        if (AppConfig.marksFilter || marksCount > 0) {
            if (AppConfig.marksFilter) {
                AppConfig.marksFilter = false;
                filterButton.setText(Html.fromHtml("Marks Filter <b>OFF</b>"));
            } else {
                AppConfig.marksFilter = true;
                filterButton.setText(Html.fromHtml("Marks Filter <b>ON</b>"));
            }

            Intent intent = new Intent(this, this.getClass());
            finish();
            startActivity(intent);
            updateMarkColor();
        }
    }

    public void clearSlot(FlexboxLayout wordLayout, View chosenButton) {
        for (int slotNo = 0; slotNo < wordLayout.getChildCount() - 1; ++slotNo) {
            View child = wordLayout.getChildAt(slotNo);
            Button buttonWithId = findViewById(child.getId());
            if (child == chosenButton) {
                buttonWithId.setText("");
                break;
            }
        }
    }

    /**
     * Reads all 100 rows, empty ones included, into padded lines separated by <br />. The dialog
     * has to be shown before its message and title views exist; the message is then passed through
     * helper.formatMarkup and rendered as HTML in a small monospace font.
     */
    public void GetFromPref(View view) {

        if (helper.checkExpiry(getBaseContext()))
            return;

        prefs = getSharedPreferences(prefName, MODE_PRIVATE);
        String message = "";
        for (int i = 0; i < maxResults; i++) {
            names[i] = prefs.getString(nameKeys[i], "");
            times[i] = prefs.getString(timeKeys[i], "");
            scores[i] = prefs.getString(scoreKeys[i], "");
            dates[i] = prefs.getString(dateKeys[i], "");
            message += helper.padRight(names[i], 11) + helper.padRight(times[i],7) + helper.padRight(scores[i],9) + " &nbsp;" + dates[i] + "<br />";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\"English Phrases. Part 1\"").setMessage(message).setIcon(R.drawable.virgo).setCancelable(false)
                .setNegativeButton("OK, \"English Phrases. Part 1! :)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        Dialog d = builder.create();
        d.show();
        TextView tv = d.findViewById(android.R.id.message);
        tv.setTextSize(11);
        tv.setTypeface(Typeface.MONOSPACE);
        String  messageNew= tv.getText().toString();
        messageNew = helper.formatMarkup(messageNew);
        tv.setText(Html.fromHtml(messageNew));
        TextView textView = d.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        textView.setTextSize(16);
    }

    /**
     * Marks are stored in row taskIndex + 1 of markTable, in column taskNumbers + 1, which maps
     * back to the file position that isMarked reads, with the filter on or off.
     */
    public void Mark(View view) {
        // Example: a task read from line index 4 of the file uses column 5 in row
        // AppConfig.taskIndex + 1.
        int nomerStr = taskNumbers[currentTask - 1] + 1;
        if (AppConfig.markTable[AppConfig.taskIndex + 1][nomerStr]) {
            AppConfig.markTable[AppConfig.taskIndex + 1][nomerStr] = false;
            taskTextView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            AppConfig.markTable[AppConfig.taskIndex + 1][nomerStr] = true;
            taskTextView.setBackgroundColor(getResources().getColor(R.color.blue4));
        }
        updateMarkCount();
    }

    /**
     * Reloads the stored table into the arrays first, so the new row is appended to what is
     * already saved.
     */
    public void PutToPref(View view) {

        if (helper.checkExpiry(getBaseContext()))
            return;

        prefs = getSharedPreferences(prefName, MODE_PRIVATE);

        for (int i = 0; i < maxResults; i++) {
            names[i] = prefs.getString(nameKeys[i], "");
            times[i] = prefs.getString(timeKeys[i], "");
            scores[i] = prefs.getString(scoreKeys[i], "");
            dates[i] = prefs.getString(dateKeys[i], "");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("To save Test result...");
        builder.setMessage("What is your name? \n(from 3 to 10 alphanumeric characters)");

        final EditText input = new EditText(this);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Padding with ten spaces before taking ten characters caps the name at ten
                // without an index error: "Ann" stays "Ann", and "Alexandrina1" becomes
                // "Alexandrin". Blank input saves nothing.
                playerName = input.getText().toString() + "          ";
                if (playerName.trim().equals(""))
                    return;
                playerName = playerName.substring(0, 10).trim();

                testName = "Test" + (AppConfig.taskIndex + 1);
                String wrongColor;
                if (wrongCount > 0)
                    wrongColor = "<font color='red'>";
                else
                    wrongColor = "<font color='#00ac00'>";
                // Stored as HTML: correct count padded left to 2, wrong count padded right to 2
                // and red if above zero, then elapsed seconds padded to 4.
                resultSummary = "<font color='#00ac00'><b>" + helper.padLeft("" + correctCount, 2) + "</font>:" + wrongColor
                        + helper.padRight("" + wrongCount, 2) + "</b></font>" + "<font color='blue'>" + helper.padLeft("" + elapsedSeconds, 4) + "</font>";

                SharedPreferences.Editor prefEditor = prefs.edit();
                // Editor.clear is applied before the puts of the same apply, so the file ends up
                // holding exactly the 400 table keys. When the table is full, saveResult adds
                // nothing and the table is written back unchanged.
                prefEditor.clear();
                saveResult(playerName, testName, resultSummary, today);
                for (int i = 0; i < maxResults; i++) {
                    prefEditor.putString(nameKeys[i], names[i]);
                    prefEditor.putString(timeKeys[i], times[i]);
                    prefEditor.putString(scoreKeys[i], scores[i]);
                    prefEditor.putString(dateKeys[i], dates[i]);
                }
                prefEditor.apply();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    public void RightAnswer(View view) {

        if (helper.checkExpiry(getBaseContext()))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String RightAnswer = "";
        // The correct words joined with spaces, so a trailing space remains until the text is read
        // back and trimmed below.
        for (int i = 0; i < correctWords.length; i++) {
            RightAnswer += correctWords[i] + " ";
        }
        if (RightAnswer.equals(""))
            return;
        builder.setTitle("English Phrases. Part 1").setMessage(RightAnswer).setIcon(R.drawable.virgo).setCancelable(false)
                .setNegativeButton("OK, English Phrases. Part 1! :)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        Dialog d = builder.create();
        // The dialog must be shown before its message and title views can be found; the message is
        // then reformatted by helper.formatMarkup and rendered as HTML.
        d.show();
        TextView tv = d.findViewById(android.R.id.message);
        tv.setTextSize(16);
        RightAnswer = tv.getText().toString().trim();
        RightAnswer = helper.formatMarkup(RightAnswer);
        tv.setText(Html.fromHtml(RightAnswer));
        TextView textView = d.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        textView.setTextSize(13);
    }

    public void SoundRightAnswer_3(View view) {
        String RightAnswer = "";
        for (int i = 0; i < correctWords.length; i++) {
            RightAnswer += correctWords[i] + " ";
        }
        // Builds the spoken text from correctWords with a final "." appended; "#" is removed and
        // "/" becomes "(" before helper.formatVerbLabel processes it. speech.prepare is called
        // before speak.
        RightAnswer += ".";
        speech.prepare("", 0);

        String withStress = RightAnswer.replace("#", "").replace("/", "(");

        withStress = helper.formatVerbLabel(withStress);

        speech.speak(withStress, 1);
    }

    public void TaskAgain(View view) {

        if (helper.checkExpiry(getBaseContext()))
            return;

        // Clearing the saved answer and every slot text before loadTask makes every pool button
        // reappear. solved and results stay as they are, so the task keeps its earlier score.
        userAnswers[currentTask - 1] = "";
        for (int slotNo = 0; slotNo < wordLayout.getChildCount(); ++slotNo) {

            View child = wordLayout.getChildAt(slotNo);

            Button buttonWithId = findViewById(child.getId());

            buttonWithId.setText("");
            buttonWithId.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
        }

        loadTask(currentTask - 1);
        updateStats();
        updateHintVisibility();
        Button buttonRedGreen = findViewById(R.id.buttonRedGreen);
        buttonRedGreen.setBackgroundResource(R.color.gray84);

    }

    /**
     * Returns the array's own spelling: first an exact match, then a match after lower-casing the
     * first letter, otherwise "". Example: "The" against {"the", "cat"} returns "the"; an empty
     * word returns "" at once.
     */
    public String matchWord(String word, String[] words) {
        int i = 0;
        int j = 0;
        for (; i < words.length; i++) {
            if (words[i].equals(word)) {
                return words[i];
            }
        }
        if (!word.equals("")) {
            word = word.substring(0, 1).toLowerCase() + word.substring(1);
        } else
            return word;

        for (; j < words.length; j++) {
            if (words[j].equals(word)) {
                return words[j];
            }
        }
        return "";
    }

    public boolean hasWrongAnswers() {
        // Only the first taskCount rows are read, the tasks that were actually loaded.
        for (int i = 0; i < taskCount; i++) {
            if (results[i][1] == 1) {
                return true;
            }
        }
        return false;
    }

    public void styleSlots(FlexboxLayout wordLayout) {
        // Slots past the number of correct words are made INVISIBLE, so they keep their space in
        // the layout; with 5 correct words and 8 slots, slots 5 to 7 are hidden.
        int items = correctWords.length;
        for (int slotNo = 0; slotNo < wordLayout.getChildCount(); ++slotNo) {
            View child = wordLayout.getChildAt(slotNo);
            Button buttonWithId = findViewById(child.getId());
            int backgroundResId = R.drawable.selector_pusto_ot_knopki;
            String text = buttonWithId.getText().toString().trim();

            if (!text.equals(""))
                backgroundResId = R.drawable.selector_for_b1;

            buttonWithId.setBackgroundResource(backgroundResId);
            if (slotNo < items)
                buttonWithId.setVisibility(View.VISIBLE);
            else
                buttonWithId.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Places the word into the first slot whose text is empty and then stops; when no slot is
     * empty, nothing changes.
     */
    public void fillSlot(String word) {
        word = word.trim();
        // A lone "i" always becomes "I", and slot 0 is capitalised unless the task carries "##".
        if (word.equals("i"))
            word = "I";
        for (int slotNumber = 0; slotNumber < wordLayout.getChildCount(); slotNumber++) {
            View child = wordLayout.getChildAt(slotNumber);
            Button buttonWithId = findViewById(child.getId());

            String buttonText = buttonWithId.getText().toString().trim();
            if (!buttonText.equals(""))
                continue;
            buttonWithId.setVisibility(View.VISIBLE);
            buttonWithId.setBackgroundResource(R.drawable.selector_for_b1);
            if (slotNumber == 0)
                word = capitalizeFirst(word);
            buttonWithId.setText(Html.fromHtml(word));
            buttonWithId.setTextColor(Color.BLACK);
            if (colorFeedback) {
                // The word is compared with the correct word at the same position: green on a
                // match, red otherwise. A placed "I" turns green only when the correct word is "I"
                // and stays black otherwise.
                if (word.equals("I")) {
                    if ((correctWords[slotNumber].trim()).toUpperCase().equals("I")) {
                        buttonWithId.setTextColor(getResources().getColor(R.color.darkGreen));
                    }
                } else if (!word.equals(correctWords[slotNumber].trim())) {
                    buttonWithId.setTextColor(Color.RED);
                } else {
                    buttonWithId.setTextColor(getResources().getColor(R.color.darkGreen));
                }
                // countFilledSlots already counts this slot. With 4 correct words, placing the
                // third leaves 1 free, so checkAnswer runs but returns 0 until the fourth is in.
                if (correctWords.length - countFilledSlots() <= 1) {
                    checkAnswer();
                }
            }
            updateHintVisibility();
            break;
        }
    }

    public void updateMarkCount() {
        marksCount = 0;
        // Counts across the whole row for this test, so marks on tasks hidden by the filter are
        // included.
        for (int i = 0; i < AppConfig.markTable[AppConfig.taskIndex + 1].length; i++) {
            if (AppConfig.markTable[AppConfig.taskIndex + 1][i])
                marksCount++;
        }
        marksCountView.setText(marksCount + "");
    }


    /**
     * Matches whole array elements only, so the mark must be its own backslash-separated word; the
     * two methods below work the same way.
     */
    public boolean containsEllipsis(String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals("\u2026")) {
                return true;
            }
        }
        return false;
    }

    public boolean containsQuestionMark(String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals("?")) {
                return true;
            }
        }
        return false;
    }

    public boolean containsExclamation(String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals("!")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares slots against answerWords, the translation order, and stays green only up to the
     * first mismatch. Example: expected I, am, here and slots I, is, here give green, black,
     * black.
     */
    public void colorWords(FlexboxLayout wordLayout) {
        boolean allWordsCorrect = true;
        for (int n = 0; n < wordLayout.getChildCount(); n++) {
            View child = wordLayout.getChildAt(n);
            int buttonId = child.getId();
            TextView buttonWithId = findViewById(buttonId);
            String buttonText = buttonWithId.getText().toString().trim();
            if (n < answerWords.length) {
                if (answerWords[n].trim().equals(buttonText) && allWordsCorrect == true)
                    buttonWithId.setTextColor(getResources().getColor(R.color.darkGreen));
                else {
                    buttonWithId.setTextColor(Color.BLACK);
                    allWordsCorrect = false;
                }
            }
        }
    }

    public int countSolved() {
        int count = 0;
        // Scans all 52 entries, not only the loaded tasks; unused entries stay 0.
        for (int i : solved) {
            if (i == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Splits the current translation again so answerWords matches the current task, then reports
     * whether some slot is blank where a word is expected.
     */
    public boolean hasMissingWords(FlexboxLayout wordLayout) {
        if (translations[currentTask - 1].contains("\\"))
            answerWords = translations[currentTask - 1].split("\\\\");
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            View child = wordLayout.getChildAt(i);
            int buttonId = child.getId();
            TextView buttonWithId = findViewById(buttonId);
            String buttonText = buttonWithId.getText().toString().trim();
            if (buttonText.equals("") && !answerWords[i].equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no slot has visible text.
     */
    public boolean isLayoutEmpty(FlexboxLayout wordLayout) {
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            View child = wordLayout.getChildAt(i);
            int buttonId = child.getId();
            TextView buttonWithId = findViewById(buttonId);
            String buttonText = buttonWithId.getText().toString().trim();
            if (!buttonText.equals("")) {
                return false;
            }
        }
        return true;
    }

    public void resetSlotBackgrounds(FlexboxLayout wordLayout) {
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            View child = wordLayout.getChildAt(i);
            int buttonId = child.getId();
            TextView buttonWithId = findViewById(buttonId);
            String buttonText = buttonWithId.getText().toString().trim();
            int drawableResourcePusto = R.drawable.selector_pusto_ot_knopki;
            int drawableResourceZapolneno = R.drawable.selector_for_b1;
            // Filled slots get the filled background and empty ones the empty background, whatever
            // their previous state.
            int backgroundResourceId = buttonText.equals("") ? drawableResourcePusto : drawableResourceZapolneno;
            buttonWithId.setBackgroundResource(backgroundResourceId);
        }
    }

    public void updateMarkColor() {
        // Reads the same markTable cell that Mark toggles, so the question background shows
        // whether the current task is marked.
        int nomerStr = taskNumbers[currentTask - 1] + 1;

        if (AppConfig.markTable[AppConfig.taskIndex + 1][nomerStr])
            taskTextView.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.blue4));
        else
            taskTextView.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.white));
    }

    /**
     * Unlike colorWords, each slot is compared on its own with the correct word at the same
     * position; slots past correctWords.length keep their colour.
     */
    public void colorAnswers(FlexboxLayout wordLayout) {
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            View child = wordLayout.getChildAt(i);
            int buttonId = child.getId();
            TextView buttonWithId = findViewById(buttonId);
            String buttonText = buttonWithId.getText().toString().trim();
            if (i < correctWords.length) {
                if (!correctWords[i].trim().equals(buttonText)) {
                    buttonWithId.setTextColor(Color.RED);
                } else {
                    buttonWithId.setTextColor(getResources().getColor(R.color.darkGreen));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the four static counters held by MainActivity to 0 each time the screen opens.
        MainActivity.v1LabelCount = 0;
        MainActivity.v2LabelCount = 0;
        MainActivity.v3LabelCount = 0;
        MainActivity.ingLabelCount = 0;

        setContentView(R.layout.trainer3_builder);
        speech = new SpeechHelper();
        speech.init(this);

        wordLayout = findViewById(R.id.FL_1);
        answerLayout = findViewById(R.id.FL_2);

        checkButton = findViewById(R.id.buttonCheck);
        redGreenButton = findViewById(R.id.buttonRedGreen);
        nextButton = findViewById(R.id.buttonNext);
        previousButton = findViewById(R.id.buttonBefore);
        taskTextView = findViewById(R.id.tvZadVopros);
        marksCountView = findViewById(R.id.tvKolMarks);
        filterButton = findViewById(R.id.buttonFilter);


        // Blanks the answer and question arrays and builds the result-table keys before parsing,
        // so a stopped parse still leaves "" rather than null in them.
        for (int i = 0; i < userAnswers.length; i++)
            userAnswers[i] = "";
        for (int i = 0; i < questions.length; i++)
            questions[i] = "";
        today = helper.todayDate();
        for (int i = 0; i < maxResults; i++) {
            names[i] = "";
            times[i] = "";
            scores[i] = "";
            dates[i] = "";
            nameKeys[i] = "N" + i;
            timeKeys[i] = "T" + i;
            scoreKeys[i] = "O" + i;
            dateKeys[i] = "D" + i;
        }

        buffer = new StringBuffer();
        try {
            fileName = AppConfig.fileNames[AppConfig.taskIndex];
            resourceId = getResources().getIdentifier(fileName, "raw", getPackageName());
            InputStream inputStream = getResources().openRawResource(
                    resourceId);
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // The first four lines form a header: title, subtitle, a summary line with the task
            // count, and a line split at its first "|" into a label and a footer.
            headerLine = reader.readLine();
            subtitleLine = reader.readLine();
            summaryLine = reader.readLine();
            String metaLine = reader.readLine();
            int barIndex = metaLine.indexOf("|");
            labelLine = metaLine.substring(0,barIndex).trim();
            footerLine = metaLine.substring(barIndex+1).trim();
            // The task count is given in the last [..] of the third line.
            int openBracket = summaryLine.lastIndexOf("[");
            int closeBracket = summaryLine.indexOf("]", openBracket);
            // Example: a summary line "Phrases [25]" gives taskCount 25. Without a "[" after
            // position 0, taskCount stays 0 and the range check below rejects it.
            if (openBracket > 0) {
                taskCount = Integer.parseInt(summaryLine.substring(openBracket + 1, closeBracket));
            }
            // Out of range: a toast names the count and file, and onCreate returns before the
            // buttons are wired and before any task is loaded.
            if (taskCount <= 0 || taskCount > 52) {
                Toast.makeText(getApplicationContext(), "Error: Kol_zadanii=" + taskCount + " NazvFaila=" + fileName, Toast.LENGTH_SHORT).show();
                return;
            }
            String nextLine = "";
            int realNumQuest = 0;
            int numQuest = 0;
            // Task line format: question | phrase [ note | translation
            for (int i = 0; i < taskCount; i++) {
                nextLine = reader.readLine().trim();
                nextLine = nextLine.replace(",,,", "");
                nextLine = helper.applyCaretSubstitution(nextLine);
                if (nextLine.equals("") || nextLine.startsWith("//")) {
                    i--;
                    continue;
                }
                // Set for the slot of the next kept task; when the line is skipped as "#", the
                // next kept line overwrites it.
                if (!nextLine.contains("##"))
                    capitalized[numQuest] = false;
                else
                    capitalized[numQuest] = true;

                nextLine = nextLine.replace("##", "");
                if (nextLine.startsWith("#")) {
                    continue;
                }
                realNumQuest++;
                // Drops a leading one- or two-digit number with a dot, so "12. Question" loses
                // "12.".
                nextLine = nextLine.replaceAll("^\\d{1,2}\\.", "");
                nextLine = nextLine.trim();
                // Removes spaces around backslashes and before dots and collapses runs of spaces:
                // "I \ am  \ here ." becomes "I\am\here.".
                nextLine = nextLine.replaceAll("[ ]*[\\\\][ ]*", "\\\\");
                nextLine = nextLine.replaceAll("[ ]*[.]", ".");
                nextLine = nextLine.replaceAll("[ ]{2,}", " ");
                int bar1 = nextLine.indexOf("|", 0);
                int bracket = nextLine.indexOf("[", bar1 + 1);
                int bar2 = nextLine.indexOf("|", bracket + 1);
                // With the filter on, only lines whose mark is set are kept; isMarked takes the
                // same line index i that Mark later rebuilds from taskNumbers.
                if (!AppConfig.marksFilter || (AppConfig.marksFilter && isMarked(i))) {
                    questions[numQuest] = nextLine.substring(0, bar1).trim();
                    phrases[numQuest] = nextLine.substring(bar1 + 1, bracket).trim();
                    // A standalone "i" between backslashes becomes "I", so "then\ i \go" becomes
                    // "then\I\go"; a first or last word is not matched here.
                    phrases[numQuest] = phrases[numQuest].replaceAll("[\\\\][ ]*[i][ ]*[\\\\]", "\\\\I\\\\");
                    notes[numQuest] = nextLine.substring(bracket + 1, bar2).trim();
                    translations[numQuest] = nextLine.substring(bar2 + 1).trim();
                    // A translation starting with "*" gets the phrase put in place of each "*",
                    // with its "\?" part removed. Example: phrase Do\you\swim\? with translation
                    // "*" gives Do\you\swim.
                    if (translations[numQuest].trim().substring(0, 1).equals("*")) {
                        String phrase = phrases[numQuest];
                        phrase = phrase.replaceAll("[\\\\][ ]*[?]", "");
                        translations[numQuest] = translations[numQuest].replace("*", phrase);
                    }
                    translations[numQuest] = translations[numQuest].replaceAll("[\\\\][ ]*[i][ ]*[\\\\]", "\\\\I\\\\");
                    // The 0-based line index, "#" lines included, as isMarked reads it.
                    taskNumbers[numQuest] = i;
                    numQuest++;
                }
            }
            // From here taskCount is the number of kept tasks, which can be lower than the
            // declared count when lines are "#" or filtered out.
            taskCount = numQuest;
            reader.close();
        } catch (FileNotFoundException e) {
            System.out.println(e.getMessage());
        } catch (IOException e) {
            System.out.println(e.toString());
        } finally { // early returns, read errors and a malformed line all leave through here
            if (reader != null) try { reader.close(); } catch (IOException e) { System.out.println(e.toString()); }
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.checkExpiry(getBaseContext()))
                    finish();

                // The indicator is reset to grey before updateStats, through updateTaskNumber,
                // paints it from the new task's results.
                redGreenButton.setBackgroundResource(R.color.gray84);
                String answer = "";
                // Collects the non-blank slot texts joined by backslashes and empties the slots,
                // because loadTask does not clear slots past the restored words.
                for (int i = 0; i < wordLayout.getChildCount(); i++) {
                    View child = wordLayout.getChildAt(i);
                    int id = child.getId();
                    Button b = findViewById(id);
                    if (!b.getText().toString().trim().equals("")) {
                        answer += b.getText().toString().trim() + "\\";
                        b.setText("");
                    }
                }

                // Only a non-blank answer overwrites userAnswers, so when all slots were emptied,
                // the value kept up to date by the slot listener stays.
                if (!answer.trim().equals("")) {
                    answer = answer.substring(0, answer.length() - 1);
                    userAnswers[currentTask - 1] = answer;
                }
                // Wraps from the last task back to the first; with 5 tasks, moving on from task 5
                // shows task 1.
                if (currentTask < taskCount) {
                    currentTask++;
                } else {
                    currentTask = 1;
                }

                loadTask(currentTask - 1);
                updateStats();
                updateHintVisibility();
                // Tasks with any recorded outcome show each slot green or red; unchecked tasks
                // show black text.
                if (results[currentTask - 1][0] == 1 || results[currentTask - 1][1] == 1) {
                    colorAnswers(wordLayout);
                } else {
                    setSlotTextColor(wordLayout, Color.BLACK);
                }
                styleSlots(wordLayout);
                updateCheckButton(0);
                updateMarkColor();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redGreenButton.setBackgroundResource(R.color.gray84);

                String answer = "";
                for (int i = 0; i < wordLayout.getChildCount(); i++) {
                    View child = wordLayout.getChildAt(i);
                    int id = child.getId();
                    Button b = findViewById(id);
                    if (!b.getText().toString().trim().equals("")) {
                        answer += b.getText().toString().trim() + "\\";
                        b.setText("");
                    }
                }

                if (!answer.trim().equals("")) {
                    answer = answer.substring(0, answer.length() - 1);
                    userAnswers[currentTask - 1] = answer;
                }

                // Wraps from the first task to the last; the taskCount check keeps currentTask at
                // 1 when nothing was loaded.
                if (currentTask > 1) {
                    currentTask--;
                } else if (taskCount > 0) {
                    currentTask = taskCount;
                }
                loadTask(currentTask - 1);
                updateStats();
                updateHintVisibility();
                if (results[currentTask - 1][0] == 1 || results[currentTask - 1][1] == 1) {
                    colorAnswers(wordLayout);
                } else {
                    setSlotTextColor(wordLayout, Color.BLACK);
                }
                styleSlots(wordLayout);
                updateCheckButton(0);
                updateMarkColor();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (helper.checkExpiry(getBaseContext()))
                    view.setEnabled(false);
                checkAnswer();
                updateCheckButton(0);
            }
        });

        // loadTask must come before styleSlots, which hides the slots past the new
        // correctWords.length.
        loadTask(0);
        styleSlots(wordLayout);
        updateTaskLabel();
        updateStats();
        updateMarkColor();
        updateMarkCount();

        if (AppConfig.marksFilter)
            filterButton.setText(Html.fromHtml("Marks Filter <b>ON</b>"));
        else
            filterButton.setText(Html.fromHtml("Marks Filter <b>OFF</b>"));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        TextView bottomView = findViewById(R.id.tvNiz);
        // Builds the bottom text from the header: the first <br /> becomes ". ", and each run of
        // "*" turns red after the bold 1-based test number. Example: "Phrases **" with taskIndex 2
        // becomes Phrases <b>3 </b><font color="red">**</font>.
        headerLine = AppConfig.formatText(headerLine);
        headerLine = headerLine.replaceFirst("[ ]*<br[ ]*/>[ ]*", ". ");
        headerLine = headerLine.replace("..", ".");
        headerLine = headerLine.replace("English.", "English ");

        headerLine = headerLine.replaceAll("([*]+)", "<b>" + (AppConfig.taskIndex + 1) + " </b><font color=\"red\">$1</font> " );
        headerLine += "<br>"+ AppConfig.footerText;
        bottomView.setText(Html.fromHtml(headerLine));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks toggled on this screen are written to preferences when the activity is destroyed,
        // including the restart done by FilterMarksOnOff.
        saveMarks();
    }

    public void setSlotTextColor(FlexboxLayout wordLayout, int color) {
        for (int n = 0; n < wordLayout.getChildCount(); n++) {
            View child = wordLayout.getChildAt(n);
            int id = child.getId();
            Button b = findViewById(id);
            b.setTextColor(color);
        }
    }

    /**
     * Capitalises the first letter unless the current task carries "##"; an empty word is returned
     * as it is.
     */
    public String capitalizeFirst(String word) {
        if (word.equals(""))
            return word;
        if (capitalized[currentTask - 1])
            return word;
        word = word.substring(0, 1).toUpperCase() + word.substring(1);
        return word;
    }

    /**
     * Sets the task's right or wrong flag, then recounts both totals over all 52 rows, so each
     * task adds at most 1 to each total. A task checked wrong and then right counts in both.
     */
    public void recordResult(boolean isCorrect) {
        correctCount = wrongCount = 0;
        attempts++;
        if (isCorrect)
            results[currentTask - 1][0] = 1;
        else
            results[currentTask - 1][1] = 1;

        for (int i = 0; i < results.length; i++) {
            correctCount += results[i][0];
            wrongCount += results[i][1];
        }
    }

    /**
     * Clears the marks file and writes every cell under the key "M<row> <column>"; the column
     * count is taken from row 0.
     */
    public void saveMarks() {
        prefs = getSharedPreferences("MyPref_M_Marks", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.clear();
        for (int i = 0; i < AppConfig.markTable.length; i++) {
            for (int j = 0; j < AppConfig.markTable[0].length; j++) {
                prefEditor.putBoolean("M" + i + " " + j, AppConfig.markTable[i][j]);
            }
        }
        prefEditor.apply();
    }

    public long elapsedSeconds() {
        long currentTime = System.currentTimeMillis() / 1000;
        // Returns 0 until the first pool click has started the timer.
        return startTime == 0 ? 0 : currentTime - startTime;
    }

    /**
     * Returns 0 when fewer non-blank slots than correct words exist. Otherwise the task is marked
     * solved and gets -1 at the first slot that differs from its correct word, or 1 when all
     * match, each outcome updating results, statistics and the indicator colour.
     */
    public int checkAnswer() {
        Button buttonRedGreen = findViewById(R.id.buttonRedGreen);
        int filledSlots = 0;
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            View child = wordLayout.getChildAt(i);
            int buttonId = child.getId();
            TextView buttonWithId = findViewById(buttonId);
            String buttonText = buttonWithId.getText().toString().trim();
            if (!buttonText.equals("")) {
                filledSlots++;
            }
        }
        // Counts non-blank slots anywhere, unlike countFilledSlots, so a gap between filled slots
        // does not prevent the check.
        if (correctWords.length > filledSlots)
            return 0;

        solved[currentTask - 1] = 1;
        answerShown = true;
        for (int i = 0; i < wordLayout.getChildCount(); i++) {
            View child = wordLayout.getChildAt(i);
            int buttonId = child.getId();
            TextView buttonWithId = findViewById(buttonId);
            String buttonText = buttonWithId.getText().toString().trim();
            if ((i < correctWords.length) && !(correctWords[i].trim().equals(buttonText))) {
                buttonWithId.setTextColor(Color.RED);
                colorAnswers(wordLayout);
                recordResult(false);
                updateStats();
                buttonRedGreen.setBackgroundResource(R.color.red);
                return -1;
            }
        }
        setSlotTextColor(wordLayout, getResources().getColor(R.color.darkGreen));
        recordResult(true);
        updateStats();
        buttonRedGreen.setBackgroundResource(R.color.middleGreen1);
        return 1;
    }

    public boolean isMarked(int i) {
        // Column i + 1 of the row for this test, where i is the task's 0-based line index in the
        // file.
        if (AppConfig.markTable[AppConfig.taskIndex + 1][i + 1])
            return true;
        else
            return false;
    }

    /**
     * The Check button turns bold only while the indicator's plain colour equals 0xFFD6D6D6 and
     * the filled count plus n reaches the number of correct words.
     */
    public void updateCheckButton(int n) {
        int filledCount = countFilledSlots() + n;
        int bold = Typeface.NORMAL;
        if (((ColorDrawable) redGreenButton.getBackground()).getColor() == 0xFFD6D6D6 &&
                (filledCount >= correctWords.length))
            bold = Typeface.BOLD;
        checkButton.setTypeface(null, bold);
    }

    public void updateHintVisibility() {
        View child;
        // The hint shows while at least one slot holds text and hides when every slot is empty.
        TextView hintTextView = findViewById(R.id.tv_Click_here_then);
        for (int i = 0; (i < wordLayout.getChildCount()); i++) {
            child = wordLayout.getChildAt(i);
            Button buttonWithId = findViewById(child.getId());
            String buttonText = buttonWithId.getText().toString().trim();
            if (!buttonText.equals("")) {
                hintTextView.setVisibility(View.VISIBLE);
                return;
            }
        }
        hintTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes into the first row whose name is empty; when all 100 rows are taken, a dialog says
     * the table is full and nothing is stored.
     */
    public void saveResult(String name, String Level, String Result, String Date) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals("")) {
                names[i] = name;
                times[i] = Level;
                scores[i] = Result;
                dates[i] = Date;
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(TRAINERS_Trainer3_Builder.this);
        builder.setTitle("\"English Phrases. Part 1\"").setMessage("The table is full! You can clear it.").setIcon(R.drawable.virgo).setCancelable(false)
                .setNegativeButton("OK, \"English Phrases. Part 1\"! :)",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        Dialog d = builder.create();
        d.show();
        TextView tv = d.findViewById(android.R.id.message);
        tv.setTextSize(12);
        tv.setTypeface(Typeface.MONOSPACE);
        String  mess= tv.getText().toString();
        mess = helper.formatMarkup(mess);
        tv.setText(Html.fromHtml(mess));

        TextView textView = d.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        textView.setTextSize(12);
    }

    public void updateTaskNumber() {
        Button buttonRedGreen = findViewById(R.id.buttonRedGreen);
        String colorText = "<font color='BLACK'>";
        // Both flags set gives an orange number with a brown indicator, only right gives green and
        // only wrong gives red. With no outcome the number is black and the indicator keeps its
        // colour. The text reads as current/total, for example 3/25.
        if (results[currentTask - 1][0] == 1 && results[currentTask - 1][1] == 1) {
            colorText = "<font color='#f5be5e'>";
            buttonRedGreen.setBackgroundResource(R.color.brown7);
        } else if (results[currentTask - 1][0] == 1) {
            colorText = "<font color='#00ac00'>";
            buttonRedGreen.setBackgroundResource(R.color.middleGreen1);
        } else if (results[currentTask - 1][1] == 1) {
            colorText = "<font color='RED'>";
            buttonRedGreen.setBackgroundResource(R.color.red);
        }
        TextView taskNumberView = findViewById(R.id.tv_NN);
        checkedCount = countSolved();
        taskNumberView.setText(Html.fromHtml(" " + colorText + currentTask + "</font>" + "/" + taskCount));
    }
}
