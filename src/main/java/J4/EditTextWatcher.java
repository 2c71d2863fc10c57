/*
 * Keeps an EditPreference's value in step with its text field and flags empty input.
 */
package J4;

import android.text.Editable;

import com.belvetia.firedown.R;
import com.belvetia.firedown.settings.ui.EditPreference;

import listeners.AfterTextWatcher;

public class EditTextWatcher extends AfterTextWatcher {
    private final EditPreference preference;

    private final int id;

    public EditTextWatcher(EditPreference preference, int id) {
        this.preference = preference;
        this.id = id;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The value is trimmed on every change, so input of only spaces becomes empty and shows
        // the edit_empty error; any non-empty value clears the error.
        preference.value = s.toString().trim();
        preference.inputLayout.setError(preference.value.isEmpty()
                ? preference.getContext().getString(R.string.edit_empty) : null);
    }
}
