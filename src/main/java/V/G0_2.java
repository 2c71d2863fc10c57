package V;

import android.view.WindowInsetsController;

public final class G0_2 {
    public static void s(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
