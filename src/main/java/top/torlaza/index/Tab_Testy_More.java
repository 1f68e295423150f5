package top.torlaza.index;

import android.app.Activity;

/**
 * The "More tests" screen. Filled in its own issue.
 */
public class Tab_Testy_More extends Activity {
}
