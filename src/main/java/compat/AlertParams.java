/*
 * Mutable holder for a dialog's context and title.
 */
package compat;

import android.content.Context;

public class AlertParams {
    public Context context;

    public CharSequence title;
}
