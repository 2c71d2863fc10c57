/*
 * Reports whether Android suggests showing a rationale before the activity requests the permission
 * to post notifications.
 */
package notifications;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class NotificationUtils {
    private NotificationUtils() {
    }

    public static boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
    }
}
