/*
 * Runs one word-order puzzle: the player rebuilds each sentence by tapping shuffled word buttons
 * into ordered answer slots, then checks the order. onCreate reads the selected raw text file,
 * where each task line holds the correct words joined by '/' and may add distractor words after a
 * '|'. loadTask turns one task into slot contents and a shuffled word pool, and proverka_Otveta
 * compares the slots position by position and records the outcome. Per-task status, progress in
 * the menu's shared static arrays, and a 100-row results table kept in the "Pref_PUZZLE"
 * preferences all feed the statistics line. Task text must be parsed before loadTask runs, and
 * Next and Prev save the current slot words before loading another task.
 */
package top.torlaza.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class From_PUZZLE_Konstruktor extends Activity {

	Button checkstatus_Button;
	Button Check_Button;
	FlexboxLayout fb1;
	FlexboxLayout fb2;

	/**
	 * Correct answer per task, words joined by '/', indexed by task number minus one; at most 50
	 * tasks fit.
	 */
	String[] tasks = new String[50];
	/**
	 * Set to 1 once a task was checked with every needed slot filled, whether right or wrong;
	 * countSolved counts these.
	 */
	int[] taskFinished = new int[50];
	/**
	 * No code in this class sets a flag back to 0, so a task checked wrong and later right carries
	 * both flags.
	 */
	int[][] taskStatus = new int[50][2]; // {решено правильно, неправильно}
	/**
	 * Current task number, 1-based; every per-task array is indexed with k_zad - 1.
	 */
	int k_zad = 1;
	/**
	 * Becomes true after a complete check, and while it stays true, returning a word recolors the
	 * slots through colorCorrectWords. It goes false when a needed slot empties or all slots are
	 * empty.
	 */
	Boolean highlightOn = false;
	SharedPreferences pref;
	/**
	 * Correct words of the current task, in order; slot i is compared against element i.
	 */
	String[] pravilnyOtvet;
	/**
	 * Words the player had placed for the loaded task, split from userSlova.
	 */
	String[] vybranOtvet;
	/**
	 * All words offered for the loaded task: the correct words followed by any distractors.
	 */
	String[] vse_Slova;
	private SharedPreferences defaultSharedPreferences;
	/**
	 * Pool order after Mix; a pool button's id is its index in this array.
	 */
	String[] shuffledText;
	String pnazvQuest;
	String otvetyZnachenie;
	String DataSozdaniaResultata;
	String[] leftChoice;
	String[] rightChoice;

	BufferedReader br;
	StringBuffer fb;
	/**
	 * Epoch seconds of the first accepted word tap; 0 means the timer has not started.
	 */
	long startTime = 0;
	/**
	 * Latched true when every task has been checked; after that updateStatistics only refreshes
	 * the task number.
	 */
	boolean finished = false;
	GrammarTextHelper ut = new GrammarTextHelper();
	private final String Pref_NAME = "Pref_PUZZLE";
	/**
	 * Column widths used to pad the name, puzzle and score fields of each results-table row.
	 */
	private static final int DLINA_T_NAME_IGROK = 10;
	private static final int DLINA_T_QUEST_NAME = 8;
	private static final int DLINA_T_OTVET = 6;
	/**
	 * Row capacity of the results table; the four arrays below are parallel rows stored under keys
	 * N, T, O and D plus the row index.
	 */
	private final int DLINA_ISTORII_OTVETOV = 100;
	private String[] TNAME_IGROK = new String[DLINA_ISTORII_OTVETOV];
	private String[] TQUEST_NAME = new String[DLINA_ISTORII_OTVETOV];
	private String[] TOTVET = new String[DLINA_ISTORII_OTVETOV];
	private String[] TDATE = new String[DLINA_ISTORII_OTVETOV];

	String dannye_AvtoraFila1 = "";
	String dannye_AvtoraFila2 = "";
	String izvestnoZad_d = "";

	String Igrok = "";

	String elapsedTime;
	String timeScoreHtml;

	/**
	 * Incremented by recordResult on every check that reaches a verdict.
	 */
	int attemptCount;
	int taskCount;
	int solvedTotal;
	/**
	 * Each entry is slash-joined, as in "I/am/Joy"; onCreate sets every entry to "", which splits
	 * to a single empty word.
	 */
	String[] userSlova = new String[50]; // слова, уже поставленные пользователем

	/**
	 * Per-task text before and after '|': the answer part and the slash-joined distractors.
	 */
	String[] leftText = new String[50];
	String[] rightText = new String[50];

	/**
	 * Number of leading puzzle files whose task lines the first onCreate pass reads.
	 */
	int parsedFilesLimit = 18;

	/**
	 * Fisher–Yates shuffle in place: from the last index down, each element swaps with a random
	 * index from 0 to i inclusive. Arrays of length 0 or 1 stay unchanged.
	 */
	static void Mix(String[] array) {
		Random r = new Random();
		for (int i = array.length - 1; i > 0; i--) {
			int position = r.nextInt(i + 1);
			String temp = array[position];
			array[position] = array[i];
			array[i] = temp;
		}
	}

	/**
	 * Before any word has been tapped, testSoStarta is false and the screen closes at once;
	 * afterwards the player must confirm leaving.
	 */
	public void BackFromDesigner(View view) {
		if (!testSoStarta) {
			finish();
			return;
		}

		AlertDialog.Builder adb = new AlertDialog.Builder(From_PUZZLE_Konstruktor.this);
		adb.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						From_PUZZLE_Konstruktor.this.finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = adb.create();
		alert.show();
	}

	/**
	 * When GrammarTextHelper.checkExpiry reports true, the pressed view is disabled, and the check
	 * still runs for this press.
	 */
	public void Check(View v) {
		if (GrammarTextHelper.checkExpiry(this)) { v.setEnabled(false); }

		proverka_Otveta();
	}

	/**
	 * Clearing the editor empties the whole "Pref_PUZZLE" file, so all 100 stored rows go at once.
	 */
	public void ClearPref(View view) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage("Are you sure you want to clear the Olympic Results Table? :)")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						pref = getSharedPreferences(Pref_NAME, Activity.MODE_PRIVATE);
						SharedPreferences.Editor ed1 = pref.edit();
						ed1.clear();
						ed1.apply();

						AlertDialog.Builder adb = new AlertDialog.Builder(From_PUZZLE_Konstruktor.this);

						String stroka = ("The Olympic Results Table is cleared! :)");

						adb.setTitle("\"English Puzzle\"")
								.setIcon(R.drawable.virgo)
								.setCancelable(false)
								.setMessage(stroka)
								.setNegativeButton("\u041e\u041a", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										arg0.cancel();
									}
								});

						adb.create().show();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = adb.create();
		alert.show();
	}

	/**
	 * Reads all 100 rows, including empty ones, and pads each field to its column width. The text
	 * is shown in a monospace font, so the columns line up.
	 */
	public void GetFromPref(View view) {

		if (GrammarTextHelper.checkExpiry(this)) { return; }

		pref = getSharedPreferences(Pref_NAME, Activity.MODE_PRIVATE);

		String table;
		table = "";

		for (int i1 = 0; i1 < DLINA_ISTORII_OTVETOV; i1++) {

			TNAME_IGROK[i1] = pref.getString("N" + i1, "");

			TQUEST_NAME[i1] = pref.getString("T" + i1, "");

			TOTVET[i1] = pref.getString("O" + i1, "");
			TDATE[i1] = pref.getString("D" + i1, "");

			String tquest_Name_temp = (TQUEST_NAME[i1]).replace("Puzzle", "Puzzle");
			table = table + GrammarTextHelper.padRight(TNAME_IGROK[i1], DLINA_T_NAME_IGROK + 1) + GrammarTextHelper.padRight(tquest_Name_temp, DLINA_T_QUEST_NAME) + GrammarTextHelper.padRight(TOTVET[i1], DLINA_T_OTVET) + " " + TDATE[i1] + "<br />";
		}

		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("\"English Puzzle\"").setMessage(table).setIcon(R.drawable.virgo)
				.setCancelable(false)
				.setNegativeButton("OK, \"English Puzzle\"! :)", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		Dialog dialog = adb.create();
		dialog.show();

		// The message and title views are looked up only after show(), once the dialog's content
		// exists.
		TextView textView = dialog.findViewById(android.R.id.message);
		textView.setTextSize(11.0f);

		textView.setTypeface(Typeface.MONOSPACE);
		textView.setPadding(0, 3, 0, 3);
		textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		textView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(textView.getText().toString())));

		// The platform's alertTitle id is not in the public R class, so it is resolved by name at
		// run time.
		int titleId = getResources().getIdentifier("alertTitle", "id", "android");
		TextView dialogTitle = dialog.findViewById(titleId);
		dialogTitle.setTextSize(16);
	}

	/**
	 * Shows the correct words of the current task joined by spaces, with the trailing space
	 * trimmed before rendering.
	 */
	public void RightAnswer(View view) {

		if (GrammarTextHelper.checkExpiry(this)) { return; }

		AlertDialog.Builder adb = new AlertDialog.Builder(From_PUZZLE_Konstruktor.this);

		AlertDialog dialog;

		String s = "";
		for (int i = 0; i < pravilnyOtvet.length; i++) { s += pravilnyOtvet[i] + " "; }
		if (s.equals("")) { return; }

		dialog = adb.setTitle("English Puzzle").setMessage(s).setIcon(R.drawable.virgo)
				.setCancelable(false)
				.setNegativeButton("OK, English Puzzle! :)", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();

		dialog.show();

		TextView textView = dialog.findViewById(android.R.id.message);
		textView.setTextSize(16);
		s = textView.getText().toString();
		textView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(s.trim())));

		int titleId = getResources().getIdentifier("alertTitle", "id", "android");
		TextView dialogTitle = dialog.findViewById(titleId);
		dialogTitle.setTextSize(13);
	}

	public void SaveRezult_PutToPref(View view) {

		if (GrammarTextHelper.checkExpiry(this)) { return; }

		int i = 0;

		// Reloads the stored rows first, so the new result is appended after existing ones rather
		// than replacing them.
		pref = getSharedPreferences(Pref_NAME, Activity.MODE_PRIVATE);

		for (i = 0; i < DLINA_ISTORII_OTVETOV; i++) {
			TNAME_IGROK[i] = pref.getString("N" + i, "");
			TQUEST_NAME[i] = pref.getString("T" + i, "");
			TOTVET[i] = pref.getString("O" + i, "");
			TDATE[i] = pref.getString("D" + i, "");
		}

		AlertDialog.Builder adb2 = new AlertDialog.Builder(From_PUZZLE_Konstruktor.this);
		adb2.setTitle("English Puzzle. To save Test result...");
		adb2.setMessage("What is your name? \n(from 3 to 10 alphanumeric characters)");

		// Set an EditText view to get user input
		final EditText nameInput = new EditText(From_PUZZLE_Konstruktor.this);
		adb2.setView(nameInput);

		adb2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Ten spaces are appended so that substring(0, 10) cannot run past the end. "Ann"
				// becomes "Ann" once trimmed; "Alexandrina1" is cut to "Alexandrin". A blank name
				// saves nothing.
				Igrok = (nameInput.getText().toString()) + "          ";

				if (Igrok.trim().equals("")) { return; }
				Igrok = Igrok.substring(0, DLINA_T_NAME_IGROK).trim();
				pnazvQuest = "Puzzle" + From_PUZZLE_Menu.puzzleNumber;

				String fempr;
				if (kolvoNepravilnyhOtvetov > 0) { fempr = "<font color='red'>"; }
				else { fempr = "<font color='#00ac00'>"; }
				// Builds the score cell: the right count padded left to 2, the wrong count padded
				// right to 2 in red or green, then the elapsed seconds padded to 5.
				otvetyZnachenie = "<font color='#00ac00'><b>" + GrammarTextHelper.padLeft((kolvoPravilnyhOtvetov + ""), 2) + "</font>:" + fempr + GrammarTextHelper.padRight((kolvoNepravilnyhOtvetov + ""), 2) + "</b></font><font color='blue'>" + GrammarTextHelper.padLeft(elapsedTime, 5) + "</font>";

				SharedPreferences.Editor ed = pref.edit();
				// clear() and the following puts are committed together by apply(), so the file
				// ends up holding exactly the rewritten 100 rows.
				ed.clear();

				// Writes into the first row whose name is empty; if all 100 are taken, a dialog is
				// shown and nothing is added.
				saveToTable(Igrok, pnazvQuest, otvetyZnachenie, DataSozdaniaResultata);

				for (int i = 0; i < DLINA_ISTORII_OTVETOV; i++) {
					ed.putString("N" + i, TNAME_IGROK[i]);
					ed.putString("T" + i, TQUEST_NAME[i]);
					ed.putString("O" + i, TOTVET[i]);
					ed.putString("D" + i, TDATE[i]);
				}

				ed.apply();
			}
		});

		adb2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		adb2.show();
	}

	public void SmeshatVoprosy(View view) {
		Toast.makeText(getApplicationContext(), "Smeshat!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clears the saved words and every slot of the current task, then reloads it so all pool words
	 * are active again. updateStatistics recolors the status button from the task's flags, and the
	 * gray set afterwards overrides that color.
	 */
	public void TaskAgain(View view) {

		if (GrammarTextHelper.checkExpiry(this)) { return; }

		userSlova[k_zad - 1] = "";

		for (int i = 0; i < fb1.getChildCount(); i++) {
			View child = fb1.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			slot.setText("");
			slot.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
		}

		loadTask(k_zad - 1);
		updateStatistics();
		obnovitCkazku();
		checkstatus_Button.setBackgroundResource(R.color.gray84);
	}

	/**
	 * Restarts this activity with a fresh instance, which resets every field here;
	 * From_PUZZLE_Menu's static arrays keep their values.
	 */
	public void TestAgain(View view) {

		if (GrammarTextHelper.checkExpiry(this)) { return; }

		Intent intent = new Intent(this, this.getClass());
		finish();
		startActivity(intent);
	}

	/**
	 * True if any of the first taskCount tasks has ever been checked wrong; it picks the red color
	 * for the wrong-count figure.
	 */
	public boolean hasWrongAnswer() {
		for (int i = 0; i < taskCount; i++) {
			if (taskStatus[i][1] == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Slots past the number of correct words are hidden; with 4 correct words, slots 0–3 are
	 * visible and the rest invisible. Filled slots get the word background and empty ones the
	 * blank background.
	 */
	public void updateAnswerSlots(FlexboxLayout barrelFLexbox) {
		int correctCount = pravilnyOtvet.length;
		for (int i = 0; i < barrelFLexbox.getChildCount(); i++) {
			View child = barrelFLexbox.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);

			boolean isEmptyButton = slot.getText().toString().trim().equals("");
			slot.setBackgroundResource(isEmptyButton ? R.drawable.selector_pusto_ot_knopki : R.drawable.selector_for_b1);

			if (i < correctCount) slot.setVisibility(View.VISIBLE); else slot.setVisibility(View.INVISIBLE);
		}
	}

	int kolDeleniy;

	/**
	 * A task of n words has n - 1 slashes. Callers compare this number with the filled-slot count
	 * taken before a placement, so 3 slashes and 3 filled slots means the tap about to happen
	 * fills the last of 4 slots.
	 */
	int countSlashes() {
		kolDeleniy = 0;
		for (int i = 0; i < tasks[k_zad - 1].length(); i++) {
			if (tasks[k_zad - 1].substring(i, i + 1).equals("/")) {
				kolDeleniy++;
			}
		}
		return kolDeleniy;
	}

	boolean podsvetka = true;

	/**
	 * The choice is kept only in this field; onStop resets it from the "CheckBox_Podsvetka"
	 * default preference.
	 */
	public void checkbox_Podsvetka_Click(View view) {
		podsvetka = ((CheckBox) view).isChecked();
	}

	int countFilledSlots() {
		int filled = 0;

		for (int i = 0; i < fb1.getChildCount(); i++) {
			View child = fb1.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (!slovo.equals("")) {
				filled++;
			}
		}

		return filled;
	}

	/**
	 * Only the correct leading run turns green. At the first mismatch that slot and every later
	 * one turn black. For answer "I/am/Joy" and slots "I","Joy","am", only "I" is green.
	 */
	public void colorCorrectWords(FlexboxLayout barrelFLexbox) {
		boolean allCorrect = true;
		int n_barel = barrelFLexbox.getChildCount();
		for (int i = 0; i < n_barel; i++) {
			View child = barrelFLexbox.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (i < pravilnyOtvet.length) {
				if (pravilnyOtvet[i].trim().equals(slovo) && allCorrect) {
					slot.setTextColor(getResources().getColor(R.color.darkGreen));
				} else {
					slot.setTextColor(Color.BLACK);
					allCorrect = false;
				}
			}
		}
	}

	/**
	 * Empty slots are skipped, so a correct partial answer also returns true. Filled slots must
	 * equal the trimmed correct word at the same position.
	 */
	boolean isAllCorrect() {
		for (int i = 0; i < fb1.getChildCount(); i++) {
			View child = fb1.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (slovo.equals("")) {
				continue;
			}
			if (!slot.getText().toString().equals(pravilnyOtvet[i].trim()))
				return false;
		}
		return true;
	}

	/**
	 * Counts over all 50 entries; entries past taskCount stay 0.
	 */
	public int countSolved() {
		int cnt = 0;
		for (int val : taskFinished) {
			if (val == 1)
				cnt++;
		}
		return cnt;
	}

	// После смены задачи: есть ли пустое место там, где в ответе должно быть слово.
	public boolean hasMissingWord(FlexboxLayout barrelFLexbox) {
		// Re-splits the current task as a side effect, so pravilnyOtvet matches k_zad before the
		// slots are compared.
		pravilnyOtvet = (tasks[k_zad - 1]).split("/");

		for (int i = 0; i < barrelFLexbox.getChildCount(); i++) {
			View child = barrelFLexbox.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (slovo.equals("") && !(pravilnyOtvet[i]).equals("")) {
				return true;
			}
		}

		return false;
	}

	public boolean isLayoutEmpty(FlexboxLayout barrelFLexbox) {
		for (int i = 0; i < barrelFLexbox.getChildCount(); i++) {
			View child = barrelFLexbox.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (!slovo.equals("")) return false;
		}

		return true;
	}

	/**
	 * Sets the filled or empty background for each slot without touching its text or color.
	 */
	public void refreshBackgrounds(FlexboxLayout barrelFLexbox) {
		for (int i = 0; i < barrelFLexbox.getChildCount(); i++) {
			View child = barrelFLexbox.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();

			if (slovo.equals("")) {
				slot.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
			} else {
				slot.setBackgroundResource(R.drawable.selector_for_b1);
			}
		}
	}

	/**
	 * Returns the Check button to its plain style; each word move or task change calls this first.
	 */
	void resetCheckButton() {
		Check_Button.setTypeface(null, Typeface.NORMAL);
		Check_Button.setTextColor(getResources().getColor(R.color.DarkBrown));
	}

	/**
	 * Stores the filled-slot count and makes the Check button bold green once the count reaches
	 * the slash count. This only happens while the status button still has its initial background.
	 * The cast works because that background is always set from a color resource.
	 */
	void updateCheckButton() {
		filledSlotCount = countFilledSlots();
		int mustBe = countSlashes();
		if (filledSlotCount >= mustBe) {
			// Определяем цвет фона кнопки statusButton
			int backgroundColor = ((ColorDrawable) checkstatus_Button.getBackground()).getColor();

			// highlight only while the status button is still gray
			if (backgroundColor != -2697514) {
				return;
			}
			Check_Button.setTypeface(null, Typeface.BOLD);
			Check_Button.setTextColor(getResources().getColor(R.color.darkGreen));
		} else {
			Check_Button.setTypeface(null, Typeface.NORMAL);
			Check_Button.setTextColor(getResources().getColor(R.color.DarkBrown));
		}
	}

	/**
	 * Unlike colorCorrectWords, each slot is judged on its own: a word in the right position is
	 * green even after an earlier mismatch.
	 */
	public void colorByCorrectness(FlexboxLayout barrelFLexbox) {
		for (int i = 0; i < barrelFLexbox.getChildCount(); i++) {
			View child = barrelFLexbox.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (i < pravilnyOtvet.length) {
				if (!pravilnyOtvet[i].trim().equals(slovo)) {
					slot.setTextColor(Color.RED);
				} else {
					slot.setTextColor(getResources().getColor(R.color.darkGreen));
				}
			}
		}
	}

	public void setLayoutTextColor(FlexboxLayout barrelFLexbox, int color) {
		for (int i = 0; i < barrelFLexbox.getChildCount(); i++) {
			View child = barrelFLexbox.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);

			slot.setTextColor(color);
		}
	}

	/**
	 * Sets this task's right or wrong flag and mirrors the outcome into
	 * From_PUZZLE_Menu.wrongTasks at [puzzle - 1][task - 1]. Both totals are then recounted from
	 * the flags, so they count tasks, not attempts. Three wrong checks on one task add 1 to the
	 * wrong total.
	 */
	public void recordResult(boolean isSolved) {
		kolvoPravilnyhOtvetov = 0;
		kolvoNepravilnyhOtvetov = 0;
		attemptCount++;

		if (isSolved) {
			taskStatus[k_zad - 1][0] = 1;
			From_PUZZLE_Menu.wrongTasks[From_PUZZLE_Menu.puzzleNumber - 1][k_zad - 1] = Boolean.FALSE;
		} else {
			taskStatus[k_zad - 1][1] = 1;
			From_PUZZLE_Menu.wrongTasks[From_PUZZLE_Menu.puzzleNumber - 1][k_zad - 1] = Boolean.TRUE;
		}

		for (int i = 0; i < taskStatus.length; i++) {
			kolvoPravilnyhOtvetov += taskStatus[i][0];
			kolvoNepravilnyhOtvetov += taskStatus[i][1];
		}
	}

	/**
	 * Whole seconds since the first accepted word tap, as text; "0" before the timer starts.
	 */
	public String getElapsedSeconds() {
		long currentTime = System.currentTimeMillis() / 1000;

		if (startTime == 0)
			return "0";

		long elapsedSeconds = currentTime - startTime;
		return "" + elapsedSeconds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.from_puzzle_konstruktor);

		defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Restores the highlight setting from the default preferences, defaulting to on.
		podsvetka = defaultSharedPreferences.getBoolean("CheckBox_Podsvetka", true);
		final CheckBox cb = findViewById(R.id.checkBoxPodsvetka);
		if (podsvetka) cb.setChecked(true); else cb.setChecked(false);

		// The date string is taken once here and stamped on any saved result from this session.
		DataSozdaniaResultata = GrammarTextHelper.todayDate();

		int i = 0;

		for (i = 0; i < DLINA_ISTORII_OTVETOV; i++) {
			TNAME_IGROK[i] = "";
			TQUEST_NAME[i] = "";
			TOTVET[i] = "";
			TDATE[i] = "";
		}

		fb1 = findViewById(R.id.FL_1);
		fb2 = findViewById(R.id.FL_2);
		Button button_NextZdan = findViewById(R.id.buttonNext);
		Button button_PrevZdan = findViewById(R.id.buttonBefore);
		Check_Button = findViewById(R.id.buttonCheck);
		checkstatus_Button = findViewById(R.id.buttonRedGreen);
		checkstatus_Button.setBackgroundResource(R.color.gray84);
		TextView tvPodskazka2 = findViewById(R.id.tvPodskazka2);

		// текст без первой строки и без части в скобках
		String testTema = From_PUZZLE_Menu.selectedPuzzleView.getText().toString();
		// Drops the first line of the selected menu entry's text, joins the remaining lines with
		// spaces and cuts out the first "(...)" part. For example, "P1\nPresent (Simple) tense"
		// becomes "Present  tense".
		testTema = testTema.substring(testTema.indexOf("\n", 0) + 1).replaceAll("\n", " ");
		testTema += " ";
		String beforeBracket = testTema.substring(0, testTema.indexOf("(", 0));
		String afterBracket = testTema.substring(testTema.indexOf(")", 0) + 1);
		testTema = beforeBracket + afterBracket;
		testTema = testTema.trim();
		tvPodskazka2.setText(testTema);

		// Every listed puzzle file is scanned as a format check. Only the first parsedFilesLimit files
		// have their task lines parsed, and the pass below overwrites those tasks[] entries.
		for (i = 0; i < From_PUZZLE_Menu.puzzleFiles.length; i++) {
			String nazvFaila = From_PUZZLE_Menu.puzzleFiles[i];
			try {
				naidenId = getResources().getIdentifier(nazvFaila, "raw", getPackageName());

				InputStream is = getResources().openRawResource(naidenId);

				br = new BufferedReader(new InputStreamReader(is));
				dannye_AvtoraFila1 = br.readLine();
				dannye_AvtoraFila2 = br.readLine();
				izvestnoZad_d = br.readLine();
				int index0 = izvestnoZad_d.lastIndexOf("(");
				int index1 = izvestnoZad_d.indexOf(")", index0);
				// For "Tasks (12)" the text between the last '(' and the next ')' parses to 12.
				if (index0 != 0)
					taskCount = Integer.parseInt(izvestnoZad_d.substring(index0 + 1, index1));

				// An out-of-range count only raises a toast here; this pass keeps going with that
				// count.
				if (taskCount <= 0 || taskCount > 50) {
					Toast.makeText(getApplicationContext(), "Error 1: NazvFaila=" + nazvFaila + " Kol_zadanii=" + taskCount, Toast.LENGTH_SHORT).show();
				}
				if (i <= parsedFilesLimit - 1) {
					for (int p = 0; p < taskCount; p++) {
						String s = br.readLine().trim();
						// Blank lines are skipped without using up a task number.
						if (s.equals("")) { p--; continue; }
						s = s.replaceAll("^\\d{1,2}\\.", "");
						s = s.trim();
						// For "3. I / am / Joy / .", the leading number is removed, spaces around
						// '/' and before '.' are stripped, and runs of spaces collapse, giving
						// "I/am/Joy/.".
						s = s.trim().replaceAll("[ ]*[/][ ]*", "/").replaceAll("[ ]*[.]", ".").replaceAll("[ ]{2,}", " ");
						int index = s.indexOf("|");

						// Only a '|' after the first character splits off distractors; the part
						// before it becomes the answer.
						if (index > 0) {
							leftText[p] = s.substring(0, index).trim();
							rightText[p] = s.substring(index + 1).trim();
							leftChoice = leftText[p].split("/");
							rightChoice = rightText[p].split("/");

							s = s.substring(0, index).trim();
						}
						tasks[p] = s;

						pravilnyOtvet = s.split("/");
						// Tasks of more than 13 words raise a warning dialog, but the task is
						// still stored.
						if (pravilnyOtvet.length > 13) {
							AlertDialog.Builder adb = new AlertDialog.Builder(this);
							String message = "Error 2: NazvFaila=" + nazvFaila + " Words > 13 in the task = " + (p + 1);
							AlertDialog dialog = adb.setTitle("English Puzzle").setMessage(message).setIcon(R.drawable.virgo)
									.setCancelable(false)
									.setNegativeButton("English Tenses. From_PUZZLE_Konstruktor", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									}).create();

							dialog.show();

							TextView textView = dialog.findViewById(android.R.id.message);
							textView.setTextSize(12);
							textView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(textView.getText().toString())));

							int titleId = getResources().getIdentifier("alertTitle", "id", "android");
							TextView dialogTitle = dialog.findViewById(titleId);
							dialogTitle.setTextSize(13);
						}
					}
				}
				br.close();
			}
			catch (FileNotFoundException e) { System.out.println(e); }
			catch (IOException ex) { System.out.println(ex); }
			finally { if (br != null) try { br.close(); } catch (IOException ex) { System.out.println(ex); } }
		}

		// Every task starts with no placed words.
		for (i = 0; i < userSlova.length; i++) {
			userSlova[i] = "";
		}

		fb = new StringBuffer();
		try {
			// puzzleNumber is 1-based; this pass reads only the selected puzzle and fills tasks
			// and rightText for it.
			String nazvFaila = From_PUZZLE_Menu.puzzleFiles[From_PUZZLE_Menu.puzzleNumber - 1];
			naidenId = getResources().getIdentifier(nazvFaila, "raw", getPackageName());
			InputStream is = getResources().openRawResource(naidenId);

			br = new BufferedReader(new InputStreamReader(is));
			dannye_AvtoraFila1 = br.readLine();
			dannye_AvtoraFila2 = br.readLine();
			izvestnoZad_d = br.readLine();
			int index0 = izvestnoZad_d.lastIndexOf("(");
			int index1 = izvestnoZad_d.indexOf(")", index0);

			if (index0 != 0) taskCount = Integer.parseInt(izvestnoZad_d.substring(index0 + 1, index1));

			if (taskCount <= 0 || taskCount > 50) {
				Toast.makeText(getApplicationContext(), "Error: Kol_zadanii=" + taskCount + " NazvFaila=" + nazvFaila, Toast.LENGTH_SHORT).show();
				// The finally block still runs, and the navigation listeners and first loadTask
				// are skipped.
				return;
			}

			for (i = 0; i < taskCount; i++) {
				String s = br.readLine().trim();

				if (s.equals("")) { i--; continue; }
				s = s.replaceAll("^\\d{1,2}\\.", "");
				s = s.trim().replaceAll("[ ]*[/][ ]*", "/").replaceAll("[ ]*[.]", ".").replaceAll("[ ]{2,}", " ");
				int index = s.indexOf("|");

				if (index > 0) {
					leftText[i] = s.substring(0, index).trim();
					rightText[i] = s.substring(index + 1).trim();
					leftChoice = leftText[i].split("/");
					rightChoice = rightText[i].split("/");

					s = s.substring(0, index).trim();
				} else rightText[i] = ""; // no extra words: none are left from the first pass

				tasks[i] = s;
			}
			br.close();
		}
		catch (FileNotFoundException e) { System.out.println(e); }
		catch (IOException ex) { System.out.println(ex); }
		// The early return on a bad count, read errors and a short file all leave through here.
		finally { if (br != null) try { br.close(); } catch (IOException ex) { System.out.println(ex); } }

		// Saves the current slot words as a slash-joined string, empties the slots, then moves
		// forward, wrapping from the last task to task 1.
		button_NextZdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkstatus_Button.setBackgroundResource(R.color.gray84);
				resetCheckButton();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < fb1.getChildCount(); i++) {
					View child = fb1.getChildAt(i);
					int id = child.getId();
					Button slot = findViewById(id);
					String slovo = slot.getText().toString().trim();
					if (!slovo.equals("")) {
						sb.append(slot.getText().toString().trim());
						sb.append("/");
						slot.setText("");
					}
				}

				String new_otvet = "";

				if (!sb.toString().trim().equals("")) {
					// Removes the trailing '/' left by the loop.
					new_otvet = sb.substring(0, sb.length() - 1); // "I/am/Joy/" -> "I/am/Joy"
					userSlova[k_zad - 1] = new_otvet;
				}

				// With 12 tasks, Next on task 12 goes to task 1.
				if (k_zad < taskCount) {
					k_zad++;
				} else {
					k_zad = 1;
				}

				loadTask(k_zad - 1);
				updateStatistics();
				obnovitCkazku();
				// Tasks already checked show each word red or green; unchecked tasks show plain
				// black.
				if (taskStatus[k_zad - 1][0] == 1
						|| taskStatus[k_zad - 1][1] == 1) {
					colorByCorrectness(fb1);
				} else {
					setLayoutTextColor(fb1, Color.BLACK);
				}
				updateAnswerSlots(fb1);

				updateCheckButton();
			}
		});
		// Mirrors Next: saves the slot words, then steps back, wrapping from task 1 to the last
		// task.
		button_PrevZdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkstatus_Button.setBackgroundResource(R.color.gray84);
				resetCheckButton();

				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < fb1.getChildCount(); i++) {
					View child = fb1.getChildAt(i);
					int id = child.getId();
					Button slot = findViewById(id);
					String slovo = slot.getText().toString().trim();
					if (!slovo.equals("")) {
						sb.append(slot.getText().toString().trim());
						sb.append("/");
						slot.setText("");
					}
				}

				String new_otvet = "";

				if (!sb.toString().toString().trim().equals("")) {
					new_otvet = sb.substring(0, sb.length() - 1); // "I/am/Joy/" -> "I/am/Joy"
					userSlova[k_zad - 1] = new_otvet;
				}

				if (k_zad > 1) {
					k_zad--;
				} else {
					k_zad = taskCount;
				}

				loadTask(k_zad - 1);

				updateStatistics();

				obnovitCkazku();
				if (taskStatus[k_zad - 1][0] == 1
						|| taskStatus[k_zad - 1][1] == 1) {
					colorByCorrectness(fb1);
				} else {
					setLayoutTextColor(fb1, Color.BLACK);
				}

				updateAnswerSlots(fb1);

				updateCheckButton();
			}
		});

		// Shows the first task once the tasks are parsed; onCreate never reaches this when the
		// count check fails.
		loadTask(0);

		updateAnswerSlots(fb1);

		updateTitle();

		updateStatistics();
	}

	@Override
	protected void onStop() {
		// Re-reads the saved highlight flag and sets the checkbox to match before the menu is told
		// the puzzle closed.
		defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		podsvetka = defaultSharedPreferences.getBoolean("CheckBox_Podsvetka", true);
		final CheckBox cb = findViewById(R.id.checkBoxPodsvetka);
		if (podsvetka) cb.setChecked(true); else cb.setChecked(false);

		super.onStop();
		From_PUZZLE_Menu.onPuzzleClosed(getApplicationContext());
	}

	/**
	 * Returns 0 when fewer slots are filled than the answer has words, -1 at the first mismatch,
	 * and 1 when every position matches. Results are recorded only for -1 and 1.
	 */
	public int proverka_Otveta() {
		resetCheckButton();

		// сколько кнопок в fb1 заполнены
		int filledCount = 0;
		for (int i = 0; i < fb1.getChildCount(); i++) {
			View child = fb1.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (!slovo.equals("")) {
				filledCount++;
			}
		}

		// ответ ещё не собран полностью
		if (pravilnyOtvet.length > filledCount) {
			// Nothing is recorded for an incomplete answer, and the task stays unchecked.
			return 0;
		}

		// The task counts as checked from here on, whatever the outcome.
		taskFinished[k_zad - 1] = 1;

		highlightOn = true;

		// Проверка по порядку
		for (int i = 0; i < fb1.getChildCount(); i++) {
			// Compares slot by slot and stops at the first mismatch, which is recorded as wrong;
			// colorByCorrectness then paints every slot red or green.
			View child = fb1.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();

			if (i < pravilnyOtvet.length) {
				if (!pravilnyOtvet[i].trim().equals(slovo)) {
					slot.setTextColor(Color.RED);
					colorByCorrectness(fb1);
					recordResult(false);
					updateStatistics();

					checkstatus_Button.setBackgroundResource(R.color.red);

					return -1;
				}
			}
		}

		// Every position matched, so all slots turn green and a right result is recorded.
		setLayoutTextColor(fb1, getResources().getColor(R.color.darkGreen));

		recordResult(true);
		updateStatistics();

		checkstatus_Button.setBackgroundResource(R.color.middleGreen1);

		return 1;
	}

	/**
	 * Shows the hint text when at least one slot holds a word and hides it otherwise.
	 */
	public void obnovitCkazku() {
		TextView tvPodskazka_Click = findViewById(R.id.tv_Click_here_then);
		boolean nachato = false;

		for (int i = 0; i < fb1.getChildCount(); i++) {
			View child = fb1.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo = slot.getText().toString().trim();
			if (!slovo.equals("")) {
				nachato = true;
				break;
			}
		}

		if (nachato) {
			tvPodskazka_Click.setVisibility(View.VISIBLE);
		} else {
			tvPodskazka_Click.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Linear search for the first row with an empty name. Rows are only ever filled in order, so
	 * this is the next free row.
	 */
	public void saveToTable(String igrok, String Kvest, String otvety, String DataD) {

		int i = 0;
		while (i < DLINA_ISTORII_OTVETOV && !TNAME_IGROK[i].equals("")) {
			i++;
		}

		if (i < DLINA_ISTORII_OTVETOV) {
			TNAME_IGROK[i] = igrok;
			TQUEST_NAME[i] = Kvest;
			TOTVET[i] = otvety;
			TDATE[i] = DataD;
		} else {
			AlertDialog.Builder adb = new AlertDialog.Builder(From_PUZZLE_Konstruktor.this);
			adb.setTitle("\"English Puzzle\"").setMessage("The table is full! You can clear it.").setIcon(R.drawable.virgo)
					.setCancelable(false)
					.setNegativeButton("OK, \"English Puzzle\"! :)", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			Dialog dialog = adb.create();
			dialog.show();

			TextView textView = dialog.findViewById(android.R.id.message);
			textView.setTextSize(12.0f);
			textView.setTypeface(Typeface.MONOSPACE);
			textView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(textView.getText().toString())));

			int titleId = getResources().getIdentifier("alertTitle", "id", "android");
			TextView dialogTitle = dialog.findViewById(titleId);
			dialogTitle.setTextSize(12);
		}
	}

	/**
	 * Both flags give brown on the status button and an orange number. Right only gives green, and
	 * wrong only gives red. With neither flag the number is black and the button keeps its current
	 * background.
	 */
	public void updateTaskNumber() {
		String ftemp = "<font color='BLACK'>";
		if (taskStatus[k_zad - 1][0] == 1 && taskStatus[k_zad - 1][1] == 1) {

			checkstatus_Button.setBackgroundResource(R.color.brown7_for_builder);

			ftemp = "<font color='#f5be5e'>";

		} else if (taskStatus[k_zad - 1][0] == 1) {

			checkstatus_Button.setBackgroundResource(R.color.middleGreen1);

			ftemp = "<font color='#00ac00'>";

		} else if (taskStatus[k_zad - 1][1] == 1) {

			checkstatus_Button.setBackgroundResource(R.color.red);

			ftemp = "<font color='RED'>";
		}
		TextView tv_NN = findViewById(R.id.tv_NN);

		solvedTotal = countSolved();

		tv_NN.setText(Html.fromHtml(" " + ftemp + k_zad + "</font>/" + taskCount));
	}

	public void updateTitle() {
		TextView tv_NTesta = findViewById(R.id.tv_NTesta);
		tv_NTesta.setText(Html.fromHtml("P: " + From_PUZZLE_Menu.puzzleNumber + " "));
	}

	/**
	 * The first time the checked count equals taskCount, the puzzle is latched finished: Again is
	 * disabled, Save is enabled and the menu's solvedPuzzles entry is set.
	 */
	public void updateStatistics() {
		updateTaskNumber();

		if (finished) return;

		TextView tvStatistika = findViewById(R.id.tv_Statistika);

		solvedTotal = countSolved();
		String pravliln = "" + solvedTotal;

		String bigOpen = "", bigClose = "";
		Button btn_TestAgain = findViewById(R.id.buttonAgain);
		Button btnSaveResult = findViewById(R.id.buttonSaveResult);
		if (solvedTotal == taskCount) {
			finished = true;

			btn_TestAgain.setEnabled(false);
			btn_TestAgain.setAlpha(.5f);

			btnSaveResult.setEnabled(true);

			From_PUZZLE_Menu.solvedPuzzles[From_PUZZLE_Menu.puzzleNumber - 1] = Boolean.TRUE;

			pravliln = "<font color='blue'>All</font>";
			bigOpen = "<big>";
			bigClose = "</big>";

		} else {
			btn_TestAgain.setEnabled(true);
			btn_TestAgain.setAlpha(1f);
		}

		elapsedTime = getElapsedSeconds();
		String fempr = "<font color='#00ac00'>";
		if (hasWrongAnswer()) {
			fempr = "<font color='RED'>";
		}

		timeScoreHtml = elapsedTime;
		if (countSolved() == taskCount) {
			timeScoreHtml = "<big><b><font color='blue'>" + elapsedTime + "</font></b></big>";
		}

		// Renders a line like "Checked: 5  Score: 4:1  37 s", with the wrong count in red if any
		// task was ever wrong.
		tvStatistika.setText(Html.fromHtml(" &nbsp;Checked:<small>&nbsp;</small>" + bigOpen + pravliln + bigClose + " &nbsp;" + "Score:<small>&nbsp;</small><font color='#00ac00'>" + bigOpen + kolvoPravilnyhOtvetov + "</font>:" + fempr + kolvoNepravilnyhOtvetov + bigClose + "</font> &nbsp;" + timeScoreHtml + "<small> </small>s"));
	}

	/**
	 * Needs tasks, rightText and userSlova filled for num_task. Restores the placed words into the
	 * slots, attaches return-to-pool handlers to the slots and rebuilds the pool.
	 */
	public void loadTask(int num_task) {

		vybranOtvet = (userSlova[num_task]).split("/");

		pravilnyOtvet = (tasks[num_task]).split("/");

		// Java's split drops trailing empty strings, so "I/am/Joy" + "/" + "" gives 3 words. With
		// distractors "is/are" the same task gives 5.
		vse_Slova = ((tasks[num_task]) + "/" + rightText[num_task]).split("/");

		// The warning appears when answer and distractors together exceed 13 words.
		if (vse_Slova.length > 13) {
			AlertDialog.Builder adb = new AlertDialog.Builder(From_PUZZLE_Konstruktor.this);
			String message = "ERROR! There are many words in the task =" + vse_Slova.length;
			AlertDialog dialog = adb.setTitle("English Puzzle").setMessage(message).setIcon(R.drawable.virgo)
					.setCancelable(false)
					.setNegativeButton("English Puzzle", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).create();
			dialog.show();

			TextView textView = dialog.findViewById(android.R.id.message);
			textView.setTextSize(12);
			textView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(textView.getText().toString())));

			int titleId = getResources().getIdentifier("alertTitle", "id", "android");
			TextView dialogTitle = dialog.findViewById(titleId);
			dialogTitle.setTextSize(13);
		}

		shuffledText = ((tasks[num_task]) + "/" + rightText[num_task]).split("/");
		System.arraycopy(vse_Slova, 0, shuffledText, 0, vse_Slova.length);

		// раставить введенные слова
		for (int i = 0; i < fb1.getChildCount(); i++) {
			// Only the first vybranOtvet.length slots are written; the others keep their text,
			// which Next, Prev and TaskAgain have already cleared.
			View child = fb1.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			if (i < vybranOtvet.length) {
				slot.setText(vybranOtvet[i]);
			}
			// нажатие на слово в ответе возвращает его в список слов
			child.setOnClickListener(new View.OnClickListener() {
				// Tapping a filled slot finds the pool button with the same word whose text is
				// transparent, which marks it as used. That button becomes visible again and the
				// first slot holding that word is emptied. Only one button is restored per tap.
				@Override
				public void onClick(View v) {
					int id = v.getId();
					Button slot = findViewById(id);
					resetCheckButton();
					for (int i = 0; i < fb2.getChildCount(); i++) {
						View child = fb2.getChildAt(i);
						int id2 = child.getId();
						Button poolButton = findViewById(id2);
						String slovo2 = poolButton.getText().toString();
						int cvet = poolButton.getCurrentTextColor();
						// прозрачный текст: слово уже перенесено в ответ
						if (slovo2.equals(slot.getText().toString().trim()) && cvet == Color.TRANSPARENT) {
							poolButton.setTextColor(Color.BLACK);
							poolButton.setBackgroundResource(R.drawable.selector_for_b2);
							checkstatus_Button.setBackgroundResource(R.color.gray84);
							clearMatchingSlot(fb1, slot);

							// Highlighting is switched off once a needed slot is empty; otherwise
							// the slots are recolored by correct leading run.
							if (hasMissingWord(fb1)) {
								highlightOn = false;
							}
							if (highlightOn) {
								colorCorrectWords(fb1);
							}

							if (isLayoutEmpty(fb1)) {
								highlightOn = false;
							}

							refreshBackgrounds(fb1);

							obnovitCkazku();

							return;
						}
					}
				}
			});
		}

		// The pool is rebuilt from scratch each time a task loads, so its order changes on every
		// visit.
		Mix(shuffledText);
		fb2.removeAllViews();

		for (int ii = 0; ii < shuffledText.length; ii++) {
			// Building stops at the first blank entry.
			if (shuffledText[ii].trim().equals("")) { break; }
			Button wordButton = new Button(this);
			String text = shuffledText[ii].trim();

			wordButton.setBackgroundResource(R.drawable.selector_for_b2);
			// A pool word equal to any saved word starts hidden, with transparent text and an
			// empty background, because it already sits in a slot.
			for (int p1 = 0; p1 < vybranOtvet.length; p1++) {
				if (text.equals(vybranOtvet[p1])) {
					// слово уже стоит в ответе
					wordButton.setTextColor(Color.TRANSPARENT);
					wordButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
				}
			}

			// A lone period is wrapped in BIG tags so the small mark is easier to tap.
			if (text.equals(".")) {
				text = "<BIG>.</BIG>";
			}
			wordButton.setText(Html.fromHtml(text));
			wordButton.setAllCaps(false);

			// The id is the word's index in shuffledText, which the click handler uses to read the
			// word back.
			wordButton.setId(ii);
			wordButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Marks the session as started, so leaving through BackFromDesigner asks for
					// confirmation.
					testSoStarta = true;
					filledSlotCount = countFilledSlots();
					kolDeleniy = countSlashes();
					updateCheckButton();

					// The count was taken before this tap. With 4 words (3 slashes), taps are
					// accepted while 3 or fewer slots are filled, so the answer never gets more
					// words than slots that count.
					if (filledSlotCount > kolDeleniy) {
						return;
					}

					// The timer starts at the first tap that gets past the slot cap.
					if (startTime == 0) {
						startTime = System.currentTimeMillis() / 1000;
					}
					int id = v.getId();
					Button poolButton = findViewById(id);
					int cvet = poolButton.getCurrentTextColor();
					// слово уже использовано
					if (cvet == Color.TRANSPARENT)
						return;
					// Transparent text marks the pool word as used; later taps on it are ignored
					// by the check above.
					poolButton.setTextColor(Color.TRANSPARENT);
					poolButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
					// Запись в первое пустое место ответа
					for (int i = 0; i < fb1.getChildCount(); i++) {
						// The word goes into the first empty slot, scanning left to right, so gaps
						// left by returned words are filled first.
						View child = fb1.getChildAt(i);
						int id1 = child.getId();
						Button slot = findViewById(id1);
						String slovo = slot.getText().toString().trim();
						if (!slovo.equals("")) {
							continue;
						}
						slot.setVisibility(View.VISIBLE);
						slot.setBackgroundResource(R.drawable.selector_for_b1);
						slot.setText(Html.fromHtml(shuffledText[id]));
						slot.setTextColor(Color.BLACK);
						if (podsvetka) {
							// With highlighting on, the word is colored at once: green if it is
							// the correct word for this slot, red otherwise.
							slot.setTextColor(shuffledText[id].trim().equals(pravilnyOtvet[i].trim()) ? getResources().getColor(R.color.darkGreen) : Color.RED);
							// filledSlotCount was taken before this word went in, so equality
							// means this placement filled the last slot. isAllCorrect runs after
							// setText and sees the new word.
							if (filledSlotCount == kolDeleniy && isAllCorrect()) {
								Check_Button.callOnClick();
							}
						}
						obnovitCkazku();
						break;
					}
				}
			});
			fb2.addView(wordButton);
		}
	}

	/**
	 * Empties the first slot whose text exactly equals the given button's text, then stops; with
	 * repeated words the leftmost matching slot is cleared.
	 */
	public void clearMatchingSlot(FlexboxLayout flexLayout, Button clickedButton) {
		for (int i = 0; i < flexLayout.getChildCount(); i++) {
			View child = flexLayout.getChildAt(i);
			int id = child.getId();
			Button slot = findViewById(id);
			String slovo1 = slot.getText().toString();
			String slovo2 = clickedButton.getText().toString();
			if (slovo1.equals(slovo2)) {
				slot.setText("");
				break;
			}
		}
	}

	/**
	 * Set by the first word tap and never cleared in this class; BackFromDesigner uses it to
	 * decide whether to confirm.
	 */
	boolean testSoStarta = false;

	/**
	 * Counts of tasks carrying a right or a wrong flag, recomputed by recordResult and shown in
	 * the statistics line and the saved row.
	 */
	int kolvoPravilnyhOtvetov;
	int kolvoNepravilnyhOtvetov;
	/**
	 * Filled-slot count from the latest updateCheckButton or word tap, taken before any new word
	 * is placed.
	 */
	int filledSlotCount;

	/**
	 * Raw resource id resolved by file name for the file being read.
	 */
	int naidenId;

}
