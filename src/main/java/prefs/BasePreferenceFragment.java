package prefs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * The preference screens' base. The screens fill their preferences in onCreatePreferences(String)
 * or createPreferences(String), and read the inflated screen as preferenceManager.preferenceScreen.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    public final Screen preferenceManager = new Screen();

    /** The inflated screen and its shared preferences. */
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
        preferenceManager.preferenceScreen = getPreferenceScreen();
    }

    public final void P0(Intent intent, Bundle options) {
        startActivity(intent, options);
    }
}
