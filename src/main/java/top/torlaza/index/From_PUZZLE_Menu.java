/*
 * Lists the puzzles as buttons, each labelled from the third line of its raw file and from the
 * solved and wrong-task tables. A tap records the puzzle and the button, then starts
 * From_PUZZLE_Konstruktor. loadState fills the tables once when the menu is created. The builder
 * updates them and calls onPuzzleClosed, which saves every puzzle, and onResume rebuilds the
 * labels to show the results.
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
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The list of puzzles: one button per raw file in puzzleFiles. A tap sets the statics that
 * From_PUZZLE_Konstruktor reads and starts it. What the builder reports (solved puzzles, wrong
 * tasks) is kept in the preferences file "Pref_PUZZLE_MENU" by onPuzzleClosed and read back
 * when the menu opens.
 */
public class From_PUZZLE_Menu extends Activity {
    public static String[] puzzleFiles = {"puzzle_1", "puzzle_2"};
    // 1-based number of the puzzle tapped
    public static int puzzleNumber = 1;
    // [puzzle][task]: TRUE when the task's last check was wrong
    public static Boolean[][] wrongTasks = new Boolean[puzzleFiles.length][50];
    /**
     * Elements start null, and every read goes through Boolean.TRUE.equals, so null counts as not
     * solved until loadState fills the array.
     */
    public static Boolean[] solvedPuzzles = new Boolean[puzzleFiles.length];
    // The button tapped. Its label is "Puzzle N...\nTheme (n tasks)"; the builder shows the theme.
    public static TextView selectedPuzzleView;

    static final String PREF_NAME = "Pref_PUZZLE_MENU";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.from_puzzle_menu);
        loadState(getApplicationContext());
    }

    /**
     * The labels are rebuilt on every return from the builder, so they show its latest results.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout list = findViewById(R.id.LL_list);
        // Without removeAllViews, each resume would append another full set of buttons.
        list.removeAllViews();
        for (int i = 0; i < puzzleFiles.length; i++) {
            final int number = i + 1;
            Button button = new Button(this);
            button.setAllCaps(false);
            button.setText(label(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    puzzleNumber = number;
                    // The clicked view is the Button built above, so the cast holds; the builder
                    // reads the theme from its label.
                    selectedPuzzleView = (TextView) v;
                    startActivity(new Intent(From_PUZZLE_Menu.this, From_PUZZLE_Konstruktor.class));
                }
            });
            list.addView(button);
        }
    }

    /**
     * "Puzzle 1 ✓ (wrong: 2, 4)\nPresent Simple (4 tasks)": the theme and count come from the
     * third line of the puzzle file, e.g. "Present Simple (4)".
     */
    String label(int i) {
        String line = "";
        int id = getResources().getIdentifier(puzzleFiles[i], "raw", getPackageName());
        try (BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(id)))) {
            // The first two lines are skipped; only the third feeds the label.
            br.readLine();
            br.readLine();
            line = br.readLine().trim();
        } catch (IOException e) {
            System.out.println(e);
        }
        // With the example line, open points at the '(', so the theme is "Present Simple" and the
        // count is "4"; lastIndexOf means only the last parentheses count.
        int open = line.lastIndexOf("(");
        String theme = line.substring(0, open).trim();
        String count = line.substring(open + 1, line.indexOf(")", open)).trim();

        StringBuilder wrong = new StringBuilder();
        for (int k = 0; k < wrongTasks[i].length; k++) {
            // Task indices are shown 1-based and comma-joined: TRUE at k = 1 and k = 3 gives "2,
            // 4".
            if (Boolean.TRUE.equals(wrongTasks[i][k])) wrong.append(wrong.length() == 0 ? "" : ", ").append(k + 1);
        }
        return "Puzzle " + (i + 1) + (Boolean.TRUE.equals(solvedPuzzles[i]) ? " ✓" : "")
                + (wrong.length() > 0 ? " (wrong: " + wrong + ")" : "")
                + "\n" + theme + " (" + count + " tasks)";
    }

    /**
     * Called by the builder's onStop. Solved flags are saved as booleans "S<puzzle>", wrong tasks
     * as one string of '0'/'1' per puzzle, "W<puzzle>".
     */
    public static void onPuzzleClosed(Context context) {
        SharedPreferences.Editor ed = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < puzzleFiles.length; i++) {
            StringBuilder wrong = new StringBuilder();
            // One character for each of the row's 50 slots; for example, TRUE only at index 1
            // gives "01" followed by 48 zeros.
            for (int k = 0; k < wrongTasks[i].length; k++) wrong.append(Boolean.TRUE.equals(wrongTasks[i][k]) ? '1' : '0');
            ed.putBoolean("S" + i, Boolean.TRUE.equals(solvedPuzzles[i]));
            ed.putString("W" + i, wrong.toString());
        }
        ed.apply();
    }

    static void loadState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        for (int i = 0; i < puzzleFiles.length; i++) {
            // Every field is overwritten: a puzzle with nothing saved reads as not solved, and a
            // task past the saved string, or not '1', reads as not wrong.
            solvedPuzzles[i] = prefs.getBoolean("S" + i, false);
            String wrong = prefs.getString("W" + i, "");
            for (int k = 0; k < wrongTasks[i].length; k++) wrongTasks[i][k] = k < wrong.length() && wrong.charAt(k) == '1';
        }
    }
}
