package dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.belvetia.firedown.ui.dialogs.BrowserAppDialogFragment;

/** The app-link dialog's buttons: 0 starts the fragment's intent, 1 cancels. */
public class BrowserAppClickListener implements DialogInterface.OnClickListener {

    public final BrowserAppDialogFragment fragment;

    public final int id;

    public BrowserAppClickListener(BrowserAppDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id == 0 && fragment.intent != null) {
            try {
                fragment.requireContext().startActivity(fragment.intent);
            } catch (ActivityNotFoundException noApp) {
                // A market: link on a device with no store: nothing opens.
            }
        }
    }
}
