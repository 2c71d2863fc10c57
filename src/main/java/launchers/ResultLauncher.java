/*
 * A thin wrapper that forwards each intent to the ActivityResultLauncher given at construction.
 */
package launchers;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public class ResultLauncher {
    private final ActivityResultLauncher<Intent> launcher;

    public ResultLauncher(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public void launch(Intent intent) {
        launcher.launch(intent);
    }
}
