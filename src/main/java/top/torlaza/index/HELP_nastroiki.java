/*
 * Settings screen for the first menu item, the text scale and the margin coefficient. onCreate
 * reads the current values from static MainActivity fields and checks the matching button in each
 * of three radio groups before attaching listeners, so the preselection fires none of them. Each
 * listener writes a new choice straight back into the same MainActivity field and enables the OK
 * button. OK stores those fields in MainActivity.prefs, schedules MainActivity to start again and
 * ends the process, while BackFromNastr puts the starting selections back and closes.
 */
package top.torlaza.index;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class HELP_nastroiki extends Activity {
	String lastText;

	/**
	 * Buttons checked right after preselection in onCreate, kept so that BackFromNastr can check
	 * them again.
	 */
	RadioButton menuRadio;
	RadioButton sizeRadio;
	RadioButton indentRadio;

	GrammarTextHelper helper = new GrammarTextHelper();

	/**
	 * RadioButton.toggle only checks a button that is not checked yet, so each call re-selects the
	 * button captured in onCreate, and its group listener writes that button's value back into
	 * MainActivity before finish. Where nothing changed, the calls do nothing.
	 */
	public void BackFromNastr(View v) {
		menuRadio.toggle();
		sizeRadio.toggle();
		indentRadio.toggle();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrammarTextHelper.reserveContextHook(getApplicationContext());

		setContentView(R.layout.help_nastroiki);

		final ViewGroup root = findViewById(R.id.RL_1);
		GrammarTextHelper.resizeLinearChildren(this, root, 0f);

		final TextView tvZagolovok1 = findViewById(R.id.tvZagolovok1);
		lastText = tvZagolovok1.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvZagolovok1.setText(Html.fromHtml(lastText));

		final TextView tvRazmer = findViewById(R.id.tvRazmer);
		lastText = tvRazmer.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvRazmer.setText(Html.fromHtml(lastText));

		//radio_HELP тут по умолчанию...
		int menuButtonId = R.id.radio_HELP;

		final TextView tvRadio = findViewById(R.id.radio_HELP);
		lastText = tvRadio.getText().toString();
		lastText = GrammarTextHelper.formatMarkup(lastText);
		tvRadio.setText(Html.fromHtml(lastText));

		// Any value other than the five named ones falls to radio_PRESENT, and
		// MainActivity.firstMenuItem itself stays as it is until the user picks a button.
		final RadioGroup radioMenu = findViewById(R.id.radioGroup_Pervoe_mesto_v_menu);

		//делаем выбор кнопки меню
		if (MainActivity.firstMenuItem.equals("MENU_HELP")) {
			radioMenu.check(menuButtonId);
		} else if (MainActivity.firstMenuItem.equals("MENU_SUM")) {
			menuButtonId = R.id.radio_SUM;
			radioMenu.check(menuButtonId);
		} else if (MainActivity.firstMenuItem.equals("MENU_TRAINERS")) {
			menuButtonId = R.id.radio_TRAINERS;
			radioMenu.check(menuButtonId);
		} else if (MainActivity.firstMenuItem.equals("MENU_EXAMPLES")) {
			menuButtonId = R.id.radio_EXAMPLES;
			radioMenu.check(menuButtonId);
		} else if (MainActivity.firstMenuItem.equals("MENU_TESTS")) {
			menuButtonId = R.id.radio_TESTS;
			radioMenu.check(menuButtonId);
		} else {
			//любое другое значение -> MENU_PRESENT
			menuButtonId = R.id.radio_PRESENT;
			radioMenu.check(menuButtonId);
		}

		// Read after check() so it holds the preselected button.
		menuRadio = findViewById(radioMenu.getCheckedRadioButtonId());

		final Button buttonOk = findViewById(R.id.button_ok);
		buttonOk.setText(Html.fromHtml(buttonOk.getText().toString()));
		buttonOk.setOnClickListener(new View.OnClickListener() {
			// Each of the five values gets its own edit and commit. Commit writes synchronously,
			// so all of them are stored before the process ends two seconds later.
			@Override
			public void onClick(View v) {
				//Сохраняем коэффициенты в настройки...
				GrammarTextHelper.saveFontScale(getApplicationContext(), MainActivity.textCoefficient);

				//Журнал языка после настроек. ВНЕШНЕЕ ФЛАГ-ЗНАЧЕНИЕ!!!
				MainActivity.prefs.edit().putBoolean("flag_pokazat_yazyk", MainActivity.showLanguageToast).commit();

				//Локаль изначальная с которой стартуем, в случае перестартов и пр.
				MainActivity.prefs.edit().putString("locale_lang_iznachalnyi", MainActivity.initialLanguage).commit();

				//Выбор оп->первый пункт в меню
				MainActivity.prefs.edit().putString("pervyi_punkt_v_menu", MainActivity.firstMenuItem).commit();

				//Коэффициент при отступах
				MainActivity.prefs.edit().putFloat("KOEF_DLYA_OTSTUPOV", MainActivity.marginCoefficient).commit();

				//Счётчик запусков записываем здесь...
				MainActivity.prefs.edit().putInt("kol_zapuskov", MainActivity.launchCount).commit();

				//Sctart Again!
				Toast.makeText(MainActivity.appContext, R.string.stWait, Toast.LENGTH_LONG).show();

				//Dublet for familiarization...
				Toast.makeText(MainActivity.appContext, R.string.stWait, Toast.LENGTH_LONG).show();

				// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code
				// and intent, so a second tap replaces the pending restart.
				Intent newIntent = new Intent(getApplicationContext(),MainActivity.class);

				//Опции здесь: PendingIntent.FLAG_IMMUTABLE игнорируем
				PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(),
						123456, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				// Plain RTC does not wake a sleeping device, so the restart may wait until the
				// device is awake.
				AlarmManager alarmManager = (AlarmManager) HELP_nastroiki.this.getSystemService(ALARM_SERVICE);
				if (alarmManager!=null) {
					//Здесь опция RTC_WAKEUP игнорируем... The restart comes 500 ms after the exit below.
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 2500, restartIntent);
				} else {
					// Nothing is scheduled on this branch, yet the exit below still runs.
					Toast.makeText(MainActivity.appContext, "Restart the app, please…", Toast.LENGTH_LONG).show();
				}

				//Выходим в Приложении
				new Handler().postDelayed(new Runnable() {
					// new Handler() binds to the looper of the calling thread, here the main
					// thread, so the exit runs on the UI thread 2000 ms after the tap.
					public void run() {
						System.exit(0);
					}
				}, 2000);
			}
		});

		// An id outside the six cases returns early and leaves MainActivity and the OK button
		// untouched. checkedId is -1 only when the group is cleared, and then the listener just
		// shows a short toast.
		radioMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String menuChoice;
				if (checkedId != -1) {
					switch (checkedId) {
						case R.id.radio_SUM:
							menuChoice = "MENU_SUM";
							break;
						case R.id.radio_TRAINERS:
							menuChoice = "MENU_TRAINERS";
							break;
						case R.id.radio_EXAMPLES:
							menuChoice = "MENU_EXAMPLES";
							break;
						case R.id.radio_TESTS:
							menuChoice = "MENU_TESTS";
							break;
						case R.id.radio_PRESENT:
							menuChoice = "MENU_PRESENT";
							break;
						case R.id.radio_HELP:
							menuChoice = "MENU_HELP";
							break;
						default:
							return;
					}
					MainActivity.firstMenuItem = menuChoice;
					// These two steps run for every accepted change, including the re-checks made
					// by BackFromNastr.
					buttonOk.setEnabled(true);
					buttonOk.setTextColor(getResources().getColor(R.color.gray2));
				} else {
					Toast.makeText(getApplicationContext(), "Nothing...", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Preselection compares exactly: 1.1f checks radio_razmer_2, while a value such as 1.15f
		// matches no branch and leaves the group unchecked.
		final RadioGroup radioMasshtab = findViewById(R.id.radioGroup_Razmery);

		//делаем выбор кнопки масштаба
		if (Float.compare(MainActivity.textCoefficient, 1f) == 0) {
			int masshtabButtonId = R.id.radio_razmer_1;
			radioMasshtab.check(masshtabButtonId);
		} else if (Float.compare(MainActivity.textCoefficient, 1.1f) == 0) {
			int masshtabButtonId = R.id.radio_razmer_2;
			radioMasshtab.check(masshtabButtonId);
		} else if (Float.compare(MainActivity.textCoefficient, 1.2f) == 0) {
			int masshtabButtonId = R.id.radio_razmer_3;
			radioMasshtab.check(masshtabButtonId);
		}

		sizeRadio = findViewById(radioMasshtab.getCheckedRadioButtonId());

		// Writes the same three literals that are matched above, so a saved value selects its
		// button again on the next visit.
		radioMasshtab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				float coefficientChoice;
				if (checkedId != -1) {
					switch (checkedId) {
						case R.id.radio_razmer_1:
							coefficientChoice = 1f;
							break;
						case R.id.radio_razmer_2:
							coefficientChoice = 1.1f;
							break;
						case R.id.radio_razmer_3:
							coefficientChoice = 1.2f;
							break;
						default:
							return;
					}
					MainActivity.textCoefficient = coefficientChoice;
					buttonOk.setEnabled(true);
					buttonOk.setTextColor(getResources().getColor(R.color.gray2));
				} else {
					Toast.makeText(getApplicationContext(), "Nothing...", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Same scheme with five steps from 1.0 to 1.4. For example, 1.3f checks radio_Otstup_4.
		final RadioGroup radioOtstupy = findViewById(R.id.radioGroup_Otstupy);

		//делаем выбор кнопки Отступов
		if (Float.compare(MainActivity.marginCoefficient, 1.0f) == 0) {
			int otstupButtonId = R.id.radio_Otstup_1;
			radioOtstupy.check(otstupButtonId);
		} else if (Float.compare(MainActivity.marginCoefficient, 1.1f) == 0) {
			int otstupButtonId = R.id.radio_Otstup_2;
			radioOtstupy.check(otstupButtonId);
		} else if (Float.compare(MainActivity.marginCoefficient, 1.2f) == 0) {
			int otstupButtonId = R.id.radio_Otstup_3;
			radioOtstupy.check(otstupButtonId);
		} else if (Float.compare(MainActivity.marginCoefficient, 1.3f) == 0) {
			int otstupButtonId = R.id.radio_Otstup_4;
			radioOtstupy.check(otstupButtonId);
		} else if (Float.compare(MainActivity.marginCoefficient, 1.4f) == 0) {
			int otstupButtonId = R.id.radio_Otstup_5;
			radioOtstupy.check(otstupButtonId);
		}

		indentRadio = findViewById(radioOtstupy.getCheckedRadioButtonId());

		radioOtstupy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				float otstupyChoice;
				if (checkedId != -1) {
					switch (checkedId) {
						case R.id.radio_Otstup_1:
							otstupyChoice = 1f;
							break;
						case R.id.radio_Otstup_2:
							otstupyChoice = 1.1f;
							break;
						case R.id.radio_Otstup_3:
							otstupyChoice = 1.2f;
							break;
						case R.id.radio_Otstup_4:
							otstupyChoice = 1.3f;
							break;
						case R.id.radio_Otstup_5:
							otstupyChoice = 1.4f;
							break;
						default:
							return;
					}
					// The OK handler later stores this field under KOEF_DLYA_OTSTUPOV.
					MainActivity.marginCoefficient = otstupyChoice;
					buttonOk.setEnabled(true);
					buttonOk.setTextColor(getResources().getColor(R.color.gray2));
				} else {
					Toast.makeText(getApplicationContext(), "Nothing...", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
