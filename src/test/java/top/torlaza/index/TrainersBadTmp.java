package top.torlaza.index;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class TrainersBadTmp {
    @Test public void earlyStop() {
        AppConfig.fileNames = new String[] {"trainer_badtmp"};
        org.robolectric.android.controller.ActivityController<TRAINERS_Trainer2> c = Robolectric.buildActivity(TRAINERS_Trainer2.class).setup();
        System.out.println("finishing=" + c.get().isFinishing());
        c.pause().stop().destroy();
        AppConfig.fileNames = new String[] {"trainer_tasks"};
    }
}
