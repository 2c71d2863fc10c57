package base;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/** Back handling of a screen while it exists, chosen by the id: 4 closes the option sheet. */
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
        if (id == 4)
            ((DialogFragment) fragment).dismiss();
    }
}
