/*
 * Persists the downloads sort order as a single integer in the default shared preferences,
 * returning 1 when nothing has been saved.
 */
package widgets;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class SortSettings {
    public final SharedPreferences preferences;

    public SortSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getSortOrder() {
        return preferences.getInt("com.belvetia.firedown.preferences.downloads.sort", 1);
    }

    public void setSortOrder(int order) {
        // apply writes to disk in the background but updates the in-memory value at once, so
        // getSortOrder sees it immediately.
        preferences.edit().putInt("com.belvetia.firedown.preferences.downloads.sort", order).apply();
    }
}
