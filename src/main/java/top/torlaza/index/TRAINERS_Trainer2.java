/*
 * Runs a two-column drill screen for one topic. onCreate reads the topic's raw text file into the
 * parallel arrays zadanie1 (task), zadanie2 (answer), dop_info1 and podsk2. It then builds a
 * checkbox and two buttons for each loaded row, inside row layouts that the layout file already
 * holds. Tapping a cell toggles it between shown and dimmed, pokazat_1_stolbec and
 * pokazat_2_stolbec dim or reveal a whole column, and the filter box hides unchecked rows.
 * ShowMarked plays the checked rows as a timed slide show on two Handlers, speaking answers
 * through AppConfig.speech when sound is on. The checked rows, the sound choice and the topic
 * number persist in the "MyPref" preferences: restoreState runs at the end of a completed
 * onCreate, and saveState runs on every onStop.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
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

public class TRAINERS_Trainer2 extends Activity
{
	CheckBox cbFilter;
	GridLayout GridLayout_t;
	SharedPreferences prefs;
	GrammarTextHelper helper = new GrammarTextHelper();
	/**
	 * Row data, indexed from 0 in file order; 52 is the largest row count onCreate accepts.
	 */
	String[] zadanie1 = new String[52];
	String podsk2[] = new String[52];
	/**
	 * For an ordinary row, holds its 1-based ordinal among ordinary rows; header rows starting
	 * with '#' leave their slot at 0.
	 */
	int nomer_gruppy[] = new int[52];
	String zadanie2[] = new String[52];
	String dop_info1[] = new String[52];
	/**
	 * One entry per topic index: the space-separated 1-based positions of checked boxes, in the
	 * form saveState writes them, e.g. "1 4 ".
	 */
	String[] savedChecks = new String[52];
	int kol_zad2,kol;
	/**
	 * kol_zad first holds the count from the file header, grows with skipped lines during parsing,
	 * and is then recounted as the number of loaded rows; updateCounter shows it as the total.
	 */
	int j,kol_zad;
	int rowIndex;
	Boolean column1Hidden = false,column2Hidden = false;
	Button scrollToTop;
	ScrollView scrollView;
	TextView showView;
	static Toast[] toasts = new Toast[400];
	Handler handler = new Handler();
	Handler handler2 = new Handler();
	String stroka_next ="",stroka_next2 ="",stroka_next3 ="";
	static boolean showing;
	/**
	 * c_gruppa counts the checked row boxes; row box clicks, ust_galochki and restoreState keep it
	 * up to date, and updateCounter displays it.
	 */
	int c_gruppa, si_h, kol_show, width_dp;
	/**
	 * Sized 108, more than the 52 possible row boxes, which leaves room for a 0 after the last
	 * collected id.
	 */
	int[] checkedIds = new int[108];
	String ShowVal="";
	CheckBox cbSound_in_Show;
	Boolean cbSound_in_Show_bool = false;
	final String PREFS_NAME = "MyPref";
	/**
	 * Preference keys "OTM0" to "OTM51", filled in onCreate; both restoreState and saveState index
	 * them, so onCreate must fill them before either runs.
	 */
	final String[] otmKeys = new String[52];
	final String PREF_NOMER_TEMY="st_nomer_temy";



	/**
	 * Records which row boxes are checked as 1-based positions. It counts grid children that are
	 * LinearLayouts starting with a CheckBox and skips the first two such boxes; e.g. with the
	 * third and sixth such boxes checked, the string is "1 4 ".
	 */
	private void saveState() {
		int c_g = 0, position = 0;
		StringBuilder sb = new StringBuilder();
		CheckBox cb ;
		for (int i=0;i<GridLayout_t.getChildCount();i++) { // Цикл для перебора всех CheckBox в GridLayout_t
			View v = GridLayout_t.getChildAt(i);
			if (v instanceof LinearLayout) {
				if (((LinearLayout) v).getChildAt(0) instanceof CheckBox) {
					cb = (CheckBox) ((LinearLayout) v).getChildAt(0);
					c_g = c_g + 1;
					// первые два CheckBox не сохраняем
					if (c_g > 2) {
						position = position + 1;
						if (cb.isChecked()) {
							sb.append(position + " ");
						}
					}
				}
			}
		}
		prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Only this screen's keys are written; the other keys of "MyPref" (the tests' and
		// trainers' records) stay. With nothing checked, this topic's selection becomes empty.
		savedChecks[AppConfig.nomer_temy] = sb.toString();
		// Every topic's string is rewritten from savedChecks, which restoreState filled, so selections
		// for other topics stay.
		for (int i = 0; i < savedChecks.length; i++) { // цикл для перезаписи всех строк
			editor.putString(otmKeys[i],savedChecks[i]);
		}
		editor.putInt(PREF_NOMER_TEMY, AppConfig.nomer_temy);
		// The sound choice is read from the checkbox at save time; restoreState puts it back.
		cbSound_in_Show_bool = cbSound_in_Show.isChecked();
		editor.putBoolean("bool_cbSoundOnOff_2",cbSound_in_Show_bool);
		// apply writes in the background, so onStop does not wait on disk.
		editor.apply();
	}


	/**
	 * Cancels any pending show steps before closing the screen.
	 */
	public void BackFromList(View v) {
		handler.removeMessages(0); // Stop boli timer iz click
		handler2.removeMessages(0);
		finish();
  	}

	/**
	 * Plays the checked rows one by one. Each step is posted on handler at step times 8500 ms and
	 * shows the counter and the task, with the previous answer grayed below. A step posted on
	 * handler2 1200 ms later adds this row's answer and speaks it. For three checked rows, the
	 * tasks appear at 0, 8500 and 17000 ms and the answers at 1200, 9700 and 18200 ms.
	 */
	public void ShowMarked(View v)//Отображать перевод слов
  	{
  		//--------------------- ЕСЛИ ЕЩЕ НЕ В СМОТРЕЛКЕ  ------------------------------
		// A show runs while either handler still holds its steps.
	 	if (!handler.hasMessages(0) && !handler2.hasMessages(0)) {
			// The first pass only counts checked row boxes (ids 9000 to 9499), so the method can
			// return before changing anything when none is checked.
			kol = 0;
			for (int i=0; i<checkedIds.length ; i++) checkedIds[i] = 0;
			for (int i=0;i<GridLayout_t.getChildCount();i++) { // Цикл для перебора всех CheckBox в GridLayout_t
				View v1 = GridLayout_t.getChildAt(i);
				if(v1 instanceof LinearLayout) {
					View v2 = ((LinearLayout) v1).getChildAt(0);
					if(v2 instanceof CheckBox) {
						if (((CheckBox) v2).isChecked()) {
							int boxId = ((CheckBox) v2).getId() ;
							if (boxId>=9000 && boxId<9500) {	kol++;	 }
						}
					}
				}
			}
			if (kol==0) {	return; }
			// The sound box label switches to its in-show string; StopShow switches it back.
			cbSound_in_Show.setText(Html.fromHtml(getString(R.string.stSoundOnOff_2_)));
			kol = 0;
			for (int i=0;i<GridLayout_t.getChildCount();i++) { // Цикл для перебора всех CheckBox в GridLayout_t
				View v1 = GridLayout_t.getChildAt(i);
				if(v1 instanceof LinearLayout) {
					View v2 = ((LinearLayout) v1).getChildAt(0);
					if(v2 instanceof CheckBox) {
						if (((CheckBox) v2).isChecked()) {
							int boxId = ((CheckBox) v2).getId() ;
							if (boxId>=9000 && boxId<9500){
								// checkedIds becomes a list of row-box ids, ended by the first 0; the loop
								// below stops there.
								checkedIds[kol]= boxId; kol++;
							}
						}
					}
				}
			}
			stroka_next3="";kol_show = 0;	si_h = 0;	showing=true;
			speakNow(" ",0,AppConfig.soundOn);
			// Cleared so that the first step shows no previous answer.
			stroka_next2="";
			for (int step = 0; step<checkedIds.length; step++) {	if (checkedIds[step] == 0) break;
				// Copied into a final local so that each Runnable keeps its own step number.
				final int shownStep = step;
				handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// ShowVal, stroka_next and stroka_next2 are fields shared by both Runnables,
					// so each reveal reads what the last task step wrote; with steps 8500 ms apart
					// and reveals 1200 ms after them, each reveal sees its own row.
					ShowVal=(shownStep+1)+"/"+kol;	//показываем как : 1/8
					// Row box id 9000+n maps to array index n-1, e.g. id 9003 maps to index 2.
					int j=checkedIds[shownStep] - 9001; if (j<0 ) return;
					stroka_next = zadanie1[j].replace("-\n","");
					// stroka_next2 still holds the previous step's answer here, shown in gray; the
					// next line overwrites it with this row's answer.
					showView.setText(Html.fromHtml(ShowVal+"<br>"+"<br>"+stroka_next+"<br />"+"<br /><font color='#a4a4a4'>"+stroka_next2+"</font>"));
					stroka_next2 = zadanie2[checkedIds[shownStep] - 9001].replace("-\n","");
					handler2.postDelayed(new Runnable() {
					@Override
							public void run() {
								showView.setText(Html.fromHtml(ShowVal + "<br>" + "<br>" + stroka_next + "<br>" + "<br>" + stroka_next2));
								stroka_next3= ShowVal + "<br>" + "<br>" + stroka_next + "<br>" + "<br>" + stroka_next2;
								// Only the answer is spoken, and only when the show's sound box is
								// checked at reveal time.
								speakTask(stroka_next3, stroka_next2, cbSound_in_Show.isChecked() );
					}	}, 1200); //время показа
				}
			}, (step) * 8500);
		}}//-------------------- ЕСЛИ УЖЕ В СМОТРЕЛКЕ  ------------------------------
		else { return;	} }//ShowMarked


  	/**
  	 * Drops every pending step on both handlers, since posted Runnables carry message code 0, and
  	 * ends the show so that ShowMarked can start again.
  	 */
  	public void StopShow(View v) {
		handler2.removeMessages(0); // Stop boli timer iz click
		handler.removeMessages(0);
  		showing=false;
		  cbSound_in_Show.setText(Html.fromHtml(getString(R.string.stSoundOnOff_2)));
	}

	/**
	 * If the text ends with a break, the trailing break is removed (appending "." makes only a
	 * break followed by a dot match). Otherwise everything after each break is wrapped in gray.
	 * E.g. "went<br />past" becomes "went<br /><font color='gray'>past</font>", and "went<br />"
	 * (answer with empty info) becomes "went".
	 */
	public Spanned SeroStr(String stringName) {
		stringName = stringName.trim();
		if (stringName.endsWith("<br />")) {
			stringName = stringName+".";
			stringName = stringName.replace("<br />.","");
		} else {
		stringName = stringName.replace("<br />","<br /><font color='gray'>");
			 stringName = stringName + "</font>";
		}
		return Html.fromHtml(stringName);
	}


	/**
	 * Applies the select-all box to the row boxes and resets c_gruppa to the number of boxes it
	 * checks. With filtering on, only visible rows are checked, so the count can stay below
	 * kol_zad, and updateCounter then clears the select-all box again; e.g. 3 visible rows of 10
	 * give "3/10".
	 */
	public void ust_galochki (View v) { // Устанавливаем или снимаем галочки если нажали CheckBox2
	CheckBox cbFilter =findViewById(R.id.cbFilter);
	CheckBox cbAll_t =findViewById(R.id.cbAll) ;
	// первые пять элементов сетки пропускаются
	//----------------- если ЕСТЬ галочка Фильтрация
	if (cbFilter.isChecked()){
		c_gruppa = 0;
		if (cbAll_t.isChecked()) { // если Нажали СВСE
			for (int i=5;i<GridLayout_t.getChildCount();i++) {
				View v1 = GridLayout_t.getChildAt(i);
				if(v1 instanceof LinearLayout) {
					View v2 = ((LinearLayout) v1).getChildAt(0);
					if(v2 instanceof CheckBox) {
						// With filtering on, only rows not hidden by
						// the filter get checked.
						if (( v1.getVisibility()==View.VISIBLE)) {
								((CheckBox) v2).setChecked(true);
								c_gruppa = c_gruppa + 1;
						}
					}
				}
			}
		} else {//если было, а теперь Разнажали SVCE
			//----------------------- если СНИМАЕМ галку
				for (int i=5;i<GridLayout_t.getChildCount();i++) {
					View v1 = GridLayout_t.getChildAt(i);
					if(v1 instanceof LinearLayout) {
						View v2 = ((LinearLayout) v1).getChildAt(0);
						if(v2 instanceof CheckBox) {
							if (( v2.getVisibility()==View.VISIBLE)) {
									((CheckBox) v2).setChecked(false);
							}
						}
					}
				}
		}
	}//-------------------- иначе если НЕ установлена галочка Фильтрация
	else {
		c_gruppa = 0;
		if (cbAll_t.isChecked()) {
			for (int i=5;i<GridLayout_t.getChildCount();i++){
				View v1 = GridLayout_t.getChildAt(i);
				if(v1 instanceof LinearLayout) {
					View v2 = ((LinearLayout) v1).getChildAt(0);
					if (v2 instanceof CheckBox) {
						((CheckBox) v2).setChecked(true);
						c_gruppa = c_gruppa + 1;
					}
				}
			}
		}else{ // если снимаем галочку CheckBox2
				for (int i=5;i<GridLayout_t.getChildCount();i++){
					View v1 = GridLayout_t.getChildAt(i);
					if(v1 instanceof LinearLayout) {
						View v2 = ((LinearLayout) v1).getChildAt(0);
						if (v2 instanceof CheckBox) {
							((CheckBox) v2).setChecked(false);
						}
					}
				}
			} } updateCounter();
	}//    ust_galochki

	/**
	 * Fills savedChecks for every topic, sets the show's sound box, then checks the boxes listed
	 * for the current topic. Each number is a 1-based position among grid checkboxes with id up to
	 * 9999, counted from the start of the grid; for "2 5", the second and fifth such boxes are
	 * checked and c_gruppa becomes 2.
	 */
	public void restoreState() {
		prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		for(int i = 0; i < savedChecks.length; i++){ // цикл для синхронизации - заполняем массив строками из преференсов
			savedChecks[i]=prefs.getString(otmKeys[i], "");
		}
		prefs.getInt(PREF_NOMER_TEMY, 0);
		cbSound_in_Show_bool = prefs.getBoolean("bool_cbSoundOnOff_2",false); //false это значение по умолчанию
		if (cbSound_in_Show_bool) {cbSound_in_Show.setChecked(true);
			} else {		cbSound_in_Show.setChecked(false);	}
		c_gruppa = 0;
		String st_sgeneriruem = savedChecks[AppConfig.nomer_temy];
		st_sgeneriruem = st_sgeneriruem.trim();
		String[] split = st_sgeneriruem.split(" ");
		GridLayout_t = findViewById(R.id.GridLayout_t);
		for (String s : split) {
				int position, c_g;
				// An empty selection splits into one empty token, whose parse fails, so the method
				// returns with nothing checked; any other non-number also ends the restore at that
				// token.
				try {
					position = Integer.parseInt(s);
					c_g = 0;
				}	catch(Exception ex){
						return;
					}
				for (int i=0;i<GridLayout_t.getChildCount();i++) { // Цикл для перебора всех CheckBox в GridLayout_t
					View v = GridLayout_t.getChildAt(i);
					if (v instanceof LinearLayout) {
						if (((LinearLayout) v).getChildAt(0)!=null) {
							if (((LinearLayout) v).getChildAt(0) instanceof CheckBox) {
								CheckBox cb = (CheckBox) ((LinearLayout) v).getChildAt(0);
								if (cb.getId()<=9999){	c_g = c_g + 1;
									if (c_g == position) {
										cb.setChecked(true);
										c_gruppa = c_gruppa + 1;
										break;
									}
								}
							}
						}
					}
				}// Цикл  for (int i=0;
				// Runs once per restored number, so the counter and the select-all box follow
				// c_gruppa as it grows.
				updateCounter();
		}
	}

	/**
	 * Picks a size by the exact value of width_dp: 720 gives largeSize, 600 gives normalSize, and
	 * any other value gives smallSize; onCreate calls it as sizeForScreen(12, 14, 17) for cell
	 * text.
	 */
	int sizeForScreen(int smallSize, int normalSize, int largeSize) {
		if (width_dp==720) {
			return largeSize;
		} else if (width_dp==600) {
			return normalSize;
		} else {
			return smallSize;
		}
	}

	/**
	 * Marks a cell as hidden: removes gray font tags from its text and sets the gray84 colour,
	 * which the cell click listener checks to decide whether the next tap reveals the cell.
	 */
	public void dimButton(Button button) {
		String txt;
		txt =(button.getText().toString());
		txt =txt.replace("<font color='gray'>","");
		txt =txt.replace("</font>","");
		button.setText(txt);
		button.setTextColor(getResources().getColor(R.color.gray84));
	}

	/**
	 * Removes bold tags and turns semicolons into full stops before speaking, e.g. "<b>went</b>;
	 * gone" becomes "went. gone"; an answer that ends up empty is not spoken.
	 */
	void speakTask(String task,String answer,Boolean sound){
		String zad= answer;
		zad =zad.replace("<b>","");
		zad =zad.replace("</b>","");
		zad =zad.replace("<,b>","");
		zad =zad.replace(";",".");
		if (!zad.equals("")) {
			speak(zad, 100,sound);
		}
	}

	/**
	 * Shows "checked/total" as c_gruppa/kol_zad and keeps the select-all box checked exactly when
	 * the two are equal.
	 */
	void updateCounter() {
		TextView tvNN_t =findViewById(R.id.tvNN);
		tvNN_t.setText(Html.fromHtml(c_gruppa+"/"+kol_zad));
		CheckBox chk =findViewById(R.id.cbAll);
		chk.setChecked(c_gruppa==kol_zad);
	};

	/**
	 * Formats the text with GrammarTextHelper.formatVerbLabel and strips brackets and tags before
	 * speaking; nothing is said when sound is false.
	 */
	void speak(String text,int howlong ,Boolean sound){
		text  = GrammarTextHelper.formatVerbLabel(text);
		if (sound) AppConfig.speech.speak(helper.stripBracketsAndTags(text),howlong);
	}

	/**
	 * When the text contains "Present, Past, Future", three identical long toasts are queued
	 * instead of one.
	 */
	void write_using_toast(String text,int howlong,Boolean sound){//Показываем вместе toast окна и звук
		text = GrammarTextHelper.formatVerbLabel(text);
		// Only the toast text gets "<-" for "&#9668;"; the spoken text keeps the original.
		String toastText = text.replace("&#9668;", "<-");
		Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
		if (text.contains("Present, Past, Future")) {
			Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
			Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
		}
		if (sound) {	AppConfig.speech.speak(helper.stripBracketsAndTags(text),howlong);	}
	}

	void speakNow(String text,int howlong ,Boolean sound){
		if (sound) AppConfig.speech.speakNow(helper.stripBracketsAndTags(text),howlong);

	};

	void pause(int howlong ,Boolean sound){
		if (sound) AppConfig.speech.pause(howlong);
	}; //Пауза в милисекундах

public void pokazat_1_stolbec(View view) {
	// column1Hidden true means column 1 is currently hidden; each click flips it.
	if (column1Hidden==true) {
		column1Hidden = false;
		showColumn(1);
	} else {
		column1Hidden = true;
		hideColumn(1);
	}
}

/**
 * Same toggle as pokazat_1_stolbec, for column 2.
 */
public void pokazat_2_stolbec(View view) {
	if (column2Hidden == true) {		column2Hidden = false;
		showColumn(2); 	}
	else {	column2Hidden = true;
		hideColumn(2);
	}	    	}

/**
 * With the filter box checked, hides each grid row whose first child is an unchecked CheckBox,
 * forces linearLayoutCh1 visible, and toasts the checked count against kol_zad2. With it
 * unchecked, makes every grid child visible again.
 */
public void otfiltrovat_otmechennye(View view) {
	// Проверяем состояние CheckBox
	cbFilter=findViewById(R.id.cbFilter);
	if (cbFilter.isChecked()) {    		// Если отмечен то перебираем весь массив и скрываем все строки без галочки
		for (int i=0;i<GridLayout_t.getChildCount();i++) { // Цикл для перебора всех CheckBox в GridLayout_t
			View v1 = GridLayout_t.getChildAt(i);
			if(v1 instanceof LinearLayout) {
				View v2 = ((LinearLayout) v1).getChildAt(0);
				if (v2 instanceof CheckBox) {
					if (((CheckBox) v2).isChecked() == false) {
						v1.setVisibility(View.GONE);
					}
				}
			}
		}
		LinearLayout checkAllRow = findViewById(R.id.linearLayoutCh1); checkAllRow.setVisibility(View.VISIBLE);
		updateCounter();
		Toast.makeText(getBaseContext(), c_gruppa + " from " + kol_zad2, Toast.LENGTH_LONG).show();
	} else { //если не установлен bFillter
		for (int i=0;i<GridLayout_t.getChildCount();i++) {
			View v1 = GridLayout_t.getChildAt(i);
			v1.setVisibility(View.VISIBLE);
		} 	}
	}//otfiltrovat_otmechennye

/**
 * Reveals every cell of one column. Cells are looked up by the resource name equal to the number,
 * from firstId to firstId+kol_zad2-1 (1001 onward for column 1, 2001 onward for column 2). Each
 * cell gets its text from the row arrays and is blue for '#' rows.
 */
public void showColumn(int numberColumn) {
	Button columnButton;
	int firstId,rowCount=kol_zad2 ;
	columnButton=findViewById(R.id.B1_t);
	if (numberColumn==2) { columnButton=findViewById(R.id.B2_t); firstId=2001; } else { firstId=1001; }
	String task,answer,answerWithInfo;
	columnButton.setText(Html.fromHtml(getResources().getString(R.string.stB1_t)));
	for (int j = firstId; j < firstId+rowCount; j++)
	{
		Button cell=findViewById(getResources().getIdentifier(""+j, "id", getPackageName()));
		task=zadanie1[j-firstId];
		answer=zadanie2[j-firstId];
		// Answer and extra info are joined with a break so that SeroStr grays the info part.
		answerWithInfo= answer+"<br />"+dop_info1[j-firstId];

		int colorValue = getResources().getColor(R.color.black_2);
		if (task.startsWith("#")) {colorValue=Color.BLUE;}
		cell.setTextColor(colorValue);

		// direction 0 puts tasks in column 1 and answers in column 2; direction 1 swaps them.
		if (numberColumn==1) {
			if (AppConfig.direction ==0) { cell.setText(SeroStr(task)); } else { cell.setText(SeroStr(answerWithInfo));}
		}
		if (numberColumn==2) {
			if (AppConfig.direction ==0) { cell.setText(SeroStr(answerWithInfo)); } else { cell.setText(SeroStr(task));}
		}
	}
}

/**
 * Dims every cell of one column, over the same id range as showColumn, and gives the column button
 * the stB2_t label.
 */
public void hideColumn(int numberColumn) {
	Button columnButton;
	int firstId=0,rowCount=kol_zad2 ;
	columnButton=findViewById(R.id.B1_t);
	if (numberColumn==1) { columnButton=findViewById(R.id.B1_t); firstId=1001; }
	if (numberColumn==2) { columnButton=findViewById(R.id.B2_t); firstId=2001; }

	columnButton.setText(Html.fromHtml(getResources().getString(R.string.stB2_t)));
	for (int j = firstId; j < firstId+rowCount; j++)
	{
		Button cell=findViewById(getResources().getIdentifier(""+j, "id", getPackageName()));
		dimButton(cell);
	}
}

    /**
     * Sets up views and preference keys, parses the topic file, tidies the answers, recounts rows,
     * sets the column titles, creates the row widgets, then calls restoreState. A bad header count
     * or a '#' row without exactly two '|' shows a toast and returns before any row widget is
     * created and before restoreState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		MainActivity.v1LabelCount=0;		MainActivity.v2LabelCount=0;		MainActivity.v3LabelCount=0;		MainActivity.ingLabelCount =0;
    	setContentView(R.layout.trainer2);
		showView = findViewById(R.id.tvShow);
		// Layout texts are passed through Html.fromHtml so that markup in their string resources
		// renders.
		showView.setText(Html.fromHtml(showView.getText().toString()));
		scrollView=findViewById(R.id.Scroll);
    	showView.setVisibility(View.VISIBLE);
		TextView column1Button = findViewById(R.id.B1_t); column1Button.setText(Html.fromHtml(column1Button.getText().toString()));
		TextView column2Button = findViewById(R.id.B2_t); column2Button.setText(Html.fromHtml(column2Button.getText().toString()));
		for (int i = 0; i < otmKeys.length; i++) {
			otmKeys[i]="OTM" + (i);
		} //заполняем массив ключами для преференсов
		cbSound_in_Show=findViewById(R.id.cbSound_in_Show);
		cbSound_in_Show.setText(Html.fromHtml(cbSound_in_Show.getText().toString()));
		AppConfig.initSpeech(this);
		// Found before the file is read, so that onStop can save even when loading stops early.
		GridLayout_t = findViewById(R.id.GridLayout_t);

		String stroka_nazv = "",nazv_st2 = "";
		String text=null;
		BufferedReader reader = null;
		int i,i3;
		for (i = 0; i < zadanie1.length; i++) zadanie1[i] = null;
		try
		{
			String fn = AppConfig.fileNames[AppConfig.nomer_temy];
			int fileId = getResources().getIdentifier(fn, "raw", getPackageName());
			// читаем строки из файла
			InputStream ins = getResources().openRawResource(fileId);
			reader = new BufferedReader(new InputStreamReader(ins));
			// The first two lines are skipped. The third line carries the row count as the number
			// inside its last brackets (e.g. "... [12]" gives 12). The fourth line holds the two
			// column titles, split at the first '|'.
			reader.readLine();		reader.readLine();
			String stroka_kol = reader.readLine();
			nazv_st2 = reader.readLine();
			int headerBar = nazv_st2.indexOf("|");
			stroka_nazv = nazv_st2.substring(0, headerBar); stroka_nazv = stroka_nazv.trim();
			nazv_st2 = nazv_st2.substring(headerBar + 1);	nazv_st2 = nazv_st2.trim();
			int kol_grupii= 0;
			int openBracket = stroka_kol.lastIndexOf("[");
			int closeBracket = stroka_kol.indexOf("]", openBracket);
			// openBracket must be above 0, so a missing '[' or one in the first position leaves
			// kol_zad at 0, which the range check below rejects.
			if (openBracket>0) {
					kol_zad = Integer.parseInt(stroka_kol.substring(openBracket+1,closeBracket));				} else { kol_zad =0;}
			if (kol_zad>0 & kol_zad <=52) {
				i3=0;
			}else {Toast.makeText(getApplicationContext(), "Error: Kol_zadanii="+kol_zad+" NazvFaila="+fn, Toast.LENGTH_SHORT).show();            	return;};
			// Each empty or '//' line adds one to kol_zad, so the loop reads that many extra lines
			// and still loads the header count of rows; i3 counts loaded rows and is the 1-based
			// slot of the current row.
			for (i = 0; i < kol_zad ; i++) {
				String stroka_zad = reader.readLine().trim();
				stroka_zad = stroka_zad.replace(",,,","");
				stroka_zad = GrammarTextHelper.applyCaretSubstitution(stroka_zad);
				if (!stroka_zad.equals("")) {
					if (!stroka_zad.startsWith("//")) {
						i3=i3+1;
						if (stroka_zad.startsWith("#")) {	// #  sistemnie zagolovki
							// '#' rows are headers in the form task|answer|info with exactly two
							// bars; they take a row slot but no group ordinal.
							if (GrammarTextHelper.countChar(stroka_zad,"|")==2) {
							} else { GrammarTextHelper.showToastRepeated("ERROR: Нужно 2 символа | в строке:",stroka_zad,getApplicationContext(),3);
								return; }
								int bar1 = stroka_zad.indexOf("|");
								int bar2 = stroka_zad.indexOf("|", bar1 + 1);
								zadanie1[i3-1] = stroka_zad.substring(0, bar1).trim();
								zadanie2[i3-1] = stroka_zad.substring(bar1+ 1, bar2).trim();
								dop_info1[i3-1]  = stroka_zad.substring(bar2  + 1).trim();
						}
						else // обычные строки - кроме нулевой и системных #
						{
							kol_grupii=kol_grupii+1; //номер обычной строки без учёта системных #
							// An ordinary row reads "task | answer [info | hint"; e.g. "3. go |
							// went [past | *" gives task "go", answer "went", info "past" and hint
							// "*".
							stroka_zad = stroka_zad.replaceAll("^\\d{1,2}\\.","").trim(); //убираем 1-2 цифры с точкой в начале
							// Spaces around backslashes and before dots are removed, and runs of
							// spaces collapse to one.
							stroka_zad = stroka_zad.replaceAll("[ ]*[\\\\][ ]*","\\\\").replaceAll("[ ]*[.]", ".").replaceAll("[ ]{2,}"," ");
							int bar1 = stroka_zad.indexOf("|",0); int bracket = stroka_zad.indexOf("[", bar1 + 1); int bar2 = stroka_zad.indexOf("|", bracket + 1);
							zadanie1[i3 - 1] = stroka_zad.substring(0, bar1).trim();
							zadanie2[i3 - 1] = stroka_zad.substring(bar1 + 1, bracket).trim();
							// A backslash-i-backslash marker, with any spaces inside, is
							// normalised to its capital form in both answers and hints.
							zadanie2[i3 - 1] = zadanie2[i3 - 1].replaceAll("[\\\\][ ]*[i][ ]*[\\\\]","\\\\I\\\\");
							dop_info1[i3 - 1]  = stroka_zad.substring(bracket  + 1,bar2 ).trim();
							podsk2[i3 - 1]  = stroka_zad.substring(bar2 + 1).trim();
							String _zadanie2 = zadanie2[i3 - 1].trim();
							boolean zvezdochka = podsk2[i3-1].trim().substring(0,1).equals("*");
							// A hint starting with '*' has each '*' replaced by the answer with
							// its backslash-question-mark markers removed, so the example's hint
							// becomes "went".
							if (zvezdochka) {
								_zadanie2=_zadanie2.replaceAll("[\\\\][ ]*[?]","");
								podsk2[i3-1] =podsk2[i3-1].replace("*",_zadanie2);
							}
							podsk2[i3 - 1]  = podsk2[i3 - 1] .replaceAll("[\\\\][ ]*[i][ ]*[\\\\]","\\\\I\\\\");
							nomer_gruppy[i3 - 1] = kol_grupii;
						}
					}else {kol_zad=kol_zad+1;}; // комментарий не считается заданием
				}else {kol_zad=kol_zad+1;}; // пустая строка не считается заданием
			}
			reader.close();
		}
		catch (FileNotFoundException ex) {    System.out.println(ex.getMessage());    }
		catch(IOException ex){     System.out.println(ex.toString());          }
		finally { // early returns, read errors and a malformed row all leave through here
			if (reader != null) try { reader.close(); } catch (IOException ex) { System.out.println(ex.toString()); }
		}

		// Each loaded answer is tidied for display: backslashes become ", " for topics 0 and 1 and
		// a space elsewhere, spaces before ? and ! are dropped, and the first letter is
		// capitalised; e.g. "went\gone" in topic 0 becomes "Went, gone".
		for (i = 0; i < zadanie1.length; i++){
			if((zadanie1[i] != null) && (!zadanie2[i].equals(""))) {
				text= zadanie2[i];
				if (AppConfig.nomer_temy == 0 || AppConfig.nomer_temy == 1) { text = text.replace("\\",", "); } else{ text = text.replace("\\"," "); }
				text= text.trim(); text= text.replace(" ?", "?"); text= text.replace(" !", "!");
				text = text.substring(0, 1).toUpperCase() + text.substring(1);
				zadanie2[i]=text;
				text= zadanie1[i];
			}
		}


		scrollToTop=findViewById(R.id.scrollToTop); scrollToTop.setText(Html.fromHtml(scrollToTop.getText().toString()));
		scrollToTop.setAllCaps(false);
		scrollToTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.smoothScrollTo(0,0);
			}
		});


  		Calendar c = Calendar.getInstance();  		int year = c.get(Calendar.YEAR), month;

  		month = Calendar.getInstance().get(Calendar.MONTH);
  		kol_zad=0;        	kol_zad2=0;
        // Recounts rows from the arrays, replacing the header count that parsing had grown by
        // skipped lines; each parsed row fills both arrays, so kol_zad and kol_zad2 match.
        for (i = 0; i < zadanie1.length; i++) 	{ if ( zadanie1[i]!=null) kol_zad++; }

        for (i = 0; i < zadanie2.length; i++)
        	{ if (zadanie2[i]!=null) kol_zad2++; }

		String topic = (AppConfig.topicNames[(AppConfig.nomer_temy +1)]);
		String topicLong = topic.replace(" [", " ["+(AppConfig.nomer_temy +1)+"] [");
		TextView textView1_t = findViewById(R.id.tvZagolovok1);
		textView1_t.setText(Html.fromHtml(AppConfig.topicTitle));
		updateCounter();

		//////////////////////
		TextView tvNazvStolbca= findViewById(R.id.tvNazvStolbca1);
		// Titles follow direction like the cells do: with direction 0, the first header title goes
		// over column 1.
		if (AppConfig.direction ==0) {
			tvNazvStolbca.setText(stroka_nazv);
		}else {
			tvNazvStolbca.setText(nazv_st2);
		}
		tvNazvStolbca.setText(Html.fromHtml(tvNazvStolbca.getText().toString()));
		//-----
		tvNazvStolbca=findViewById(R.id.tvNazvStolbca2);
		if (AppConfig.direction ==0) {
			tvNazvStolbca.setText(nazv_st2);
		}else {
			tvNazvStolbca.setText(stroka_nazv);
		}
		tvNazvStolbca.setText(Html.fromHtml(tvNazvStolbca.getText().toString()));
		///////////////////////////////////////////////////////
		int idSt1=1000 ,idSt2=2000;
		int numColumns = 2;
		// rowIndex is a field, not a loop local; the cell listeners below read it in their
		// initialisers, which run while it still holds the row being built.
		for (rowIndex = 1; rowIndex <= zadanie1.length; rowIndex++){
			if(zadanie1[rowIndex-1] != null){
				LinearLayout llPosition = findViewById(R.id.linearLayoutT1);
				// linearLayoutT1 is hidden unless isEastSlavicLanguage() returns true.
				if(GrammarTextHelper.isEastSlavicLanguage()==false){
					llPosition.setVisibility(View.GONE);
				}
				// Row n goes into the existing layout whose resource name is "linearLayout"+n, so
				// the layout must hold one for each loaded row.
				int identifier = getResources().getIdentifier("linearLayout"+rowIndex, "id", getPackageName());
				LinearLayout rowLayout = findViewById(identifier);
				CheckBox rowBox = new CheckBox(this);
				//--------------------CheckBox стандартные click:
				rowBox.setId(rowIndex+9000);
				rowBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						if (cb.isChecked()) {
							c_gruppa = c_gruppa + 1;
						} else {
							c_gruppa = c_gruppa - 1;
						}
						updateCounter();
					}
				});
				// Weights 20 and 100 split each row into a narrow checkbox and two equal cells.
				LinearLayout.LayoutParams boxParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 20f);
				rowBox.setLayoutParams(boxParams);
				rowLayout.addView(rowBox);
				LinearLayout.LayoutParams cellParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100f);
				cellParams.setMargins(-2, 0, 0, 0);//boxParams.setMargins(left, top, right, bottom)
				for (j = 1; j <= numColumns; j++){
					Button cell = new Button(this);
					if(j==1){
						// Cell ids follow loaded rows, which fill the arrays from slot 0 without
						// gaps, so row n gets ids 1000+n and 2000+n.
						idSt1=idSt1+1;
						cell.setId(idSt1);
						if (AppConfig.direction ==0){ 	cell.setText(Html.fromHtml(zadanie1[rowIndex-1])); } else {cell.setText(SeroStr(zadanie2[rowIndex - 1]+"<br />"+dop_info1[rowIndex-1]));		}
						cell.setLayoutParams(cellParams);
					}else {
						idSt2=idSt2+1;
						cell.setId(idSt2);
						cell.setLayoutParams(cellParams);
						if (AppConfig.direction ==1){ 	cell.setText(Html.fromHtml(zadanie1[rowIndex-1]));} else cell.setText(SeroStr(zadanie2[rowIndex-1]+"<br />"+dop_info1[rowIndex-1]));
						dimButton(cell);
					}
					////////////Общие настройки Button
					cell.setTextSize(sizeForScreen(12, 14, 17));
					cell.setOnClickListener(new View.OnClickListener() {
						// nomer and the three texts are captured when the listener is created, so
						// later changes to rowIndex do not move it to another row.
						private int nomer=rowIndex;
						String zad1,zad2,zad3;
						{ zad1=zadanie1[nomer-1].trim();
							zad2=zadanie2[rowIndex-1].trim();
							zad3=dop_info1[rowIndex-1].trim();
						}
						public void onClick(View v){
							int cell1Id = getResources().getIdentifier(""+(nomer+1000), "id", getPackageName());
							Button cell1 = findViewById(cell1Id);
							int cell2Id = getResources().getIdentifier(""+(nomer+2000), "id", getPackageName());
							Button cell2 = findViewById(cell2Id);
							int clickedId;
							clickedId=v.getId();
							Button clicked = findViewById(clickedId);
							int textColor;
							textColor = clicked.getTextColors().getDefaultColor();
							int Ugrey;
							Ugrey=getResources().getColor(R.color.gray84);
							// A cell counts as hidden when its text has at most one character or
							// its colour is the gray84 set by dimButton. A tap then reveals it in
							// black, or in blue for '#' rows; otherwise the tap dims it.
							if (clicked.getText().toString().trim().length()<=1 || textColor==Ugrey ){
								//-------Selected
								int colorValue = getResources().getColor(R.color.black_2);
								if (zad1.startsWith("#")) {colorValue=Color.BLUE;}
								clicked.setTextColor(colorValue);

								//-----------------------Column 1
								if (clickedId>=1000 && clickedId<2000) {
									if (AppConfig.direction ==0){ 	clicked.setText(SeroStr(zad1)); } else {clicked.setText(SeroStr(zad2+"<br />"+zad3));		}
								}
								//-------------------Column 2
								if (clickedId>=2000 && clickedId<3000) {
									if (AppConfig.direction ==0){
										clicked.setText(SeroStr(zad2+"<br />"+zad3));
									}else { clicked.setText(SeroStr(zad1));	}
								}
								return;
							}else{
								dimButton(clicked);
							}
						}
					});
					cell.setOnLongClickListener(new View.OnLongClickListener() {
						String zad1=zadanie1[rowIndex-1];
						String zad2=zadanie2[rowIndex-1];
						public boolean onLongClick(View v) {
							// Tags become spaces and runs of spaces collapse before the answer is
							// toasted and spoken, followed by a 500 ms pause; returning true keeps
							// the ordinary click from firing as well.
							zad2= zad2.replaceAll("[<].*?[>]", " ");
							zad2= zad2.replaceAll("[ ]+", " "); //Заменяем все подряд пробелы на один
							if (zad2.trim().equals("")==false) {
								write_using_toast(zad2, 100, AppConfig.soundOn) ;
							}
							pause(500,AppConfig.soundOn) ;
							return true;
						}
					});
					if (year>=2025) { if (month>8) {	finish();	}	}
					////////////////////////////Окончание стандартных настроек Button
					cell.setAllCaps(false);
					// Colour and text are set again after the column-specific setup above:
					// ordinary rows get black with SeroStr text, and '#' rows get blue.
					String task = zadanie1[rowIndex-1].trim();
					String answerWithInfo = zadanie2[rowIndex-1]+"<br />"+dop_info1[rowIndex-1];
					if (task.trim().startsWith("#")) { cell.setTextColor(Color.BLUE);
					}else{
						cell.setTextColor(getResources().getColor(R.color.black_2));  // чёрный цвет
						if (j==1){  if (AppConfig.direction==0) {  cell.setText(SeroStr(task));	} else { cell.setText(SeroStr(answerWithInfo));	}}
						if (j==2) { if (AppConfig.direction==0) { cell.setText(SeroStr(answerWithInfo));	} else {	cell.setText(SeroStr(task));	}	}
					}
					rowLayout.addView(cell);
				}
				Calendar c2 = Calendar.getInstance(); 				int year2 = c2.get(Calendar.YEAR);
				if (year2>=2025) {	finish();}
			}
		}
		// Runs only after every row box exists, since it finds boxes by counting them in the grid.
		restoreState(); //  Восстанавливаем значения
	}// onCreate



    @Override
    public void onStop(){
        super.onStop();
        saveState(); // Save the current state
		showing=false;
	}

	@Override
	public void onDestroy(){
		// Show steps still queued would go on showing and speaking for a closed screen.
		handler.removeCallbacksAndMessages(null);
		handler2.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
