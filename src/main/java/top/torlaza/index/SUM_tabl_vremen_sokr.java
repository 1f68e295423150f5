/*
 * Fills a two-table screen in which each table has a row of five header views and a 5 by 5 grid of
 * cells, all found by id names built from loop counters. Header text goes through
 * formatPronounsAndAux. Grid text first has its space runs collapsed; then row 1 goes through
 * colorizeBeVerbs and columns 2 to 5 of later rows through formatPronounsAndAux. Each result has
 * spaces before "<br" removed, is parsed as HTML and gets a background colour from its position.
 * The screen may be forced to landscape before inflation, and Back_iz_sokr_vremen closes it.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SUM_tabl_vremen_sokr extends Activity {
    GrammarTextHelper helper = new GrammarTextHelper();

    /**
     * It is public, void and takes a View, the shape of a layout onClick handler; it only finishes
     * this Activity.
     */
    public void Back_iz_sokr_vremen(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Requested before setContentView, and only when the static MainActivity.screenWidthDp
        // holds the string "0"; equals is called on that field, so it must not be null here.
        if(MainActivity.screenWidthDp.equals("0")) setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView( R.layout.sum_tabl_vremen_sokr);

        ViewGroup root1=findViewById(R.id.RL_1);
        GrammarTextHelper.resizeLinearChildren(this, root1, 0.0F);

//---------------БЛОК для СОДЕРЖАНИЯ
        for (int table=1; table<=2;table++) {
            // Runs for table 1 and table 2. Headers are tvNazv1fsokr to tvNazv5fsokr for table 1
            // and names ending in ftabl2sokr for table 2, such as tvNazv4ftabl2sokr.
            for (int i=1; i<=5; i++) {
                String idName = "";
                if (table ==1) {
                    idName = "tvNazv"+i+"fsokr";
                }else if (table == 2) {
                    idName = "tvNazv"+i+"ftabl2sokr";
                } else {
                    idName = "tvNazv"+i+"ftabl3sokr";
                }

                int resID = getResources().getIdentifier(idName, "id", getPackageName());
                TextView tvZag = findViewById(resID);
                String txt = tvZag.getText().toString();
                // After formatPronounsAndAux, the regex removes spaces directly before any "<br"
                // and trim strips both ends, so "had   <br>been " becomes "had<br>been".
                String txt2 = helper.formatPronounsAndAux(txt).replaceAll("[ ]*<br", "<br").trim();
                tvZag.setText(Html.fromHtml(txt2));
                // Header colour depends only on the column: gray99, then green3, blue3, yellow3
                // and red3, the same in both tables.
                if (i == 1){tvZag.setBackgroundColor(getResources().getColor(R.color.gray99));}
                if (i == 2){tvZag.setBackgroundColor(getResources().getColor(R.color.green3));}
                if (i == 3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue3));}
                if (i == 4){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow3));}
                if (i == 5){tvZag.setBackgroundColor(getResources().getColor(R.color.red3));}
            }

//---------------БЛОК для ТАБЛИЦЫ Времен
            for (int j=1; j<=5;j++) {
                for (int i=1; i<=5; i++) {
                    String idName = "";
                    if (table ==1) {
                        idName = "tv"+j+i+"tabl1sokr";
                    }else if (table == 2) {
                        idName = "tv"+j+i+"tabl2sokr";
                    } else {
                        idName = "tv"+j+i+"tabl3sokr";
                    }
                    int resID = getResources().getIdentifier(idName, "id", getPackageName());
                    TextView tvZag = findViewById(resID);
                    String txt = tvZag.getText().toString();

                    // Each run of one to five spaces becomes one space, and longer runs are cut
                    // into pieces of five, so seven spaces leave two.
                    String txt1 = txt.replaceAll("[ ]{1,5}", " ");
                    // Row 1 goes through colorizeBeVerbs in every column. In rows 2–5, column 1
                    // keeps its text and only columns 2–5 get formatPronounsAndAux.
                    if (j==1){
                        txt1 = helper.colorizeBeVerbs(txt1);
                    }else if (i>1){
                        txt1 = helper.formatPronounsAndAux(txt1);
                    }

                    // Unlike the header text, no trim follows, so spaces at the ends that are not
                    // directly before a <br tag stay.
                    String txt2 = txt1.replaceAll("[ ]*<br", "<br");
                    tvZag.setText(Html.fromHtml(txt2));

                    // Column 1 is grey: gray99 in row 1, gray97 in rows 2 and 4, and gray93 in
                    // rows 3 and 5. Columns 2 to 5 are green, blue, yellow and red, with shade 2
                    // in odd rows and shade 3 in even rows, so j=4, i=3 gives blue3.
                    if (j == 1 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.gray99));}
                    if (j == 2 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.gray97));}
                    if (j == 3 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.gray93));}
                    if (j == 4 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.gray97));}
                    if (j == 5 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.gray93));}
                    if (j == 1 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.green2));}
                    if (j == 2 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.green3));}
                    if (j == 3 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.green2));}
                    if (j == 4 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.green3));}
                    if (j == 5 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.green2));}
                    if (j == 1 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue2));}
                    if (j == 2 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue3));}
                    if (j == 3 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue2));}
                    if (j == 4 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue3));}
                    if (j == 5 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue2));}
                    if (j == 1 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow2));}
                    if (j == 2 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow3));}
                    if (j == 3 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow2));}
                    if (j == 4 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow3));}
                    if (j == 5 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow2));}
                    if (j == 1 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.red2));}
                    if (j == 2 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.red3));}
                    if (j == 3 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.red2));}
                    if (j == 4 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.red3));}
                    if (j == 5 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.red2));}
                }
            }
        }
        // Handled once, after both tables, with only an HTML parse and none of the helper's
        // formatting.
        TextView tvTemp = findViewById(R.id.tvPrim2fesokr);
        tvTemp.setText(Html.fromHtml(tvTemp.getText().toString()));
    }
}
