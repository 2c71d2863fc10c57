package launchers;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

/** An activity's launcher of intents for a result. */
public class ResultLauncher {

    private final ActivityResultLauncher<Intent> launcher;

    public ResultLauncher(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public void launch(Intent intent) {
        launcher.launch(intent);
    }
}
