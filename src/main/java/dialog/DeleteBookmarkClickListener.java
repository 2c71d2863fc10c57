/*
 * Only id 0 acts, calling deleteAll on the fragment's view model; other ids ignore the click.
 */
package dialog;

import android.content.DialogInterface;

import com.belvetia.firedown.ui.dialogs.DeleteBookmarkDialogFragment;

public class DeleteBookmarkClickListener implements DialogInterface.OnClickListener {
    public final DeleteBookmarkDialogFragment fragment;

    public final int id;

    public DeleteBookmarkClickListener(DeleteBookmarkDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 0)
            fragment.viewModel.deleteAll();
    }
}
