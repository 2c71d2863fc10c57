/*
 * Saves an EditPreference's current value when the keyboard's editor action fires.
 */
package L4;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvetia.firedown.settings.ui.EditPreference;

public class EditorActionListener implements TextView.OnEditorActionListener {
    private final EditPreference preference;

    public EditorActionListener(EditPreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        SharedPreferences prefs = preference.getSharedPreferences();
        // Saving needs shared preferences, a non-empty value and approval from callChangeListener;
        // if any is missing, nothing is written or refreshed.
        if (prefs != null && preference.value != null && !preference.value.isEmpty()
                && preference.callChangeListener(preference.value)) {
            prefs.edit().putString(preference.getKey(), preference.value).apply();
            preference.refreshAsync();
        }
        // Returning false leaves the action unconsumed, so the field's default editor behavior
        // still runs.
        return false;
    }
}
