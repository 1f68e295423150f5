package top.torlaza.index;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TensesShotTmp {
    static void shot(View v, String name) throws Exception {
        View content = v;
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(content.getMeasuredWidth(), Math.min(4000, content.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffffffff);
        content.draw(new Canvas(b));
        try (FileOutputStream f = new FileOutputStream("/tmp/tn/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, f); }
    }
    void run(String n) throws Exception {
        MainActivity.defaultLangMode = "ask"; MainActivity.askLabelRu = "спрашиваю"; MainActivity.showTips = true; MainActivity.ratedFlag = false;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View scrollChild = ((android.widget.ScrollView) a.findViewById(R.id.Scroll)).getChildAt(0);
        shot(scrollChild, n + "_present");
        a.findViewById(R.id.radioButton11).performClick();
        a.findViewById(R.id.button_Past).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shot(scrollChild, n + "_past_drink");
        a.findViewById(R.id.button_F_in_the_P).performClick();
        shot(scrollChild, n + "_fip");
        a.findViewById(R.id.button_Future_be_going_to).performClick();
        shot(scrollChild, n + "_goingto");
    }
    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi") public void en() throws Exception { run("en"); }
    @Test @Config(qualifiers = "ru-w411dp-h891dp-xxhdpi") public void ru() throws Exception { run("ru"); }
    @Test @Config(qualifiers = "es-w411dp-h891dp-xxhdpi") public void es() throws Exception { run("es"); }
}
