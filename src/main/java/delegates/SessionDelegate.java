package delegates;

import android.app.Activity;

import org.mozilla.geckoview.GeckoRuntime;

/** Closes the browser screen when the engine shuts down: no page can be shown after that. */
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
