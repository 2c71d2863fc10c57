/*
 * Builds an alert dialog with a title and two buttons, both handled by OperationClickListener
 * bound to this fragment.
 */
package com.belvetia.firedown.phone.ui;

import alerts.AlertBuilder;

import sheets.OperationClickListener;

import dialog.BaseDialogFragment;

import android.app.Dialog;

import androidx.annotation.NonNull;

import compat.AlertParams;

public class CancelOperationDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog() {

        final AlertBuilder builder = new AlertBuilder(requireContext());

        final AlertParams params = builder.params;

        params.title = params.context.getText(2132017833);

        // The listener gets code 0 for the positive button and 1 for the negative one, so one
        // listener class can handle both buttons.
        builder.setPositiveButton(getString(2132017839), new OperationClickListener(this, 0));

        builder.setNegativeButton(getString(2132017836), new OperationClickListener(this, 1));

        return builder.create();

    }

}
