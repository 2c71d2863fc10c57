package i;

import androidx.appcompat.app.AlertDialog;

public final class j {
    public final AlertDialog dialog;

    public j(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
