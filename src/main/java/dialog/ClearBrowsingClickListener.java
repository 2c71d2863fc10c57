package dialog;

import android.content.DialogInterface;
import android.net.Uri;

import com.belvetia.firedown.ui.dialogs.ClearBrowsingDialogFragment;

import gecko.GeckoRuntimeProvider;

import org.mozilla.geckoview.StorageController;

/** The site-data dialog's buttons: 0 clears the data of the fragment's uri host, 1 cancels. */
public class ClearBrowsingClickListener implements DialogInterface.OnClickListener {

    public final ClearBrowsingDialogFragment fragment;

    public final int id;

    public ClearBrowsingClickListener(ClearBrowsingDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String host = id == 0 && fragment.uri != null ? Uri.parse(fragment.uri).getHost() : null;
        if (host != null)
            GeckoRuntimeProvider.INSTANCE.runtime.getStorageController()
                    .clearDataFromHost(host, StorageController.ClearFlags.ALL);
    }
}
