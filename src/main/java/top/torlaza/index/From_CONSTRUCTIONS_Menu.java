/*
 * Builds one button per construction test, labelled from the test's raw file and the ScheduleGrid
 * tables. A tap sets testIndex, currentRow and the mode statics, then starts
 * From_CONSTRUCTIONS_Konstruktor. onCreate restores the grid once through loadState, and onResume
 * rebuilds the buttons so their labels show what the builder changed. saveState and loadState use
 * the same R, M and C keys per row.
 */
package top.torlaza.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The list of construction tests: one button per raw file in testFileNames. A tap sets the
 * statics that From_CONSTRUCTIONS_Konstruktor reads and starts it. The builder's marks and
 * changed cells (ScheduleGrid) are kept in the preferences file "Pref_CONSTRUCTIONS_MENU" by
 * saveState and read back when the menu opens.
 */
public class From_CONSTRUCTIONS_Menu extends Activity {
    /**
     * Its length sets how many rows label, saveState and loadState visit, so ScheduleGrid must
     * have a row for every entry.
     */
    public static String[] testFileNames = {"constr_1", "constr_2"};
    // 0-based test tapped; the row of ScheduleGrid and the T of the st_Test{T}_Q{k} strings - 1
    public static int testIndex = 0;
    // 1-based row of ScheduleGrid.changedCells, testIndex + 1
    public static int currentRow = 1;
    // 0 manual check; 1 check when the last slot is filled; 2..5 also go on to the next task
    public static int autoNextMode = 0;
    public static boolean marksFilterOn = false;

    static final String PREF_NAME = "Pref_CONSTRUCTIONS_MENU";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.from_constructions_menu);
        // Runs once per creation, before onResume builds any label, so the first labels already
        // show the restored marks.
        loadState(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout list = findViewById(R.id.LL_list);
        // Clearing first keeps the buttons from piling up, since onResume runs again each time the
        // builder returns.
        list.removeAllViews();
        for (int i = 0; i < testFileNames.length; i++) {
            final int index = i;
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(label(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    testIndex = index;
                    currentRow = index + 1;
                    // Each tap starts its test in manual-check mode with the marks filter off,
                    // whatever the last test used.
                    autoNextMode = 0;
                    marksFilterOn = false;
                    startActivity(new Intent(From_CONSTRUCTIONS_Menu.this, From_CONSTRUCTIONS_Konstruktor.class));
                }
            });
            list.addView(button);
        }
    }

    /**
     * "Test 1 ✓ (marks: 2, wrong: 1)\nto be going to (3 tasks)": the theme and the count come
     * from lines 2 and 3 of the test file.
     */
    String label(int i) {
        String theme = "", line = "";
        int id = getResources().getIdentifier(testFileNames[i], "raw", getPackageName());
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(id)))) {
            br.readLine();
            // For example, a second line "Theme: to be going to" gives the theme "to be going to".
            theme = br.readLine().replace("Theme:", "").trim();
            line = br.readLine().trim();
        } catch (IOException e) {
            System.out.println(e);
        }
        // The last '(' is used, and ')' is searched from there, so a third line ending in "(3)"
        // yields the count "3" even when earlier parentheses appear.
        int open = line.lastIndexOf("(");
        String count = line.substring(open + 1, line.indexOf(")", open)).trim();

        // markedCells counts tasks from 1, changedCells from 0
        int marks = 0, wrong = 0;
        // The loop runs over the markedCells row length and reads changedCells at the same index,
        // so both rows must be at least that long.
        for (int c = 0; c < ScheduleGrid.markedCells[i].length; c++) {
            if (Boolean.TRUE.equals(ScheduleGrid.markedCells[i][c])) marks++;
            if (Boolean.TRUE.equals(ScheduleGrid.changedCells[i][c])) wrong++;
        }
        // For example, marks 2 and wrong 1 give "marks: 2, wrong: 1"; marks 0 and wrong 1 give
        // "wrong: 1"; both 0 give an empty state and no parentheses.
        String state = (marks > 0 ? "marks: " + marks : "") + (marks > 0 && wrong > 0 ? ", " : "") + (wrong > 0 ? "wrong: " + wrong : "");
        return "Test " + (i + 1) + (Boolean.TRUE.equals(ScheduleGrid.rowChanged[i]) ? " ✓" : "")
                + (state.isEmpty() ? "" : " (" + state + ")")
                + "\n" + theme + " (" + count + " tasks)";
    }

    /**
     * The first line of a test file as the builder shows it, through the app's markup pass.
     */
    public static String formatTitle(String title) {
        return GrammarTextHelper.formatMarkup(title);
    }

    /**
     * Called by the builder's onStop. Per test row r: "R<r>" the row flag, "M<r>" and "C<r>" the
     * 40 marked and changed cells as strings of '0'/'1' ('-' for a mark never set).
     */
    public static void saveState(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        for (int r = 0; r < testFileNames.length; r++) {
            StringBuilder marks = new StringBuilder(), changed = new StringBuilder();
            for (int c = 0; c < ScheduleGrid.markedCells[r].length; c++) {
                Boolean mark = ScheduleGrid.markedCells[r][c];
                // A mark has three states: null is saved as '-', TRUE as '1' and FALSE as '0', so
                // the cells [null, TRUE, FALSE] save as "-10". A changed cell keeps only '1' or
                // '0'.
                marks.append(mark == null ? '-' : mark ? '1' : '0');
                changed.append(Boolean.TRUE.equals(ScheduleGrid.changedCells[r][c]) ? '1' : '0');
            }
            ed.putBoolean("R" + r, Boolean.TRUE.equals(ScheduleGrid.rowChanged[r]));
            ed.putString("M" + r, marks.toString());
            ed.putString("C" + r, changed.toString());
        }
        ed.apply();
    }

    /**
     * Marks start from ScheduleGrid.clearMarks() (its date gate stays) and saved marks are put
     * back over them; changed cells and row flags are read back, false where none were saved.
     */
    static void loadState(Context context) {
        // Resets first, so cells with no saved entry keep clearMarks' values and not those of an
        // earlier load.
        ScheduleGrid.clearMarks();
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        for (int r = 0; r < testFileNames.length; r++) {
            String marks = prefs.getString("M" + r, "");
            String changed = prefs.getString("C" + r, "");
            for (int c = 0; c < ScheduleGrid.markedCells[r].length; c++) {
                // For example, a saved "-10" leaves cell 0 as clearMarks set it, makes cell 1 TRUE
                // and cell 2 FALSE, and leaves cells 3 onward untouched.
                if (c < marks.length() && marks.charAt(c) != '-') ScheduleGrid.markedCells[r][c] = marks.charAt(c) == '1';
                // Always overwritten, so changed cells past the end of the saved string, or with
                // nothing saved, become false.
                ScheduleGrid.changedCells[r][c] = c < changed.length() && changed.charAt(c) == '1';
            }
            ScheduleGrid.rowChanged[r] = prefs.getBoolean("R" + r, false);
        }
    }
}
