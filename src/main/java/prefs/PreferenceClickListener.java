/*
 * Preference click listener interface that adds no methods of its own.
 */
package prefs;

import androidx.preference.Preference;

public interface PreferenceClickListener extends Preference.OnPreferenceClickListener {
}
