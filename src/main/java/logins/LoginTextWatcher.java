/*
 * Copies edited text into the fragment's login and, in edit mode, enables the edit button
 * according to the password.
 */
package logins;

import android.text.Editable;
import android.text.TextUtils;

import com.belvetia.firedown.settings.LoginEditFragment;

import listeners.AfterTextWatcher;

public class LoginTextWatcher extends AfterTextWatcher {
    private final LoginEditFragment fragment;

    private final int id;

    public LoginTextWatcher(LoginEditFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // id 0 writes the username, and any other id writes the password.
        if (id == 0)
            fragment.login.username = s.toString();
        else
            fragment.login.password = s.toString();
        // The button is enabled only while the password is non-empty, so clearing the password
        // disables it.
        if (fragment.editing)
            fragment.editButton.setEnabled(!TextUtils.isEmpty(fragment.login.password));
    }
}
