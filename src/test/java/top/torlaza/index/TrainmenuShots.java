package top.torlaza.index;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-w360dp-h1400dp-xhdpi")
public class TrainmenuShots {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/build-trainmenu/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TrainersMenuFragment f = TrainersTabTest.trainersTab(main);
        shadowOf(Looper.getMainLooper()).idle();
        View inner = ((android.view.ViewGroup) f.rootView).getChildAt(0);
        shot(main.getWindow().getDecorView(), "tab");
        From_PUZZLE_Menu pm = Robolectric.buildActivity(From_PUZZLE_Menu.class).setup().visible().get();
        shot(pm.getWindow().getDecorView(), "pmenu");
        Intent i = TrainersTabTest.tap(pm, ((LinearLayout) pm.findViewById(R.id.LL_list)).getChildAt(0));
        Activity puz = Robolectric.buildActivity(From_PUZZLE_Konstruktor.class, i).setup().visible().get();
        TrainersTabTest.place(puz, "I", "likes", "green");
        shadowOf(Looper.getMainLooper()).idle();
        shot(puz.getWindow().getDecorView(), "puz");
        From_CONSTRUCTIONS_Menu cm = Robolectric.buildActivity(From_CONSTRUCTIONS_Menu.class).setup().visible().get();
        shot(cm.getWindow().getDecorView(), "cmenu");
        i = TrainersTabTest.tap(cm, ((LinearLayout) cm.findViewById(R.id.LL_list)).getChildAt(1));
        Activity con = Robolectric.buildActivity(From_CONSTRUCTIONS_Konstruktor.class, i).setup().visible().get();
        TrainersTabTest.place(con, "There", "are");
        shadowOf(Looper.getMainLooper()).idle();
        shot(con.getWindow().getDecorView(), "con");
        Activity upr = Robolectric.buildActivity(HELP_uprajneniya.class).setup().visible().get();
        shot(upr.getWindow().getDecorView(), "upr");
        Activity go = Robolectric.buildActivity(Goto_English_for_Beginners.class).setup().visible().get();
        shot(go.getWindow().getDecorView(), "goto");
        // the tab's full content
        inner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inner.layout(0, 0, inner.getMeasuredWidth(), inner.getMeasuredHeight());
        shot(inner, "tabfull");
    }
}
