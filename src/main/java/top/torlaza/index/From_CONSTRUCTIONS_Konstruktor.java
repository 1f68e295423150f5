/*
 * Runs an Android word-ordering exercise. The learner taps shuffled word buttons to fill answer
 * slots in order, and the slots are then checked against a target sentence. onCreate parses a raw
 * text resource into parallel per-question arrays, wires the Next, Before and Check listeners, and
 * shows the current question through loadTask. Each move between questions first saves the slot
 * texts into userAnswers as a '/'-joined string, so loadTask can restore them later. checkAnswer
 * colors the slots and calls recordResult, which updates the results flags and score totals that
 * updateStatistics renders. Marks, the marks filter and a results table of up to 100 entries in
 * SharedPreferences are handled by the methods that take a View. currentQuestion is 1-based while
 * every per-question array is 0-based, so the code indexes them with currentQuestion-1.
 */
package top.torlaza.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import speech.SpeechHelper;

public class From_CONSTRUCTIONS_Konstruktor extends Activity {
	/**
	 * taskCountLine is the file's third line, which holds the question count. resultDate is taken
	 * once in onCreate and stored with every result saved in this session.
	 */
	String rawFileName, taskCountLine="", taskFooter="", testName, timeHtml, taskTitle="", playerName="", scoreHtml, resultDate;
	/**
	 * savedWords holds the slot texts to restore, expectedWords the key words, shuffledWords the
	 * word-bank order and answerWords the target sentence. Each starts as a one-element array
	 * holding "", so length reads made before the first loadTask see 1.
	 */
	String[]savedWords={""}, expectedWords={""}, shuffledWords={""}, answerWords={""};
	Button checkButton, redGreenButton, nextButton, beforeButton, filterButton;
	TextView questionView, marksCountView;
	FlexboxLayout answerLayout, wordBankLayout;
	double screenDiagonal;
	/**
	 * Static, so it is shared by every instance and survives the activity restart in
	 * FilterMarksOnOff. onCreate resets it to "" on each start. Its 50 entries match the
	 * 50-question limit checked in onCreate.
	 */
	static String[] questionTexts = new String[50];
	BufferedReader reader;
	/**
	 * Caps the results table. Entry i is stored under the keys "N"+i, "T"+i, "O"+i and "D"+i.
	 */
	final int maxRecords=100;
	/**
	 * answerKeys, variants and userAnswers are indexed by position among the loaded questions.
	 * Under the marks filter this differs from the position in the file.
	 */
	String[] answerKeys = new String[50], variants= new String[50], userAnswers= new String[50], nameKeys = new String[maxRecords], testKeys= new String[maxRecords], outcomeKeys = new String[maxRecords], dateKeys= new String[maxRecords];
	public static SpeechHelper speech;
	String[] savedNames= new String[maxRecords], savedTests = new String[maxRecords], savedOutcomes= new String[maxRecords], savedDates = new String[maxRecords];
	/**
	 * Set by checkAnswer once every target slot is filled. It is read and cleared again when a
	 * word is taken back out of a slot.
	 */
	Boolean answerComplete = false;
    /**
     * questionNumbers maps a loaded position to its 0-based position in the file. solvedFlags[i]
     * becomes 1 once question i has been checked with all slots filled, whether the answer was
     * right or wrong.
     */
    int[]questionNumbers= new int[50], solvedFlags= new int[50];
    /**
     * The flags are only ever set, never cleared. A question answered wrongly and later rightly
     * has both set, and updateProgressText shows that as the brown state.
     */
    int[][] results = new int[50][2]; //0-правильно, 1-неправильно
	boolean[] noCapitalize= new boolean[50];
	StringBuffer textBuffer;
	/**
	 * currentQuestion starts at 1. totalQuestions first holds the count read from the file header,
	 * then the number of questions actually loaded.
	 */
	int rawResId, currentQuestion =1, correctCount=0, wrongCount=0, checkCount=0, totalQuestions=0, solvedCount=0,
	maxSlots=18, markedCount, screenWidth, screenHeight;
	/**
	 * elapsedTime is refreshed by updateStatistics and written into the saved score.
	 */
	long elapsedTime;
	/**
	 * Seconds since the epoch, set at the first word tap. While it is 0, elapsedSeconds reports 0.
	 */
	long startTime= 0;
	/**
	 * Set once every loaded question has been checked. After that, updateStatistics only refreshes
	 * the progress text and leaves the statistics line as it was.
	 */
	boolean finished=false;
	ScheduleGrid formatter= new ScheduleGrid();

	final String prefName= "MyPref";
	SharedPreferences prefs;
	SharedPreferences defaultPrefs;

	/**
	 * Posts the delayed automatic press of Next used by the auto-next modes.
	 */
	Handler handler = new Handler();

	/**
	 * Mirrors the highlight checkbox. It is loaded from the default preferences key
	 * CheckBox_Podsvetka and written back in onStop. When true, fillNextSlot colors each word as
	 * it is placed and runs a check near the last slot.
	 */
	boolean Podsvetka = true;

	/**
	 * Set on the first word-bank tap. BackFromDesigner asks for confirmation only once it is set.
	 */
	boolean UserInteracted=false;

	/**
	 * Fisher–Yates shuffle in place. For each i from the last index down to 1, the entry at i is
	 * swapped with a random index in 0..i, so every order is equally likely. Arrays of length 0 or
	 * 1 are left unchanged.
	 */
	static void shuffle(String[] array){// shuffle of array of String


		Random rgen= new Random();

		for( int i= array.length- 1; i> 0; i--){
			int randomPosition= rgen.nextInt( i+ 1);

			String temp= array[randomPosition];
			array[randomPosition]= array[i];
			array[i]= temp;
		}

	}

	/**
	 * Splits the stored answer into savedWords (slot contents to restore), the target sentence
	 * into answerWords (what checkAnswer compares against) and the key into expectedWords and
	 * shuffledWords (the word bank).
	 */
	public void loadTask(int questionIndex) {
		// Разделение верных ответов/вариантов в предложении и помещение результата в массив

		if(userAnswers[questionIndex]!=null)	if (!userAnswers[questionIndex].contains("/")){//если ответ состоит только из одного слова (в нем нет '/')

			for (int i=0 ; i<savedWords.length; i++) {
				savedWords[i]="";
			}
			savedWords[0] =userAnswers[questionIndex];
		}
		else {
			// This else belongs to the inner if, so it runs only for a non-null answer that
			// contains '/'. A null answer leaves savedWords as the previous question left it.
			savedWords =userAnswers[questionIndex].split("/");
		}

		// If the variant is null, answerWords keeps the previous question's words.
		if (variants[questionIndex]!=null) answerWords =variants[questionIndex].split("/"); //делит предложение на отдельные слова
		// Unless the question line had '#', the first target word is capitalized, matching what
		// capitalize does when slot 0 is filled. Example: "she/is/here" becomes "She/is/here".
		if (!noCapitalize[questionIndex] && !answerWords[0].equals("")) answerWords[0]=answerWords[0].substring(0,1).toUpperCase()+answerWords[0].substring(1);

		// Both arrays are refreshed only for a key containing '/'. A single-word key keeps the
		// previous question's arrays.
		if ((answerKeys[questionIndex]!=null) && answerKeys[questionIndex].contains("/")) {
			expectedWords = answerKeys[questionIndex].split("/");
			shuffledWords = answerKeys[questionIndex].split("/");
		}

		// Проверка на количество слов
		int maxSlots = expectedWords.length;
		
		// The error dialog does not stop loading; the question is still built with all its words.
		if (expectedWords.length > 14) GrammarTextHelper.showErrorDialog( "ОШИБКА НОМЕР 1. Номер задания="+(From_CONSTRUCTIONS_Menu.testIndex+1)+". В этом задании кнопок больше 14. Сообщите об этом разработчику, пожалуйста", this);

		// Установка вопроса

		if (questionTexts[questionIndex].length()>27){
			questionView.setTextSize(ScheduleGrid.screenSizeValue(15,17,19,23));
			questionView.setText(questionTexts[questionIndex]);
		}else{
			questionView.setTextSize(ScheduleGrid.screenSizeValue(16,18,20,24));
			questionView.setText(String.format(" %s ", questionTexts[questionIndex]) );
		}

		// Copies the key words over the start of shuffledWords, so the bank is built from
		// expectedWords before it is shuffled.
		System.arraycopy(expectedWords, 0, shuffledWords, 0, expectedWords.length); //копируем в shuffledWords

		// Restores each slot's saved word and installs its tap listener. Slots past the end of
		// savedWords keep their current text, which the Next, Before and TaskAgain paths empty
		// beforehand.
		for (int i = 0; i < answerLayout.getChildCount(); i++) {
			View child = answerLayout.getChildAt(i);
			Button textView = findViewById( child.getId());

			// Устанавливаем текст в слот только если индекс меньше количества слов
			if (i < savedWords.length) textView.setText(savedWords[i]);
			// A tap on a filled slot sends its word back to the bank. It re-enables the matching
			// used bank button, empties the slot and removes the word from the stored answer.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View slotView) {
					int slotId = slotView.getId();
					slotView.getResources().getResourceName(slotId);
					Button slot = findViewById(slotId);
					Button redGreenButton = findViewById(R.id.buttonRedGreen);
					String tekst_slova_puz = slot.getText().toString().trim();
					// The '?' is placed automatically, not from the bank, so there is no bank
					// button to restore and the slot is just emptied.
					if (tekst_slova_puz.equals("?")){ slot.setText(""); slot.setBackgroundResource(R.drawable.selector_pusto_ot_knopki); return;}//слот с ?
					// Slot 0 holds the capitalized form, so it is mapped back to the bank's
					// spelling. Example: "She" becomes "she" when the bank holds "she".
					if (isFirstSlot(slot)) tekst_slova_puz=matchWord(tekst_slova_puz,shuffledWords);
					for (int k = 0; k < wordBankLayout.getChildCount(); k++) {
						int bankId = wordBankLayout.getChildAt(k).getId();
						Button bankButton = findViewById(bankId);
						String tekst_slova2 = bankButton.getText().toString();
						int cvet = bankButton.getCurrentTextColor();
						// Only a used bank button, shown by its transparent text, with the same
						// text is restored. When a word occurs twice, the first used one in bank
						// order is taken.
						if(tekst_slova2.equals(tekst_slova_puz) && cvet==Color.TRANSPARENT ) {
							bankButton.setTextColor(Color.BLACK);
							bankButton.setBackgroundResource(R.drawable.selector_for_b2);
							redGreenButton.setBackgroundResource(R.color.gray84);
							clearSlot(answerLayout,slotView);
							// Removes the word from the saved answer as a whole word, in lower-case
							// and capitalized form. Example: "I/have/a/cat" without "a" becomes
							// "I/have/cat".
							String savedAnswer="/"+userAnswers[currentQuestion -1]+"/";
							savedAnswer=savedAnswer.replace("/"+tekst_slova_puz+"/","/");
							String tekst_s_zagl=tekst_slova_puz;
							if (!tekst_slova_puz.equals("")) tekst_s_zagl= tekst_slova_puz.substring(0,1).toUpperCase()+tekst_slova_puz.substring(1);
							savedAnswer=savedAnswer.replace("/"+tekst_s_zagl+"/","/");
							userAnswers[currentQuestion -1]=savedAnswer.length()>1 ? savedAnswer.substring(1,savedAnswer.length()-1) : "";
							// If an expected position is now empty the answer no longer counts as
							// complete. Otherwise the slots are recolored so only the
							// still-matching leading words stay green.
							if (hasEmptySlotWithAnswer(answerLayout)) answerComplete=false;
							if (answerComplete) colorCorrectSlots(answerLayout);
							if (allSlotsEmpty(answerLayout)) answerComplete=false;
							resetSlotBackgrounds(answerLayout);
							updateHintVisibility();
							updateCheckButton(0);
							//выйти, если найдено
							return;

						}
					}
					// If no match found
					updateCheckButton(0);
				}
				});

		}

		// Shuffled after the copy above, so the bank order changes on every load, including a
		// return to the same question.
		shuffle(shuffledWords);

		//Filling wordBankLayout with word buttons

		wordBankLayout.removeAllViews();
		// One button per bank word, stopping at the first blank entry. The button id is the word's
		// index in shuffledWords, and the tap listener uses that id to read the word back.
		for (int i = 0; i < shuffledWords.length ; i++) {
			if (shuffledWords[i].trim().equals("")) break;
			Button btn = new Button(this);
			btn.setBackgroundResource(R.drawable.selector_for_b2);
			String tekst_slova=shuffledWords[i].trim();
			String tekst_slova_pravil;
			// Words already in the restored answer start as used, with transparent text and an
			// empty background. Slot 0 is compared through matchWord. Every bank button with equal
			// text is marked, so a duplicated word is marked twice even when it appears once in
			// the answer.
			for (int j = 0; j < savedWords.length ; j++) {
				tekst_slova_pravil=savedWords[j];
				if (j==0 && !tekst_slova_pravil.equals("")) tekst_slova_pravil=matchWord(tekst_slova_pravil,shuffledWords);

				if (tekst_slova.equals(tekst_slova_pravil)) {
					btn.setTextColor(Color.TRANSPARENT);
					btn.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
				}
			}

			// Only the displayed text is enlarged. shuffledWords still holds a plain ".", and that
			// is what fillNextSlot receives.
			if (tekst_slova.equals(".")) tekst_slova="<BIG>.</BIG>";//добавление точки в конце предложения

			btn.setText(Html.fromHtml(tekst_slova));
			btn.setAllCaps(false);
			btn.setId(i);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserInteracted=true;
					// needed is the number of slots still free before this tap. A full answer
					// ignores further taps.
					int needed= answerWords.length -filledCount();
					if( needed== 0) return;

					if( startTime== 0) startTime= System.currentTimeMillis()/1000;

					int id= v.getId();
					Button bankButton= findViewById( id);
					int cvet=bankButton.getCurrentTextColor();
					// A button whose text is transparent has already been used.
					if (cvet==Color.TRANSPARENT) return;//кнопка уже использована

					bankButton.setTextColor(Color.TRANSPARENT);
					bankButton.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);

					// The word is read from shuffledWords by the button id, not from the button's
					// formatted text.
					fillNextSlot( shuffledWords[id]);

					updateCheckButton(0);

					String cel_predlozh= questionTexts[questionIndex];

					// If the target contains '?', none is placed yet, and at most one target word
					// remains, the '?' is filled in automatically. Example: for the target
					// "Is/it/?", placing "it" as the second word leaves 3-2=1, so '?' goes into
					// slot 3 and needed is set to 1.
					if( containsQuestionMark( answerWords)){
						if( !hasQuestionMark()){
							if( answerWords.length- filledCount()<= 1){	 //добавить ? в конец предложения
								fillNextSlot( "?"); checkButton.setTypeface(null, Typeface.BOLD); needed=1;
							}
						}
					}

					// needed was computed before this tap, so 1 means this tap filled the last
					// slot. Mode 1 only checks. Modes 2 to 5 check, then press Next after 1750,
					// 900, 110 or 0 ms. Any other mode does neither.
					if( needed== 1){//кнопку больше нажимать нельзя
						if (From_CONSTRUCTIONS_Menu.autoNextMode == 1) checkButton.callOnClick();
						if ( From_CONSTRUCTIONS_Menu.autoNextMode > 1) {
							checkButton.callOnClick();
							int waitTime = 0;
							if (From_CONSTRUCTIONS_Menu.autoNextMode == 2) waitTime = 1750;
							if (From_CONSTRUCTIONS_Menu.autoNextMode == 3) waitTime = 900;
							if (From_CONSTRUCTIONS_Menu.autoNextMode == 4) waitTime = 110;
							if (From_CONSTRUCTIONS_Menu.autoNextMode == 5) waitTime = 0;
							if (waitTime > 0) handler.postDelayed(new Runnable() { public void run() { nextButton.callOnClick(); }}, waitTime);
							else nextButton.callOnClick();
						}
					}
				}
			});
			wordBankLayout.addView(btn);
		}

		// A question that does not end with '?' but contains '(' is split. The text before '(' is
		// bold, and the bracket part goes on a new line in small type. Example: "Translate (past)"
		// becomes "<b><b>Translate </b><br /><small>(past)</small></b>".
		String tekst_vopros=questionView.getText().toString().trim();
		String obshaya_skobka="";
		if (!tekst_vopros.endsWith("?") && tekst_vopros.contains("(")) obshaya_skobka="<b>"+tekst_vopros.replace("(","</b><br /><small>(")+"</small>";else obshaya_skobka=tekst_vopros;
		tekst_vopros="<b>"+obshaya_skobka+"</b>";
		questionView.setText(Html.fromHtml(tekst_vopros));
	}

	/**
	 * Counts slots from the first one up to the first empty slot, so a gap stops the count.
	 * Example: slots "She", "", "here" give 1, whereas checkAnswer would count 2.
	 */
	public int filledCount() {
		int filled= 0;
		for( int i= 0; i< answerLayout.getChildCount(); i++) {
			View child = answerLayout.getChildAt(i);
			Button textView = findViewById(child.getId());
			if (textView.getText().toString().trim().equals("")) break;
			filled++;
		}
		return filled;
	}

	/**
	 * Leaves at once when no word has been tapped. Otherwise it asks before finishing.
	 */
	public void BackFromDesigner(View v) {//назад в меню
		if (!UserInteracted) {finish();return;}
		AlertDialog.Builder builder= new AlertDialog.Builder( this);
		builder.setMessage( "Are you sure you want to exit?")
				.setCancelable( false)
				.setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id){
						finish();
					}
				})
				.setNegativeButton( "No", new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id){
						dialog.cancel();
					}
				});
		AlertDialog alert= builder.create();
		alert.show();



	}

	/**
	 * Compares resource entry names rather than view objects to decide whether the slot is
	 * answerLayout's first child.
	 */
	public boolean isFirstSlot(Button slot) {
		String idStr1 = slot.getResources().getResourceEntryName(slot.getId());
		View child1 = answerLayout.getChildAt(0);
		String idStr2 = child1.getResources().getResourceEntryName(child1.getId());
		if (idStr1.equals(idStr2) ) return true;else return false;
	}

	/**
	 * After confirmation, every key in the "MyPref" preferences file is removed, which empties the
	 * whole results table.
	 */
	public void ClearPref( View v) {

		AlertDialog.Builder builder= new AlertDialog.Builder( this);
		builder.setMessage( "Are you sure you want to clear the Olympic Results Table? :)")
				.setCancelable( false)
				.setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id){
						prefs= getSharedPreferences(prefName, Activity.MODE_PRIVATE);
						SharedPreferences.Editor ed= prefs.edit();
						ed.clear();
						ed.apply();
						AlertDialog.Builder builder1= new AlertDialog.Builder( From_CONSTRUCTIONS_Konstruktor.this);
						builder1.setTitle("\"Base Constructions\"")
								.setIcon(R.drawable.virgo)
								.setCancelable( false)
								.setMessage("The Olympic Results Table is cleared! :)")
								.setNegativeButton("ОК", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert= builder1.create();

						alert.show();
					}
				})
				.setNegativeButton( "No", new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int id){
						dialog.cancel();
					}
				});
		AlertDialog alert= builder.create();
		alert.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.from_constructions_konstruktor);

		// Used below to join some word pairs into single tokens on small screens.
		screenDiagonal = GrammarTextHelper.screenDiagonal(this);

		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(From_CONSTRUCTIONS_Konstruktor.this);

		Podsvetka = defaultPrefs.getBoolean("CheckBox_Podsvetka", true);

		CheckBox checkBox=findViewById(R.id.checkBoxPodsvetka);

		if (Podsvetka) checkBox.setChecked(true); else checkBox.setChecked(false);

		speech= new SpeechHelper();
		speech.init(this);

		answerLayout = findViewById(R.id.FL_1);
		wordBankLayout = findViewById(R.id.FL_2);
		checkButton = findViewById(R.id.buttonCheck);
		redGreenButton = findViewById(R.id.buttonRedGreen);
		nextButton = findViewById(R.id.buttonNext);
		beforeButton = findViewById(R.id.buttonBefore);
		questionView = findViewById(R.id.tvZadVopros);
		marksCountView = findViewById(R.id.tvKolMarks);
		filterButton = findViewById(R.id.buttonFilter);

		// Setting "" makes loadTask take its single-word branch and blank savedWords.
		// questionTexts is static, so it is also reset here.
		for (int i=0; i<userAnswers.length; i++) userAnswers[i]="";
		for (int i=0; i<questionTexts.length; i++) questionTexts[i]="";

		resultDate= ScheduleGrid.currentDate();

		for( int i= 0; i< maxRecords; i++){
			savedNames[i]= "";
			savedTests[i]= "";
			savedOutcomes[i]= "";
			savedDates[i]= "";
			nameKeys[i]= "N"+ i;
			testKeys[i]= "T"+ i;
			outcomeKeys[i]= "O"+ i;
			dateKeys[i]= "D"+ i;
		}

		textBuffer= new StringBuffer();

		try {
			// The test file is picked by From_CONSTRUCTIONS_Menu.testIndex and resolved by name to
			// a raw resource id.
			rawFileName=From_CONSTRUCTIONS_Menu.testFileNames[From_CONSTRUCTIONS_Menu.testIndex];

			rawResId = this.getResources().getIdentifier(rawFileName, "raw", this.getPackageName());

			reader= new BufferedReader( new InputStreamReader( getResources().openRawResource( rawResId)));

			taskTitle = reader.readLine(); // первая строка: название

			taskFooter = reader.readLine(); // вторая строка: тема


			taskCountLine= reader.readLine(); // третья строка: количество заданий в скобках
			// The count sits between the last '(' and the next ')'. Example: "Questions (12)"
			// gives 12.
			int openBracket = taskCountLine.lastIndexOf("(");
			int closeBracket = taskCountLine.indexOf(")", openBracket);
			if (openBracket!=0) totalQuestions = Integer.parseInt( taskCountLine.substring(openBracket+1,closeBracket));

			// A count outside 1..50 shows a toast and returns before any listener is set, since
			// the per-question arrays hold 50.
			if (totalQuestions<=0 || totalQuestions>50) {Toast.makeText(getApplicationContext(), "Error: Kol_zadanii="+totalQuestions+" NazvFaila="+rawFileName, Toast.LENGTH_SHORT).show(); return;}

			String stroka_vopr;

			int counter=0;

			// i counts question lines only. Blank lines and lines starting with "//" step i back,
			// so they do not use up the count.
			for( int i= 0; i< totalQuestions ; i++){

				stroka_vopr = reader.readLine();

				stroka_vopr=stroka_vopr.trim();

				if (stroka_vopr.equals("") || stroka_vopr.startsWith("//")) {i--; continue;}

				// A '#' anywhere in the line turns off capitalization of the first word, and the
				// '#' is then removed.
				if (stroka_vopr.contains("#")) noCapitalize[counter]= true; else noCapitalize[counter]= false;

				stroka_vopr=stroka_vopr.replace("#","");

				// Strips a leading number such as "12." and normalizes spaces. Example: "3. I /
				// have/ a cat ." becomes "I/have/a cat.".
				stroka_vopr=stroka_vopr.replaceAll("^\\d{1,2}\\.", "");
				stroka_vopr=stroka_vopr.trim();
				stroka_vopr=stroka_vopr.replaceAll("[ ]*[/][ ]*","/");// убрать пробелы вокруг '/'
				stroka_vopr=stroka_vopr.replaceAll("[ ]*[.]",".");// убрать пробелы перед точкой
				stroka_vopr=stroka_vopr.replaceAll("[ ]{2,}"," ");// сжать повторяющиеся пробелы
				// On screens under 4.3 inches these word pairs become single tokens, so the
				// sentence needs fewer buttons.
				if (screenDiagonal<4.3) stroka_vopr=stroka_vopr.replace("needed/it","needed it").replace("by/that time","by that time").replace("for/two days","for two days").replace("as it/had","as it had");
				// A question line reads "...|target|key". The target sentence lies between the
				// first and second '|', and the key words follow the second '|'. Text before the
				// first '|' is not used here.
				int firstBar = stroka_vopr.indexOf("|");
				int secondBar = stroka_vopr.indexOf("|", firstBar+1);

				// Under the marks filter, unmarked questions are skipped. i still advances, so
				// file numbering is kept, but counter does not.
				if (From_CONSTRUCTIONS_Menu.marksFilterOn && isMarkedQuestion(i)==false) continue;//пропускать неотмеченные вопросы

				String theKey="st_Test"+(From_CONSTRUCTIONS_Menu.testIndex+1)+"_Q"+(i+1); //st_Test1_Q1

				// The question text comes from a string resource named by the test number and the
				// 1-based file position i+1.
				final int resourceId = this.getResources().getIdentifier(theKey, "string", this.getPackageName());

				questionTexts[counter]= getResources().getString(resourceId);

				variants[counter]= stroka_vopr.substring(firstBar+1,secondBar).trim();

				// A lone "i" between slashes is rewritten as "I", so comparison with the slot text
				// works.
				variants[counter]=variants[counter].replaceAll("[/][ ]*[i][ ]*[/]","/I/");

				answerKeys[counter]= stroka_vopr.substring( secondBar+1).trim();

				if (answerKeys[counter].trim().substring(0,1).equals("*")) {
					answerKeys[counter]=answerKeys[counter].replaceAll("[*][ ]*[/]",variants[counter].replaceAll("[/][ ]*[?]","")+"/");
				}

				answerKeys[counter]=answerKeys[counter].replaceAll("[/][ ]*[i][ ]*[/]","/I/");

				// Records the 0-based file position used by Mark, the marks filter and
				// recordResult.
				questionNumbers[counter]= i;

				counter++;
			}

			// From here on, totalQuestions is the number of questions actually loaded.
			totalQuestions= counter;

			reader.close();

		} catch ( FileNotFoundException e) {
			System.out.println( e.getMessage());
		} catch ( IOException e) {
			System.out.println( e.toString());
		} finally { // the early return on a bad count and read errors leave through here
			if (reader != null) try { reader.close(); } catch (IOException e) { System.out.println(e.toString()); }
		}

		// Saves the non-empty slots as a '/'-joined answer, emptying them as it goes, then moves
		// forward, wrapping from the last question to the first. If every slot is empty, the
		// stored answer is left as it was.
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (GrammarTextHelper.checkExpiry(getBaseContext())) finish();

				redGreenButton.setBackgroundResource(R.color.gray84);

				StringBuilder sb= new StringBuilder();
				for (int i=0; i<answerLayout.getChildCount(); i++) {
					View child = answerLayout.getChildAt(i);
					int id=child.getId();
					Button wordInFlex=findViewById(id);
					if (!wordInFlex.getText().toString().trim().equals("")) {
						sb.append(wordInFlex.getText().toString().trim()+"/");
						wordInFlex.setText("");
					}
				}

				if (!sb.toString().trim().equals("")) {
					sb.setLength(sb.length()-1);
					userAnswers[currentQuestion -1]=sb.toString();
				}

				if( currentQuestion < totalQuestions) currentQuestion++; else currentQuestion= 1;
				loadTask( currentQuestion-1);

				updateStatistics();
				updateHintVisibility();

				// A question already checked gets its restored slots colored red or green by
				// position. Otherwise all slots turn black.
				if (results[currentQuestion -1][0]==1 || results[currentQuestion -1][1]==1){
					markWrongSlots(answerLayout);
				}else setSlotTextColor(answerLayout,Color.BLACK);

				updateSlots(answerLayout);

				updateCheckButton(0);

				updateQuestionBackground();

			}
		});

		// Same saving steps as Next, but it moves back, wrapping from the first question to the
		// last.
		beforeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				redGreenButton.setBackgroundResource(R.color.gray84);

				StringBuilder sb= new StringBuilder();
				for (int i=0; i<answerLayout.getChildCount(); i++) {
					View child = answerLayout.getChildAt(i);
					int id=child.getId();
					Button wordInFlex=findViewById(id);
					if (! wordInFlex.getText().toString().trim().equals("")) {
						sb.append(wordInFlex.getText().toString().trim()+"/");
						wordInFlex.setText("");
					}
				}
				sb=new StringBuilder(sb.toString().trim());
				if (! sb.toString().trim().equals("")) {
					sb.setLength(sb.length()-1);
					userAnswers[currentQuestion -1]=sb.toString();
				}
				if (currentQuestion>1) currentQuestion--; else if (totalQuestions>0) currentQuestion= totalQuestions;
				loadTask(currentQuestion-1);

				updateStatistics();
				updateHintVisibility();
				
				if (results[currentQuestion -1][0]==1 || results[currentQuestion -1][1]==1){
					markWrongSlots(answerLayout);
				}else setSlotTextColor(answerLayout,Color.BLACK);
				
				updateSlots(answerLayout);

				updateCheckButton(0);

				updateQuestionBackground();

			}
		});

		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// When GrammarTextHelper.checkExpiry returns true, the Check button is disabled.
				if (GrammarTextHelper.checkExpiry(getBaseContext())) view.setEnabled(false);

				checkAnswer();
				updateCheckButton(0);
			}
		});

		// The first display uses the same order as Next, except that the slot colors and hint are
		// not touched.
		loadTask(currentQuestion-1);
		updateSlots( answerLayout);
		showTestTitle();
		updateStatistics();

		updateQuestionBackground();

		updateMarkCount();

		// The label reflects the static filter flag, which FilterMarksOnOff flips before
		// restarting this activity.
		if (From_CONSTRUCTIONS_Menu.marksFilterOn) filterButton.setText(Html.fromHtml("Marks Filter ON"));else filterButton.setText(Html.fromHtml("Marks Filter OFF"));

		DisplayMetrics displayMetrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight= displayMetrics.heightPixels;

		taskTitle= From_CONSTRUCTIONS_Menu.formatTitle(taskTitle);

		taskTitle= taskTitle.replaceAll( "[ ]*<br[ ]*/>[ ]*", " ");
		// Each run of asterisks becomes red and is preceded by the bold test number. Example: with
		// testIndex 2, "Basics**" becomes "Basics<b>3</b><font color="red">**</font> ".
		taskTitle= taskTitle.replaceAll( "([*]+)", "<b>"+(From_CONSTRUCTIONS_Menu.testIndex+1)+"</b><font color=\"red\">$1</font> ");//выделить красным цветом *
		taskFooter= taskFooter.replace("Theme:", "");

		TextView tv_down= findViewById( R.id.tvNiz);
		tv_down.setText( Html.fromHtml(taskTitle+taskFooter));
	}


	@Override
	protected void onStop(){
		// Saves the highlight setting before the menu's state is saved.
		SharedPreferences.Editor edprefs = defaultPrefs.edit();
		edprefs.putBoolean("CheckBox_Podsvetka", Podsvetka); edprefs.apply();
		super.onStop();
		From_CONSTRUCTIONS_Menu.saveState(getApplicationContext());
	}

	/**
	 * Applies the current question's noCapitalize flag. An empty word is returned unchanged.
	 */
	public String capitalize(String button_Word) {
		if (button_Word.equals("")) return button_Word;
		if (noCapitalize[currentQuestion -1]) return button_Word; else {
			return button_Word.substring(0,1).toUpperCase()+button_Word.substring(1); }
	}

	/**
	 * Empties only the slot that is the same view as slotView. Its background and other slots are
	 * left as they are.
	 */
	public void clearSlot(FlexboxLayout layout, View slotView) {
		for (int i=0; i<layout.getChildCount(); i++) {
			View child = layout.getChildAt(i); Button textView;
			textView = findViewById(child.getId());
			String tekst_slov=textView.getText().toString();
			if (child ==slotView){
				textView.setText("");
				return;
			}
		}
	}

	/**
	 * Turning the filter on does nothing while no question is marked. Otherwise it flips the
	 * static flag and restarts the activity, so onCreate reloads only the marked questions or all
	 * of them.
	 */
	public void FilterMarksOnOff(View v) {

		if (GrammarTextHelper.checkExpiry( getBaseContext())) return;

		if (From_CONSTRUCTIONS_Menu.marksFilterOn == false && markedCount==0) return;

		if (From_CONSTRUCTIONS_Menu.marksFilterOn){ From_CONSTRUCTIONS_Menu.marksFilterOn = false; filterButton.setText(Html.fromHtml("Marks Filter OFF"));}else {From_CONSTRUCTIONS_Menu.marksFilterOn= true; filterButton.setText(Html.fromHtml("Marks Filter ON"));}

		Intent intent = new Intent(this, this.getClass());
		finish();
		startActivity(intent);
		updateQuestionBackground();
	}

	/**
	 * Rebuilds the table text from preferences: all 100 rows, including empty ones, with columns
	 * padded to widths 11, 7 and 6. The message is then set in a monospace font so the columns
	 * line up.
	 */
	public void GetFromPref(View v) {

		if (GrammarTextHelper.checkExpiry(getBaseContext())) {return;}

		StringBuilder sb= new StringBuilder();
		prefs= getSharedPreferences( prefName, Activity.MODE_PRIVATE);

		for( int i= 0; i< maxRecords; i++){
			savedNames[i]= prefs.getString( nameKeys[i], "");
			savedTests[i]= prefs.getString( testKeys[i], "");
			savedOutcomes[i]= prefs.getString( outcomeKeys[i], "");
			savedDates[i]= prefs.getString( dateKeys[i], "");

			sb.append( ScheduleGrid.padRight( savedNames[i], 11));
			sb.append( ScheduleGrid.padRight( savedTests[i], 7));
			sb.append( ScheduleGrid.padRight( savedOutcomes[i],6));
			sb.append( " ");
			sb.append( savedDates[i]);
			sb.append( "<br />");
		}

		AlertDialog.Builder builder= new AlertDialog.Builder( this);
		builder.setTitle("\"Base Constructions\"")
				.setMessage(sb.toString())
				.setIcon(R.drawable.virgo)
				.setCancelable( false)
				.setNegativeButton("OK, \"Base Constructions\"! :)", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog dialog= builder.create();

		dialog.show();

		TextView textView= dialog.findViewById(android.R.id.message);
		textView.setTextSize(ScheduleGrid.screenSizeValue(11,13,15,19));
		textView.setTypeface(Typeface.MONOSPACE);
		textView.setPadding(0,3,0,3);
		textView.setGravity(Gravity.CENTER);
		textView.setText(Html.fromHtml(new StringBuilder(formatter.applyMarkup(textView.getText().toString())).toString()));

		TextView alertTitleTextView= dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
		alertTitleTextView.setTextSize(ScheduleGrid.screenSizeValue(16,18,20,24));
		return;
	}

	/**
	 * markedCells is indexed by the 1-based file question number. Under the filter, the loaded
	 * position is mapped through questionNumbers. Example: filter on, currentQuestion 2 loaded
	 * from file position 6, gives index 7. Each call toggles the mark and the question's
	 * background.
	 */
	public void Mark(View v) {
		int nomerDlZad = currentQuestion;

		if (From_CONSTRUCTIONS_Menu.marksFilterOn) nomerDlZad = (questionNumbers[currentQuestion -1]+1);
		if (!ScheduleGrid.markedCells[From_CONSTRUCTIONS_Menu.testIndex][nomerDlZad]) {
			ScheduleGrid.markedCells[From_CONSTRUCTIONS_Menu.testIndex][nomerDlZad]= true;
			questionView.setBackgroundColor(getResources().getColor(R.color.blue4));
		}else {
			ScheduleGrid.markedCells[From_CONSTRUCTIONS_Menu.testIndex][nomerDlZad]= false;
			questionView.setBackgroundColor(getResources().getColor(R.color.white));
		}
		updateMarkCount();
	}

	/**
	 * Reloads the table, then asks for a name and appends a row with the test name, the score and
	 * the date.
	 */
	public void PutToPref(View v) {

		if (GrammarTextHelper.checkExpiry(getBaseContext())) return;

		prefs= getSharedPreferences( prefName, Activity.MODE_PRIVATE);
		for( int i= 0; i< maxRecords; i++){
			savedNames[i]= prefs.getString( nameKeys[i], "");
			savedTests[i]= prefs.getString( testKeys[i], "");
			savedOutcomes[i]= prefs.getString( outcomeKeys[i], "");
			savedDates[i]= prefs.getString( dateKeys[i], "");
		}
		AlertDialog.Builder builder= new AlertDialog.Builder( this);
		builder.setTitle("Base Constructions. To save Test result...");
		builder.setMessage( "What is your name? \n(from 3 to 10 alphanumeric characters)");
		final EditText nameInput= new EditText( this);

		builder.setView( nameInput);
		builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int id){
				// Ten spaces are appended so substring(0,10) cannot run past the end of a short
				// name. The result is then cut to 10 characters and trimmed. A blank name saves
				// nothing.
				playerName= nameInput.getText().toString()+"          ";

				if (playerName.trim().equals(""))return;

				playerName=playerName.substring(0,10).trim();

				testName="Test"+(From_CONSTRUCTIONS_Menu.testIndex+1);

				// The score reads correct:wrong, in green, with the wrong count in red when above
				// 0, followed by the elapsed seconds in blue.
				scoreHtml="<font color='#00ac00'><b>"+ScheduleGrid.padLeft(""+correctCount,2)+"</font>:"+
						(wrongCount>0 ?  "<font color='red'>" : "<font color='#00ac00'>")
						+ScheduleGrid.padRight(""+wrongCount, 2)+"</b></font><font color='blue'>"+
						ScheduleGrid.padLeft(""+elapsedTime, 5)+"</font>";

				SharedPreferences.Editor ed= prefs.edit();
				// The editor is cleared and all 100 entries are written back, so the preferences
				// file ends up holding exactly the in-memory table.
				ed.clear();

				saveResult(playerName, testName, scoreHtml, resultDate);

				for( int i= 0; i< maxRecords; i++){
					ed.putString( nameKeys[i], savedNames[i]);
					ed.putString( testKeys[i], savedTests[i]);
					ed.putString( outcomeKeys[i], savedOutcomes[i]);
					ed.putString( dateKeys[i], savedDates[i]);
				}
				ed.apply();
			}
		});
		builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int id){
			}
		});
		builder.show();
	}

	/**
	 * Shows the target words joined by spaces. Nothing is shown while answerWords holds only
	 * blanks.
	 */
	public void RightAnswer(View v) {

		StringBuilder sb = new StringBuilder();

		if (GrammarTextHelper.checkExpiry(getBaseContext()))  return;

		AlertDialog.Builder builder= new AlertDialog.Builder( this);

		for (int i=0 ; i<answerWords.length; i++) {
			sb.append( answerWords[i]);
			sb.append( " ");
		}
		if (sb.toString().trim().equals("")) return;

		builder.setTitle("Base Constructions")
				.setMessage(sb.toString())
				.setIcon(R.drawable.virgo)
				.setCancelable( false)
				.setNegativeButton("OK, Base Constructions! :)", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog dialog= builder.create();
		dialog.show();

		TextView textView= dialog.findViewById(android.R.id.message);
		textView.setTextSize(ScheduleGrid.screenSizeValue(16,18,20,24));

		textView.setText(Html.fromHtml( new StringBuilder(formatter.applyMarkup(textView.getText().toString().trim())).toString()));

		TextView alertTitleTextView= dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
		alertTitleTextView.setTextSize(ScheduleGrid.screenSizeValue(13,15,17,21));
	}

	/**
	 * Reads the target words aloud with a final period.
	 */
	public void SoundRightAnswer(View v) {//читать правильный ответ
		StringBuilder sb=new StringBuilder();
		for (int i=0 ; i<answerWords.length; i++) {
			sb.append(answerWords[i]).append(" ");
		}
		String tekst_ot_spiyk=sb.toString();
		speech.prepare("", 0);// остановить предыдущее озвучивание
		speech.speak(tekst_ot_spiyk+".", 0);
	}

	/**
	 * Clears the stored answer and every slot, then reloads the question so all bank buttons are
	 * active again. The results flags for the question are kept.
	 */
	public void TaskAgain(View v) {
		int i; View child;

		if (GrammarTextHelper.checkExpiry(getBaseContext())) {return;}

		userAnswers[currentQuestion -1]="";

		for ( i = 0; i < answerLayout.getChildCount(); i++) {
			 child = answerLayout.getChildAt(i);
			 int id= child.getId();
			 Button textView = findViewById(id);
			 textView.setText("");
			 textView.setBackgroundResource(R.drawable.selector_pusto_ot_knopki);
		}
		 loadTask( currentQuestion -1);
		 updateStatistics();
		 updateHintVisibility();
		redGreenButton.setBackgroundResource(R.color.gray84);
	}

	/**
	 * Returns the bank's own spelling of word. An exact match comes first, then a match with the
	 * first letter lower-cased, and "" when neither is found. Example: "She" with the bank
	 * ["is","she"] gives "she".
	 */
	public String matchWord(String word, String[] wordList) {
		// Сначала ищем точное совпадение
		for (int i = 0; i < wordList.length; i++) if (wordList[i].equals(word)) return wordList[i];
		// Если не нашли точное - проверяем с изменением регистра первой буквы
		String alternateWord = word.equals("") ? word : word.substring(0, 1).toLowerCase() + word.substring(1);

		for (int i = 0; i < wordList.length; i++) if (wordList[i].equals(alternateWord)) return wordList[i];

		return "";
	}

	/**
	 * True if any loaded question has ever been checked wrong.
	 */
	public boolean hasWrongAnswer()
	{
		for (int i = 0; i < totalQuestions; i++){
			if (results[i][1]==1) return true;
		}
		return false;
	}

	/**
	 * Sets each slot's background by whether it holds text, and shows only as many slots as the
	 * target has words.
	 */
	public void updateSlots(FlexboxLayout layout) {
		int wordCount=answerWords.length;
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i); Button textView;
			textView = findViewById(child.getId());
			String tekst_slov = textView.getText().toString().trim();
			textView.setBackgroundResource(tekst_slov.equals("") ? R.drawable.selector_pusto_ot_knopki : R.drawable.selector_for_b1);
			// Показываем слоты только для существующих слов
			if (i < wordCount) {
				textView.setVisibility(View.VISIBLE );
			} else textView.setVisibility(View.INVISIBLE );
		}
	}

	public void checkbox_Podsvetka_Click(View view) {
		Podsvetka = ((CheckBox) view).isChecked();
	}

	/**
	 * Puts the word in the first empty slot; slot 0 is capitalized and "i" becomes "I". With
	 * highlighting on, the word turns green when it equals the target word at that position and
	 * red otherwise. An "I" stays black unless the target there is "I". Once at most one target
	 * word remains, checkAnswer is called, and it returns 0 until every target slot is filled.
	 */
	public void fillNextSlot(String button_Word) {

		String vrem_slovo= button_Word.trim();

		if (vrem_slovo.equals("i")) vrem_slovo="I";

		for (int i = 0; i < answerLayout.getChildCount(); i++) {
			View child = answerLayout.getChildAt(i);
			int id= child.getId();
			Button textView = findViewById(id);
			if (textView.getText().toString().trim().equals("")) {
				textView.setVisibility(View.VISIBLE );
			textView.setBackgroundResource(R.drawable.selector_for_b1);
			if (i==0){
				vrem_slovo=capitalize(vrem_slovo);
			} //только для первой кнопки
			textView.setText(Html.fromHtml(vrem_slovo));
			textView.setTextColor(Color.BLACK);

				if (Podsvetka){
					if (vrem_slovo.equals("I")){
						if (answerWords[i].trim().toUpperCase().equals("I")){
							textView.setTextColor(getResources().getColor(R.color.darkGreen));
						}
					}else{
						if (!vrem_slovo.equals(answerWords[i].trim())) textView.setTextColor(Color.RED); else {textView.setTextColor(getResources().getColor(R.color.darkGreen));}
					}
					if( answerWords.length- filledCount()<= 1) {
						checkAnswer();
					}

				}
			updateHintVisibility();
			break;
			}
		}
	}

	/**
	 * Counts every true cell in this test's row of markedCells, including cells of questions not
	 * loaded under the filter.
	 */
	public void updateMarkCount() {
		markedCount=0;
		for (int i=0; i<ScheduleGrid.markedCells[From_CONSTRUCTIONS_Menu.testIndex].length; i++){
			if (ScheduleGrid.markedCells[From_CONSTRUCTIONS_Menu.testIndex][i]) markedCount++;
		}
		marksCountView.setText(""+markedCount);
	}

	public boolean hasQuestionMark() {

		for( int i= 0; i< answerLayout.getChildCount(); i++){
			View child = answerLayout.getChildAt(i);
			Button textView = findViewById(child.getId());
			if (textView.getText().toString().trim().equals("?")) return true;
		}
		return false;
	}

	public boolean containsQuestionMark(String[] words) {
		for( int i= 0; i< words.length; i++){
			if (words[i].equals("?")) return true;
		}
		return false;
	}

	/**
	 * Colors the leading slots that match expectedWords green, up to the first mismatch. Every
	 * later slot within the key's length turns black. Example: key She/is/here with slots "She",
	 * "", "here" leaves only "She" green.
	 */
	public void colorCorrectSlots(FlexboxLayout layout) {
		int count = layout.getChildCount();
		boolean completeCorrectAnswer = true;

		for (int i = 0; i < count; i++) {
			View child = layout.getChildAt(i);
			Button button = findViewById(child.getId());
			String buttonSlotText = button.getText().toString().trim();

			if (buttonSlotText.equals("i")) {
				buttonSlotText = "I";
			}

			if (i < expectedWords.length) {
				String str_button = expectedWords[i].trim();
				if (str_button.equals(buttonSlotText) && completeCorrectAnswer){
					button.setTextColor(getResources().getColor(R.color.darkGreen));
				}else{
					button.setTextColor(Color.BLACK);
					completeCorrectAnswer = false;
				}
			}
		}
	}

	/**
	 * Counts the questions checked with all slots filled.
	 */
	public int countSolved() {
		int num= 0;
		for( int flag: solvedFlags) if( flag== 1) num++;
		return num;
	}

	/**
	 * Refreshes expectedWords from the current key, then reports whether any empty slot sits at a
	 * position where the key expects a word.
	 */
	public boolean hasEmptySlotWithAnswer(FlexboxLayout layout) {
		int count = layout.getChildCount();
		if (answerKeys[currentQuestion-1].contains("/")) expectedWords = answerKeys[currentQuestion-1].split("/");

		for (int i = 0; i < count; i++){
			View child = layout.getChildAt(i);
			Button button = findViewById(child.getId());
			String string_button = button.getText().toString().trim();
			if (string_button.equals(""))
			if (!expectedWords[i].equals("")) return true; //пустой слот там, где ожидается слово
		}
		return false;
	}

	public boolean allSlotsEmpty(FlexboxLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			Button button = findViewById(child.getId());
			String string_button = button.getText().toString().trim();
			if (!string_button.equals("")) return false;
		}
		return true;
	}

	public void resetSlotBackgrounds(FlexboxLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			View child = layout.getChildAt(i);
			Button button = findViewById(child.getId());
			String slotText = button.getText().toString().trim();

			button.setBackgroundResource(slotText.equals("")
					? R.drawable.selector_pusto_ot_knopki
					: R.drawable.selector_for_b1);
		}
	}

	/**
	 * Uses the same index mapping as Mark to color the question background by its mark.
	 */
	public void updateQuestionBackground() {
		int nomerDlZadColor = currentQuestion;
		if (From_CONSTRUCTIONS_Menu.marksFilterOn) nomerDlZadColor = (questionNumbers[currentQuestion -1]+1);
		if (ScheduleGrid.markedCells[From_CONSTRUCTIONS_Menu.testIndex][nomerDlZadColor]) questionView.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.blue4)); else questionView.setBackgroundColor( ContextCompat.getColor(getApplication(), R.color.white));
	}

	/**
	 * Colors each slot within the target's length green when it equals the target word at that
	 * position and red otherwise. An "I" turns green when the target there is "I" and otherwise
	 * keeps its color.
	 */
	public void markWrongSlots(FlexboxLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			TextView slot = findViewById(child.getId());
			String tekst_slov = slot.getText().toString().trim();
			if (i < answerWords.length) {
				if (tekst_slov.equals("I")){
					if (answerWords[i].trim().toUpperCase().equals("I")){
					slot.setTextColor(getResources().getColor(R.color.darkGreen));
				}
			}else{
					slot.setTextColor(answerWords[i].trim().equals(tekst_slov) ? getResources().getColor(R.color.darkGreen) : Color.RED);
			}
			}
		}
	}

	public void setSlotTextColor(FlexboxLayout layout, int color) {
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = layout.getChildAt(i);
			int id= child.getId();
			Button textView = findViewById(id);
			textView.setTextColor(color);
		}
	}

	/**
	 * Sets a flag that is never cleared, then recomputes both totals by summing all 50 rows.
	 * correctCount is the number of questions ever right and wrongCount the number ever wrong, so
	 * one question can count in both.
	 */
	public void recordResult(boolean correct) {

		correctCount = 0; wrongCount = 0; checkCount ++;

		// changedCells is indexed by the 0-based position in the file, also under the marks filter.
		if (correct){
			results[currentQuestion -1][0]= 1;
			ScheduleGrid.changedCells[From_CONSTRUCTIONS_Menu.currentRow -1][questionNumbers[currentQuestion -1]]= false;
		}else {
			results[currentQuestion -1][1]= 1;
			ScheduleGrid.changedCells[From_CONSTRUCTIONS_Menu.currentRow -1][questionNumbers[currentQuestion -1]]= true;
		}

		for (int i=0; i<results.length; i++) {
			correctCount += results[i][0]; wrongCount += results[i][1];
		}
	}


	public long elapsedSeconds() {
		long now= System.currentTimeMillis()/ 1000;
		if( startTime== 0) return 0;
		return now- startTime;
	}

	/**
	 * Returns 0 when fewer slots hold text than the target has words. It returns -1 at the first
	 * slot that differs, after marking all slots and recording a wrong result, and 1 when every
	 * position matches. "I" is compared case-insensitively. solvedFlags is set before comparing,
	 * so a wrong check also counts as checked.
	 */
	public int checkAnswer()
	{
		Button redGreenButton = findViewById(R.id.buttonRedGreen);

		int filledCount=0;
		for (int i = 0; i < answerLayout.getChildCount(); i++) {
			View child = answerLayout.getChildAt(i);
			Button textView = findViewById(child.getId());
			if (!textView.getText().toString().trim().equals("")) filledCount+=1;
		}

		if (answerWords.length> filledCount) return 0; //заполнены не все слоты


		solvedFlags[currentQuestion -1]= 1;
		answerComplete=true;
		for (int i = 0; i < answerLayout.getChildCount(); i++) {
			View child = answerLayout.getChildAt(i); Button textView=findViewById(child.getId());
			String button_word = textView.getText().toString().trim();
			if(i<answerWords.length){
				if (button_word.equals("I")){
					if (answerWords[i].trim().toUpperCase().equals("I")){
					}else {textView.setTextColor(Color.RED); markWrongSlots(answerLayout); recordResult(false); updateStatistics(); redGreenButton.setBackgroundResource(R.color.red); return -1;}
				}else{
					if (!answerWords[i].trim().equals(button_word))
					{
					textView.setTextColor(Color.RED); markWrongSlots(answerLayout); recordResult(false); updateStatistics(); redGreenButton.setBackgroundResource(R.color.red); return -1;
					}
				}
			}
		}
		setSlotTextColor(answerLayout,getResources().getColor(R.color.darkGreen));
		recordResult(true);
		updateStatistics(); redGreenButton.setBackgroundResource(R.color.middleGreen1); return 1;
	}

	/**
	 * Takes a 0-based file position and looks up its 1-based mark cell.
	 */
	public boolean isMarkedQuestion(int oldQuestionIndex) {
		if (ScheduleGrid.markedCells[From_CONSTRUCTIONS_Menu.testIndex][oldQuestionIndex+1]) return true; else return false;
	}

	/**
	 * Makes Check bold only while the result indicator still shows the unchecked gray and the
	 * filled prefix, plus plus, covers every target word.
	 */
	public void updateCheckButton(int plus){
		Button redGreenButton = findViewById(R.id.buttonRedGreen);

		int filledCountSlots=filledCount()+plus;

		int backgroundColor = ((ColorDrawable) redGreenButton.getBackground()).getColor();
		// серый фон #D6D6D6
		if (backgroundColor == 0xFFD6D6D6 && filledCountSlots>=this.answerWords.length) checkButton.setTypeface(null, Typeface.BOLD);else checkButton.setTypeface(null, Typeface.NORMAL);
	}

	/**
	 * The hint shows while at least one slot holds text.
	 */
	public void updateHintVisibility() {
		TextView hint = findViewById(R.id.tv_Click_here_then);
		for (int i = 0; i < answerLayout.getChildCount(); i++) {
			View child = answerLayout.getChildAt(i);
			Button textView=findViewById(child.getId());
			String slotText = textView.getText().toString().trim();
			if (!slotText.equals("")) {hint.setVisibility(View.VISIBLE ); return;}
		}
		hint.setVisibility(View.INVISIBLE );
	}

	/**
	 * Stores the result in the first row with an empty name. When all 100 rows are taken, a dialog
	 * says so and the table is unchanged.
	 */
	public void saveResult(String playerName, String testName, String scoreHtml, String resultDate) {
		for( int i= 0; i< savedNames.length; i++){
			if( savedNames[i].equals( "")){
				savedNames[i]= playerName;
				savedTests[i]= testName;
				savedOutcomes[i]= scoreHtml;
				savedDates[i]= resultDate;

				return;
			}
		}

		AlertDialog.Builder builder= new AlertDialog.Builder( this);
		builder.setTitle("\"Base Constructions\"")
				.setMessage("The table is full! You can clear it.")
				.setIcon(R.drawable.virgo)
				.setCancelable( false)
				.setNegativeButton("OK, \"Base Constructions\"! :)", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog dialog= builder.create();
		dialog.show();

		TextView textView= dialog.findViewById(android.R.id.message);
		textView.setTextSize(ScheduleGrid.screenSizeValue(12,14,16,20));
		textView.setTypeface(Typeface.MONOSPACE);
		textView.setText(Html.fromHtml(formatter.applyMarkup(textView.getText().toString())));
		TextView alertTitleTextView= dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
		alertTitleTextView.setTextSize(ScheduleGrid.screenSizeValue(12,14,16,20));
	}

	/**
	 * Colors the current question number by its flags: brown-orange for both right and wrong,
	 * green for right only, red for wrong only, black when unchecked.
	 */
	public void updateProgressText()
	{
		Button redGreenButton = findViewById(R.id.buttonRedGreen);
		String cvet_Html_fon="<font color='BLACK'>";
		if (results[currentQuestion -1][0]==1 && results[currentQuestion -1][1]==1){
			redGreenButton.setBackgroundResource(R.color.brown12);
			cvet_Html_fon="<font color='#f5be5e'>";
		}else if (results[currentQuestion -1][0]==1){
			redGreenButton.setBackgroundResource(R.color.middleGreen1); cvet_Html_fon="<font color='#00ac00'>";
		}else if (results[currentQuestion -1][1]==1){
			redGreenButton.setBackgroundResource(R.color.red); cvet_Html_fon="<font color='RED'>";
		}

		solvedCount=countSolved();

		TextView tv_Q= findViewById(R.id.tv_NN);

		tv_Q.setText( Html.fromHtml(" "+ cvet_Html_fon+ currentQuestion +"</font>"+"/"+
				totalQuestions) );

	}

	public void showTestTitle() {
		TextView tv_Test= findViewById( R.id.tv_NTesta);
		tv_Test.setText(Html.fromHtml("Test:"+(From_CONSTRUCTIONS_Menu.testIndex+1)+" "));
	}

	/**
	 * The first time every loaded question has been checked, finished is set, Again is disabled,
	 * saving is enabled and this test's row is flagged in ScheduleGrid.rowChanged. The time is
	 * shown large and bold when it is under 1000 seconds.
	 */
	public void updateStatistics() {

		updateProgressText();
		if( finished) return;

		TextView tv_Stat= findViewById( R.id.tv_Statistika);
		String gap=" &nbsp;";
		String bigOpen= "";
		String success=" <font color='#00ac00'>";
		String solvedOnly="";
		String bigClose="";

		solvedCount= countSolved();
		solvedOnly= solvedCount+"";
		Button againButton= findViewById(R.id.buttonAgain);
		Button saveResultButton = findViewById(R.id.buttonSaveResult);

		if( solvedCount== totalQuestions) {
			finished= true;
			againButton.setEnabled( false);
			againButton.setAlpha( 0.5f);
			saveResultButton.setEnabled( true);
			ScheduleGrid.rowChanged[From_CONSTRUCTIONS_Menu.testIndex] = true;
			bigOpen= "<big>";
			bigClose="</big>";
			solvedOnly= "<font color='blue'>All</font>";
		}else{
			againButton.setEnabled( true);
			againButton.setAlpha( 1f);
			saveResultButton.setEnabled( false);
		}

		elapsedTime= elapsedSeconds();
		success= (!hasWrongAnswer() ? "<font color='#00ac00'>" : "<font color='RED'>");

		if( countSolved()== totalQuestions) timeHtml= elapsedTime< 1000 ? "<big><b><font color='blue'>"+elapsedTime+"</font></b></big>" : "<b><font color='blue'>"+elapsedTime+"</font></b>"; else timeHtml= elapsedTime+"";

		tv_Stat.setText( Html.fromHtml(

				gap+"Checked:<small>&nbsp;</small>"+bigOpen+solvedOnly+ bigClose+// блок Надпись кол-во из кол-ва

				gap+"Score:<small>&nbsp;</small>"+
						"<font color='#00ac00'>"+bigOpen+correctCount+"</font>"+":"+
						"" +	success+wrongCount+ bigClose+
						"</font>"+
											 gap+ timeHtml+
											 "<small> </small>"+"s"
		));

	}

}
