/*
 * With id 0, opens a system settings screen for enrolling credentials; other ids return without
 * doing anything.
 */
package dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.belvetia.firedown.ui.dialogs.EnrollDialogFragment;

public class EnrollClickListener implements DialogInterface.OnClickListener {
    private final EnrollDialogFragment fragment;

    private final int id;

    public EnrollClickListener(EnrollDialogFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (id != 0)
            return;
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // ACTION_BIOMETRIC_ENROLL exists only from API 30, so from then on the biometric enroll
        // screen is opened with the allowed authenticators given as this value. Older versions get
        // the general security settings screen.
        if (Build.VERSION.SDK_INT >= 30)
            intent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL).putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, 32783);
        fragment.startActivity(intent);
    }
}
