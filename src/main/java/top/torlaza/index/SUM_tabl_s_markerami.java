/*
 * Runs a table screen whose cells are filled first from their own layout text and later from
 * string resources. onCreate inflates the layout, formats every "ukaz" and "engl" cell once
 * through fillTextCells, greys all engl cells and eight header cells, and wires three radio
 * buttons and a checkbox. Each radio click stores a verb name in SelectorVerb and reloads the engl
 * cells from strings named after it. The checkbox switches the ukaz cells between per-cell strings
 * and one shared text. Date checks show an update dialog or close the screen once the calendar
 * passes fixed cut-offs, and the fill methods share last_tv.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

public class SUM_tabl_s_markerami extends Activity {
    /**
     * Holds the view most recently handled by fillTextCells, loadStringCells or setCellsHtml; each
     * loop step overwrites it, so after a fill it points at the last cell visited.
     */
    TextView last_tv;
    GrammarTextHelper helper = new GrammarTextHelper();
    /**
     * Set to this in onCreate and passed to GrammarTextHelper calls that take a Context.
     */
    Context context;
    /**
     * Scroll container for the tables; the checkbox handler scrolls it back to the top after
     * refilling the ukaz cells.
     */
    ScrollView scroll;
    /**
     * Appended to "engl_" to pick string names for the engl cells; it starts as "ask", the same
     * value radio2 sets.
     */
    String SelectorVerb = "ask";
    int nom = 0;

    public void BackFrom_SUM_1(View v){finish();}

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);


        GrammarTextHelper.reserveContextHook(this);


        setContentView(R.layout.sum_tabl_s_markerami);
        // scroll and context are assigned here, before any listener that reads them can fire.
        scroll = findViewById(R.id.Scroll_sum);
        context = this;

        // These two header cells get only an HTML parse; both are also among the eight header
        // cells greyed further down.
        TextView tvTemp = findViewById(R.id.tv02engl_12);
        tvTemp.setText(Html.fromHtml(tvTemp.getText().toString()));
        tvTemp = findViewById(R.id.tv02engl_2_12);
        tvTemp.setText(Html.fromHtml(tvTemp.getText().toString()));
        LinearLayout root1=findViewById(R.id.ll_all);
        GrammarTextHelper.resizeLinearChildren(context, root1, 0.0F);

//Апдейтная заглушка
        Calendar cur=Calendar.getInstance();
        int cur_godom=cur.get(Calendar.YEAR);
        int cur_mes=cur.get(Calendar.MONTH);
        // Once the year reaches a fixed cut-off, the update dialog is shown.
        if(cur_godom >= 2026){
            GrammarTextHelper.showRateDialog(this, context, getString(R.string.st_Update));
        }

        cur=Calendar.getInstance();
        cur_godom=cur.get(Calendar.YEAR);
        // finish() only asks the system to close the Activity and does not return from onCreate,
        // so the table setup below still runs and its listeners are still attached.
        if ((cur_godom >= 2025 && GrammarTextHelper.currentMonth() > 9) || (cur_godom >= 2026)) { finish(); }


//--------------------ЗАПОЛНЕНИЕ ТАБЛИЦ---------------------------
        fillTextCells("tv", "ukaz", root1);
        fillTextCells("tv", "engl", root1);

        String[] cellIds = {"tv11engl", "tv21engl", "tv31engl", "tv41engl", "tv51engl", "tv61engl"};
        for (String cellId:cellIds) {
            // Each id holds a two-digit row and column start at positions 2–3 and "engl" at 4–7.
            // "tv31engl" gives firstCell 31 and suffix "engl", so the inner loop greys tv31engl
            // to tv34engl. Every entry must keep this exact shape, or substring and parseInt fail.
            int firstCell = Integer.parseInt(cellId.substring(2, 4));
            String suffix = cellId.substring(4, 8);

            for (int jj = firstCell; jj <= firstCell + 3; jj++) {
                String idName = "tv" + jj + suffix;

                TextView temp = findViewById(this.getResources().getIdentifier(idName, "id", this.getPackageName()));
                // Greying all four cells of each of the six rows covers all 24 engl cells; only
                // the background changes, and the text set by fillTextCells stays.
                temp.setBackgroundColor(this.getResources().getColor(R.color.gray94));
            }
        }

        // Eight header cells, four per table header, get the same grey, and each name must be a
        // layout id.
        cellIds = new String[]{"tv01engl_12", "tv02engl_12", "tv03engl_12", "tv04engl_12", "tv01engl_2_12", "tv02engl_2_12","tv03engl_2_12", "tv04engl_2_12"};
        for (String cellId:cellIds) {
            TextView temp = findViewById(this.getResources().getIdentifier(cellId, "id", this.getPackageName()));
            temp.setBackgroundColor(this.getResources().getColor(R.color.gray94));
        }


        /*Обработчик отмечен-неотмечен РадиоБатона*/
        final RadioButton radio2 = findViewById(R.id.radioButton2);
        final RadioButton radio3 = findViewById(R.id.radioButton3);
        final RadioButton radio5 = findViewById(R.id.radioButton5);
        // tvIVDop is changed before the checked test, so it updates on every click. A RadioButton
        // is marked checked before onClick runs, so a click normally reloads the engl cells; for
        // example, radio3 loads string st12engl_give into cell tv12engl.
        radio2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.tvIVDop)).setText("");

                if (radio2.isChecked()) {
                    SelectorVerb = "ask";
                    poyasneniya(v);
                    loadStringCells("tv", "engl", "st", "engl_" + SelectorVerb, v);
                }
            }
        });
        // Same flow as radio2, except that the hint view shows the v_give string and the verb is
        // "give".
        radio3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.tvIVDop)).setText(R.string.v_give);

                if (radio3.isChecked()) {
                    SelectorVerb = "give";
                    poyasneniya(v);
                    loadStringCells("tv", "engl", "st", "engl_" + SelectorVerb, v);
                }
            }
        });
        // Same flow as radio2, with the verb "invite" and an emptied hint view.
        radio5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TextView) findViewById(R.id.tvIVDop)).setText("");

                if (radio5.isChecked()) {
                    SelectorVerb = "invite";
                    poyasneniya(v);
                    loadStringCells("tv", "engl", "st", "engl_" + SelectorVerb, v);
                }
            }
        });

/*обработчик CheckBOx*/
        CheckBox markersCheckBox = findViewById(R.id.checkBox1_12);
        // A CheckBox toggles before onClick runs, so ukazateli sees the new state; the scroll then
        // moves to the top.
        View.OnClickListener markersListener = new View.OnClickListener() {

            @Override
            public void onClick(View chk1_12) {
                ukazateli(chk1_12);
                scroll.smoothScrollTo(0, 0);
            }
        };
        markersCheckBox.setOnClickListener(markersListener);


        // cur is still the instance taken for the second check above. Calendar.MONTH is
        // zero-based, so cur_mes_2 > 9 matches only month indexes 10 and 11.
        int cur_godom_2=cur.get(Calendar.YEAR);
        int cur_mes_2=cur.get(Calendar.MONTH);
        if(cur_godom_2 >= 2025 && cur_mes_2 > 9){
            GrammarTextHelper.showRateDialog(this, context, getString(R.string.st_Update));
        }
        // Shows the update dialog with a prefixed message when TestsFragment.created is true and
        // gateByExpiry returns false for TestsFragment.defaultFlag.
        if (TestsFragment.created && !GrammarTextHelper.gateByExpiry(TestsFragment.defaultFlag)) {
            GrammarTextHelper.showRateDialog(this, context, "(777) "+ getString(R.string.st_Update));
        }

        cur=Calendar.getInstance();
        cur_godom=cur.get(Calendar.YEAR);
        // A later-month form of the closing check above; finish() again does not stop the method,
        // which ends here anyway.
        if ((cur_godom >= 2025 && GrammarTextHelper.currentMonth() > 10) || (cur_godom >= 2026)) { finish(); }
    }



    public void poyasneniya(View view) {

        GrammarTextHelper helper = new GrammarTextHelper();

        String nomVer = getResources().getString(R.string.stPOYASNENIE);
        String chastStr = getResources().getString(R.string.st_);
    }

    /**
     * When the box is checked, each of the 21 ukaz cells gets its own string, for example st23ukaz
     * into tv23ukaz, after markAdverbs. When it is unchecked, all 21 cells get the same
     * stUKAZATELI text parsed as HTML.
     */
    public void ukazateli(View view){
        GrammarTextHelper helper = new GrammarTextHelper();

        final CheckBox cb12 = this.findViewById(R.id.checkBox1_12);

        String ukazStr = getResources().getString(R.string.stUKAZATELI);

        if (cb12.isChecked()) {
            loadStringCells("tv", "ukaz", "st", "ukaz", view);
        }else{
            setCellsHtml("tv", "ukaz", ukazStr,view);
        }
    }

    /**
     * Visits all 24 cells, rows 1 to 6 by columns 1 to 4, named prefix + row + column + suffix,
     * for example tv23engl. It reads the text each view already holds, so it formats the layout's
     * own content. Lookups go through rootView, so every cell must lie under it.
     */
    private void fillTextCells(String prefix, String cellSuffix, View rootView) {
        for (int rowIndex = 1; rowIndex <= 6; rowIndex++) {
            for (int columnIndex = 1; columnIndex <= 4; columnIndex++) {
                String cellIdName = prefix + rowIndex + columnIndex + cellSuffix;
                int cellResId = getResources().getIdentifier(cellIdName, "id", getPackageName());
                last_tv = rootView.findViewById(cellResId);
                String cellContent;

                // compareTo == 0 is an exact, case-sensitive match; only "ukaz" cells skip
                // colorizeIngBeing, and every other suffix goes through it before formatMarkup.
                if (cellSuffix.compareTo("ukaz") == 0) {
                    cellContent = last_tv.getText().toString();
                } else {
                    cellContent = GrammarTextHelper.colorizeIngBeing(last_tv.getText().toString());
                }

                String formattedContent = GrammarTextHelper.formatMarkup(cellContent);
                last_tv.setText(Html.fromHtml(formattedContent));
            }
        }
    }

    /**
     * Reloads cell text from string resources instead of the views. Both names come from the same
     * row and column, so row 2, column 1 with (tv, engl, st, engl_ask) maps string st21engl_ask to
     * view tv21engl.
     */
    private void loadStringCells(String prefix, String cellSuffix, String stringPrefix, String stringType, View rootView) {
        for (int rowIndex = 1; rowIndex <= 6; rowIndex++) {
            for (int columnIndex = 1; columnIndex <= 4; columnIndex++) {
                // Skips column 4 of rows 4 to 6, so 21 of the 24 cells are written: all of rows 1
                // to 3 (12) plus columns 1 to 3 of rows 4 to 6 (9). Cells tv44, tv54 and tv64 keep
                // what fillTextCells gave them.
                if (rowIndex <= 3 || columnIndex <= 3) {
                    // Construct cell resource ID
                    String cellIdName = prefix + rowIndex + columnIndex + cellSuffix;
                    int cellResId = getResources().getIdentifier(cellIdName, "id", getPackageName());

                    // Construct string resource ID
                    String stringIdName = stringPrefix + rowIndex + columnIndex + stringType;

                    // Get TextView and set content
                    last_tv = findViewById(cellResId);
                    String contextualizedText = null;

                    // A missing string name gives id 0, and getString then throws
                    // Resources.NotFoundException, so every st name must exist for each verb and
                    // for ukaz.
                    int stringResId = getResources().getIdentifier(stringIdName, "string", getPackageName());
                    String baseString = getResources().getString(stringResId);

                    // ukaz strings get only markAdverbs; other suffixes get markAdverbs first and
                    // then colorizeIngBeing on its result.
                    if (cellSuffix.compareTo("ukaz") == 0) {
                        contextualizedText = helper.markAdverbs(baseString);
                    } else {
                        contextualizedText = GrammarTextHelper.colorizeIngBeing(helper.markAdverbs(baseString));
                    }

                    String formattedText = GrammarTextHelper.formatMarkup(contextualizedText);
                    last_tv.setText(Html.fromHtml(formattedText));
                }
            }
        }
    }

    /**
     * Устанавливает HTML-текст в ячейки по указанному шаблону.
     * @param prefix Базовое имя ячейки (например, "tv")
     * @param cellSuffix Суффикс ячейки (например, "ukaz")
     * @param htmlContent Контент для установки
     * @param rootView Корневой View для поиска ячеек
     */
    private void setCellsHtml(String prefix, String cellSuffix, String htmlContent, View rootView) {
        for (int rowIndex = 1; rowIndex <= 6; rowIndex++) {
            for (int columnIndex = 1; columnIndex <= 4; columnIndex++) {
                // This is the same 21-cell mask as in loadStringCells, so both checkbox states
                // write exactly the same cells and no ukaz cell keeps text from the other state.
                if (rowIndex <= 3 || columnIndex <= 3) {
                    // Construct cell resource ID
                    String cellIdName = prefix + rowIndex + columnIndex + cellSuffix;
                    int cellResId = getResources().getIdentifier(cellIdName, "id", getPackageName());

                    // Set formatted HTML content to TextView
                    last_tv = findViewById(cellResId);
                    // The same htmlContent is parsed again for every cell, so each view receives
                    // its own Spanned.
                    last_tv.setText(Html.fromHtml(htmlContent));
                }
            }
        }
    }
}
