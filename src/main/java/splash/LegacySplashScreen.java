package splash;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

/** The splash screen before Android 12; AndroidX picks its own form by API level. */
public class LegacySplashScreen {

    private final Activity activity;

    public LegacySplashScreen(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        SplashScreen.installSplashScreen(activity);
    }
}
