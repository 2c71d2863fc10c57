package logins;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.belvetia.firedown.settings.LoginEditFragment;

public class LoginTextWatcher implements TextWatcher {
    private final LoginEditFragment fragment;

    private final int id;

    public LoginTextWatcher(LoginEditFragment fragment, int id) {
        this.fragment = fragment;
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
        if (id == 0)
            fragment.login.username = s.toString();
        else
            fragment.login.password = s.toString();
        if (fragment.editing)
            fragment.editButton.setEnabled(!TextUtils.isEmpty(fragment.login.password));
    }
}
