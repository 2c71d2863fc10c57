package dialog;

import android.content.DialogInterface;

import com.belvetia.firedown.ui.dialogs.DeleteTabsDialogFragment;

/** The buttons of DeleteTabsDialogFragment: 0 closes the listed tabs (all when none are listed), 1 cancels. */
public class DeleteTabsClickListener implements DialogInterface.OnClickListener {

    public final DeleteTabsDialogFragment fragment;

    public final int id;

    public DeleteTabsClickListener(DeleteTabsDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(DialogInterface dialog, int which) {
        if (id == 0)
            fragment.viewModel.repository.closeTabs(fragment.tabIds);
    }
}
