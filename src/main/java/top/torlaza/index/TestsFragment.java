/*
 * Builds and runs a multiple-choice test inside a fragment. loadTest reads a test's title,
 * questions and answers from string resources named after themeName, then fills the rows
 * ll_vopros_NN_s_otvetami with a question TextView followed by two to four answer Buttons, and
 * hides rows that the filters exclude or that lie past the question count. Each answer click goes
 * through onAnswerClicked, which colours the button and stores the choice in the static answerGrid
 * slots through recordAnswer; DatOcenku later scores those slots against answerPositions.
 * Per-question error and mark flags in GrammarTextHelper drive row colours and filters, are edited
 * from a dialog opened by tapping a question, and are loaded in onResume and saved in onPause.
 */
package top.torlaza.index;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lifecycle order matters here: onCreateView finds the views and wires the listeners, onStart
 * captures the default answer background, onResume loads the flags and builds the test, and
 * onPause saves the flags again.
 */
public class TestsFragment extends Fragment {

	public View rootView;
	/**
	 * questionNumber is shared state. loadTest sets it row by row, and onAnswerClicked sets it
	 * from the clicked row's first button tag. recordAnswer and findAnswerSlot read it, so it must
	 * be set before an answer is recorded. testNumber is parsed from themeName and selects the row
	 * of the flag tables.
	 */
	public static int questionNumber, testNumber, cachedCount = 0;
	public static boolean created = false;
	public static boolean defaultFlag = true;

	/**
	 * These are static so that listeners and loadTest reach the checkboxes of the latest inflated
	 * view; onCreateView reassigns them each time the view is built.
	 */
	static CheckBox examCheckBox, showAnswerCheckBox;
	static CheckBox filterErrorsCheckBox, filterMarksCheckBox;

	/**
	 * loadTest replaces this with the count parsed from the test title; it bounds the answer slot
	 * searches and several row loops.
	 */
	public static int questionCount = 20;

	/**
	 * The row loops run from 1 to maxQuestions - 1, so they look up rows 01 to 30.
	 */
	private int maxQuestions = 30 + 1;

	/**
	 * Slots fill from index 0 in click order, not by question number. A 0 in column 0 marks a free
	 * slot, and column 2 holds 1 for a right answer or -1 for a wrong one. The array is static, so
	 * answers outlive a rebuilt view until something clears them.
	 */
	private static int[][] answerGrid = new int[31][4];

	/**
	 * answerPositions[q] holds the correct answer number for row q. Child 0 of a row is the
	 * question text, so this number is also the child index of the correct button. Example: a
	 * correct answer of 3 selects getChildAt(3), the third answer button.
	 */
	private int[] answerPositions = new int[maxQuestions + 1];
	public int answerCount = 0;
	int sessionCount = 0;
	/**
	 * loadTest reads the test number from the text after the first four characters, so "Tema21"
	 * gives 21.
	 */
	String themeName = "Tema1";

	/**
	 * These are static so the exam and filter choices survive the view being recreated by
	 * reattach; loadTest copies them back onto the checkboxes.
	 */
	private static Boolean examMode = false;
	private static Boolean filterErrors = false;
	private static Boolean filterMarks = false;

	/**
	 * This is the number of the last tab clicked; loadTest uses it to pick the one tab button to
	 * highlight.
	 */
	int currentTab = 1;
	int previousTab = 1;
	/**
	 * Counts answer clicks across all rows; its parity flips which buttons in the clicked row get
	 * the darker stripe.
	 */
	int clickCount = 0;

	GrammarTextHelper testStore = new GrammarTextHelper();

	/**
	 * These arrays are read only when testNumber is above 90, in place of the string resources,
	 * and are indexed by question number from 1.
	 */
	private String[] questionTexts = new String[maxQuestions + 1];
	private String[] answerTexts = new String[maxQuestions + 1];
	private String[] extraTexts1 = new String[maxQuestions + 1];
	private String[] extraTexts2 = new String[maxQuestions + 1];
	private String[] extraTexts3 = new String[maxQuestions + 1];
	private String[] correctAnswers = new String[maxQuestions + 1];
	private String[] extraTexts4 = new String[maxQuestions + 1];
	private String[] hintFlags = new String[maxQuestions + 1];

	/**
	 * These resource ids are looked up per row inside loadTest, so afterwards they hold only the
	 * last row's values.
	 */
	int layoutId, questionResId, answer1ResId, answer2ResId, answer3ResId,
			answer4ResId, correctAnswerResId, explanationResId;
	int answerIndex, underscoreIndex;

	private String explanationText;
	String questionNumberText, questionViewId;
	ScrollView scrollView;
	LinearLayout questionLayout, counterLayout;
	TextView counterText;
	Button scoreButton, moreTestsButton, scrollToTopButton, 
			clearErrorsButton, clearMarksButton;

	private String answer1Text = "", answer2Text = "", answer3Text = "", answer4Text = "";

	Drawable[][] drawables = new Drawable[maxQuestions + 2][5];

	Context context;

	/**
	 * visibleCount is the number of rows that passed the filters in the last loadTest;
	 * answeredCount is recomputed by updateCounter and zeroed by resetAnswers.
	 */
	public int visibleCount = 0,
			answeredCount = 0;

	/**
	 * scored becomes true when DatOcenku runs. It becomes false again when a tab is chosen or exam
	 * mode is toggled. While it is true, answer clicks do not show the counter row again.
	 */
	Boolean trueFlag = true, scored = false;

	public Button tabButton1, tabButton2, tabButton3,
			tabButton4, tabButton5, tabButton6, tabButton21, tabButton22, tabButton23,
			tabButton24, tabButton25, tabButton26, tabButton31, tabButton32, tabButton33,
			tabButton34, tabButton35, tabButton36, tabButton91, tabButton92, tabButton93, 
			tabButton94, tabButton95, tabButton96;
	/**
	 * These are the 18 tabs whose backgrounds loadTest resets before highlighting; tabs 91 to 96
	 * are not in this list.
	 */
	int[] tabButtonIds = { R.id.button1, R.id.button2, R.id.button3,
			R.id.button4, R.id.button5, R.id.button6, 
			R.id.button21, R.id.button22, R.id.button23, R.id.button24,
			R.id.button25, R.id.button26, R.id.button31, R.id.button32,
			R.id.button33, R.id.button34, R.id.button35, R.id.button36 };

	/**
	 * Rebuilds the whole test for themeName. The steps run in this order: reset the tab
	 * backgrounds, empty every row, read the title and sizes, clear the answer slots when fromMore
	 * is 0, sync the checkboxes, fill each visible row, show and then hide rows, highlight the
	 * tab, and refresh the labels. Every call in this class passes 0.
	 */
	private void loadTest(int fromMore) {

		for (int tabPos = 0; tabPos < tabButtonIds.length; tabPos++) {
			Button tabButton = rootView.findViewById(tabButtonIds[tabPos]);
			tabButton.setBackground(ContextCompat
					.getDrawable(getActivity(),
							R.drawable.selector_pusto_ot_knopki_3));
		}

		// Rows must be emptied first, because the loop below appends views with addView and would
		// otherwise stack a second copy on each row.
		clearQuestionViews();

		String gruppaTestov = "";
		String nazvanieTesta = "";
		// Example: "Tema12".substring(4) is "12", so testNumber becomes 12 and the flag tables are
		// read at index 12.
		testNumber = Integer.parseInt(themeName.substring(4, themeName.length()));

		if (testNumber > 90) {
			gruppaTestov = "";
			nazvanieTesta = "";
		} else {
			// The names are built from the theme prefix, such as Tema3GruppaTestov and
			// Tema3NazvanieTesta, and getIdentifier resolves them at run time.
			gruppaTestov = getResources().getString(getResources()
					.getIdentifier(themeName + "GruppaTestov", "string",
							getActivity().getPackageName()));
			nazvanieTesta = getResources().getString(getResources().getIdentifier(
					themeName + "NazvanieTesta", "string", getActivity().getPackageName()));
		}

		questionCount = 20;
		answerCount = 0;

		// The test title holds "(questions*answers)"
		int startIndex = nazvanieTesta.indexOf("("), endIndex = nazvanieTesta
				.indexOf("*");

		// Example: a title "Past Simple (20*3)" gives questionCount 20 from between "(" and "*",
		// and answerCount 3 from between "*" and ")". trim allows spaces around the numbers.
		questionCount = Integer.valueOf(nazvanieTesta.substring(
				startIndex + 1, endIndex).trim());
		answerCount = Integer.valueOf(nazvanieTesta.substring(endIndex + 1,
				nazvanieTesta.indexOf(")")).trim());

		TextView tvGruppaTestov = rootView.findViewById(R.id.tvGruppaTestov);
		tvGruppaTestov.setText(gruppaTestov);
		TextView tvNazvanieTesta = rootView.findViewById(R.id.tvNazvanieTesta);
		// With four answers the title is centred and a grey note is added below it.
		tvNazvanieTesta
				.setText(answerCount == 4 ? Html.fromHtml("<center>"
						+ nazvanieTesta
						+ "<br /><small><font color='gray'>(If the info does not fit on the screen, rotate the phone)</font></small></center>")
						: Html.fromHtml(nazvanieTesta));

		// Only the first questionCount slots are cleared, because those are the only slots the
		// searches read.
		if (fromMore == 0) {
			for (int ansPos = 0; ansPos < questionCount; ansPos++) {
				answerGrid[ansPos][0] = 0;
				answerGrid[ansPos][1] = 0;
				answerGrid[ansPos][2] = 0;
				answerGrid[ansPos][3] = 0;
			}
		}

		// The checkboxes are set from the static modes so that a rebuilt view shows the modes that
		// are in force.
		if (examMode) {
			examCheckBox.setChecked(true);
		} else {examCheckBox.setChecked(false);}

		if (filterErrors) {
			filterErrorsCheckBox.setChecked(true);
		} else {filterErrorsCheckBox.setChecked(false);}
		if (filterMarks) {
			filterMarksCheckBox.setChecked(true);
		} else {filterMarksCheckBox.setChecked(false);}

		// Showing right answers is blocked while exam mode is on.
		if (examMode) {showAnswerCheckBox.setEnabled(false);} 
		else {showAnswerCheckBox.setEnabled(true);}

		visibleCount = 0;
		String correctAnswer = "";

		// questionNumberText is zero-padded to two digits to match the row ids, so 7 becomes "07"
		// and 12 stays "12".
		for (int questionIndex = 1; questionIndex <= questionCount; questionIndex++) {
			questionNumberText = "";
			if (questionIndex < 10) {questionNumberText += "0";}
			questionNumberText += questionIndex;

			questionNumber = questionIndex;

			// Filtered rows are skipped before visibleCount is increased, so visibleCount counts
			// only the rows that get content.
			if (isQuestionHidden(questionIndex)) {
				continue;
			}
			visibleCount += 1;

			String questionName = " ";

			questionViewId = "ll_vopros_" + questionNumberText
					+ "_s_otvetami";

			// layoutId goes into the question's tag so the dialog can find this row again later.
			layoutId = getResources()
					.getIdentifier(questionViewId, "id",
							getActivity().getPackageName());
			TextView questionTextView = new TextView(getActivity());
			String hintMarker = "";

			// Above 90 the texts come from the in-memory arrays. The hint flag then decides the
			// asterisk the same way the explanation text does in the other branch.
			if (testNumber > 90) {
				questionName = questionTexts[questionIndex];				
				questionTextView.setText(questionName.trim());
				String hintFlag = hintFlags[questionIndex];
				// Tag format: hint^questionNumber^rowLayoutId
				questionTextView.setTag(hintFlag + "^" + questionNumber + "^" + layoutId);
				// A blank or lone "*" hint gives no asterisk after the number. Any other hint adds
				// one, which tells the user the question has a hint.
				if (hintFlag.equals("*") || hintFlag.equals(""))
					hintMarker = "";
				else
					hintMarker = "*";
			} else {
				// Example for themeName "Tema3" and row 7: the question is Tema3Vopros__07, the
				// answers are Tema3Otvet_07_1 to _3 (and _4 with four answers), the correct answer
				// is Tema3PrOtvet_07 and the explanation is Tema3Obyasne_07.
				questionName = "Vopros__" + questionNumberText;
				String qualifiedName = themeName + questionName;

				questionResId = getResources().getIdentifier(qualifiedName, "string",
						getActivity().getPackageName());
				qualifiedName = themeName + "Otvet_" + questionNumberText
						+ "_1";
				answer1ResId = getResources().getIdentifier(qualifiedName, "string",
						getActivity().getPackageName());
				qualifiedName = themeName + "Otvet_" + questionNumberText
						+ "_2";
				answer2ResId = getResources().getIdentifier(qualifiedName, "string",
						getActivity().getPackageName());
				qualifiedName = themeName + "Otvet_" + questionNumberText
						+ "_3";
				answer3ResId = getResources().getIdentifier(qualifiedName, "string",
						getActivity().getPackageName());
				// The fourth answer is looked up only when the title says four answers; otherwise
				// the fourth button is neither built nor added below.
				if (answerCount == 4) {
					qualifiedName = themeName + "Otvet_" + questionNumberText
							+ "_4";
					answer4ResId = getResources().getIdentifier(qualifiedName, "string",
							getActivity().getPackageName());
				}
				qualifiedName = themeName + "PrOtvet_" + questionNumberText;
				correctAnswerResId = getResources().getIdentifier(
						qualifiedName, "string", getActivity().getPackageName());
				qualifiedName = themeName + "Obyasne_" + questionNumberText;
				explanationResId = getResources().getIdentifier(
						qualifiedName, "string", getActivity().getPackageName());

				answer1Text = getResources().getString(answer1ResId);
				answer2Text = getResources().getString(answer2ResId);
				answer3Text = getResources().getString(answer3ResId);
				if (answerCount == 4) {
					answer4Text = getResources().getString(answer4ResId);
				}

				// This string must parse as an integer further down, because it becomes
				// answerPositions for this row and the tag that onAnswerClicked compares against.
				correctAnswer = getResources().getString(correctAnswerResId);
				explanationText = (getResources().getString(explanationResId))
						.trim();
				if (explanationText.equals("*") || explanationText.equals(""))
					hintMarker = "";
				else
					hintMarker = "*";

				// Example: "Tema3Vopros__07" has "__" just before "07", so questionNumber becomes
				// 7, the same value as questionIndex.
				String questionKey = themeName + questionName;
				questionNumber = Integer.parseInt(questionKey.substring(
						(underscoreIndex = questionKey.indexOf("__")) + 2));
				questionTextView.setText(questionResId);
				// The explanation text travels inside the tag, so the click handler can show it
				// without another resource lookup.
				questionTextView.setTag(explanationText + "^" + questionNumber + "^" + layoutId);
			}

			// Example: question 7 with a hint becomes a grey "7*." prefix followed by the question
			// text; formatMarkup and Html.fromHtml then render the result.
			questionName = "<font color='#939393'>" + questionNumber
					+ hintMarker + "." + "</font> "
					+ (questionTextView.getText()).toString().trim();
			
			questionName = GrammarTextHelper.formatMarkup(questionName.trim());

			questionTextView.setTextColor(getResources().getColor(R.color.gray2));
			questionTextView.setText(Html.fromHtml(questionName));
			
			// The size is picked by GrammarTextHelper.chooseIntByScreenSize from four values, one
			// per screen size class.
			questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));
			// Tapping a question opens a dialog that shows its hint with Error and Mark
			// checkboxes; pressing OK writes both flags and repaints the row.
			questionTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tag format: hint^questionNumber^rowLayoutId; a leading "*" marker is dropped
					String hintByTag = v.getTag().toString().trim().replaceFirst("^\\*", "").trim();
					// Example: the tags "*^7^2131" and "^7^2131" both become "^7^2131". That gives
					// firstCaret 0, question number 7 and row id 2131, and firstCaret 0 also
					// selects the no-hint text below.
					int firstCaret = hintByTag.indexOf("^");
					int secondCaret = hintByTag.indexOf("^", firstCaret + 1);
					final int questionNumber = Integer.parseInt(hintByTag.substring(firstCaret + 1, secondCaret));
					// The hint text must not contain "^", because the first caret is taken as the
					// end of the hint.
					final int rowLayoutId = Integer.parseInt(hintByTag
							.substring(secondCaret + 1));
					String questionHint = "";

					LayoutInflater layoutInflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// The view is inflated without a parent because AlertDialog.Builder.setView
					// attaches it to the dialog.
					View dialogView = layoutInflater.inflate(R.layout._form_elements,
							null, false);
					final CheckBox checkError = dialogView
							.findViewById(R.id.CheckBoxError);
					final CheckBox checkMark = dialogView
							.findViewById(R.id.CheckBoxMark);

					final TextView hintTextView = dialogView.findViewById(R.id.TextViewObyasn);

					// There is hint text only when something comes before the first caret. A hint
					// that was empty or just "*" leaves nothing there.
					questionHint = (firstCaret > 0) 
						? hintByTag.substring(0, firstCaret)
						: " This question without a hint... An asterisk * in the question means that this question has a hint... :) ";

					hintTextView.setPadding(10, 20, 10, 15);
					hintTextView.setTextSize(GrammarTextHelper.chooseIntByScreenSize(15, 17, 19, 21));

					hintTextView.setText(Html.fromHtml(questionHint));
					// checkbox states
					if (GrammarTextHelper.errorFlags[testNumber][questionNumber]) {checkError
							.setChecked(true);}
					if (GrammarTextHelper.markFlags[testNumber][questionNumber]) {checkMark
							.setChecked(true);}
					// The row is found through the layout id carried in the tag.
					final LinearLayout rowLayout = rootView.findViewById(rowLayoutId);

					new AlertDialog.Builder(rootView.getContext()).setView(dialogView)
						.setTitle("English Tenses")
						.setIcon(R.drawable.virgo)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@TargetApi(Build.VERSION_CODES.HONEYCOMB)
									@Override
									public void onClick(DialogInterface dialog, int i) {
										
										// The stripe is reset first so that clearing both boxes
										// leaves the plain row colour: gray94 for odd rows and
										// white for even ones, as in loadTest.
										if (!(questionNumber % 2 == 0)) {
											rowLayout.setBackgroundResource(R.color.gray94);
										} else rowLayout.setBackgroundResource(R.color.white);

										// Both flags give the gradient, Error alone the Error
										// colour, Mark alone the Mark colour. errorFlags is what the
										// Error box writes and markFlags what the Mark box writes.
										if (checkError.isChecked() && checkMark.isChecked()) {
											GrammarTextHelper.errorFlags[testNumber][questionNumber] = true;
											GrammarTextHelper.markFlags[testNumber][questionNumber] = true;
											rowLayout.setBackgroundResource(R.drawable._my_gradient);
										} else if (checkError.isChecked()) {
											GrammarTextHelper.errorFlags[testNumber][questionNumber] = true;
											GrammarTextHelper.markFlags[testNumber][questionNumber] = false;
											rowLayout.setBackgroundResource(R.color.Error);
										} else if (checkMark.isChecked()) {
											GrammarTextHelper.errorFlags[testNumber][questionNumber] = false;
											GrammarTextHelper.markFlags[testNumber][questionNumber] = true;
											rowLayout.setBackgroundResource(R.color.Mark);
										} else {
											GrammarTextHelper.errorFlags[testNumber][questionNumber] = false;
											GrammarTextHelper.markFlags[testNumber][questionNumber] = false;
										}
										// This refreshes the counts shown on the filter
										// checkboxes. A row that a filter now excludes stays on
										// screen until the next loadTest.
										updateFilterLabels();
										dialog.cancel();
									}
								}).show();
				}
			});

			LinearLayout questionLayout = rootView
					.findViewById(layoutId);
			// The stripe is set first, and a flag colour below overrides it; with neither flag the
			// stripe stays.
			if (questionIndex % 2 == 0)
				questionLayout.setBackgroundResource(R.color.white);
			else
				questionLayout.setBackgroundResource(R.color.gray94);
						
			try {
				// Exactly one branch applies to each combination of flags: both flags give the
				// gradient, one flag gives its own colour.
				if (GrammarTextHelper.errorFlags[testNumber][questionNumber] || GrammarTextHelper.markFlags[testNumber][questionNumber]){
					if (GrammarTextHelper.errorFlags[testNumber][questionNumber] && GrammarTextHelper.markFlags[testNumber][questionNumber]){						
						questionLayout.setBackgroundResource(R.drawable._my_gradient);
					} else if (GrammarTextHelper.markFlags[testNumber][questionNumber]) {
						questionLayout.setBackgroundResource(R.color.Mark);
					}
					else if (GrammarTextHelper.errorFlags[testNumber][questionNumber]) {
						questionLayout.setBackgroundResource(R.color.Error);
					}
				}
			} catch (ActivityNotFoundException e) {
				Log.w("Frag_Tests", "Errors[NOMER_TEMY_V_PUZZLE]...");
			}

			// Widths are shared out by weight. The question gets 1.6 and each answer 1.0, so with
			// three answers the question takes 1.6 / 4.6, about 35 percent of the row, and with
			// four answers 1.6 / 5.6, about 29 percent.
			LinearLayout.LayoutParams questionLayoutParams = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.MATCH_PARENT, 1.6f);
			questionLayoutParams.setMargins(0, 3, 0, 0);
			questionTextView.setLayoutParams(questionLayoutParams);
			questionLayout.addView(questionTextView);

			Button answerButton1 = new Button(rootView.getContext());
			GrammarTextHelper.chooseIntByScreenAlt(100, 115, 130, 150);
			// The first button carries the question number and the second carries the correct
			// answer. onAnswerClicked reads both tags from these two buttons, whichever button was
			// clicked.
			answerButton1.setTag(questionNumber);

			// A token made of H and two or three digits is cut from the first answer's text before
			// display; for example, an answer containing "H120" loses "H120".
			if (answer1Text.contains("H1") || answer1Text.contains("H8") || answer1Text.contains("H9")) {

	            Pattern pattern = Pattern.compile("H(\\d{2,3})");
	            Matcher matcher = pattern.matcher(answer1Text);
	            String hWord;
	            double koefH = 1;
	            if (matcher.find()) {
	                hWord = matcher.group(1);
	                int hNumber = Integer.parseInt(hWord);
	                koefH = GrammarTextHelper.chooseDoubleByScreen(1.0, 1.2, 1.4, 1.6);
	            }
	            
	            answer1Text = answer1Text.replaceAll(matcher.group(0) , ""); 
			}
			setAnswerButton(answerButton1, questionIndex, answer1Text);

			Button answerButton2 = new Button(rootView.getContext());
			answerButton2.setGravity(Gravity.CENTER);

			String answerKey = correctAnswer;
			if (testNumber > 90) {
				answerKey = correctAnswers[questionIndex];
			}
			answerButton2.setTag(answerKey);
			// parseInt needs a plain number from 1 to the answer count here; the same value serves
			// as the child index when scoring and showing answers.
			answerPositions[questionIndex] = Integer.parseInt(answerKey);
			setAnswerButton(answerButton2, questionIndex, answer2Text);

			Button answerButton3 = new Button(rootView.getContext());
			answerButton3.setGravity(Gravity.CENTER);
			Button answerButton4 = null;
			setAnswerButton(answerButton3, questionIndex, answer3Text);
			if (answerCount == 4) {
				answerButton4 = new Button(rootView.getContext());
				answerButton4.setGravity(Gravity.CENTER);
				setAnswerButton(answerButton4, questionIndex, answer4Text);
			}

			GrammarTextHelper.setButtonPadding(answerButton1, answerCount);
			// setTransformationMethod(null) removes the button's default text transformation, such
			// as all caps, so the answer keeps its case.
			answerButton1.setTransformationMethod(null);
			answerButton2.setTransformationMethod(null);
			GrammarTextHelper.setButtonPadding(answerButton1, answerCount);

			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
			// The margins depend on the screen width string in MainActivity: 1 for "720", 0 for
			// "600", and small negative side margins otherwise.
			if (MainActivity.screenWidthDp.equals("720")){
				buttonLayoutParams.setMargins(1, 0, 1, 0);}
			else if (MainActivity.screenWidthDp.equals("600")){
				buttonLayoutParams.setMargins(0, 0, 0, 0);}
			else buttonLayoutParams.setMargins(-1, 0, -2, 0);
			questionLayout.addView(answerButton1, buttonLayoutParams);
			GrammarTextHelper.setButtonPadding(answerButton2, answerCount);
			questionLayout.addView(answerButton2, buttonLayoutParams);			
			// Buttons beyond answerCount are not added, so with three answers the row holds the
			// question and three buttons.
			if (answerCount > 2) {
				answerButton3.setTransformationMethod(null);
				GrammarTextHelper.setButtonPadding(answerButton3, answerCount);
				questionLayout.addView(answerButton3, buttonLayoutParams);
			}
			if (answerCount > 3) {
				answerButton4.setTransformationMethod(null);
				GrammarTextHelper.setButtonPadding(answerButton4, answerCount);
				questionLayout.addView(answerButton4, buttonLayoutParams);
			}

			// A final copy is needed because answerButton4 is reassigned above and cannot be
			// captured directly by the listeners; it stays null with fewer than four answers.
			final Button answerButton4Ref = answerButton4;
			answerButton1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAnswerClicked(1, answerButton1, answerButton2, answerButton3,
							answerButton4Ref, examCheckBox);}
			});
			answerButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAnswerClicked(2, answerButton1, answerButton2, answerButton3,
							answerButton4Ref, examCheckBox);}
			});
			answerButton3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAnswerClicked(3, answerButton1, answerButton2, answerButton3,
							answerButton4Ref, examCheckBox);}
			});
			if (answerCount == 4) {
				answerButton4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onAnswerClicked(4, answerButton1, answerButton2, answerButton3,
								answerButton4Ref, examCheckBox);}
				});
			}
		}
		// Every row is shown first and then the rows past questionCount are hidden; in the other
		// order the extra rows would come back.
		showQuestionViews();
		hideExtraQuestions();

		TextView kolOtfiltrRyadov = rootView
				.findViewById(R.id.tvKolOtfiltrRyadov);
		// Example: with the error filter on and 5 flagged rows out of 20, this reads "(Rows=5)".
		kolOtfiltrRyadov
				.setText("(Rows=" + visibleCount + ")");
		// Highlight the selected tab button
		if (currentTab == 1) {highlightTab(tabButton1);}
		if (currentTab == 2) {highlightTab(tabButton2);}
		if (currentTab == 3) {highlightTab(tabButton3);}
		if (currentTab == 4) {highlightTab(tabButton4);}
		if (currentTab == 5) {highlightTab(tabButton5);}
		if (currentTab == 6) {highlightTab(tabButton6);}
		if (currentTab == 21) {highlightTab(tabButton21);}
		if (currentTab == 22) {highlightTab(tabButton22);}
		if (currentTab == 23) {highlightTab(tabButton23);}
		if (currentTab == 24) {highlightTab(tabButton24);}
		if (currentTab == 25) {highlightTab(tabButton25);}
		if (currentTab == 26) {highlightTab(tabButton26);}		
		if (currentTab == 31) {highlightTab(tabButton31);}
		if (currentTab == 32) {highlightTab(tabButton32);}
		if (currentTab == 33) {highlightTab(tabButton33);}
		if (currentTab == 34) {highlightTab(tabButton34);}
		if (currentTab == 35) {highlightTab(tabButton35);}
		if (currentTab == 36) {highlightTab(tabButton36);}
		if (currentTab == 91) {highlightTab(tabButton91);}
		if (currentTab == 92) {highlightTab(tabButton92);}
		if (currentTab == 93) {highlightTab(tabButton93);}
		if (currentTab == 94) {highlightTab(tabButton94);}
		if (currentTab == 95) {highlightTab(tabButton95);}
		if (currentTab == 96) {highlightTab(tabButton96);}

		updateFilterLabels();
		showQuestionCount();
	}

	/**
	 * Any tab choice drops the score state and unchecks show-answers. Tabs above 90 only show an
	 * information dialog and keep the current test. Other tabs set themeName to "Tema" plus the
	 * number and rebuild the test with cleared answers.
	 */
	private void selectTab(int tabNumber) {
		scored = false;
		if (showAnswerCheckBox.isChecked()) {
			showAnswerCheckBox.setChecked(false);
		}
		if (tabNumber > 90) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
			dialogBuilder
					.setTitle("\"English Tenses\" App (Var.1)")
					.setMessage(R.string.stAboutVar2)
					.setIcon(R.drawable.virgo)
					.setCancelable(false)
					.setNegativeButton("OK, \"English Tenses\"! :)",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
			Dialog alertDialog = dialogBuilder.create();
			// The dialog must be shown before findViewById can return its message and title views.
			alertDialog.show();
			TextView messageView = alertDialog
					.findViewById(android.R.id.message);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));
			// The message text is passed through formatMarkup and rendered as HTML; the title view
			// is then found by its name in the android package and given the same size.
			messageView.setText(Html.fromHtml(GrammarTextHelper.formatMarkup(messageView.getText().toString())));
			TextView alertTitle = alertDialog
					.findViewById(getResources().getIdentifier(
							"alertTitle", "id", "android"));
			alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));
		} else {
			themeName = "Tema" + tabNumber;
			loadTest(0);
		}
	}

	/**
	 * Handles a click on answer answerNumber of one row, given all that row's buttons and the exam
	 * checkbox. It restripes the row, colours the chosen button, records the choice, enables
	 * scoring once every visible row has an answer, and updates the counter.
	 */
	private void onAnswerClicked(int answerNumber, Button answerButton1, Button answerButton2, Button answerButton3, Button answerButton4, CheckBox checkBox) {

		if (!scored) {	counterLayout.setVisibility(View.VISIBLE);}
		
		// Once all rows are answered and the score button shows the "Right" result text from
		// DatOcenku, further clicks return here, which keeps the scored colours in place.
		if (checkAllAnswered() == 1&&(scoreButton.getText().toString().contains("Right")))return;

		if (showAnswerCheckBox.isChecked()) {showAnswerCheckBox.setChecked(false);}
		String answerTag;
		// A new click returns an enabled score button to its plain label in black.
		if (scoreButton.isEnabled()) {
			scoreButton.setTextColor(Color.BLACK);
			scoreButton.setText(R.string.stOcenka);
		}

		if (showAnswerCheckBox.isChecked()) {
			showAnswerCheckBox.setChecked(false);
		}
		answerTag = answerButton2.getTag().toString().trim();

		clickCount++;

		// Every click restripes the whole row, which also wipes the colour of the earlier choice
		// in that row, so only the latest choice stays coloured. Example: the third click anywhere
		// is odd, giving gray96, gray93, gray96, gray93.
		if (clickCount % 2 == 0) {
			answerButton1.setBackgroundColor(getResources().getColor(R.color.gray93));
			answerButton1.getHeight();
			answerButton2.setBackgroundColor(getResources().getColor(R.color.gray96));
			answerButton2.getHeight();
			answerButton3.setBackgroundColor(getResources().getColor(R.color.gray93));
			answerButton3.getHeight();
			if (answerCount == 4) {answerButton4.setBackgroundColor(getResources().getColor(R.color.gray96));}
		} else {
			answerButton1.setBackgroundColor(getResources().getColor(R.color.gray96));
			answerButton1.getHeight();
			answerButton2.setBackgroundColor(getResources().getColor(R.color.gray93));
			answerButton2.getHeight();
			answerButton3.setBackgroundColor(getResources().getColor(R.color.gray96));
			answerButton3.getHeight();
			if (answerCount == 4) {answerButton4.setBackgroundColor(getResources().getColor(R.color.gray93));}
		}
		// This must be set before recordAnswer, which finds the slot by this field.
		questionNumber = Integer.parseInt(answerButton1.getTag().toString());

		// The chosen answer is right when its number equals the correct-answer tag. Normal mode
		// shows green or red; exam mode paints yellow5 either way, so the result stays hidden
		// until scoring.
		if (answerNumber == 1) {
			if (answerTag.equals("1")) {
				recordAnswer(1, 1);
				if (checkBox.isChecked() == false) {
					answerButton1.setBackgroundColor(getResources().getColor(R.color.lightGreen));
				} else {// exam checked
					answerButton1.setBackgroundColor(getResources().getColor(R.color.yellow5));
				}
			} else {
				recordAnswer(1, -1);
				if (checkBox.isChecked() == false) {
					answerButton1.setBackgroundColor(getResources().getColor(R.color.lightRed));
				} else {
					answerButton1.setBackgroundColor(getResources().getColor(R.color.yellow5));
				}
			}
		} else if (answerNumber == 2) {
			if (answerTag.equals("2")) {
				recordAnswer(2, 1);
				if (checkBox.isChecked() == false) {
					answerButton2.setBackgroundColor(getResources().getColor(R.color.lightGreen));
				} else {
					answerButton2.setBackgroundColor(getResources().getColor(R.color.yellow5));
				}
			} else {
				recordAnswer(2, -1);
				if (checkBox.isChecked() == false) {
					answerButton2.setBackgroundColor(getResources().getColor(R.color.lightRed));
				} else {
					answerButton2.setBackgroundColor(getResources().getColor(
							R.color.yellow5));
				}
			}
		} else if (answerNumber == 3) {
			if (answerTag.equals("3")) {
				recordAnswer(3, 1);
				if (checkBox.isChecked() == false) {
					answerButton3.setBackgroundColor(getResources().getColor(R.color.lightGreen));
				} else {
					answerButton3.setBackgroundColor(getResources().getColor(R.color.yellow5));
				}
			} else {
				recordAnswer(3, -1);
				if (checkBox.isChecked() == false) {
					answerButton3.setBackgroundColor(getResources().getColor(R.color.lightRed));
				} else {
					answerButton3.setBackgroundColor(getResources().getColor(R.color.yellow5));
				}
			}
		} else if (answerNumber == 4) {
			if (answerTag.equals("4")) {
				recordAnswer(4, 1);
				if (checkBox.isChecked() == false) {
					answerButton4.setBackgroundColor(getResources().getColor(R.color.lightGreen));
				} else {
					answerButton4.setBackgroundColor(getResources().getColor(R.color.yellow5));
				}
			} else {
				recordAnswer(4, -1);
				if (checkBox.isChecked() == false) {
					answerButton4.setBackgroundColor(getResources().getColor(R.color.lightRed));
				} else {
					answerButton4
							.setBackgroundColor(getResources().getColor(R.color.yellow5));
				}
			}
		}

		// Slots are filled from 0 without gaps, so when the first visibleCount slots are all in
		// use, that many questions have answers.
		if (checkAllAnswered() == 1) {
			scoreButton.setEnabled(true);
			scoreButton.setTextColor(Color.BLACK);
			// When GrammarTextHelper.checkExpiry returns true, scoring, the exam checkbox and
			// show-answers are all disabled, even right after the enable above.
			if (GrammarTextHelper.checkExpiry(getContext())) {
				scoreButton.setEnabled(false);
		    }
        }

		if (GrammarTextHelper.checkExpiry(getContext())) {((CheckBox) getActivity().findViewById(R.id.checkBox_Egzamen_13))
		    .setEnabled(false);}
		if (GrammarTextHelper.checkExpiry(getContext())) {scoreButton.setEnabled(false);}
		if (GrammarTextHelper.checkExpiry(getContext())) {showAnswerCheckBox.setEnabled(false);}
		updateCounter();
	}

	/**
	 * Detaching and attaching this fragment in one transaction destroys and recreates its view, so
	 * onCreateView runs again; the static modes carry the new exam setting into the new view.
	 */
	private void reattach() {
		getFragmentManager().beginTransaction().detach(TestsFragment.this)
					.attach(TestsFragment.this).commit();
	}

	/**
	 * Both filter changes rebuild the test with fromMore 0, so the answer slots are cleared as
	 * well.
	 */
	private void onFilterErrorsChanged() {
		loadTest(0);
	}
	private void onFilterMarksChanged() {
		loadTest(0);
	}

	/**
	 * Stores the answer and its correctness (1 or -1) for questionNumber. An existing slot is
	 * overwritten, so changing an answer does not use a second slot. Example: answering question 5
	 * and then question 2 puts 5 in slot 0 and 2 in slot 1; answering 5 again updates slot 0. With
	 * no free slot among the first questionCount, only a log line is written.
	 */
	private void recordAnswer(int answer, int correctness) {
		answerIndex = findAnswerSlot();
		if (answerIndex == -1) {
			for (int slotIndex = 0; slotIndex < questionCount; slotIndex++) {
				if (answerGrid[slotIndex][0] == 0) {
					answerGrid[slotIndex][0] = questionNumber;
					answerGrid[slotIndex][1] = answer;
					answerGrid[slotIndex][2] = correctness;
					return;
				}
			}
			Log.v("Frag_Tests", "!!!!!!!!!!!! 666 Случилось страшное Массив Otvety_na_voprosy переполнился!");
		} else {// question already has a slot
			answerGrid[answerIndex][1] = answer;
			answerGrid[answerIndex][2] = correctness;
		}
	}

	/**
	 * Returns the stored correctness of a question, or -1 when it has no slot, so an unanswered
	 * question is handled like a wrong one.
	 */
	private int getAnswerCorrectness(int questionNum) {
		for (int slotIndex = 0; slotIndex < questionCount; slotIndex++) {
			if (answerGrid[slotIndex][0] == questionNum) {
				return answerGrid[slotIndex][2];
			}
		}
		return -1;
	}

	/**
	 * Returns the chosen answer number, or -1 with no slot. Callers use the result as a child
	 * index, and getChildAt returns null for -1.
	 */
	private int getChosenAnswer(int questionNum) {
		for (int slotIndex = 0; slotIndex < questionCount; slotIndex++) {
			if (answerGrid[slotIndex][0] == questionNum) {
				return answerGrid[slotIndex][1];
			}
		}
		return -1;
	}

	/**
	 * Returns the slot that holds questionNumber, or -1 when the question has not been answered
	 * yet.
	 */
	private int findAnswerSlot() {
		for (int slotIndex = 0; slotIndex < questionCount; slotIndex++) {
			if (answerGrid[slotIndex][0] == questionNumber) {
				return slotIndex;
			}
		}
		return -1;
	}

	/**
	 * Returns 1 when the first visibleCount slots are all in use, otherwise 0. Example: with 20
	 * visible rows and 19 answered, slot 19 is free, giving 0; with no visible rows it returns 1.
	 */
	private int checkAllAnswered() {
		for (int slotIndex = 0; slotIndex < visibleCount; slotIndex++) {
			if (answerGrid[slotIndex][0] == 0) {
				return 0;
			}
		}
		return 1;
	}

	private void highlightTab(Button tabButton) {
		tabButton.setBackgroundResource(R.color.blue4_);
	}

	private void showQuestionCount() {	
		counterText.setText(visibleCount + " questions…");
	}

	/**
	 * Shortens "Continuous" to "Cont." and turns line breaks into HTML breaks; when the text has
	 * none, testStore.insertLineBreaks adds them instead. Example: "was playing\nPast Continuous"
	 * becomes "was playing<br />Past Cont.".
	 */
	private String formatQuestion(String answerText) {
		String result = answerText.replace("Continuous",
				"Cont.");
		if (answerText.contains("\n")) {
			result = result.replace("\n", "<br />");
		} else {
			result = testStore.insertLineBreaks(result);
		}
		return result;
	}

	/**
	 * Counts the used slots among the first visibleCount. Example: 7 answered out of 20 shows "7
	 * from 20", and 20 of 20 adds the ClickniteOcenku string. For device languages uk, be and ru
	 * the complete form is "20/20." instead.
	 */
	private void updateCounter() {
		answeredCount = 0;
		for (int i = 0; i < visibleCount; i++) {
			if (answerGrid[i][0] != 0) {
				answeredCount++;
			}
		}
		if (!MainActivity.deviceLanguage.equals("uk") && !MainActivity.deviceLanguage.equals("be")
				&& !MainActivity.deviceLanguage.equals("ru")) {
			if (visibleCount == answeredCount) {
		        counterText.setText(answeredCount + " from " + visibleCount + ". " + getString(R.string.ClickniteOcenku));
		    } else {
				counterText.setText(answeredCount + " from " + visibleCount);
			}
		} else {
			if (visibleCount == answeredCount) {
		        counterText.setText(answeredCount + "/" + visibleCount + ". " + getString(R.string.ClickniteOcenku));
		    } else {
				counterText.setText(answeredCount + " from " + visibleCount);
			}
		}
	}

	/**
	 * Scores the visible rows. A right answer turns the correct button light green. A wrong answer
	 * turns the chosen button light red and the correct one very light green, colours the row
	 * Error and sets its error flag, which onPause saves. An unanswered row gets -1 for both
	 * values, getChildAt(-1) is null, and the row is left as it is.
	 */
	public void DatOcenku(View v) {
		scored = true;
		showAnswerCheckBox.setEnabled(false);
		float correctCount = 0;
		for (int questionIndex = 1; questionIndex <= questionCount; questionIndex++) {
			if (isQuestionHidden(questionIndex)) {
				continue;
			}
			questionNumberText = "";
			if (questionIndex < 10) {questionNumberText += "0";}
			questionNumberText += questionIndex;
			questionViewId = "ll_vopros_"
					+ questionNumberText + "_s_otvetami";

			layoutId = getResources().getIdentifier(questionViewId,
					"id", getActivity().getPackageName());
			LinearLayout questionLayout = rootView.findViewById(layoutId);
			int correctness = getAnswerCorrectness(questionIndex), 
			userAnswer = getChosenAnswer(questionIndex);

			if (correctness == 1) {// Green
				correctCount++;
				// The correct button sits at the child index equal to the correct answer number,
				// because child 0 is the question text.
				questionLayout.getChildAt(answerPositions[questionIndex])
						.setBackgroundResource(R.color.lightGreen);
			} else {// Red
				View incorrectView = questionLayout.getChildAt(userAnswer);
				if (incorrectView != null) {
					incorrectView.setBackgroundResource(R.color.lightRed);
					questionLayout.setBackgroundResource(R.color.Error);
					GrammarTextHelper.errorFlags[testNumber][questionIndex] = true;
					//Green the right answer too
					questionLayout.getChildAt(answerPositions[questionIndex]).setBackgroundResource(R.color.veryLightGreen);
				}					
			}

		}		
		if (GrammarTextHelper.checkExpiry(getContext())) {scoreButton.setEnabled(false);}

		// Example: 17 right out of 20 visible gives 85.0 and shows "Right: 85 %" with the number
		// in bold; 19 of 20 gives 95.0, which is above 94, so " !" is appended.
		float scorePercent = (correctCount / visibleCount) * 100;
		String scoreSuffix = "";
		if (scorePercent > 94){scoreSuffix = " !";}
		int scoreComparison = Float.compare(scorePercent, 85f);
		scoreButton.setTextColor(Color.parseColor("#008000"));
		scoreSuffix = "Right: <b>"
				+ Math.round(scorePercent) + "</b> %" + scoreSuffix;
		scoreButton.setText(Html.fromHtml(scoreSuffix));
		counterText.setText(Html.fromHtml(scoreSuffix));
		updateFilterLabels();
	}

	/**
	 * Stores the background of the first answer button of row 01 in MainActivity.answerBackground,
	 * but only while that field is still null, so the first captured look stays. resetBackgrounds
	 * later puts this drawable back on the answer buttons. Row 01 must have a child at index 1
	 * when this runs.
	 */
	@Override
	public void onStart() {
		super.onStart();
		String questionViewId = "ll_vopros_01_s_otvetami";

		int questionLayoutId = getResources().getIdentifier(questionViewId, "id", getActivity()
				.getPackageName());
		LinearLayout questionLayout = rootView
				.findViewById(questionLayoutId);

		if (MainActivity.answerBackground == null) {
			Drawable firstAnswerDrawable = questionLayout
					.getChildAt(1).getBackground();
			MainActivity.answerBackground = firstAnswerDrawable;
		}
	}

	/**
	 * Error and mark counts for the current test come from GrammarTextHelper and are shown on the
	 * two filter checkboxes.
	 */
	public void updateFilterLabels() {
		int errorCount = GrammarTextHelper.countErrorFlags(testNumber);
		int markCount = GrammarTextHelper.countMarkFlags(testNumber);

	    filterErrorsCheckBox.setText("Filter\n" + "Errors" + "\n(" + errorCount + ")");
		filterMarksCheckBox.setText("Filter\n" + "Marks "+ "\n(" + markCount + ")");
	}

	/**
	 * The flags are loaded before loadTest because building the rows reads them for the row
	 * colours and the filters.
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		testStore.loadFlags(rootView.getContext());
		loadTest(0);
	}

	void resetAnswers() {
		// Answer slots: [0]=question number, [1]=chosen answer, [2]=correctness
		answeredCount = 0;
		// Only the first questionCount slots are cleared, which is the range the slot searches
		// use.
		for (int questionIndex = 0; questionIndex < questionCount; questionIndex++) {
			answerGrid[questionIndex][0] = 0;
			answerGrid[questionIndex][1] = 0;
			answerGrid[questionIndex][2] = 0;
			answerGrid[questionIndex][3] = 0;
		}
		counterText.setText(answeredCount + " from " + visibleCount);
	}

	/**
	 * Saving here pairs with loadFlags in onResume, so flags set in the dialog or by scoring are
	 * written when the fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		testStore.saveFlags(rootView.getContext());
	}

	/**
	 * With both filters on, a row stays if it has either flag; with one filter, it needs that
	 * filter's flag; with no filter, nothing is hidden. Example: a row with only a mark is shown
	 * under both filters but hidden under the error filter alone.
	 */
	public boolean isQuestionHidden(int questionIndex) {
		if (filterErrors && filterMarks) {
			if (!GrammarTextHelper.errorFlags[testNumber][questionIndex]
					&& !GrammarTextHelper.markFlags[testNumber][questionIndex])
			return true;
		} else if (filterErrors) {
			if (!GrammarTextHelper.errorFlags[testNumber][questionIndex])
			return true;
		} else if (filterMarks) {
			if (!GrammarTextHelper.markFlags[testNumber][questionIndex])
			return true;
		}
		return false;
	}

	/**
	 * Unchecks show-answers and resets the score button to a greyed, disabled label after the
	 * flags are cleared.
	 */
	void disableScoreButton() {
		showAnswerCheckBox.setChecked(false);
		scoreButton.setEnabled(false);
		scoreButton.setText(R.string.stOcenka);
		scoreButton.setTextColor(getResources().getColor(R.color.gray82));
	}

	/**
	 * Children from index 1 onward are the answer buttons; child 0, the question text, keeps its
	 * look. Filtered rows were emptied by loadTest, so the inner loop skips them.
	 */
	public void resetBackgrounds() {
		for (int questionIndex = 1; questionIndex <= questionCount; questionIndex++) {
			String questionNumberText = "";
			if (questionIndex < 10) {questionNumberText += "0";}
			questionNumberText += questionIndex;
			questionNumber = questionIndex;
			String questionViewId = "ll_vopros_"
					+ questionNumberText + "_s_otvetami";

			layoutId = getResources()
					.getIdentifier(questionViewId, "id",
							getActivity().getPackageName());
			LinearLayout questionLayout = rootView
					.findViewById(layoutId);
			for (int childIndex = 1; childIndex < questionLayout
					.getChildCount(); childIndex++) {
				questionLayout.getChildAt(childIndex).setBackground(
						MainActivity.answerBackground);
			}
		}
	}

	/**
	 * In exam mode a toast replaces opening Tab_Testy_More.
	 */
	public void onMoreTestsClicked(View v) {
		if (examCheckBox.isChecked()) {
			Toast.makeText(getContext(),
					getString(R.string.stYouNeed), Toast.LENGTH_LONG).show();
		} else {
			startActivity(new Intent(getActivity(),
					Tab_Testy_More.class));
		}
	}

	/**
	 * The tab label is passed through GrammarTextHelper.colorizeTenses and rendered as HTML.
	 */
	public void formatButtonText(Button button) {
		String buttonText = button.getText().toString();
		buttonText = GrammarTextHelper.colorizeTenses(buttonText);
		button.setText(Html.fromHtml(buttonText));
	}

	/**
	 * Above 90 the text comes from answerTexts for the row; otherwise fallbackText goes through
	 * formatQuestion. Either way the text is rendered as HTML, so <br /> becomes a line break.
	 */
	public void setAnswerButton(Button button, int questionIndex, String fallbackText) {
		String buttonText;
		if (testNumber > 90) {
			button.setText(answerTexts[questionIndex]);
			buttonText = button.getText().toString();
		} else {
			buttonText = formatQuestion(fallbackText);
		}

		button.setText(Html.fromHtml(buttonText));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));
		button.setTextColor(getResources().getColor(R.color.gray3));
	}

	/**
	 * Acts only while show-answers is checked. For each visible row, the correct button turns
	 * light green if the stored answer is right. Otherwise the correct button turns very light
	 * green, and when an answer was given the chosen button turns light red.
	 */
	public void markAnswerColors() {
		if (showAnswerCheckBox.isChecked()) {
			for (int questionIndex = 1; questionIndex <= questionCount; questionIndex++) {
				questionNumberText = "";
				if (questionIndex < 10) {questionNumberText += "0";}
				questionNumberText += questionIndex;
				questionViewId = "ll_vopros_"
						+ questionNumberText + "_s_otvetami";
				if (isQuestionHidden(questionIndex)) {continue;}
				layoutId = getResources()
						.getIdentifier(questionViewId, "id",
								getActivity().getPackageName());
				questionLayout = getActivity().findViewById(layoutId);
				for (int childIndex = 0; childIndex < questionLayout.getChildCount(); childIndex++){
					View child = questionLayout.getChildAt(childIndex);
					int width = child.getWidth();
				}
				
				View greenChild = questionLayout.getChildAt(answerPositions[questionIndex]);
				int correctness = getAnswerCorrectness(questionIndex), 
				userAnswer = getChosenAnswer(questionIndex);
				int colorId;				
				// Fixing the minimum height keeps the button at its current height when the
				// background changes.
				greenChild.setMinimumHeight(greenChild.getHeight());
				if (correctness > 0) {
					colorId = ContextCompat.getColor(getContext(), R.color.lightGreen);
					greenChild.setBackgroundColor(colorId);
				} else {
					if (userAnswer > 0) {
						questionLayout.getChildAt(answerPositions[questionIndex])
								.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.veryLightGreen));
						View redChild = questionLayout.getChildAt(userAnswer);
						redChild.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightRed));
					} else {
						colorId = ContextCompat.getColor(getContext(), R.color.veryLightGreen);
						greenChild.setBackgroundColor(colorId);
					}
				}
			}
		}
	}

	/**
	 * Example: questionCount 20 hides rows 21 to 30; with a count of 30 nothing is hidden.
	 */
	public void hideExtraQuestions() {
		GridLayout gridLayout = rootView
				.findViewById(R.id.GridLayout1);
		for (int extraIndex = questionCount + 1; extraIndex < maxQuestions; extraIndex++) {
			questionViewId = "ll_vopros_"
					+ (extraIndex < 10 ? "0" : "") + extraIndex + "_s_otvetami";
			int hiddenLayoutId = getResources().getIdentifier(questionViewId, "id",
					getActivity().getPackageName());
			LinearLayout hiddenLayout = rootView
					.findViewById(hiddenLayoutId);
			hiddenLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows whose id lookup finds no view are skipped by the null check below.
	 */
	public void clearQuestionViews() {
		for (int questionIndex = 1; questionIndex < maxQuestions; questionIndex++) {
			questionNumberText = "";
			if (questionIndex < 10) {questionNumberText += "0";}
			questionNumberText += questionIndex;
			questionViewId = "ll_vopros_"
					+ questionNumberText + "_s_otvetami";

			layoutId = getResources()
					.getIdentifier(questionViewId, "id",
							getActivity().getPackageName());
			LinearLayout questionLayout = rootView
					.findViewById(layoutId);
			if (questionLayout != null) {
				questionLayout.removeAllViews();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getContext();
		super.onCreate(savedInstanceState);
		created = true;
	}

	/**
	 * Makes rows 01 to 30 visible again so that hideExtraQuestions can then hide just the rows
	 * past the current count.
	 */
	public void showQuestionViews() {
		GridLayout gridLayout = rootView.findViewById(R.id.GridLayout1);

		for (int questionIndex = 1; questionIndex < maxQuestions; questionIndex++) {
			String nomerVoprosa = "";
			if (questionIndex < 10) {	nomerVoprosa += "0";}
			nomerVoprosa += questionIndex;
			questionViewId = "ll_vopros_" + nomerVoprosa + "_s_otvetami";

			int layoutId = getResources().getIdentifier(questionViewId, "id", getActivity().getPackageName());
			LinearLayout questionLayout = rootView.findViewById(layoutId);
			questionLayout.setVisibility(View.VISIBLE);
			}
		}

	/**
	 * Inflates the layout, lets GrammarTextHelper resize the grid rows and handle the listed
	 * views, caches the controls and wires every listener. The test itself is built later, in
	 * onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frag_tests, container, false);

		int[] reserveViews = { R.id.tvKolOtfiltrRyadov, R.id.tvGruppaTestov,
				R.id.tvNazvanieTesta,
				R.id.tvPoyasn,
				R.id.scrollToTop_13};
		ViewGroup questionGridLayout = rootView.findViewById(R.id.GridLayout1);
		GrammarTextHelper.resizeLinearChildren(getContext(),
				questionGridLayout, 0f);
		GrammarTextHelper.reserveViewHook(reserveViews, rootView);

		counterLayout = rootView.findViewById(R.id.ll_Schetchik);
		counterText = rootView.findViewById(R.id.tv_Schetchik);
		examCheckBox = rootView.findViewById(R.id.checkBox_Egzamen_13);
		clearErrorsButton = rootView
				.findViewById(R.id.button_ClearErrors);
		clearMarksButton = rootView
				.findViewById(R.id.button_ClearMarks);
		filterErrorsCheckBox = rootView
				.findViewById(R.id.checkBox_FilterErrors);
		filterMarksCheckBox = rootView
				.findViewById(R.id.checkBox_FilterMarks);
		showAnswerCheckBox = rootView
				.findViewById(R.id.checkBox_Pok_prv_otv_13);
		scoreButton = rootView.findViewById(R.id.buttonOcenka);
		moreTestsButton = rootView
				.findViewById(R.id.buttonMoreTests);
		scrollToTopButton = rootView
				.findViewById(R.id.scrollToTop_13);
		// The scroll-to-top label is stored as HTML markup and rendered here.
		scrollToTopButton.setText(Html.fromHtml(scrollToTopButton.getText().toString()));
		scrollView = rootView.findViewById(R.id.Scroll);
		scrollToTopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.smoothScrollTo(0, 0);
			}
		});

		// initFlagKeys runs here, before onResume calls loadFlags.
		testStore.initFlagKeys();

		// Checking the box shows the answer colours; unchecking it clears the recorded answers and
		// puts the default background back on the answer buttons.
		showAnswerCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (showAnswerCheckBox.isChecked()) {
					markAnswerColors();
				} else {
					resetAnswers();
					resetBackgrounds();
				}
			}
		});

		// Acts only when the current test has error flags; it then rebuilds the test and disables
		// scoring, since the rebuild cleared the answers.
		clearErrorsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((GrammarTextHelper.countErrorFlags(testNumber)) > 0) {
					GrammarTextHelper.clearErrorRow(testNumber);
					loadTest(0);
					disableScoreButton();
				}
			}
		});

		clearMarksButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((GrammarTextHelper.countMarkFlags(testNumber)) > 0) {
					GrammarTextHelper.clearMarkRow(testNumber);
					loadTest(0);
					disableScoreButton();
				}
			}
		});

		// Toggling exam mode throws away the answers and the score state, then reattach rebuilds
		// the view so the new mode starts from a fresh test.
		examCheckBox.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TextView scoreView = rootView.findViewById(
						R.id.buttonOcenka);

				showAnswerCheckBox.setChecked(false);
				scored = false;
				resetAnswers();
				scoreButton.setEnabled(false);

				if (examCheckBox.isChecked()) {
					examMode = true;
					scoreView.setTextColor(Color.GRAY);
					scoreView.setText(R.string.stOcenka);
					showAnswerCheckBox.setEnabled(false);
					resetBackgrounds();
				} else {
					resetBackgrounds();
					examMode = false;
					showAnswerCheckBox.setEnabled(true);
				}
				reattach();
			}
		});

		// Each filter box sets its static flag and then rebuilds the test, which applies
		// isQuestionHidden to every row.
		filterErrorsCheckBox
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (filterErrorsCheckBox.isChecked()) {
							filterErrors = true;
						} else {
							filterErrors = false;
						}
						onFilterErrorsChanged();
					}
				});

		filterMarksCheckBox
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (filterMarksCheckBox.isChecked()) {
							filterMarks = true;
						} else {
							filterMarks = false;
						}
						onFilterMarksChanged();
					}
				});

		scoreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DatOcenku(v);
			}
		});

		moreTestsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onMoreTestsClicked(v);
		}});

		tabButton1 = rootView.findViewById(R.id.button1);
		tabButton2 = rootView.findViewById(R.id.button2);
		tabButton3 = rootView.findViewById(R.id.button3);
		tabButton4 = rootView.findViewById(R.id.button4);
		tabButton5 = rootView.findViewById(R.id.button5);
		tabButton6 = rootView.findViewById(R.id.button6);
		tabButton21 = rootView.findViewById(R.id.button21);
		tabButton22 = rootView.findViewById(R.id.button22);
		tabButton23 = rootView.findViewById(R.id.button23);
		tabButton24 = rootView.findViewById(R.id.button24);
		tabButton25 = rootView.findViewById(R.id.button25);
		tabButton26 = rootView.findViewById(R.id.button26);
		tabButton31 = rootView.findViewById(R.id.button31);
		tabButton32 = rootView.findViewById(R.id.button32);
		tabButton33 = rootView.findViewById(R.id.button33);
		tabButton34 = rootView.findViewById(R.id.button34);
		tabButton35 = rootView.findViewById(R.id.button35);
		tabButton36 = rootView.findViewById(R.id.button36);
		tabButton91 = rootView.findViewById(R.id.button91);
		tabButton92 = rootView.findViewById(R.id.button92);
		tabButton93 = rootView.findViewById(R.id.button93);
		tabButton94 = rootView.findViewById(R.id.button94);
		tabButton95 = rootView.findViewById(R.id.button95);
		tabButton96 = rootView.findViewById(R.id.button96);

		// Only these 18 tabs get the colorizeTenses styling.
		formatButtonText(tabButton1);
		formatButtonText(tabButton2);
		formatButtonText(tabButton3);
		formatButtonText(tabButton4);
		formatButtonText(tabButton5);
		formatButtonText(tabButton6);

		formatButtonText(tabButton21);
		formatButtonText(tabButton22);
		formatButtonText(tabButton23);
		formatButtonText(tabButton24);
		formatButtonText(tabButton25);		
		formatButtonText(tabButton26);
		
		formatButtonText(tabButton31);
		formatButtonText(tabButton32);
		formatButtonText(tabButton33);
		formatButtonText(tabButton34);
		formatButtonText(tabButton35);
		formatButtonText(tabButton36);

		previousTab = currentTab;
		// Each listener sets currentTab before selectTab, because loadTest reads it to highlight
		// the chosen tab.
		tabButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 1;
				selectTab(1);
			}
		});
		tabButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 2;
				selectTab(2);
			}
		});
		tabButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 3;
				selectTab(3);
			}
		});
		tabButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 4;
				selectTab(4);
			}
		});
		tabButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 5;
				selectTab(5);
			}
		});
		tabButton6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 6;
				selectTab(6);
			}
		});
		tabButton21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 21;
				selectTab(21);
			}
		});
		tabButton22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 22;
				selectTab(22);
			}
		});
		tabButton23.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 23;
				selectTab(23);
			}
		});
		tabButton24.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 24;
				selectTab(24);
			}
		});
		tabButton25.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 25;
				selectTab(25);
			}
		});
		tabButton26.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 26;
				selectTab(26);
			}
		});
		tabButton31.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 31;
				selectTab(31);
			}
		});
		tabButton32.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 32;
				selectTab(32);
			}
		});
		tabButton33.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 33;
				selectTab(33);
			}
		});
		tabButton34.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 34;
				selectTab(34);
			}
		});
		tabButton35.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 35;
				selectTab(35);
			}
		});
		tabButton36.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 36;
				selectTab(36);
			}
		});
		return rootView;
	}

}
