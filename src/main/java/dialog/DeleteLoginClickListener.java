/*
 * With id 0, this does not delete anything itself; it sets NavigationCallbacks.DELETE to true in
 * the saved state of the detailNav back-stack entry, where the screen owning that entry can
 * observe it.
 */
package dialog;

import android.content.DialogInterface;

import com.belvetia.firedown.R;
import com.belvetia.firedown.ui.dialogs.DeleteLoginDialogFragment;

import observers.NavigationCallbacks;

public class DeleteLoginClickListener implements DialogInterface.OnClickListener {
    private final DeleteLoginDialogFragment fragment;

    private final int id;

    public DeleteLoginClickListener(DeleteLoginDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 0)
            fragment.navController.getBackStackEntry(R.id.detailNav).getSavedStateHandle().set(NavigationCallbacks.DELETE, true);
    }
}
