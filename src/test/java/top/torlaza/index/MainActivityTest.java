/*
 * Builds MainActivity through its full Robolectric lifecycle on one fixed phone screen, then
 * checks what the app first shows and what link taps do when nothing can open them. Each test
 * builds its own activity, so no state passes between tests.
 */
package top.torlaza.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainActivityTest {

    @Test
    public void startShowsSixTabsAndTheTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString().trim());
        assertEquals(Arrays.asList("Tenses", "Trainers", "Sum", "Examples", "Tests", "HELP (Key)"), titles);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals(activity.getString(R.string.app_name2), title.getText().toString());
    }

    @Test
    public void linksWithNoBrowserShowAToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checkActivities on, starting an Intent that no activity resolves throws
        // ActivityNotFoundException, so the tap takes the app's failure path, which the assertion
        // expects to end in a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imageView1).performClick();
        assertEquals("Could not open..., Try again later", ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the second check cannot pass on it; idling the looper
        // afterwards runs the work the dialog button posted before the toast is read.
        ShadowToast.reset();
        GrammarTextHelper.showLinkDialog(activity, activity, "Link", "Open it?", "https://apps.example");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Could not open..., Try again later", ShadowToast.getTextOfLatestToast());
    }
}
