/*
 * Shows a Material alert that explains why notifications are wanted and, only when the user taps
 * allow, asks the system for the POST_NOTIFICATIONS permission on behalf of the host activity; not
 * now just closes the dialog.
 */
package com.belvetia.firedown.phone.ui;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;

import com.belvetia.firedown.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class NotificationDialogFragment extends AppCompatDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.notification_permission_title)
                .setMessage(R.string.notification_permission_message)
                .setPositiveButton(R.string.allow, (dialog, which) -> ActivityCompat.requestPermissions(
                        requireActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101))
                .setNegativeButton(R.string.not_now, null)
                .create();
    }
}
