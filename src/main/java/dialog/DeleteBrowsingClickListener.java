/*
 * With id 0, clears all data kept by the fragment's Gecko runtime, using every StorageController
 * clear flag; other ids leave storage untouched.
 */
package dialog;

import android.content.DialogInterface;

import com.belvetia.firedown.ui.dialogs.DeleteBrowsingDialogFragment;

import org.mozilla.geckoview.StorageController;

public class DeleteBrowsingClickListener implements DialogInterface.OnClickListener {
    private final DeleteBrowsingDialogFragment fragment;

    private final int id;

    public DeleteBrowsingClickListener(DeleteBrowsingDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // clearData works asynchronously, and its result is not awaited here.
        if (id == 0)
            fragment.browsingData.runtime.getStorageController().clearData(StorageController.ClearFlags.ALL);
    }
}
