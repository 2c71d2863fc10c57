/*
 * Pairs a result launcher, held as a plain Object, with the callback that handles its
 * ActivityResult.
 */
package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public class ResultLauncherHolder {
    public Object launcher;

    public ActivityResultCallback<ActivityResult> callback;
}
