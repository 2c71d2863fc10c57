/*
 * Creates a short-duration Snackbar showing a string resource, attached to the given anchor view;
 * the caller still has to show it.
 */
package notices;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class Notice {
    public static Snackbar make(int text, View anchor) {
        return Snackbar.make(anchor, text, Snackbar.LENGTH_SHORT);
    }
}
