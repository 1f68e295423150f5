package top.torlaza.index;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

/**
 * The list of puzzles. Filled in its own issue; this holds the statics that the builder reads.
 */
public class From_PUZZLE_Menu extends Activity {
    public static int puzzleNumber = 1;
    public static String[] puzzleFiles = {};
    public static Boolean[][] wrongTasks = new Boolean[0][0];
    public static Boolean[] solvedPuzzles = new Boolean[0];
    public static TextView selectedPuzzleView;

    public static void onPuzzleClosed(Context context) {
    }
}
