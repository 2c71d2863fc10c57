/*
 * Preference fragment base that funnels the framework's onCreatePreferences into a one-argument
 * hook and mirrors the current preference screen into a small Screen holder. Subclasses override
 * onCreatePreferences(String) or createPreferences, because the two-argument version is final and
 * drops the saved state.
 */
package prefs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    public final Screen preferenceManager = new Screen();

    public final class Screen {
        public PreferenceScreen preferenceScreen;

        public SharedPreferences getSharedPreferences() {
            return getPreferenceManager().getSharedPreferences();
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        createPreferences(rootKey);
    }

    public void createPreferences(String rootKey) {
        onCreatePreferences(rootKey);
    }

    public void onCreatePreferences(String rootKey) {
    }

    @Override
    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        super.setPreferenceScreen(preferenceScreen);
        // Reads the screen back through getPreferenceScreen after super, so the holder gets
        // whatever screen the base class actually stored.
        preferenceManager.preferenceScreen = getPreferenceScreen();
    }

    /**
     * Starts an activity with the given options Bundle.
     */
    public final void P0(Intent intent, Bundle options) {
        startActivity(intent, options);
    }
}
