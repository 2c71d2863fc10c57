package o0;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public final class n_2 {
    public final ActivityResultLauncher<Intent> launcher;

    public n_2(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public void a(Intent intent) {
        launcher.launch(intent);
    }
}
