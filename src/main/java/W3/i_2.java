package W3;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class i_2 {
    public final Snackbar snackbar;

    private i_2(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static i_2 h(int resId, View view) {
        return new i_2(Snackbar.make(view, resId, Snackbar.LENGTH_SHORT));
    }

    public void k() {
        snackbar.show();
    }
}
