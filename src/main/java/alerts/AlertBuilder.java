/*
 * Material dialog builder carrying an AlertParams whose context is set at construction. create()
 * applies params.title when it is set, replacing any title given earlier through setTitle.
 */
package alerts;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import compat.AlertParams;

public class AlertBuilder extends MaterialAlertDialogBuilder {
    public final AlertParams params = new AlertParams();

    public AlertBuilder(Context context) {
        super(context);
        params.context = getContext();
    }

    @Override
    public AlertDialog create() {
        if (params.title != null)
            setTitle(params.title);
        return super.create();
    }
}
