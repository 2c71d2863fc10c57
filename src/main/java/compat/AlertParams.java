package compat;

import android.content.Context;

/** What a dialog builder shows; set before create(). */
public class AlertParams {

    public Context context;

    public CharSequence title;
}
