/*
 * Back-press handler tied to a fragment, enabled from construction and removed from the dispatcher
 * once the fragment's lifecycle reaches ON_DESTROY. An id other than 0, 4 or 5 still consumes the
 * press but does nothing.
 */
package base;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.belvetia.firedown.phone.fragments.BrowserFragment;
import com.belvetia.firedown.settings.LoginEditFragment;

import gecko.GeckoTab;

/** The merged back callback: 0 the browser's page history, 4 closes a sheet, 5 leaves or ends a login's editing. */
public class BackCallback extends OnBackPressedCallback {
    public final int id;

    public final Fragment fragment;

    public BackCallback(int id, Fragment fragment) {
        super(true);
        this.id = id;
        this.fragment = fragment;
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY)
                remove();
        });
    }

    @Override
    public void handleOnBackPressed() {
        if (id == 0) {
            GeckoTab tab = ((BrowserFragment) fragment).sessionManager.getCurrentTab();
            if (tab != null && tab.info.canGoBack && tab.session != null) {
                tab.session.goBack();
                return;
            }
            // Disabling first keeps the dispatcher from calling this callback again, which would
            // recurse; the press then goes to the next enabled callback or the activity, and this
            // one is re-enabled for later presses.
            setEnabled(false);
            fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        } else if (id == 4) {
            ((DialogFragment) fragment).dismiss();
        } else if (id == 5) {
            LoginEditFragment edit = (LoginEditFragment) fragment;
            if (!edit.editing) {
                edit.navHost.popBackStack();
                return;
            }
            // While editing, Back discards the edits by restoring the stored username and password
            // before leaving edit mode.
            edit.usernameInput.setText(edit.username);
            edit.passwordInput.setText(edit.password);
            edit.toggleEditMode();
        }
    }
}
