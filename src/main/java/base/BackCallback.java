package base;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/** Back handling of a screen, chosen by the id: 4 closes the option sheet, then stops handling back. */
public class BackCallback extends OnBackPressedCallback {

    public final int id;

    public final Fragment fragment;

    public BackCallback(int id, Fragment fragment) {
        super(true);
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        if (id == 4) {
            remove();
            if (fragment.isAdded())
                ((DialogFragment) fragment).dismiss();
        }
    }
}
