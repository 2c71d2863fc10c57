package J4;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvetia.firedown.R;
import com.belvetia.firedown.settings.ui.EditPreference;

public class EditTextWatcher implements TextWatcher {
    private final EditPreference preference;

    private final int id;

    public EditTextWatcher(EditPreference preference, int id) {
        this.preference = preference;
        this.id = id;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        preference.value = s.toString().trim();
        preference.inputLayout.setError(preference.value.isEmpty()
                ? preference.getContext().getString(R.string.edit_empty) : null);
    }
}
