/*
 * With id 0, deletes the fragment's downloads through DownloadsViewModel; other ids do nothing.
 */
package dialog;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;

import com.belvetia.firedown.ui.dialogs.DeleteDownloadsDialogFragment;

import viewmodel.DownloadsViewModel;

public class DeleteDownloadsClickListener implements DialogInterface.OnClickListener {
    public final DeleteDownloadsDialogFragment fragment;

    public final int id;

    public DeleteDownloadsClickListener(DeleteDownloadsDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 0)
            new ViewModelProvider(fragment.requireActivity()).get(DownloadsViewModel.class).delete(fragment.downloads);
    }
}
