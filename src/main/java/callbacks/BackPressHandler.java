package callbacks;

import androidx.activity.OnBackPressedCallback;

import com.belvetia.firedown.settings.LoginEditFragment;

public class BackPressHandler extends OnBackPressedCallback {
    private final int id;

    private final LoginEditFragment fragment;

    public BackPressHandler(int id, LoginEditFragment fragment) {
        super(true);
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        if (!fragment.editing) {
            fragment.navHost.popBackStack();
            return;
        }
        fragment.usernameInput.setText(fragment.username);
        fragment.passwordInput.setText(fragment.password);
        fragment.toggleEditMode();
    }
}
