/*
 * Static tests of Build.VERSION.SDK_INT; each is true on the named level and on every later one.
 */
package platform;

import android.os.Build;

/**
 * Checks of the platform version the app runs on.
 */
public class VersionCheck {

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
