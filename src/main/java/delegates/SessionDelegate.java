/*
 * Finishes the given activity when the GeckoView runtime calls onShutdown.
 */
package delegates;

import android.app.Activity;

import org.mozilla.geckoview.GeckoRuntime;

public class SessionDelegate implements GeckoRuntime.Delegate {
    private final Activity activity;

    public SessionDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShutdown() {
        activity.finish();
    }
}
