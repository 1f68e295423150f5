package top.torlaza.index;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class SummaryShotsScratch {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/build-summary/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static void full(View scrollChild, String name) throws Exception {
        int w = scrollChild.getWidth();
        scrollChild.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        scrollChild.layout(0, 0, w, scrollChild.getMeasuredHeight());
        shot(scrollChild, name);
    }

    @Test
    public void shots() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (tabs.getTabAt(i).getText().toString().trim().startsWith("Sum")) tabs.getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.cbNot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        full((View) main.findViewById(R.id.ll_key).getParent(), "tab");
        int[] ids = {R.id.button_tabl_vremen, R.id.button_tabl_vremen_sokr, R.id.button_formyly_vremen, R.id.button_tabl_s_markerami, R.id.button_CompactTabl, R.id.buttonOrder};
        String[] names = {"drill", "sokr", "formuly", "markers", "compact", "order"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent in = shadowOf(main).getNextStartedActivity();
            Activity a = Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 0) {
                shot(a.getWindow().getDecorView(), "drill_start");
                a.findViewById(R.id.buttonTrainer).performClick();
                a.findViewById(R.id.button1).performClick();
                ShadowLooper.idleMainLooper(7 * 3000, TimeUnit.MILLISECONDS);
                shot(a.getWindow().getDecorView(), "drill_run");
            } else if (i == 3) {
                a.findViewById(R.id.checkBox1_12).performClick();
                a.findViewById(R.id.radioButton3).performClick();
                full(a.findViewById(R.id.ll_all), "markers");
            } else {
                shot(a.getWindow().getDecorView(), names[i]);
            }
        }
    }
}
