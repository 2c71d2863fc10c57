/*
 * Supplies GeckoView with the activity it should use as its context.
 */
package gecko;

import android.app.Activity;
import android.content.Context;

import org.mozilla.geckoview.GeckoView;

public final class ActivityContextProvider implements GeckoView.ActivityContextDelegate {
    private final Activity activity;

    public ActivityContextProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getActivityContext() {
        // Returns the activity passed to the constructor.
        return activity;
    }
}
