/*
 * Builds a formula summary screen by rewriting the text of many TextViews in place after the
 * layout is inflated. Each view's layout text goes through GrammarTextHelper.formatMarkup, then
 * the helper instance's colorizeAuxVerbs, and the result is parsed with Html.fromHtml. Single
 * views are found by fixed id. The two grids are found by building id names from loop counters and
 * resolving them with getIdentifier, so every generated name must exist in the layout. Each grid
 * view also gets a background colour chosen from its position, and Back_Formuly closes the screen.
 */
package top.torlaza.index;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SUM_formuly extends Activity {
    /**
     * One shared instance serves every colorizeAuxVerbs call in onCreate, while formatMarkup is
     * called statically on the class.
     */
    GrammarTextHelper helper = new GrammarTextHelper();

    /**
     * It is public, void and takes a View, which is the shape of a layout onClick handler; it only
     * finishes this Activity.
     */
    public void Back_Formuly(View v){finish();}

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // The layout must be inflated here before any findViewById below; until then every lookup
        // returns null.
        setContentView(R.layout.sum_formuly);

        ViewGroup root1=findViewById(R.id.RL_1);
        GrammarTextHelper.resizeLinearChildren(this, root1, 0.0F);

        // These four views get only an HTML parse here. They are also cells of the formula grid
        // below (rows 1, 3, 4 and 6 of column 1), so the grid loop later reads them again through
        // getText().toString() and runs the full pipeline on that text.
        TextView tv = findViewById(R.id.tv11f);
        tv.setText(Html.fromHtml(tv.getText().toString()));
        tv = findViewById(R.id.tv31f);
        tv.setText(Html.fromHtml(tv.getText().toString()));
        tv = findViewById(R.id.tv41f);
        tv.setText(Html.fromHtml(tv.getText().toString()));
        tv = findViewById(R.id.tv61f);
        tv.setText(Html.fromHtml(tv.getText().toString()));

        TextView tvTemp = findViewById(R.id.tvZag1);
        // Every processed view in this file follows this order: formatMarkup first, then
        // colorizeAuxVerbs on its output, and only the final string is parsed as HTML.
        String txt = GrammarTextHelper.formatMarkup(tvTemp.getText().toString());
        String txt1 = helper.colorizeAuxVerbs(txt);
        tvTemp.setText(Html.fromHtml(txt1));

        tvTemp = findViewById(R.id.tvZag2f);
        txt = GrammarTextHelper.formatMarkup(tvTemp.getText().toString());
        txt1 = helper.colorizeAuxVerbs(txt);
        tvTemp.setText(Html.fromHtml(txt1));

        tvTemp = findViewById(R.id.tvPrim2fe);
        txt = GrammarTextHelper.formatMarkup(tvTemp.getText().toString());
        txt1 = helper.colorizeAuxVerbs(txt);
        tvTemp.setText(Html.fromHtml(txt1));


//---------------БЛОК для СОДЕРЖАНИЯ
        for (int j=1; j<=2;j++) {
            // Two passes over five header views each. Pass 1 uses the names tvNazv1f to tvNazv5f,
            // and pass 2 uses the same names with a trailing underscore, so j=2, i=3 gives
            // tvNazv3f_.
            for (int i=1; i<=5; i++) {
                String idName = "";
                if (j ==1) {
                    idName = "tvNazv"+i+"f";
                }else {
                    idName = "tvNazv"+i+"f_";
                }

                // getIdentifier returns 0 for a name that is not a layout id, findViewById(0) then
                // gives null, and the getText call below throws, so all ten header names must
                // exist.
                int resID = getResources().getIdentifier(idName, "id", getPackageName());
                TextView tvZag = findViewById(resID);
                txt = GrammarTextHelper.formatMarkup(tvZag.getText().toString());
                txt1 = helper.colorizeAuxVerbs(txt);
                tvZag.setText(Html.fromHtml(txt1));
                // The background depends only on i, so both header sets get the shades yellow1 to
                // yellow5 in the same order.
                if (i == 1){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow1));}
                if (i == 2){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow2));}
                if (i == 3){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow3));}
                if (i == 4){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow4));}
                if (i == 5){tvZag.setBackgroundColor(getResources().getColor(R.color.yellow5));}
            }
        }

//---------------БЛОК для ТАБЛИЦЫ ФОРМУЛ
        for (int j=1; j<=6;j++) {
            // Six rows by five columns, with names built as "tv" + row + column + "f", so j=5, i=2
            // resolves tv52f; all thirty names must be layout ids.
            for (int i=1; i<=5; i++) {
                String idName = "tv"+j+i+"f";
                int resID = getResources().getIdentifier(idName, "id", getPackageName());
                TextView tvZag = findViewById(resID);
                txt = GrammarTextHelper.formatMarkup(tvZag.getText().toString());
                txt1 = helper.colorizeAuxVerbs(txt);
                tvZag.setText(Html.fromHtml(txt1));
                // The row picks the colour family and the column picks the shade: rows 1 and 4 are
                // red, rows 2 and 5 green, rows 3 and 6 blue, and the shade number equals i. For
                // example, tv52f gets green2 and tv42f gets red2.
                if (j == 1 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.red1));}
                if (j == 1 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.red2));}
                if (j == 1 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.red3));}
                if (j == 1 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.red4));}
                if (j == 1 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.red5));}
                if (j == 2 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.green1));}
                if (j == 2 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.green2));}
                if (j == 2 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.green3));}
                if (j == 2 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.green4));}
                if (j == 2 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.green5));}
                if (j == 3 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.blue1));}
                if (j == 3 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.blue2));}
                if (j == 3 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue3));}
                if (j == 3 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.blue4));}
                if (j == 3 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.blue5));}
                if (j == 4 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.red1));}
                if (j == 4 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.red2));}
                if (j == 4 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.red3));}
                if (j == 4 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.red4));}
                if (j == 4 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.red5));}
                if (j == 5 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.green1));}
                if (j == 5 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.green2));}
                if (j == 5 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.green3));}
                if (j == 5 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.green4));}
                if (j == 5 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.green5));}
                if (j == 6 && i==1){tvZag.setBackgroundColor(getResources().getColor(R.color.blue1));}
                if (j == 6 && i==2){tvZag.setBackgroundColor(getResources().getColor(R.color.blue2));}
                if (j == 6 && i==3){tvZag.setBackgroundColor(getResources().getColor(R.color.blue3));}
                if (j == 6 && i==4){tvZag.setBackgroundColor(getResources().getColor(R.color.blue4));}
                if (j == 6 && i==5){tvZag.setBackgroundColor(getResources().getColor(R.color.blue5));}
            }
        }
    }
}
