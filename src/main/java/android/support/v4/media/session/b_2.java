package android.support.v4.media.session;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Placeholder: the app's static UI helpers (the owner's version replaces it). */
public final class b_2 {

    private b_2() {
    }

    public static void c0(Activity activity, View anchor, int text, int icon, int color) {
        Snackbar.make(anchor, text, Snackbar.LENGTH_LONG).show();
    }
}
