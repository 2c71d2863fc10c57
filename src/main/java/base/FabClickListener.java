/*
 * Handles a single click for several screens; the id passed to the constructor picks the behavior.
 * Each branch casts the stored fragment to the type that screen uses, so an id must always be
 * paired with its own fragment type, or a ClassCastException follows. Any id other than 2, 5 or 10
 * makes the click do nothing.
 */
package base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belvetia.firedown.R;
import com.belvetia.firedown.phone.DownloadsActivity;
import com.belvetia.firedown.phone.fragments.BrowserFragment;
import com.belvetia.firedown.settings.LoginEditFragment;

/** The merged click listener: 2 the browser's button opens Downloads, 5 closes the screen, 10 copies a login's user name. */
public class FabClickListener implements View.OnClickListener {
    private final Fragment fragment;
    private final int id;

    public FabClickListener(Fragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if (id == 2) {
            BrowserFragment browser = (BrowserFragment) fragment;
            // The Downloads screen is started through the fragment's own result launcher, so its
            // result comes back to the browser fragment.
            browser.activityLauncher.launch(new Intent(browser.hostActivity, DownloadsActivity.class));
        } else if (id == 5) {
            // This finishes the whole host activity, not only the fragment.
            fragment.requireActivity().finish();
        } else if (id == 10) {
            Context context = v.getContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the user name of the login being edited, under the clip label "username". A
            // toast then confirms it.
            clipboard.setPrimaryClip(ClipData.newPlainText("username", ((LoginEditFragment) fragment).login.username));
            Toast.makeText(context, R.string.login_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
