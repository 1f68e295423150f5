package top.torlaza.index;

import android.app.Activity;
import android.content.Context;

/**
 * The list of construction tests. Filled in its own issue; this holds the statics that the
 * builder reads.
 */
public class From_CONSTRUCTIONS_Menu extends Activity {
    public static int testIndex = 0;
    public static String[] testFileNames = {};
    public static int autoNextMode = 0;
    public static boolean marksFilterOn = false;
    public static int currentRow = 1;

    public static String formatTitle(String title) {
        return title;
    }

    public static void saveState(Context context) {
    }
}
