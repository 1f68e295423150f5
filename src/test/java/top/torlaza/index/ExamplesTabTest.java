/*
 * Stores MENU_EXAMPLES as the first menu item in the default preferences and starts MainActivity.
 * It checks that the Examples tab is selected, that its WebView loaded the raw primer_1 page, and
 * that this raw page mentions Passive.
 */
package top.torlaza.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ExamplesTabTest {

    @Test
    public void examplesFirstTabLoadsThePageOfTheApp() throws Exception {
        // commit writes synchronously, so the value is in place before MainActivity reads it
        // during setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("pervyi_punkt_v_menu", "MENU_EXAMPLES").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Examples", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString().trim());
        WebView webView = activity.findViewById(R.id.WebView_1);
        // The shadow WebView records the URL passed to it, so no rendering is needed to check what
        // was loaded.
        assertEquals("file:///android_res/raw/primer_1.html", shadowOf(webView).getLastLoadedUrl());

        int id = activity.getResources().getIdentifier("primer_1", "raw", activity.getPackageName());
        try (InputStream in = activity.getResources().openRawResource(id)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("Passive"));
        }
    }
}
