package top.torlaza.index;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainersShotsTmp {
    static void shot(Activity a, String name) throws Exception {
        View w = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
        w.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/build-trainers/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        TRAINERS_Trainer1 t1 = Robolectric.buildActivity(TRAINERS_Trainer1.class).setup().visible().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(-2).performClick();
        ShadowLooper.idleMainLooper();
        t1.findViewById(R.id.button_PlayAll).performClick();
        for (int i = 0; i < 13; i++) ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        shot(t1, "t1");
        TRAINERS_Trainer2 t2 = Robolectric.buildActivity(TRAINERS_Trainer2.class).setup().visible().get();
        shot(t2, "t2");
        TRAINERS_Trainer3_Builder t3 = Robolectric.buildActivity(TRAINERS_Trainer3_Builder.class).setup().visible().get();
        android.view.ViewGroup pool = t3.findViewById(R.id.FL_2);
        pool.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        shot(t3, "t3");
        Goto_Key_to_English_Tenses g = Robolectric.buildActivity(Goto_Key_to_English_Tenses.class).setup().visible().get();
        System.out.println("coef=" + MainActivity.textCoefficient + " size=" + ((TextView) g.findViewById(R.id.tvZagolovok1_otzyv)).getTextSize());
        shot(g, "goto");
        HELP_ssylki h = Robolectric.buildActivity(HELP_ssylki.class).setup().visible().get();
        shot(h, "ssylki");
    }
}
