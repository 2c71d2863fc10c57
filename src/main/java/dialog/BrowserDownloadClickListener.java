package dialog;

import android.content.DialogInterface;

import com.belvetia.firedown.manager.RunnableManager;
import com.belvetia.firedown.ui.dialogs.BrowserDownloadDialogFragment;

import gecko.DownloadRequests;

/** The download offer's buttons: 0 starts the download, 1 drops the parked response. */
public class BrowserDownloadClickListener implements DialogInterface.OnClickListener {

    public final BrowserDownloadDialogFragment fragment;

    public final int id;

    public BrowserDownloadClickListener(BrowserDownloadDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 0)
            RunnableManager.start(fragment.requireContext(), fragment.browserEntity);
        else
            DownloadRequests.INSTANCE.drop(fragment.browserEntity.id);
    }
}
