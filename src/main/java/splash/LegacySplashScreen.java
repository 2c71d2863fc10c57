/*
 * Installs the AndroidX splash screen on the given activity when install() is called.
 */
package splash;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

public class LegacySplashScreen {
    private final Activity activity;

    public LegacySplashScreen(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        // Must run while the activity is being created, before its content view is set.
        SplashScreen.installSplashScreen(activity);
    }
}
