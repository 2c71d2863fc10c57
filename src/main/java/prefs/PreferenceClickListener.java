package prefs;

import androidx.preference.Preference;

/** A preference screen's click handler. */
public interface PreferenceClickListener extends Preference.OnPreferenceClickListener {
}
