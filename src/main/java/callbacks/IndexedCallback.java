package callbacks;

import android.content.SharedPreferences;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvetia.firedown.phone.fragments.SettingsFragment;

import helpers.BiometricHelper;

/**
 * Activity results. 8: back from enrolling device security for the lock; the lock stays on only
 * when an authenticator is usable now.
 */
public class IndexedCallback implements ActivityResultCallback<ActivityResult> {

    public final int id;

    public final SettingsFragment fragment;

    public final SharedPreferences preferences;

    public IndexedCallback(int id, SettingsFragment fragment, SharedPreferences preferences) {
        this.id = id;
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (id != 8 || fragment.activity == null)
            return;
        fragment.biometricAvailable = BiometricHelper.from(fragment.activity).canAuthenticate(32783) == 0;
        if (!fragment.biometricAvailable) {
            preferences.edit().putBoolean("com.belvetia.firedown.preferences.lock", false).apply();
            if (fragment.lockPref != null)
                fragment.lockPref.setChecked(false);
        }
    }
}
