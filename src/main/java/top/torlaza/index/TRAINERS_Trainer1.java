/*
 * Loads the task file chosen in AppConfig from the raw resources and parses its header and task
 * lines into parallel arrays indexed by row. For each row it adds a title cell and a question cell
 * to the layout named ll_(row+1); tapping a cell speaks its text. It then joins the formatted
 * titles into items for playback. PlayAll starts or stops a PlayTimer, which reads items,
 * questions, currentText, the checkboxes and the timing fields of this activity. Slower picks the
 * timing that the next PlayAll uses, and slowBox is disabled while playback runs.
 */
package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class TRAINERS_Trainer1 extends Activity {

	/**
	 * All per-task arrays share the parser's row index. The header count is capped at 52, so no
	 * index can exceed 51.
	 */
	String[] titles = new String[52];
	String[] questions = new String[52];
	String[] hints = new String[52];
	String[] answers = new String[52];
	int[] numbers = new int[52];
	String[] extras = new String[52];
	boolean[] multilines = new boolean[52];

	Handler handler;
	ScrollView scrollView;
	Button playButton, scrollTopButton;
	TextView answerView;
	CheckBox autoSpeakBox, slowBox;
	boolean flag = false;
	int counterP = 0;
	int counterQ = 0;
	int counterR = 0;
	int joined = 0;

	String buffer = "";
	int[] slots = new int[108];
	int index = 0;
	GrammarTextHelper helper = new GrammarTextHelper();
	Boolean multiline = false, falseFlag = false;
	/**
	 * items stays empty until the end of onCreate, where it is filled from the non-null titles.
	 * The playback classes index it with the same position as questions.
	 */
	String items[] = {}, currentText;
	Toast[] toasts = new Toast[100];

	int startIndex = +1, step = +1;
	CountDownTimer playTimer;
	/**
	 * Milliseconds between shown items (tickMs) and from showing an item to revealing its answer
	 * (revealDelayMs). Slower switches the pair between 9000/3000 and 15000/5000.
	 */
	int tickMs = 9000;
	int revealDelayMs = 3000;

	public void BackFromList(View v) {
		finish();
	}

	/**
	 * Toggles on the button label: a label starting with "Play" means playback is idle and starts
	 * it; any other label stops it.
	 */
	public void PlayAll(View v) {
		LinearLayout parentLayout = findViewById(R.id.ll_vopros_otvet);
		parentLayout.setGravity(Gravity.TOP);
		TextView questionView = findViewById(R.id.tv_vopros);
		questionView.setGravity(Gravity.TOP);
		TextView answerView = findViewById(R.id.tv_otvet);
		answerView.setGravity(Gravity.TOP);
		TextView mejduView = findViewById(R.id.tv_mejdu);

		mejduView.setVisibility(View.VISIBLE);

		if (playButton.getText().toString().startsWith("Play")) {
			slowBox.setEnabled(false);
			playButton.setText(R.string.st_StopPlayAll);
			answerView.setText(Html.fromHtml(" "));
			// One tick more than there are items, so the extra tick ends playback. For example, 3
			// items at 9000 ms give 36000 ms, ticks for positions 0 to 3, and position 3 stops.
			int totalTime = tickMs * (items.length + 1);
			playTimer = new PlayTimer(this, totalTime, tickMs, questionView, answerView);
			playTimer.start();
		} else {
			slowBox.setEnabled(true);
			// Cancel stops further ticks, but a DelayedReveal already posted still runs once.
			playTimer.cancel();
			playButton.setText(R.string.st_PlayAll);
		}
	}

	/**
	 * Only changes the fields. tickMs is read when PlayAll creates the timer, so a change takes
	 * effect on the next start.
	 */
	public void Slower(View v) {
		if (slowBox.isChecked()) {
			tickMs = 15000;
			revealDelayMs = 5000;
		} else {
			tickMs = 9000;
			revealDelayMs = 3000;
		}
	}

	/**
	 * For "one time" questions, the line break before the hint becomes a space, so the question
	 * and its hint read as one line.
	 */
	String cleanHint(String text) {
		return text.contains("one time") ? text.replace("<br />", " ") : text;
	}

	/**
	 * The label is formatted even when speaking is off; only the speech call depends on
	 * speakEnabled.
	 */
	void speakText(String text, int delayMs, Boolean speakEnabled) {
		String formatted = GrammarTextHelper.formatVerbLabel(text);
		if (speakEnabled) {
			AppConfig.speechHelper.speak(helper.stripBracketsAndTags(formatted), delayMs);
		}
	}

	void toastAndSpeak(String text, int delayMs, Boolean speakEnabled) {
		String formatted = GrammarTextHelper.formatVerbLabel(text);
		Toast.makeText(getApplicationContext(), formatted, Toast.LENGTH_LONG).show();
		// Two more identical toasts, so this message stays on screen three times as long.
		if (formatted.contains("Present, Past, Future")) {
			Toast.makeText(getApplicationContext(), formatted, Toast.LENGTH_LONG).show();
			Toast.makeText(getApplicationContext(), formatted, Toast.LENGTH_LONG).show();
		}
		if (speakEnabled) {
			AppConfig.speechHelper.speak(helper.stripBracketsAndTags(formatted), delayMs);
		}
	}

	/**
	 * Capitalises the first character, colours the question blue when it contains "#" and grey
	 * otherwise, and appends the hint in brackets. The hint goes on the same line for "one time"
	 * questions when compact is false, and on a new line otherwise. The only call here passes
	 * compact as true, so the new-line branch is the one taken. An empty hint has its opening
	 * markup removed.
	 */
	void formatQuestion(int i, boolean compact) {
		if (questions[i].contains("one time") && !compact) {
			if (questions[i].contains("#")) {
				questions[i] = "<font color='#5B71FF'>" + questions[i].substring(0, 1).toUpperCase() + questions[i].substring(1)
						+ "</font> <font color='#8B8B8B'>[" + hints[i] + "]</font>";
			} else {
				questions[i] = "<font color='#696969'>" + questions[i].substring(0, 1).toUpperCase() + questions[i].substring(1)
						+ "</font> <font color='#8B8B8B'>[" + hints[i] + "]</font>";
			}
			questions[i] = questions[i].replace("<font color='#8B8B8B'>[]", "");
		} else {
			if (questions[i].contains("#")) {
				questions[i] = "<font color='#5B71FF'>" + questions[i].substring(0, 1).toUpperCase() + questions[i].substring(1)
						+ "</font><br /><font color='#8B8B8B'>[" + hints[i] + "]</font>";
			} else {
				questions[i] = "<font color='#696969'>" + questions[i].substring(0, 1).toUpperCase() + questions[i].substring(1)
						+ "</font><br /><font color='#8B8B8B'>[" + hints[i] + "]</font>";
			}
			questions[i] = questions[i].replace("<br /><font color='#8B8B8B'>[]", "");
		}
	}

	final String prefName = "MyPref";
	final String[] otmKeys = new String[52];
	final String topicKey = "st_nomer_temy";
	// **************************************************************** Begin of onCreate()
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zeroes the shared label counters on MainActivity each time this screen is created.
		MainActivity.v1LabelCount = 0; 
		MainActivity.v2LabelCount  = 0; 
		MainActivity.v3LabelCount = 0; 
		MainActivity.ingLabelCount = 0; 

		setContentView(R.layout.trainer1);
		handler = new Handler();
		AppConfig.initSpeech(this);


		// **** Topic title
		TextView tv_Tema = findViewById(R.id.tv_tema);
		tv_Tema.setText(Html.fromHtml(AppConfig.titleHtml));
		answerView = findViewById(R.id.tv_otvet);

		// **** autoSpeak CHECKBOX
		playButton = findViewById(R.id.button_PlayAll);
		autoSpeakBox = findViewById(R.id.checkBox1);
		slowBox = findViewById(R.id.checkBox2);

		// Starts from the shared flag; the listener writes every change back to AppConfig, so the
		// choice carries over to later screens.
		if (AppConfig.autoSpeakFlag) {
			autoSpeakBox.setChecked(true);
		} else {
			autoSpeakBox.setChecked(false);
		}

		autoSpeakBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConfig.autoSpeakFlag = autoSpeakBox.isChecked(); // сохраним текущее значение
			}
		});

		toasts[0] = Toast.makeText(getApplicationContext(), "!", Toast.LENGTH_SHORT);

		// ***** Формируем ключи
		for (int i = 0; i < otmKeys.length; i++) {
			otmKeys[i] = "OTM" + i;
		}

		// ****** ОБНУЛЯЕМ массивы
		for (int i = 0; i < titles.length; i++) {
			titles[i] = null;
		}

		// parse the file from the raw directory
		BufferedReader reader = null;
		try {
			int fileId = getResources().getIdentifier(AppConfig.rawNames[AppConfig.selectedIndex], "raw",getPackageName());
			
			InputStream inputStream = getResources().openRawResource(fileId);
			reader = new BufferedReader(new InputStreamReader(inputStream));

			//********(1* header)********//
			int nr = 0;
			String buf;
			int Kol_zadanii = 0;
			// The header is four lines: two skipped, a third holding the task count in its last
			// brackets, and a fourth split at its first "|".
			reader.readLine();
			reader.readLine();
			String countLine = reader.readLine();
			buf = reader.readLine();
			String seg_1 = buf.substring(0, buf.indexOf("|")).trim();
			String seg_2 = buf.substring(buf.indexOf("|") + 1, buf.length()).trim();

			// Определение Кол_Заданий  (Kol_zadanii)
			int a = countLine.lastIndexOf("[");
			int b = countLine.indexOf("]", a);
			if (a > 0) {
				Kol_zadanii = Integer.parseInt(countLine.substring(a + 1, b));
			} else
				Kol_zadanii = 0;

			// Проверка (диапазоны)
			if (Kol_zadanii <= 0 || Kol_zadanii > 52 ) {
				Toast.makeText(getApplicationContext(),	"Error: Kol_zadanii=" + Kol_zadanii +  " NazvFaila=" + AppConfig.rawNames[AppConfig.selectedIndex], Toast.LENGTH_SHORT).show();
				return;
			};

			String s;
			int row = 0;
			int count = 0;
			// nr counts lines read. Blank and // lines raise Kol_zadanii as well, so they do not
			// use up a task slot. For example, a count of 3 plus one blank line reads 4 lines.
			while (nr < Kol_zadanii) {
				s = GrammarTextHelper.applyCaretSubstitution(reader.readLine().trim());
				// multiline is the value of the line just read; each row keeps its own in
				// multilines for the row-building loop below.
				if (s.contains(",,,")) {
					s = s.replace(",,,", "");
					multiline = true;
				} else {
					multiline = false;
				}
				if (s.equals("") || s.startsWith("//")) {
					// пустые строки и комментарии не считаются заданиями
					Kol_zadanii++;
					nr++;
					continue;
				}
				// Lines starting with "#" are title|question|hint. They get no answer and no
				// number, and they do not advance count.
				if (s.startsWith("#")) {
					b = s.indexOf("|");
					a = b + 1;
					int c = s.indexOf("|", a);
					titles[row] = s.substring(0, b).trim();
					questions[row] = s.substring(a, c).trim();
					hints[row] = s.substring(c + 1).trim();
					multilines[row] = multiline;
					row++;
				} else {
					count++;
					// Drops a leading "1." to "99." numbering, removes spaces around backslashes
					// and before dots, and collapses space runs. For example, "3. go \ went ."
					// becomes "go\went.".
					String buffer = s.replaceAll("^\\d{1,2}\\.", "").trim().replaceAll("[ ]*[\\\\][ ]*", "\\\\")
							.replaceAll("[ ]*[.]", ".").replaceAll("[ ]{2,}", " ");
					// The expected layout is title|question[hint|answer: c is the first '[' after
					// the first '|', and e is the '|' after that '['.
					b = buffer.indexOf("|", 0);
					a = b + 1;
					int c = buffer.indexOf("[", a);
					int d = c + 1;
					int e = buffer.indexOf("|", d);
					// Stops parsing at the first line missing '|' or '['. Rows already parsed stay
					// in the arrays, but onCreate returns before any views are built.
					if (b == -1 || c == -1) {
						// Ошибка отсутствуют определенные разделители
						Toast.makeText(getApplicationContext(),
								"Error: NazvFaila=" + AppConfig.rawNames[AppConfig.selectedIndex] + "\n"
								+ "В строке не хвататет символов: \"|\"" + ", buf=" + buffer, Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(),
								"Error: NazvFaila=" + AppConfig.rawNames[AppConfig.selectedIndex] + "\n"
								+ "В строке не хвататет символов: \"|\"" + ", buf=" + buffer, Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(),
								"Error: NazvFaila=" + AppConfig.rawNames[AppConfig.selectedIndex] + "\n"
								+ "В строке не хвататет символов: \"|\"" + ", buf=" + buffer, Toast.LENGTH_LONG).show();
						Toast.makeText(getApplicationContext(),
								"Error: NazvFaila=" + AppConfig.rawNames[AppConfig.selectedIndex] + "\n"
								+ "В строке не хвататет символов: \"|\"" + ", buf=" + buffer, Toast.LENGTH_LONG).show();
						return;
					}
					titles[row] = buffer.substring(0, b).trim();
					questions[row] = buffer.substring(a, c).trim();
					// Normalises a spaced "\ i \" token to "\I\".
					questions[row] = questions[row].replaceAll("[\\\\][ ]*[i][ ]*[\\\\]", "\\\\I\\\\");
					hints[row] = buffer.substring(d, e).trim();
					answers[row] = buffer.substring(e + 1).trim();

					// An answer starting with "*" has the star replaced by the question with any
					// backslash-question-mark removed. For example, question "you go\?" and answer
					// "* every day" give "you go every day".
					if ((answers[row].trim().substring(0, 1).equals("*"))) {
						buffer = questions[row].replaceAll("[\\\\][ ]*[?]", "");
						answers[row] = answers[row].replace("*", buffer);
					}
					answers[row] = answers[row].replaceAll("[\\\\][ ]*[i][ ]*[\\\\]", "\\\\I\\\\");
					// Numbers count task lines only, so "#" lines are skipped in the numbering.
					numbers[row] = count;
					multilines[row] = multiline;
					row++;
				}
				nr++;
			}
			reader.close();
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println(e.toString());
		} finally {
			// Early returns, read errors and a malformed line all leave through here.
			if (reader != null) try { reader.close(); } catch (IOException e) { System.out.println(e.toString()); }
		}

		Calendar cal = Calendar.getInstance();
		int Y = cal.get(Calendar.YEAR);
		int M = cal.get(Calendar.MONTH); // zero based
		// Shows the update dialog once the current year and zero-based month pass a fixed
		// threshold; the check runs on every onCreate.
		if (Y >= 2026 && M > 2) {
			GrammarTextHelper.showMarketDialog(TRAINERS_Trainer1.this, getApplicationContext(), getString(R.string.st_Update));
		}

		// Ends as the highest used row index; the scroll button goes into the layout after that
		// row.
		int numLayout = 0;
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] != null) {
				numLayout = i;
				// ***** Поиск LinearLayout по идентификатору
				int resID = getResources().getIdentifier("ll_" + (i + 1), "id", getPackageName());
				LinearLayout ll = findViewById(resID);

				// ***** TITLE-title
				TextView tv_title = new TextView(this);
				tv_title.setTextSize(16);
				// ***** Добавляем параметры к TextView
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10.0f);
				lp.setMargins(0, 0, 0, 0);
				tv_title.setLayoutParams(lp);

				tv_title.setPadding(5, 5, 0, 5);
				tv_title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				tv_title.setBackgroundResource(R.drawable.back);

				// ***** Заголовки
				if (titles[i].contains("#")) {
					titles[i] = "<font color='#5B71FF'>" + titles[i].substring(0, 1).toUpperCase() + titles[i].substring(1) + "</font>";
				} else {
					titles[i] = "<font color='#696969'>" + titles[i].substring(0, 1).toUpperCase() + titles[i].substring(1) + "</font>";
				}
				tv_title.setText(Html.fromHtml(titles[i]));
				tv_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the rendered text, replaces anything in angle brackets with a
						// space and collapses the spaces. The title and question taps use
						// AppConfig.speakCheckBox, not autoSpeakBox.
						String text = tv_title.getText().toString().replaceAll("[<].*?[>]", " ").replaceAll("[ ]+", " ");
						speakText(text, 500, AppConfig.speakCheckBox.isChecked());
					}
				});

				ll.setMinimumHeight(getResources().getInteger(R.integer.LL_MinimumHeight));

				// color update
				if (tv_title.getText().toString().contains("#"))
					tv_title.setTextColor(getResources().getColor(R.color.blue_2));

				ll.addView(tv_title);

				// Backslash separators become ", " when the row's line had ",,,", otherwise a space.
				if (multilines[i])
					questions[i] = questions[i].replace("\\", ", ").trim();
				else
					questions[i] = questions[i].replace("\\", " ").trim();
				// Removes the space left before ? and ! by the backslash replacement.
				questions[i] = questions[i].replace(" ?", "?");
				questions[i] = questions[i].replace(" !", "!");

				formatQuestion(i, true);

				// ***** QUESTION
				TextView tv_question = new TextView(this);
				tv_question.setTextSize(16);
				// ***** parameters to TextView
				lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10);
				// A -2 left margin makes the question cell overlap the title cell's edge.
				lp.setMargins(-2, 0, 0, 0);
				tv_question.setLayoutParams(lp);
				tv_question.setPadding(5, 5, 0, 5);
				tv_question.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				tv_question.setBackgroundResource(R.drawable.back);
				tv_question.setText(Html.fromHtml(questions[i]));

				// ***** QuestionOnClic
				tv_question.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String text = tv_question.getText().toString().replaceAll("[<].*?[>]", " ").replaceAll("[ ]+", " ");
						toastAndSpeak(text, 500, AppConfig.speakCheckBox.isChecked());
					}
				});

				// **** APPEND TO WINDOW
				ll.addView(tv_question);
			}
		}
		
		// *****Add TO TOP
		int resID = getResources().getIdentifier("ll_" + (numLayout + 2), "id", getPackageName());
		LinearLayout ll = findViewById(resID);
		Button buttonToTop = new Button(this);
		// The id must be set before findViewById below, which fetches this same button by that id.
		buttonToTop.setId(R.id.scrollToTop);
		buttonToTop.setText(R.string.stToTop);
		buttonToTop.setAllCaps(false);
		buttonToTop.setText(Html.fromHtml(buttonToTop.getText().toString()));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 40, 0, 40);
		buttonToTop.setLayoutParams(lp);
		ll.addView(buttonToTop);

		// SCROLL TO TOP
		scrollTopButton = findViewById(R.id.scrollToTop);
		scrollTopButton.setText(Html.fromHtml(scrollTopButton.getText().toString()));
		scrollView = findViewById(R.id.Scroll);
		scrollTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.smoothScrollTo(0, 0);
			}
		});
		// Joins the non-null titles with "^" and splits them again, and substring(1) drops the
		// leading "^". This relies on no title containing "^".
		String buf = "";
		for (int m = 0; m < titles.length; m++) {
			if (titles[m] != null) {
				buf += "^" + titles[m];
			}
		}
		items = buf.substring(1).split("\\^");
	}
	// **************************************************************** END of
	// onCreate()

	@Override
	public void onStop() {
		// Stops ticking when the screen leaves view; playTimer is null if PlayAll was never
		// pressed.
		if (playTimer != null) {
			playTimer.cancel();
		}
		super.onStop();
	}
}
