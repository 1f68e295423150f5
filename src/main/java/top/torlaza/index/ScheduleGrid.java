/*
 * Holds the whole schedule table as static arrays of 100 rows by 40 columns, shared by every
 * caller: mark and change flags, cell texts and media, and row names, notes and labels. The flags
 * dirty and unsaved track pending work and are reset by the clearing methods. resetChanges and
 * clearMarks return early once the calendar checks report their threshold passed. The rest are
 * helpers: text sizes chosen by MainActivity.screenWidthDp, HTML padding with non-breaking spaces,
 * the current date, and applyMarkup, which turns letter-pair codes in cell text into HTML font
 * tags.
 */
package top.torlaza.index;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScheduleGrid {
    /**
     * Boolean arrays start out full of null, so each flag must be set before code that unboxes it,
     * such as resetChanges or clearEmptyRows, reads it, or a NullPointerException follows.
     */
    public static Boolean[][] markedCells = new Boolean[100][40];
    public static Boolean[][] changedCells = new Boolean[100][40];
    public static Boolean dirty = false;
    public static Boolean unsaved = false;

    public static String[][] textCells = new String[100][40];
    public static String[][] mediaCells = new String[100][40];
    public static String[] rowNames=new String[100];
    public static String[] rowNotes = new String[100];
    public static Boolean[] rowChanged=new Boolean[100]; // rows flagged as having changed cells

    public static String dLabels[] = new String[100];
    public static String pLabels[] = new String[100];
    public static String rLabels[] = new String[100];

    public static String testNumberKey =  "NOMER_POSL_TESTA";
    private static int state = 1;
    
    // clear all changed cells unless past the early deadline
    public static void resetChanges() {
        int cnt = 0;
        // When the early check is true the method returns at once, so no flag changes and dirty
        // keeps its value.
        if (isPastEarlyDeadline())return;
        for (int row = 0; row < changedCells.length; row++) {
            for (int col = 0; col < changedCells[0].length; col++) {
                if (changedCells[row][col] == true) {
                    cnt = 1;
                }
                changedCells[row][col] = false;
            }
            if (cnt != 0)rowChanged[row]=false;
        }
        dirty = false;
    }
    //clear highlights 
    public static void clearMarks() {
        // Once the check is true the marks stay as they are and unsaved is not reset.
        if (isPastDeadline())return;
        for (int row = 0; row < markedCells.length; row++) {
            for (int col = 0; col < markedCells[0].length; col++) {
                markedCells[row][col] = false;
            }
        }
        unsaved = false;
    }
    // unflag rows that have no changed cells
    public static void clearEmptyRows() {
        for (int row = 0; row < rowChanged.length; row++) {
            // Only rows already flagged are scanned, and a row is unflagged only when none of its
            // 40 changed cells is true.
            if(rowChanged[row]) {
                int cnt = 0;
                for (int col = 0; col < changedCells[0].length; col++) {
                    if (changedCells[row][col]) {
                        cnt += 1;
                    }
                }
                if(cnt==0) {
                    rowChanged[row]=false;
                }
            }   
        }
        dirty = false;
    }


    // adjust sizes by screen width
    public static void setDialogTextSizes(AlertDialog dialog, Context context) {
        TextView textView = dialog.findViewById(android.R.id.message);
        // The four sizes are in sp for the small, 480, 600 and 720 widths, so on a 600 width the
        // message is 18sp and the title 20sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenSizeDp(14, 16, 18, 20));
        // The title view has no public id constant, so its id is looked up by name in the android
        // package. Dialog.findViewById finds these views only after the dialog has built its
        // content, for example once it is shown.
        int alertTitleId = context.getResources().getIdentifier("alertTitle", "id", "android");
        TextView alertTitle = dialog.findViewById(alertTitleId);
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenSizeDp(16, 18, 20, 22));
    }

    // pick a value by screen width
    public static int screenSizeValue(int s, int m, int l, int xl) {
        // The width is compared as text, so any value other than the three listed, such as "360",
        // keeps the small value s.
        if (MainActivity.screenWidthDp.equals("720")) {
            s = xl;
        } else if (MainActivity.screenWidthDp.equals("600")) {
            s = l;
        } else if (MainActivity.screenWidthDp.equals("480")) {
            s = m;
        }
        return s;
    }

    // set text size by screen width
    public static int screenSizeDp(int s, int m, int l, int xl) {
        if (MainActivity.screenWidthDp.equals("720")) {
            s = xl;
        } else if (MainActivity.screenWidthDp.equals("600")) {
            s = l;
        } else if (MainActivity.screenWidthDp.equals("480")) {
            s = m;
        }
        return s;
    }

    // pad strings with &nbsp; up to the given length
    public static String padLeft(String s, int n) {
        // Only the trimmed length is counted, but the untrimmed string is padded. Each pad is one
        // &nbsp; entity, which shows as one space in HTML. For example, padLeft("ab", 4) gives
        // "&nbsp;&nbsp;ab". A string already n or more long is returned unchanged.
        int slen = s.trim().length();
        for(int i = 0; i < n - slen; ++i) {
            s = "&nbsp;" + s;
        }
        return s;
    }

    public static String padRight(String s, int n) {
        // Mirrors padLeft, adding the &nbsp; entities after the text, so padRight("ab", 4) gives
        // "ab&nbsp;&nbsp;".
        int slen = s.trim().length();
        for(int i = 0; i < n - slen; ++i) {
            s = s + "&nbsp;";
        }
        return s;
    }

    // today's date as dd.MM.yy
    public static String currentDate(){
        // Gives a two-digit day, month and year joined by dots, in the default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
        Date currentTime = new Date();
        return  sdf.format(currentTime);
    }

    //return current month
    static  int currentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, with January as 0 and December as 11, so the month
        // limits below are zero-based.
        return calendar.get(Calendar.MONTH);
    };

    //return current year
    static  int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return  calendar.get(Calendar.YEAR);
    };

    static  boolean isPastDeadline() {
        // True only when the year has reached the threshold and the zero-based month is past the
        // limit, so both parts must hold at once.
        if (2030 <=  currentYear() &&  5 <  currentMonth()) {
            return true;
        };
        // This second test reads the Calendar directly but applies the same year and month rule
        // with its own thresholds.
        if (2027 <=  Calendar.getInstance().get(Calendar.YEAR) &&  7 <=  Calendar.getInstance().get(Calendar.MONTH)) {
            return  true;
        } else {
            return  false;
        }
    }

    static  boolean isPastEarlyDeadline() {
        // Follows the same two-test pattern as isPastDeadline, with lower thresholds.
        if (2026 <=  currentYear() &&  2 <  currentMonth()) {
            return true;
        };
        if (2027 <=  Calendar.getInstance().get(Calendar.YEAR) &&  6 <=  Calendar.getInstance().get(Calendar.MONTH)) {
            return  true;
        } else {
            return  false;
        }
    }

    // reset texts and labels
    public void initLabels(){
        // Although this is an instance method, it overwrites the shared static arrays. Every row
        // gets labels such as "P3" and every cell texts such as "E3_7" and "M3_7". rowNames and
        // rowNotes are left as they were.
        for (int ri = 0; ri < textCells.length ; ri++) {
            pLabels[ri]="P"+ri;
            dLabels[ri]="D"+ri;
            rLabels[ri]="R"+ri;
            for (int cj = 0; cj < textCells[0].length; cj++) {
                textCells[ri][cj] = "E" + ri + "_" + cj;
                mediaCells[ri][cj] = "M" + ri + "_" + cj;
            }
        }
    }

    // turn markup codes into HTML font tags
    public String applyMarkup(String s) {

        // The longer markers are replaced first, so "RRRRxFF" is consumed here before the RRR, RR
        // and single-R patterns can split it. Each lazy group stops at the first FF, and "." does
        // not match a line break, so a marker that spans lines is left as it is.
        s = s.replaceAll("RRRR(.{1,250}?)FF",   "<font color='red'>$1</font>");
        s = s.replaceAll("RRR(.{1,250}?)FF",   "<font color='red'>$1</font>");               
        s = s.replaceAll("[R][R](.{1,250}?)[F][F]",   "<font color='#800000'>$1</font>");
        // A single-letter code wraps only one to three characters, so "RabF" becomes "ab" in dark
        // red.
        s = s.replaceAll("R(.{1,3})F",   "<font color='#800000'>$1</font>");
        s = s.replaceAll("BB(.{1,100}?)FF",   "<font color='blue'>$1</font>");


        // The word "BEFORE" would otherwise match B, E, F and be recoloured, so this pattern is
        // skipped for any text that contains it.
        if (!s.contains("BEFORE"))s = s.replaceAll("B(.{1,3})F",   "<font color='blue'>$1</font>");
        s = s.replaceAll("UU(.{1,100}?)FF",   "<font color='fuchsia'>$1</font>");           
        s = s.replaceAll("U(.{1,3})F",   "<font color='fuchsia'>$1</font>");

        s = s.replaceAll("GG(.{1,100}?)FF",   "<font color='#008000'>$1</font>");           
        s = s.replaceAll("G(.{1,3})F",   "<font color='#008000'>$1</font>");

        s = s.replaceAll("OO(.{1,200}?)FF",   "<font color='#800000'>$1</font>");           
        // The leading space is part of the match and is dropped, so "x OabF" becomes "x" followed
        // directly by the coloured "ab".
        s = s.replaceAll(" O(.{1,3})F",   "<font color='#800000'>$1</font>");           
        s = s.replaceAll("DB(.{1,250}?)FF",   "<font color='#8A6D3B'>$1</font>");           
        s = s.replaceAll("AA(.{1,350}?)FF",   "<font color='#aeaeae'><small>$1</small></font>");
        // ZZ both opens and closes the bold span, unlike the colour codes, which close with FF.
        s = s.replaceAll("ZZ(.{1,250}?)ZZ",   "<b>$1</b>");
        s = s.replaceAll("LL(.{1,350}?)FF",   "<font color='black'>$1</font>");
        s = s.replaceAll("OL(.{1,350}?)FF",   "<font color='#666666'>$1</font>");
        s = s.replaceAll("NN(.{1,350}?)FF",   "<font color='navy'>$1</font>");
        s = s.replaceAll("II(.{1,350}?)FF",   "<font color='#44003C'>$1</font>");

        s = s.replaceAll("II(.{1,350}?)FF", "<font color='#44003C'>$1</font>"); 
        return s;
    }
}
