/*
 * Shows a language-choice dialog built like the general one, but with its own list arrays; the
 * short list has rows for en, ru and default. A tapped row goes into the static selectedIndex. OK
 * turns that row into a preference string, updates MainActivity.languagePref and the saved toast
 * flag, and calls GrammarTextHelper.saveLanguage. It then schedules MainActivity through
 * AlarmManager and ends the process. Unlike the general dialog, OK goes ahead even when the picked
 * row equals the preselected one, and the last row gets no initial-language suffix.
 */
package top.torlaza.index;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class UkLanguageDialogFragment extends DialogFragment {
    /**
     * Row matching the current preference, or -1 when the preference has no row in the chosen
     * list.
     */
    int checkedItem;
    Boolean useShortLabels = true;
    /**
     * The row picked in the dialog that is showing; -1 means nothing has been picked. Each new
     * dialog and Cancel reset it.
     */
    static int selectedIndex = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cleared for each new dialog because the static value would otherwise carry over from an
        // earlier one.
        selectedIndex = -1;
        useShortLabels = MainActivity.shortLanguageLabels;
        // This overrides the value just read, so the short titles and the toppings_for_uk list are
        // the ones built.
        useShortLabels = true;
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        String sTitleRu = "";
        String sTitleEn = "";
        // Заголовок
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View title = inflater.inflate(R.layout.title, null);
        TextView tvTitle = title.findViewById(R.id.tvTitle);
        // The short list maps en, ru and default to rows 0 to 2. Any other value, including "es"
        // or "initial", leaves no row checked.
        if (useShortLabels) {
            if (MainActivity.languagePref.equals("en"))
                checkedItem = 0;
            else if (MainActivity.languagePref.equals("ru"))
                checkedItem = 1;
            else if (MainActivity.languagePref.equals("default"))
                checkedItem = 2;
            else
                checkedItem = -1;

            sTitleRu = getString(R.string.stTitle_ru_short);
            sTitleEn = getString(R.string.stTitle_en_short);
        } else {
            // The long list maps en, es, ru and default to rows 0 to 3.
            if (MainActivity.languagePref.equals("en"))
                checkedItem = 0;
            else if (MainActivity.languagePref.equals("es"))
                checkedItem = 1;
            else if (MainActivity.languagePref.equals("ru"))
                checkedItem = 2;
            else if (MainActivity.languagePref.equals("default"))
                checkedItem = 3;
            else
                checkedItem = -1;
            sTitleRu = getString(R.string.stTitle_ru_1);
            sTitleEn = getString(R.string.stTitle_en_1);
        }
        // Devices reporting uk, be or ru get the Russian title string, and all others get the
        // English one.
        if (MainActivity.deviceLanguage.equals("uk") || MainActivity.deviceLanguage.equals("be") || MainActivity.deviceLanguage.equals("ru")) {
            tvTitle.setText(Html.fromHtml(sTitleRu));
        } else
            tvTitle.setText(Html.fromHtml(sTitleEn));
        String [] listItems = null;
        // Выбор языка
        if (useShortLabels)
            listItems = getResources().getStringArray(R.array.toppings_for_uk);
        else
            listItems = getResources().getStringArray(R.array.toppings_for_uk_2);

        adb.setCustomTitle(title)
                .setSingleChoiceItems(listItems, checkedItem,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                selectedIndex = item;
                            }
                        }
                )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.showLanguageToast = false;
                        // Only a missing pick returns early, with the toast flag already false.
                        // Choosing the checked row still saves and restarts.
                        if (selectedIndex == -1)
                            return;
                        // Row 3 of the long list sets only the flag and keeps this "default". Rows
                        // past the mapped range store an empty string.
                        String newLanguagePref = "default";
                        if (useShortLabels) {
                            // Case order must follow toppings_for_uk. For example, row 1 stores
                            // "ru".
                            switch (selectedIndex) {
                                case 0:  MainActivity.showLanguageToast = true;
                                    newLanguagePref = "en";
                                    break;
                                case 1: MainActivity.showLanguageToast = true;
                                    newLanguagePref = "ru";
                                    break;
                                case 2: MainActivity.showLanguageToast = true;
                                    newLanguagePref = "default";
                                    break;
                                default: newLanguagePref = ""; break;
                            }
                        } else {
                            switch (selectedIndex) {
                                case 0:  MainActivity.showLanguageToast = true;
                                    newLanguagePref = "en"; break;
                                case 1: MainActivity.showLanguageToast = true;
                                    newLanguagePref = "es";break;
                                case 2: MainActivity.showLanguageToast = true;
                                    newLanguagePref = "ru";break;
                                case 3: MainActivity.showLanguageToast = true;
                                    break;
                                default: newLanguagePref = ""; break;
                            }
                        }
                        MainActivity.languagePref = newLanguagePref;
                        // Written synchronously, so it is stored before the process exits.
                        MainActivity.prefs.edit().putBoolean("flag_pokazat_yazyk", MainActivity.showLanguageToast).commit();
                        Toast.makeText(MainActivity.appContext, R.string.stWait, Toast.LENGTH_LONG).show();
                        Toast.makeText(MainActivity.appContext, R.string.stWait, Toast.LENGTH_LONG).show();
                        String systemLanguage = getResources().getConfiguration().locale.getLanguage().toLowerCase();
                        // Receives the new preference with the lower-cased language of the current
                        // configuration locale.
                        GrammarTextHelper.saveLanguage(getActivity(), newLanguagePref, systemLanguage);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // Request code 123456 with FLAG_CANCEL_CURRENT replaces any earlier
                        // pending launch. The process exits after 2000 ms and the alarm relaunches
                        // MainActivity 500 ms after that, in a new process.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // Fires 2500 ms from now on the wall clock, 500 ms after the exit below.
                        am.set(AlarmManager.RTC, System.currentTimeMillis() + 2500, pendingIntent);

                        // Runs on the UI thread's looper after 2000 ms. The relaunched process
                        // starts with fresh static fields.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                System.exit(0);
                            }
                        }, 2000);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clears only the pick. Nothing is saved and no restart is scheduled.
                        selectedIndex = -1;
                    }
                });
        return adb.create();
    }
}
