/*
 * Builds a multiple-choice test screen and tracks the answers the user picks. From a topic number,
 * loadTest gets a title, questions and two to four options, either from string resources found by
 * composed names or, for topics above 90, from in-memory arrays. It fills the layout's fixed
 * question rows with a text view and answer buttons and records each pick in the static
 * answerGrid. Per-topic error and mark flags live in GrammarTextHelper: onStart loads them, onStop
 * saves them, a hint dialog toggles them, and two filter check boxes use them to skip rows. Topic
 * changes, filter changes, flag clears and onStart all call loadTest(0), which rebuilds every row
 * and clears the grid.
 */
package top.torlaza.index;

import android.annotation.TargetApi;
import android.app.AlertDialog;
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
 * Static fields keep their values across instances of this fragment, so exam mode, the filters and
 * the answer grid outlive the view rebuild done by refreshFragment.
 */
public class Frag_Tests extends Fragment {
    public static boolean sessionActive = true;
    public static int pendingCount = 0;
    public static boolean created = false;

	Context context;
	public View rootView;
	LinearLayout currentLayout;
	LinearLayout counterLayout;
	ScrollView scrollView;

	/**
	 * Each sectionButtonN is bound to the button for topic N, and loadTest highlights the one
	 * whose N equals selectedTopic.
	 */
	public Button sectionButton1,sectionButton2,sectionButton3,sectionButton4,sectionButton5,sectionButton6,sectionButton21,sectionButton22,sectionButton23,sectionButton24,sectionButton25,sectionButton26,sectionButton31,sectionButton32,sectionButton33,sectionButton34,sectionButton35,sectionButton36,sectionButton91,sectionButton92,sectionButton93,sectionButton94,sectionButton95,sectionButton96;
    /**
     * Holds the position of "__" in the resource name that loadTest reads the question number back
     * from.
     */
    int separatorIndex;
    /**
     * Set by recordAnswer to the grid row of the current question, or -1 when that question had no
     * row yet.
     */
    int answerIndex;
	int answerKeyStringId;
	Button gradeButton;
	Button moreTestsButton;
	Button scrollToTopButton;
	Button clearErrorsButton;
	Button clearMarksButton;
	/**
	 * Scratch id shared by several loops; each loop overwrites it with the id of the row it is
	 * working on.
	 */
	int questionLayoutId;
	/**
	 * testNumber selects the row in GrammarTextHelper.errorFlags and markFlags. questionNumber is
	 * the question that recordAnswer and findAnswerSlot act on, so it must be set before they run.
	 */
	public static int testNumber;
	public static int questionNumber;
	int answer1StringId;
	int answer2StringId;
	int answer3StringId;
	/**
	 * Two-digit form of the question number, for example 7 becomes "07", used to build row ids and
	 * resource names.
	 */
	String paddedNumber;
	/**
	 * Loops run from 1 to maxQuestions - 1, so the layout is expected to hold rows ll_vopros_01 to
	 * ll_vopros_30.
	 */
	private int maxQuestions = 31;

    /**
     * Decides from the current topic's flags whether the filters hide a question. With both
     * filters on, a row shows if it has either flag. With only the errors filter on, a question
     * with just a mark is hidden. With no filter on, nothing is hidden.
     */
    private boolean isQuestionHidden(int questionNumber) {
        if (filterErrors && filterMarks) {
            if (!GrammarTextHelper.errorFlags[testNumber][questionNumber] && !GrammarTextHelper.markFlags[testNumber][questionNumber]) {
                return true;
            }
        } else if (filterErrors) {
            if (!GrammarTextHelper.errorFlags[testNumber][questionNumber]) {
                return true;
            }
        } else if (filterMarks && !GrammarTextHelper.markFlags[testNumber][questionNumber]) {
            return true;
        }
        return false;
    }


	String layoutName;
	int questionStringId;
    int answer4StringId;
    int explanationStringId;
    private String explanationText;

	// Answer grid rows: question number, chosen option, result (1 right, -1 wrong)
    private static int[][] answerGrid = new int[31][4];
    /**
     * Defaults to 20 and is replaced in loadTest by the count parsed from the test title. It
     * bounds every grid search and the row loops.
     */
    public static int questionCount = 20;
	static CheckBox examCheckBox;
	static CheckBox showAnswersCheckBox;
	static CheckBox filterErrorsCheckBox;
	static CheckBox filterMarksCheckBox;
	/**
	 * Boxed Booleans that auto-unbox in conditions; they start false and are changed only by the
	 * exam and filter check boxes.
	 */
	private static Boolean examMode = false;
	private static Boolean filterErrors = false;
	private static Boolean filterMarks = false;

	TextView counterText;
    /**
     * Indexed by question number 1 to 31. It holds the correct option number, which is also the
     * child index of the correct button in its row, because child 0 is the question text.
     */
    private int[] answerNumbers = new int[32];
	/**
	 * Number of options per question, parsed from the title; 4 adds the fourth button and the
	 * title note.
	 */
	public int answerCount=0;

	int rowCount=0;

	/**
	 * Always "Tema" followed by the topic number; loadTest parses the digits after index 4 back
	 * into testNumber.
	 */
	String themeName = "Tema1";

	int selectedTopic = 1;
	int previousTopic = 1;
	/**
	 * Incremented on each pick, and its parity decides which of two gray shades each answer button
	 * in the row gets.
	 */
	int clickCount = 0;

	/**
	 * Instance used for loading and saving flags, for initFlagKeys and for insertLineBreaks; the
	 * flag arrays themselves are static on GrammarTextHelper.
	 */
	GrammarTextHelper results = new GrammarTextHelper();

    /**
     * Text sources for topics above 90, indexed by question number from 1, so each array has 32
     * slots.
     */
    private String[] questionTexts = new String[32];
    private String[] answerTexts = new String[32];
    private String[] option2Texts = new String[32];
    private String[] option3Texts = new String[32];
    private String[] explanationTexts = new String[32];
    private String[] answerKeys = new String[32];
    private String[] proofTexts = new String[32];
    private String[] hintMarks = new String[32];
	private String answer1Text="";
	private String answer2Text="";
	private String answer3Text="";
	private String answer4Text="";

    Drawable[][] drawableCache = new Drawable[33][5];


	/**
	 * Counts the rows loadTest actually built after filtering. allAnswered, the progress text and
	 * the percentage all use it as the total.
	 */
	public int visibleQuestionCount=0;
	public int answeredCount=0;
	Boolean tipsEnabled =true;
	Boolean gradingDone = false;

	/**
	 * The 18 topic buttons whose backgrounds loadTest resets before highlighting the selected one.
	 */
	int[] buttonIds = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
	R.id.button21, R.id.button22, R.id.button23, R.id.button24, R.id.button25,R.id.button26,
	R.id.button31, R.id.button32, R.id.button33, R.id.button34, R.id.button35,R.id.button36};

	/**
	 * Rebuilds the whole test for themeName. It resets the topic buttons, empties the rows, parses
	 * the counts from the title and fills each unfiltered row. It then fixes row visibility and
	 * updates the labels. Every call in this class passes 0, which also clears the answer grid.
	 */
	private void loadTest(int clearEnabledFlags) {
        // Every topic button gets the default background first, so only the button highlighted at
        // the end of this method stands out.
        for (int id : buttonIds) {
            Button button = rootView.findViewById(id);
            button.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selector_pusto_ot_knopki_3));
        }
        // Rows are emptied first so that a repeated call does not append a second set of views to
        // each row.
        clearQuestionViews();

        String question;
		String answerKey = "";
		String questionName;
		String answer1Name;
		String answer2Name;
		String answer3Name;
		String answer4Name;
		String answerKeyName;
		String explanationName;



        // For example "Tema12".substring(4) gives "12" and testNumber 12.
        testNumber = Integer.parseInt(themeName.substring(4, themeName.length()));

        String testGroup;
		String testTitle;
		// Topics above 90 get no group or title from resources; the other topics look up string
		// resources named themeName plus a fixed suffix.
		if (testNumber > 90) {
			testGroup = "";
			testTitle = "";
		} else {
			int groupStringId = getResources().getIdentifier(themeName + "GruppaTestov", "string", getActivity().getPackageName());
			int titleStringId = getResources().getIdentifier(themeName + "NazvanieTesta", "string", getActivity().getPackageName());
			testGroup = getResources().getString(groupStringId);
			testTitle = getResources().getString(titleStringId);
		}

		questionCount = 20;
		answerCount = 0;

		// The title carries both counts in the form "(Q*A)". For "Simple (20*3)" the code trims
		// the text between "(" and "*" to 20 and the text between "*" and ")" to 3.
		int openParenthesis = testTitle.indexOf("(");
		int asterisk = testTitle.indexOf("*");
		int closeParenthesis = testTitle.indexOf(")");

		questionCount = Integer.valueOf(testTitle.substring(openParenthesis + 1, asterisk).trim());
		answerCount = Integer.valueOf(testTitle.substring(asterisk + 1, closeParenthesis).trim());

		TextView groupTextView = rootView.findViewById(R.id.tvGruppaTestov);
		groupTextView.setText(testGroup);

		TextView nazvanieTextView = rootView.findViewById(R.id.tvNazvanieTesta);
		// Four-option tests get the title centered, with a gray note below it about rotating the
		// phone.
		if (answerCount == 4) {
			testTitle = "<center>" + testTitle + "<br /><small><font color='gray'>(If the info does not fit on the screen, rotate the phone)</font></small></center>";
		}
		nazvanieTextView.setText(Html.fromHtml(testTitle));

		// Only rows 0 to questionCount - 1 are cleared, which is every row that recordAnswer can
		// fill.
		if (clearEnabledFlags == 0) {
			for (int i = 0; i < questionCount; i++) {
				answerGrid[i][0] = 0;
				answerGrid[i][1] = 0;
				answerGrid[i][2] = 0;
				answerGrid[i][3] = 0;
			}
		}


		// The check boxes are set from the static fields because the view may have been rebuilt by
		// refreshFragment while those fields kept their values.
		if (examMode) {
			examCheckBox.setChecked(true);
		} else {
			examCheckBox.setChecked(false);
		}
		if (filterErrors) {
			filterErrorsCheckBox.setChecked(true);
		} else {
			filterErrorsCheckBox.setChecked(false);
		}
		if (filterMarks){
			filterMarksCheckBox.setChecked(true);
		} else {
			filterMarksCheckBox.setChecked(false);
		}

		// Exam mode locks the show-answers box so the correct options stay hidden.
		if (examMode){
			showAnswersCheckBox.setEnabled(false);
		}else{
			showAnswersCheckBox.setEnabled(true);
		}

		// Recounted from zero, because the filters may now skip a different set of rows.
		visibleQuestionCount = 0;
		for (int i = 1; i <= questionCount; i++) {
			paddedNumber = (i < 10 ? "0" : "") + i;
			// Set before the filter test because the tag, the answer1Button tag and the flag
			// colors below all read this field.
			questionNumber = i;
			if (isQuestionHidden(i)) continue;
			visibleQuestionCount++;
			// Row ids follow the pattern ll_vopros_07_s_otvetami, which getIdentifier resolves at
			// run time.
			layoutName = "ll_vopros_" + paddedNumber + "_s_otvetami";
			questionLayoutId = getResources().getIdentifier(layoutName, "id", getActivity().getPackageName());
			TextView questionTextView = new TextView(getActivity());

			// For topics above 90 the hint mark decides the asterisk. An empty mark or a plain "*"
			// means no hint, and anything else means a hint.
			if (testNumber > 90) {
				questionTextView.setText(questionTexts[i].trim());
				String hintMark = hintMarks[i];
				// The tag has the form "hint^number^layoutId", which the click listener splits
				// apart again.
				questionTextView.setTag(hintMark + "^" + questionNumber + "^" + questionLayoutId);
				question = hintMark;
				if (question.equals("*") || question.equals("")) {
					question = "";
				} else {
					question = "*";
				}
			} else {
				// Resource names are built from themeName and the padded number. For question 7
				// these are the question, options _1 to _3 (and _4), the answer key and the
				// explanation.
				questionName = themeName + "Vopros__" + paddedNumber;
				questionStringId = getResources().getIdentifier(questionName, "string", getActivity().getPackageName());
				answer1Name = themeName + "Otvet_" + paddedNumber + "_1";
				answer1StringId = getResources().getIdentifier(answer1Name, "string", getActivity().getPackageName());
				answer2Name = themeName + "Otvet_" + paddedNumber + "_2";
				answer2StringId = getResources().getIdentifier(answer2Name, "string", getActivity().getPackageName());
				answer3Name = themeName + "Otvet_" + paddedNumber + "_3";
				answer3StringId = getResources().getIdentifier(answer3Name, "string", getActivity().getPackageName());
				if (answerCount == 4) {
					answer4Name = themeName + "Otvet_" + paddedNumber + "_4";
					answer4StringId = getResources().getIdentifier(answer4Name, "string", getActivity().getPackageName());
				}
				answerKeyName = themeName + "PrOtvet_" + paddedNumber;
				answerKeyStringId = getResources().getIdentifier(answerKeyName, "string", getActivity().getPackageName());
				explanationName = themeName + "Obyasne_" + paddedNumber;
				explanationStringId = getResources().getIdentifier(explanationName, "string", getActivity().getPackageName());

				answer1Text = getResources().getString(answer1StringId);
				answer2Text = getResources().getString(answer2StringId);
				answer3Text = getResources().getString(answer3StringId);
				if (answerCount == 4) {
					answer4Text = getResources().getString(answer4StringId);
				}
				answerKey = getResources().getString(answerKeyStringId);
				explanationText = getResources().getString(explanationStringId);
				explanationText = explanationText.trim();
				// An explanation of "*" or an empty one means no hint, so the number gets no
				// asterisk.
				if (explanationText.equals("*") || explanationText.equals("")) {
					question = "";
				} else {
					question = "*";
				}

				// The number is read back from the name after "__": "Tema12Vopros__07" gives 7,
				// the same value as i.
				separatorIndex = questionName.indexOf("__");
				questionNumber = Integer.parseInt(questionName.substring(separatorIndex + 2));
				questionTextView.setText(questionStringId);
				// The explanation becomes the hint part of the tag, in the same
				// "hint^number^layoutId" form used for topics above 90.
				questionTextView.setTag(explanationText + "^" + questionNumber + "^" + questionLayoutId);

			}

			String questionLine=(question);
			// For question 7 with a hint this gives "<font color='#939393'>7*.</font> " followed
			// by the question text, so the number shows in gray before the question.
			questionLine = "<font color='#939393'>"+questionNumber+questionLine+".</font> "+questionTextView.getText().toString().trim();
			questionLine=questionLine.trim();
			questionLine=GrammarTextHelper.formatMarkup(questionLine);
			question=questionLine;

			questionTextView.setTextColor(getResources().getColor(R.color.gray2));
			questionTextView.setText(Html.fromHtml(question));
			questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));

			// Tapping the question opens a dialog with the hint and two check boxes that set or
			// clear the error and mark flags of this question.
			questionTextView.setOnClickListener(new View.OnClickListener() {
				// Fields of the listener, rebound on every click, so the OK handler reads the
				// boxes of the dialog it belongs to.
				CheckBox checkError;
				CheckBox checkMark;

				public void onClick(View v) {
					// A leading "*" marker of the tag is dropped before parsing. Tags of "*^7^123"
					// and "^7^123" therefore leave firstCaret at 0 and the default text is used;
					// in any other case the hint is shown whole.
					String explanationText = v.getTag().toString().trim();
					explanationText = explanationText.replaceFirst("^\\*", "").trim();

					// The number and the layout id come from after the first and second carets.
					// For example "Use Past^7^42" gives the tip "Use Past", question 7 and layout
					// id 42.
					int firstCaret = explanationText.indexOf("^");
					int secondCaret = explanationText.indexOf("^", firstCaret + 1);
					int questionNum = Integer.parseInt(explanationText.substring(firstCaret + 1, secondCaret));
					int layoutIdLocal = Integer.parseInt(explanationText.substring(secondCaret + 1));

					String tip;
					if (firstCaret > 0) {
						tip = explanationText.substring(0, firstCaret);
					} else {
						tip = " This question without a hint... An asterisk * in the question means that this question has a hint... :) ";
					}

					// The dialog body is inflated without a parent, and setView attaches it to the
					// dialog.
					LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView = layoutInflater.inflate(R.layout._form_elements, null, false);
					checkError = dialogView.findViewById(R.id.CheckBoxError);
					checkMark = dialogView.findViewById(R.id.CheckBoxMark);

					TextView tvTip = dialogView.findViewById(R.id.TextViewObyasn);
					// The row is looked up by the id carried in the tag; it is final so the OK
					// handler can recolor it.
					final LinearLayout targetLayout = rootView.findViewById(layoutIdLocal);
					tvTip.setPadding(10, 20, 10, 15);
					tvTip.setTextSize(GrammarTextHelper.chooseIntByScreenSize(15, 17, 19, 21));
					tvTip.setText(Html.fromHtml(tip));
					// The boxes start from the stored flags, so confirming without changes writes
					// the same flags back.
					if (GrammarTextHelper.errorFlags[testNumber][questionNum]) {
						checkError.setChecked(true);
					}
					if (GrammarTextHelper.markFlags[testNumber][questionNum]) {
						checkMark.setChecked(true);
					}
					AlertDialog.Builder alert = new AlertDialog.Builder(rootView.getContext())
							.setView(dialogView)
							.setTitle("English Tenses")
							.setIcon(R.drawable.virgo)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@TargetApi(Build.VERSION_CODES.HONEYCOMB)
								public void onClick(DialogInterface dialog, int whichButton) {
									// OK first restores the striped color, white for even and
									// gray94 for odd question numbers. The branches below then
									// overwrite it: a gradient when both flags are set, the error
									// color for an error only, the mark color for a mark only.
									// With neither box checked, the stripe stays.
									int color;
									if (questionNum % 2 == 0) {
										color = R.color.white;
									} else {
										color = R.color.gray94;
									}
									targetLayout.setBackgroundResource(color);
									if (checkError.isChecked() && checkMark.isChecked()) {
										GrammarTextHelper.errorFlags[testNumber][questionNum] = true;
										GrammarTextHelper.markFlags[testNumber][questionNum] = true;
										targetLayout.setBackgroundResource(R.drawable._my_gradient);
									} else if (checkError.isChecked()) {
										GrammarTextHelper.errorFlags[testNumber][questionNum] = true;
										GrammarTextHelper.markFlags[testNumber][questionNum] = false;
										targetLayout.setBackgroundResource(R.color.Error);
									} else if (checkMark.isChecked()) {
										GrammarTextHelper.errorFlags[testNumber][questionNum] = false;
										GrammarTextHelper.markFlags[testNumber][questionNum] = true;
										targetLayout.setBackgroundResource(R.color.Mark);
									} else {
										GrammarTextHelper.errorFlags[testNumber][questionNum] = false;
										GrammarTextHelper.markFlags[testNumber][questionNum] = false;
									}
									// Only the filter labels are refreshed here. A row whose flag
									// was just cleared stays on screen until the next loadTest
									// applies the filters again.
									updateFilterLabels();
									dialog.cancel();
								}
							});
					alert.show();
				}
			});

			// Rows alternate: even question numbers white, odd ones gray94; flagged rows are then
			// recolored below.
			LinearLayout questionLayout = rootView.findViewById(questionLayoutId);
			questionLayout.setBackgroundResource(i % 2 == 0 ? R.color.white : R.color.gray94);


			try {
				// Flagged rows are repainted here: an error with a mark gives the gradient, a mark
				// alone the mark color and an error alone the error color.
				if (GrammarTextHelper.errorFlags[testNumber][questionNumber] || GrammarTextHelper.markFlags[testNumber][questionNumber]) {
					if (GrammarTextHelper.errorFlags[testNumber][questionNumber] && GrammarTextHelper.markFlags[testNumber][questionNumber]) {
						questionLayout.setBackgroundResource(R.drawable._my_gradient);
					} else if (GrammarTextHelper.markFlags[testNumber][questionNumber]) {
						questionLayout.setBackgroundResource(R.color.Mark);
					} else if (GrammarTextHelper.errorFlags[testNumber][questionNumber]) {
						questionLayout.setBackgroundResource(R.color.Error);
					}
				}
			}catch (ActivityNotFoundException e) {
				Log.w("Frag_Tests", "Errors[NOMER_TEMY_V_PUZZLE]...");
			}

			// The text takes weight 1.6 against 1 for each button. With three options it gets
			// about 1.6 / 4.6, roughly 35 percent of the row width.
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.6f);
			textLayoutParams.setMargins(0, 3, 0, 0);
			questionTextView.setLayoutParams(textLayoutParams);
			questionLayout.addView(questionTextView);

			final Button answer1Button = new Button(rootView.getContext());
			GrammarTextHelper.chooseIntByScreenAlt(100, 115, 130, 150);

			// The question number rides on the first option's tag; onAnswerSelected reads it back
			// into questionNumber.
			answer1Button.setTag(questionNumber);
			// A code of H followed by two or three digits is cut out of the first option's text.
			// For example "H120had gone" keeps "had gone".
			if (answer1Text.contains("H1") || answer1Text.contains("H8") || answer1Text.contains("H9")) {
				final String regex = "H(\\d{2,3})";
				final Pattern pattern = Pattern.compile(regex);
				final Matcher matcher = pattern.matcher(answer1Text);
				if (matcher.find()) {
					Integer.parseInt(matcher.group(1));
					GrammarTextHelper.chooseDoubleByScreen(1.0, 1.2, 1.4, 1.6);
				}
				answer1Text=answer1Text.replaceAll(matcher.group(0), "");
			}
			setAnswerText(answer1Button,i,answer1Text);

			final Button answer2Button = new Button(rootView.getContext());
			answer2Button.setGravity(Gravity.CENTER);
			// For topics above 90 the key comes from answerKeys. Otherwise it is the PrOtvet
			// resource read above.
			if (testNumber>90){
				answerKey=answerKeys[i];
			}
			// The second option's tag carries the correct option number for onAnswerSelected.
			answer2Button.setTag(answerKey);
			// The key must be a digit string. Key "3" stores 3, which is the child index of the
			// third option because the text view is child 0.
			answerNumbers[i] = Integer.parseInt(answerKey);
			setAnswerText(answer2Button,i,answer2Text);

			final Button answer3Button = new Button(rootView.getContext());
			answer3Button.setGravity(Gravity.CENTER);
			setAnswerText(answer3Button,i,answer3Text);

			// Stays null for two- or three-option tests. onAnswerSelected touches answer4Button
			// only when answerCount is 4.
			Button answer4Button=null;
			if (answerCount == 4) {
				answer4Button=new Button(rootView.getContext());
				answer4Button.setGravity(Gravity.CENTER);
				setAnswerText(answer4Button, i, answer4Text);
			}

			GrammarTextHelper.setButtonPadding(answer1Button,answerCount);
			answer1Button.setTransformationMethod(null);
			answer2Button.setTransformationMethod(null);
			GrammarTextHelper.setButtonPadding(answer1Button,answerCount);
            // One LayoutParams object is shared by every button of this row, so they all get equal
            // weight and the same margins.
            LinearLayout.LayoutParams answerLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            // Margins depend on MainActivity.screenWidthDp. Any value other than "720" or "600" gets
            // slightly negative side margins.
            if (MainActivity.screenWidthDp.equals("720")) {
                answerLayoutParams.setMargins(1, 0, 1, 0);
            } else if (MainActivity.screenWidthDp.equals("600")) {
                answerLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                answerLayoutParams.setMargins(-1, 0, -2, 0);
            }
            questionLayout.addView(answer1Button, answerLayoutParams);
			GrammarTextHelper.setButtonPadding(answer2Button,answerCount);
            questionLayout.addView(answer2Button, answerLayoutParams);
			// Buttons are added in option order after the text, so child index and option number
			// match. Option 3 joins only with three or more options, option 4 only with four.
			if (answerCount > 2) {
				answer3Button.setTransformationMethod(null);
				GrammarTextHelper.setButtonPadding(answer3Button,answerCount);
                questionLayout.addView(answer3Button, answerLayoutParams);
			}
			if (answerCount > 3) {
				answer4Button.setTransformationMethod(null);
				GrammarTextHelper.setButtonPadding(answer4Button,answerCount);
                questionLayout.addView(answer4Button, answerLayoutParams);
			}

			// An effectively final copy, so the listeners below can capture a value that may be
			// null.
			final Button finalAnswer4Button=answer4Button;
            answer1Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
					onAnswerSelected(1, answer1Button, answer2Button, answer3Button, finalAnswer4Button, examCheckBox);
                }
            });
            answer2Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
					onAnswerSelected(2, answer1Button, answer2Button, answer3Button, finalAnswer4Button, examCheckBox);
                }
            });
            answer3Button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
					onAnswerSelected(3, answer1Button, answer2Button, answer3Button, finalAnswer4Button, examCheckBox);
                }
            });
            if (answerCount == 4) {
				final Button finalAnswer4Button2 = answer4Button;
				answer4Button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
						onAnswerSelected(4, answer1Button, answer2Button, answer3Button, finalAnswer4Button2, examCheckBox);
                    }
                });
            }
        }

		// Rows 1 to questionCount are made visible and the rest hidden. Rows skipped by a filter
		// stay visible but empty, because clearQuestionViews emptied them and the loop passed them
		// by.
		showAllQuestions();
		hideExtraQuestions();
        TextView rowCountTextView = rootView.findViewById(R.id.tvKolOtfiltrRyadov);
		rowCountTextView.setText("(Rows="+visibleQuestionCount+")");

		// Highlights the button for selectedTopic on top of the reset done at the start. Topics
		// without a matching button are left with no highlight.
		if (selectedTopic == 1){
			highlightTopicButton(sectionButton1);}
		if (selectedTopic == 2){
			highlightTopicButton(sectionButton2);}
		if (selectedTopic == 3){
			highlightTopicButton(sectionButton3);}
		if (selectedTopic == 4){
			highlightTopicButton(sectionButton4);}
		if (selectedTopic == 5){
			highlightTopicButton(sectionButton5);}
		if (selectedTopic == 6){
			highlightTopicButton(sectionButton6);}
		if (selectedTopic == 21){
			highlightTopicButton(sectionButton21);}
		if (selectedTopic == 22){
			highlightTopicButton(sectionButton22);}
		if (selectedTopic == 23){
			highlightTopicButton(sectionButton23);}
		if (selectedTopic == 24){
			highlightTopicButton(sectionButton24);}
		if (selectedTopic == 25){
			highlightTopicButton(sectionButton25);}
		if (selectedTopic == 26){
			highlightTopicButton(sectionButton26);}
		if (selectedTopic == 31){
			highlightTopicButton(sectionButton31);}
		if (selectedTopic == 32){
			highlightTopicButton(sectionButton32);}
		if (selectedTopic == 33){
			highlightTopicButton(sectionButton33);}
		if (selectedTopic == 34){
			highlightTopicButton(sectionButton34);}
		if (selectedTopic == 35){
			highlightTopicButton(sectionButton35);}
		if (selectedTopic == 36){
			highlightTopicButton(sectionButton36);}
		if (selectedTopic == 91){
			highlightTopicButton(sectionButton91);}
		if (selectedTopic == 92){
			highlightTopicButton(sectionButton92);}
		if (selectedTopic == 93){
			highlightTopicButton(sectionButton93);}
		if (selectedTopic == 94){
			highlightTopicButton(sectionButton94);}
		if (selectedTopic == 95){
			highlightTopicButton(sectionButton95);}
		if (selectedTopic == 96){
			highlightTopicButton(sectionButton96);}

        updateFilterLabels();
		updateCounter();
	}

	/**
	 * Topics above 90 only show an information dialog and return without changing themeName or
	 * reloading. Any other topic becomes themeName and is loaded with a cleared answer grid.
	 */
	private void selectTopic(int topicNumber) {
		// Clearing gradingDone lets the next pick show the counter bar again.
		gradingDone = false;
		if (showAnswersCheckBox.isChecked()) showAnswersCheckBox.setChecked(false);
        if (topicNumber > 90) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("\"English Tenses\" App (Var.1)")
                    .setMessage(R.string.stAboutVar2)
                    .setIcon(R.drawable.virgo)
                    .setCancelable(false)
                    .setNegativeButton("OK, \"English Tenses\"! :)", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = alert.create();
            dialog.show();
			// The message and title views are found only after show(), because the dialog builds
			// its views when it is shown. Both get the same text size, and the message is run
			// through formatMarkup and parsed as HTML.
			TextView textView = dialog.findViewById(android.R.id.message);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));
			String messageText = GrammarTextHelper.formatMarkup(textView.getText().toString());
			textView.setText(Html.fromHtml(messageText));
			// The title view has no public constant, so its id is looked up by name in the
			// "android" package.
			int titleId = getResources().getIdentifier("alertTitle", "id", "android");
			TextView titleTextView = dialog.findViewById(titleId);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));

            return;
        }
        themeName = "Tema" + topicNumber;
        loadTest(0);
    }

    /**
     * Handles a pick of option answerIndex in one row. It repaints the row in alternating grays,
     * records the pick in answerGrid and colors the chosen button. It enables grading once every
     * visible row has an answer and then updates the progress text.
     */
    private void onAnswerSelected(int answerIndex, Button answer1Button, Button answer2Button,
                                  Button answer3Button, Button answer4Button, CheckBox examCheckBox) {
        if (!gradingDone) counterLayout.setVisibility(View.VISIBLE);
        // Once all rows are answered and the grade button shows the "Right" result from DatOcenku,
        // further picks are ignored, so a graded test stays as graded.
        if (allAnswered() == 1) {
            if (gradeButton.getText().toString().contains("Right")) return;
        }
        if (showAnswersCheckBox.isChecked()) showAnswersCheckBox.setChecked(false);
        if (gradeButton.isEnabled()) {
            gradeButton.setTextColor(Color.BLACK);
            gradeButton.setText(R.string.stOcenka);
        }
        if (showAnswersCheckBox.isChecked()) showAnswersCheckBox.setChecked(false);
        // The correct option number is read from the tag that loadTest put on the second button.
        final String correctKey = answer2Button.getTag().toString().trim();
        // On click 1 the parity is odd, so options 1 and 3 get gray96 and options 2 and 4 get
        // gray93. On click 2 the shades swap.
        int colorA = (++clickCount % 2 == 0) ? R.color.gray93 : R.color.gray96;
        int colorB = (colorA == R.color.gray93) ? R.color.gray96 : R.color.gray93;
        answer1Button.setBackgroundColor(getResources().getColor(colorA));
        answer1Button.getHeight();
        answer2Button.setBackgroundColor(getResources().getColor(colorB));
        answer2Button.getHeight();
        answer3Button.setBackgroundColor(getResources().getColor(colorA));
        answer3Button.getHeight();
        if (answerCount == 4) {
            answer4Button.setBackgroundColor(getResources().getColor(colorB));
        }
        // This must come before recordAnswer, which files the pick under the question held in
        // questionNumber.
        questionNumber = Integer.parseInt(answer1Button.getTag().toString());
        // The chosen button turns light green or light red. In exam mode it turns yellow5 whatever
        // the result, so correctness stays hidden until grading. The grid row gets the option and
        // 1 for right or -1 for wrong.
        if (answerIndex == 1) {
			int color;
            if (correctKey.equals("1")) {
                recordAnswer(1, 1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightGreen) : getResources().getColor(R.color.yellow5);
            } else {
                recordAnswer(1, -1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightRed) : getResources().getColor(R.color.yellow5);
            }
            answer1Button.setBackgroundColor(color);
        } else if (answerIndex == 2) {
			int color;
            if (correctKey.equals("2")) {
                recordAnswer(2, 1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightGreen) : getResources().getColor(R.color.yellow5);
            } else {
                recordAnswer(2, -1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightRed) : getResources().getColor(R.color.yellow5);
            }
            answer2Button.setBackgroundColor(color);
        } else if (answerIndex == 3) {
			int color;
            if (correctKey.equals("3")) {
                recordAnswer(3, 1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightGreen) : getResources().getColor(R.color.yellow5);
            } else {
                recordAnswer(3, -1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightRed) : getResources().getColor(R.color.yellow5);
            }
            answer3Button.setBackgroundColor(color);
        } else if (answerIndex == 4) {
			int color;
            if (correctKey.equals("4")) {
                recordAnswer(4, 1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightGreen) : getResources().getColor(R.color.yellow5);
            } else {
                recordAnswer(4, -1);
                color = !examCheckBox.isChecked() ? getResources().getColor(R.color.lightRed) : getResources().getColor(R.color.yellow5);
            }
            answer4Button.setBackgroundColor(color);
        }
        // The grade button is enabled only when all visible rows are answered, and a true result
        // from GrammarTextHelper.checkExpiry disables it again.
        if (allAnswered() == 1) {
            gradeButton.setEnabled(true);
            gradeButton.setTextColor(Color.BLACK);
            if (GrammarTextHelper.checkExpiry(getContext())) gradeButton.setEnabled(false);
        }
        // Whenever GrammarTextHelper.checkExpiry returns true, the exam box, the grade button and
        // the show-answers box are disabled after every pick.
        if (GrammarTextHelper.checkExpiry(getContext())) ((CheckBox) getActivity().findViewById(R.id.checkBox_Egzamen_13)).setEnabled(false);
        if (GrammarTextHelper.checkExpiry(getContext())) gradeButton.setEnabled(false);
        if (GrammarTextHelper.checkExpiry(getContext())) showAnswersCheckBox.setEnabled(false);
        updateProgressText();
    }

	/**
	 * Detaching and attaching in one transaction destroys and recreates the fragment's view.
	 * onCreateView binds fresh views, while the static exam and filter fields carry the state
	 * across.
	 */
	private void refreshFragment() {
	    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
	}

	/**
	 * Both filter handlers rebuild the whole test, which also clears the answer grid.
	 */
	private void onFilterErrorsChanged() {
		loadTest(0);
	}

	private void onFilterMarksChanged() {
		loadTest(0);
	}

    /**
     * A question's first pick goes into the first free grid row, and a later pick of the same
     * question overwrites its row. For example, picks on questions 3, 5 and 3 use rows 0 and 1,
     * with row 0 updated. When all questionCount rows are taken, the pick is only logged.
     */
    private void recordAnswer(int answerIndex, int isCorrect) {
        int slot = findAnswerSlot();
        // this.answerIndex is needed because the parameter of the same name hides the field.
        this.answerIndex = slot;
        if (slot == -1) {
            for (int row = 0; row < questionCount; ++row) {
                if (answerGrid[row][0] == 0) {
					answerGrid[row][0] = questionNumber;
					answerGrid[row][1] = answerIndex;
					answerGrid[row][2] = isCorrect;
                    return;
                }
            }
            Log.v("Frag_Tests", "!!!!!!!!!!!! 666 Случилось страшное Массив Otvety_na_voprosy переполнился!");
        } else {
			answerGrid[slot][1] = answerIndex;
			answerGrid[slot][2] = isCorrect;
        }
    }

    /**
     * Question numbers start at 1, so 0 in column 0 always means a free row. These searches cover
     * rows 0 to questionCount - 1 and return -1 when the question has no row, a value that
     * getAnswerCorrectness also uses for a wrong answer.
     */
    private int getAnswerCorrectness(int questionNumber) {
        for (int row = 0; row < questionCount; ++row) {
            if (answerGrid[row][0] == questionNumber) return answerGrid[row][2];
        }
        return -1;
    }

    private int getChosenAnswer(int questionNumber) {
        for (int row = 0; row < questionCount; ++row) {
            if (answerGrid[row][0] == questionNumber) return answerGrid[row][1];
        }
        return -1;
    }

    private int findAnswerSlot() {
        for (int row = 0; row < questionCount; ++row) {
            if (answerGrid[row][0] == questionNumber) return row;
        }
        return -1;
    }

    // Returns 1 when every visible question has an answer, else 0
    private int allAnswered() {
        for (int row = 0; row < visibleQuestionCount; ++row) {
            if (answerGrid[row][0] == 0) return 0;
        }
        return 1;
    }

    private void highlightTopicButton(Button topicButton) {
        topicButton.setBackgroundResource(R.color.blue4_);
    }

	/**
	 * Shows only the total; updateProgressText replaces this text after the first pick.
	 */
	private void updateCounter() {
		counterText.setText(visibleQuestionCount + " questions…");
	}

	/**
	 * Called by setAnswerText for topics up to 90; topics above 90 take their text from
	 * answerTexts.
	 */
	private String formatQuestionText(String rawText) {
		// Shortens "Continuous" to "Cont.". Text with line breaks gets <br /> and skips
		// insertLineBreaks.
		String cleaned = rawText.replace("Continuous", "Cont.");
        if (cleaned.contains("\n")) {
            cleaned = cleaned.replace("\n", "<br />");
        } else {
            cleaned = results.insertLineBreaks(cleaned);
        }
        return cleaned;
    }

    /**
     * Counts filled rows among the first visibleQuestionCount. With uk, be or ru as the device
     * language, a finished test reads "20/20. " plus the prompt string; other languages use "20
     * from 20. " plus the prompt. An unfinished test reads "12 from 20" for every language.
     */
    private void updateProgressText() {
        answeredCount = 0;
        for (int row = 0; row < visibleQuestionCount; ++row) {
            if (answerGrid[row][0] != 0) ++answeredCount;
        }
		if (MainActivity.deviceLanguage.equals("uk") || MainActivity.deviceLanguage.equals("be") || MainActivity.deviceLanguage.equals("ru")) {
            if (visibleQuestionCount == answeredCount) {
                counterText.setText(answeredCount + "/" + visibleQuestionCount + ". " + getString(R.string.ClickniteOcenku));
            } else {
                counterText.setText(answeredCount + " from " + visibleQuestionCount);
            }
        } else if (visibleQuestionCount == answeredCount) {
            counterText.setText(answeredCount + " from " + visibleQuestionCount + ". " + getString(R.string.ClickniteOcenku));
        } else {
            counterText.setText(answeredCount + " from " + visibleQuestionCount);
        }
    }

	/**
	 * Scores only the visible questions. A wrong chosen answer is painted red, its row is flagged
	 * in GrammarTextHelper.errorFlags, and the correct option is shown pale green. An unanswered question has
	 * chosen equal to -1, and getChildAt returns null for it, so it is neither painted nor flagged
	 * but still counts in the total.
	 */
	public void DatOcenku(View view) {
		gradingDone = true;
		showAnswersCheckBox.setEnabled(false);
		float totalScore = 0.0f;

		LinearLayout questionLayout;
		int deleliInt = 0;
		// Rows hidden by the filters are skipped, the same way loadTest skipped them, so the
		// scored rows match the built rows.
		for (int n = 1; n <= questionCount; n++) {
			if (isQuestionHidden(n)) continue;

			StringBuilder paddedBuilder = new StringBuilder();
			String prefix = "";
			if (n < 10) {
				prefix = "0";
			}
			paddedBuilder.append(prefix);
			paddedBuilder.append(n);

			paddedNumber = paddedBuilder.toString();

			layoutName = "ll_vopros_" + paddedNumber + "_s_otvetami";
			questionLayoutId = getResources().getIdentifier(layoutName, "id", getActivity().getPackageName());
			questionLayout = rootView.findViewById(questionLayoutId);
			int questionResult = getAnswerCorrectness(n);
			int chosenAnswer = getChosenAnswer(n);

			View answerView;
			if (questionResult == 1) {
				totalScore++;
				// answerNumbers[n] is both the correct option and its child index, so this paints
				// the correct button.
				answerView = questionLayout.getChildAt(answerNumbers[n]);
				answerView.setBackgroundResource(R.color.lightGreen);
			} else {
				answerView = questionLayout.getChildAt(chosenAnswer);
				if (answerView != null) {
					answerView.setBackgroundResource(R.color.lightRed);
					questionLayout.setBackgroundResource(R.color.Error);
					GrammarTextHelper.errorFlags[testNumber][n] = true;
					answerView = questionLayout.getChildAt(answerNumbers[n]);
					answerView.setBackgroundResource(R.color.veryLightGreen);
				}
			}
		}

		if (GrammarTextHelper.checkExpiry(getContext())) gradeButton.setEnabled(false);

		// For 17 right out of 20 the result is 85.0, shown as 85. For 19 out of 20 it is 95.0,
		// which passes the 94 threshold and gets " !". With no visible rows the float division
		// gives NaN, and Math.round reports 0.
		float percentage = (totalScore / visibleQuestionCount) * 100.0f;

		String praiseMark = "";
		if (percentage > 94.0f) {
			praiseMark = " !";
		}
		deleliInt = percentage > 85.0f ? 1 : (percentage == 85.0f ? 0 : -1);

		// The result text begins with "Right", the word onAnswerSelected checks to lock a graded
		// test.
		gradeButton.setTextColor(Color.parseColor("#008000"));
		String resultString = "Right: <b>" + Math.round(percentage) + "</b> %" + praiseMark;
		gradeButton.setText(Html.fromHtml(resultString));
		counterText.setText(Html.fromHtml(resultString));

		updateFilterLabels();
	}

    /**
     * The first option button of row 01 (child 1) lends its background to
     * MainActivity.answerBackground the first time. This relies on onStart's loadTest having
     * filled that row. clearQuestionHighlights later restores buttons to this background.
     */
    @Override
    public void onResume() {
        super.onResume();
        int identifier = getResources().getIdentifier("ll_vopros_01_s_otvetami", "id", getActivity().getPackageName());
        LinearLayout questionLayout = rootView.findViewById(identifier);
        if (MainActivity.answerBackground==null) {
            View answerButton = questionLayout.getChildAt(1);
            MainActivity.answerBackground = answerButton.getBackground();
        }
    }

    /**
     * Shows the flag counts of the current topic inside the two filter check box labels.
     */
    public void updateFilterLabels() {
        int errorCount = GrammarTextHelper.countErrorFlags(testNumber);
        int markCount = GrammarTextHelper.countMarkFlags(testNumber);

		filterErrorsCheckBox.setText("Filter\nErrors\n("+errorCount+")");
		filterMarksCheckBox.setText("Filter\nMarks "+ "\n(" + markCount + ")");
    }

    /**
     * Flags are loaded before the first loadTest, so the row colors and filters use the stored
     * values; onStop saves them.
     */
    @Override
    public void onStart() {
        super.onStart();
        results.loadFlags(rootView.getContext());
        loadTest(0);
    }
	
	/**
	 * Clears every grid row and the answered count, and writes the counter text directly from
	 * visibleQuestionCount.
	 */
	void resetAnswers() {
		answeredCount = 0;
		for (int i = 0; i < questionCount; i++) {
			answerGrid[i][0] = 0;
			answerGrid[i][1] = 0;
			answerGrid[i][2] = 0;
			answerGrid[i][3] = 0;
		}
		counterText.setText(answeredCount + " from " + visibleQuestionCount);
	}

    @Override
    public void onStop() {
        super.onStop();
        results.saveFlags(rootView.getContext());
    }

	/**
	 * Returns the grade button to its unscored look, unchecked show-answers box and disabled
	 * button.
	 */
	void resetGradeButton() {
		showAnswersCheckBox.setChecked(false);
		gradeButton.setEnabled(false);
		gradeButton.setText(R.string.stOcenka);
		gradeButton.setTextColor(getResources().getColor(R.color.gray82));
	}

	/**
	 * Every answer button (children from 1, skipping the text) gets MainActivity.answerBackground
	 * again. Rows emptied by the filters have no children, so nothing happens to them.
	 */
	public void clearQuestionHighlights() {
		for (int i = 1; i <= questionCount; i++) {
			String padded = (i < 10 ? "0" : "") +
							// Создаем новое именование ID Вью
							i + "";
			questionNumber = i;
			String questionLayoutName = "ll_vopros_" + padded + "_s_otvetami";
			questionLayoutId = getResources().getIdentifier(questionLayoutName, "id", getActivity().getPackageName());
			LinearLayout questionLayout = rootView.findViewById(questionLayoutId);

			for (int c = 1; c < questionLayout.getChildCount(); c++) {
				View answerButton = questionLayout.getChildAt(c);

				answerButton.setBackground(MainActivity.answerBackground);
			}
		}
	}

	/**
	 * Blocked in exam mode with a toast; otherwise opens Tab_Testy_More.
	 */
	public void openMoreTests(View v) {
		if (examCheckBox.isChecked()) {
			Toast.makeText(getContext(), getString(R.string.stYouNeed), Toast.LENGTH_LONG).show();
			return;
		}
		startActivity(new Intent(getActivity(), Tab_Testy_More.class));
	}

    /**
     * Re-renders a button's own text as HTML after GrammarTextHelper.colorizeTenses.
     */
    public void formatButtonText(Button button) {
        button.setText(Html.fromHtml(GrammarTextHelper.colorizeTenses(button.getText().toString())));
    }

    /**
     * For topics above 90 the button text is taken from answerTexts[index] and text is not used.
     * Otherwise text goes through formatQuestionText. Every option gets the same size and gray3
     * color.
     */
    public void setAnswerText(Button button, int index, String text) {
        String html;
        if (testNumber > 90) {
            button.setText(this.answerTexts[index]);
            html = button.getText().toString();
        } else {
            html = formatQuestionText(text);
        }
        button.setText(Html.fromHtml(html));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, GrammarTextHelper.chooseIntByScreenSize(13, 15, 17, 19));
		button.setTextColor(getResources().getColor(R.color.gray3));
    }

	/**
	 * Runs only while the box is checked, and colors the visible rows. A right answer colors the
	 * correct button light green. A wrong pick colors the correct one very light green and the
	 * chosen one light red. An unanswered row colors the correct button very light green.
	 */
	public void showCorrectAnswers() {
		if (showAnswersCheckBox.isChecked()) {

			for (int i = 1; i <= questionCount; i++) {
				paddedNumber = (i < 10 ? "0" : "") +
								i + "";
				layoutName = "ll_vopros_" + paddedNumber + "_s_otvetami";
				if (!isQuestionHidden(i)) {
					questionLayoutId = getResources().getIdentifier(layoutName, "id", getActivity().getPackageName());
					currentLayout = getActivity().findViewById(questionLayoutId);

					for (int c = 0; c < currentLayout.getChildCount(); c++) {
						currentLayout.getChildAt(c).getWidth();
					}

					View correctButton = currentLayout.getChildAt(answerNumbers[i]);
					int result = getAnswerCorrectness(i);
					int chosen = getChosenAnswer(i);
					// Pins the button's current height as its minimum before its background
					// changes.
					correctButton.setMinimumHeight(correctButton.getHeight());
					int color;
					if (result > 0) {
						color = ContextCompat.getColor(getContext(), R.color.lightGreen);
					} else if (chosen > 0) {
						correctButton.setBackgroundColor(ContextCompat.getColor(getContext(),
								R.color.veryLightGreen));
						// From here correctButton points at the chosen button, so the final
						// setBackgroundColor paints the wrong pick red.
						correctButton = currentLayout.getChildAt(chosen);
						color = ContextCompat.getColor(getContext(), R.color.lightRed);
					} else {
						color = ContextCompat.getColor(getContext(), R.color.veryLightGreen);
					}
					correctButton.setBackgroundColor(color);
				}
			}
		}
	}

    /**
     * Hides rows questionCount + 1 to 30; with 20 questions, rows 21 to 30 become GONE.
     */
    public void hideExtraQuestions() {
		final GridLayout gridLayout = rootView.findViewById(R.id.GridLayout1);
		for (int i = questionCount + 1; i < maxQuestions; i++) {
			layoutName = "ll_vopros_" + (i < 10 ? "0" : "") + i + "_s_otvetami";
			int identifier = getResources().getIdentifier(layoutName, "id", getActivity().getPackageName());
			LinearLayout questionLayout = rootView.findViewById(identifier);
			questionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Empties all 30 rows. A row id missing from the layout is skipped by the null check.
	 */
	public void clearQuestionViews() {
		for (int n = 1; n < this.maxQuestions; n++) {
			StringBuilder paddedBuilder = new StringBuilder();
			String paddedPrefix = "";
			if (n < 10) {
				paddedPrefix = "0";
			}
			paddedBuilder.append(paddedPrefix);
			paddedBuilder.append(n);
			paddedNumber = paddedBuilder.toString();
			layoutName = "ll_vopros_" + paddedNumber + "_s_otvetami";
			int qLayoutId = getResources().getIdentifier(layoutName, "id", getActivity().getPackageName());
			questionLayoutId = qLayoutId;
			LinearLayout questionLayout = rootView.findViewById(qLayoutId);
			if (questionLayout != null) questionLayout.removeAllViews();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getContext() is read before super.onCreate; the fragment is already attached at this
		// point.
		this.context = getContext();
		super.onCreate(savedInstanceState);
		created=true;
    }

	/**
	 * Makes all 30 rows visible; hideExtraQuestions must run after it to hide the rows past
	 * questionCount.
	 */
	public void showAllQuestions() {
		final GridLayout gridLayout = rootView.findViewById(R.id.GridLayout1);
		for (int i = 1; i < maxQuestions; i++) {
			String padded = ((i < 10) ? "0" : "") + i + "";
			layoutName = "ll_vopros_" + padded + "_s_otvetami";
			int identifier = getResources().getIdentifier(layoutName, "id", getActivity().getPackageName());
			LinearLayout questionLayout = rootView.findViewById(identifier);
			questionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates the screen, binds every view into fields (the check boxes into static ones) and
	 * sets all listeners. Flags and questions are loaded later, in onStart.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frag_tests, container, false);
		int[] reserveViews = new int[]{
				R.id.tvKolOtfiltrRyadov,
				R.id.tvGruppaTestov,
				R.id.tvNazvanieTesta,
				R.id.tvPoyasn,
				R.id.scrollToTop_13
		};
        ViewGroup viewGroup = rootView.findViewById(R.id.GridLayout1);
        GrammarTextHelper.resizeLinearChildren(getContext(), viewGroup, 0f);
        GrammarTextHelper.reserveViewHook(reserveViews, rootView);
		counterLayout = rootView.findViewById(R.id.ll_Schetchik);
		counterText = rootView.findViewById(R.id.tv_Schetchik);
		examCheckBox = rootView.findViewById(R.id.checkBox_Egzamen_13);
		clearErrorsButton = rootView.findViewById(R.id.button_ClearErrors);
		clearMarksButton = rootView.findViewById(R.id.button_ClearMarks);
		filterErrorsCheckBox = rootView.findViewById(R.id.checkBox_FilterErrors);
		filterMarksCheckBox = rootView.findViewById(R.id.checkBox_FilterMarks);
		showAnswersCheckBox = rootView.findViewById(R.id.checkBox_Pok_prv_otv_13);

		gradeButton = rootView.findViewById(R.id.buttonOcenka);
		moreTestsButton = rootView.findViewById(R.id.buttonMoreTests);
		scrollToTopButton = rootView.findViewById(R.id.scrollToTop_13);
		scrollToTopButton.setText(Html.fromHtml(scrollToTopButton.getText().toString()));
		scrollView = rootView.findViewById(R.id.Scroll);
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        // Runs here, before onStart calls loadFlags on the same helper instance.
        results.initFlagKeys();
		// Unchecking the box wipes the answer grid as well as the colors, so picks made before
		// showing the answers are lost.
		showAnswersCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (showAnswersCheckBox.isChecked()) {
					showCorrectAnswers();
				} else {
					resetAnswers();
					clearQuestionHighlights();
				}
			}
		});

		// Clearing runs only when the current topic has flagged rows. The test is then rebuilt and
		// the grade button reset.
		clearErrorsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int errorCount = GrammarTextHelper.countErrorFlags(testNumber);
				if (errorCount > 0) {
					GrammarTextHelper.clearErrorRow(testNumber);
					loadTest(0);
					resetGradeButton();
				}
			}
		});

		clearMarksButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int markCount = GrammarTextHelper.countMarkFlags(testNumber);
				if (markCount > 0) {
					GrammarTextHelper.clearMarkRow(testNumber);
					loadTest(0);
					resetGradeButton();
				}
			}
		});

		// Toggling exam mode always discards the answers and colors. It then rebuilds the view,
		// and loadTest restores the check boxes from the static examMode.
		examCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The grade button, looked up again as a TextView; the text and color changes
				// apply to the same view as gradeButton.
				TextView gradeTextView = rootView.findViewById(R.id.buttonOcenka);
				showAnswersCheckBox.setChecked(false);
				gradingDone=false;
				resetAnswers();
				gradeButton.setEnabled(false);
				if (examCheckBox.isChecked()) {
					examMode = true;
					gradeTextView.setTextColor(Color.GRAY);
					gradeTextView.setText(R.string.stOcenka);
					showAnswersCheckBox.setEnabled(false);
					clearQuestionHighlights();
				} else {
					clearQuestionHighlights();
					examMode = false;
					showAnswersCheckBox.setEnabled(true);
				}
				refreshFragment();
			}
		});

		// Each filter box stores its state in a static field and rebuilds the test, which clears
		// the grid.
		filterErrorsCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filterErrors = filterErrorsCheckBox.isChecked() ? true : false;
				onFilterErrorsChanged();
			}
		});

		filterMarksCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filterMarks = filterMarksCheckBox.isChecked() ? true : false;
				onFilterMarksChanged();
			}
		});

		gradeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                DatOcenku(v);
            }
		});

		moreTestsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMoreTests(v);
			}
		});

        sectionButton1=rootView.findViewById(R.id.button1);
		sectionButton2=rootView.findViewById(R.id.button2);
		sectionButton3=rootView.findViewById(R.id.button3);
		sectionButton4=rootView.findViewById(R.id.button4);
		sectionButton5=rootView.findViewById(R.id.button5);
		sectionButton6=rootView.findViewById(R.id.button6);
		sectionButton21=rootView.findViewById(R.id.button21);
		sectionButton22=rootView.findViewById(R.id.button22);
		sectionButton23=rootView.findViewById(R.id.button23);
		sectionButton24=rootView.findViewById(R.id.button24);
		sectionButton25=rootView.findViewById(R.id.button25);
		sectionButton26=rootView.findViewById(R.id.button26);
		sectionButton31=rootView.findViewById(R.id.button31);
		sectionButton32=rootView.findViewById(R.id.button32);
		sectionButton33=rootView.findViewById(R.id.button33);
		sectionButton34=rootView.findViewById(R.id.button34);
		sectionButton35=rootView.findViewById(R.id.button35);
		sectionButton36=rootView.findViewById(R.id.button36);
		sectionButton91=rootView.findViewById(R.id.button91);
		sectionButton92=rootView.findViewById(R.id.button92);
		sectionButton93=rootView.findViewById(R.id.button93);
		sectionButton94=rootView.findViewById(R.id.button94);
		sectionButton95=rootView.findViewById(R.id.button95);
		sectionButton96=rootView.findViewById(R.id.button96);

		// Only the 18 buttons in buttonIds get their text recolored here.
		formatButtonText(sectionButton1);
		formatButtonText(sectionButton2);
		formatButtonText(sectionButton3);
		formatButtonText(sectionButton4);
		formatButtonText(sectionButton5);
		formatButtonText(sectionButton6);
		formatButtonText(sectionButton21);
		formatButtonText(sectionButton22);
		formatButtonText(sectionButton23);
		formatButtonText(sectionButton24);
		formatButtonText(sectionButton25);
		formatButtonText(sectionButton26);
		formatButtonText(sectionButton31);
		formatButtonText(sectionButton32);
		formatButtonText(sectionButton33);
		formatButtonText(sectionButton34);
		formatButtonText(sectionButton35);
		formatButtonText(sectionButton36);

		// previousTopic is copied from selectedTopic once, when the view is created.
		previousTopic = selectedTopic;
		// Each listener sets selectedTopic before selectTopic, so the loadTest that follows
		// highlights that button.
		sectionButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 1;
				selectTopic(selectedTopic);
			}
		});
		sectionButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 2;
				selectTopic(selectedTopic);
			}
		});
		sectionButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 3;
				selectTopic(selectedTopic);
			}
		});
		sectionButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 4;
				selectTopic(selectedTopic);
			}
		});
		sectionButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 5;
				selectTopic(selectedTopic);
			}
		});
		sectionButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 6;
				selectTopic(selectedTopic);
			}
		});
		sectionButton21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 21;
				selectTopic(selectedTopic);
			}
		});
		sectionButton22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 22;
				selectTopic(selectedTopic);
			}
		});
		sectionButton23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 23;
				selectTopic(selectedTopic);
			}
		});
		sectionButton24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 24;
				selectTopic(selectedTopic);
			}
		});
		sectionButton25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 25;
				selectTopic(selectedTopic);
			}
		});
		sectionButton26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 26;
				selectTopic(selectedTopic);
			}
		});
		sectionButton31.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 31;
				selectTopic(selectedTopic);
			}
		});
		sectionButton32.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 32;
				selectTopic(selectedTopic);
			}
		});
		sectionButton33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 33;
				selectTopic(selectedTopic);
			}
		});
		sectionButton34.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 34;
				selectTopic(selectedTopic);
			}
		});
		sectionButton35.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 35;
				selectTopic(selectedTopic);
			}
		});
		sectionButton36.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTopic = 36;
				selectTopic(selectedTopic);
			}
		});
	return rootView;
	}
}
