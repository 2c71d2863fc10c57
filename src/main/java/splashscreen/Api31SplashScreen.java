/*
 * Installs the AndroidX splash screen on the given activity when install() is called.
 */
package splashscreen;

import android.app.Activity;

import androidx.core.splashscreen.SplashScreen;

public class Api31SplashScreen {
    private final Activity activity;

    public Api31SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        // Must run while the activity is being created, before its content view is set.
        SplashScreen.installSplashScreen(activity);
    }
}
