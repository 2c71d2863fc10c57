package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/** An activity's result launcher, and the callback that gets its next result. */
public class ResultLauncherHolder {

    public Object launcher;

    public ActivityResultCallback<ActivityResult> callback;
}
