package android.support.v4.media.session;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.belvetia.firedown.App;
import com.google.android.material.snackbar.Snackbar;

/** App static UI helpers: notices with an icon, and tinted icons. */
public final class b_2 {

    private b_2() {
    }

    /** A notice on anchor: message with icon, both in color. */
    public static Snackbar c0(Activity activity, View anchor, int message, int icon, int color) {
        Snackbar snackbar = Snackbar.make(anchor, message, Snackbar.LENGTH_LONG);
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(T(icon, color), null, null, null);
        text.setCompoundDrawablePadding(text.getPaddingStart());
        snackbar.setTextColor(ContextCompat.getColor(activity, color));
        snackbar.show();
        return snackbar;
    }

    /** The same notice with an action button. */
    public static void d0(Activity activity, View anchor, int message, int icon, int color, int action,
                          View.OnClickListener listener) {
        c0(activity, anchor, message, icon, color).setAction(action, listener)
                .setActionTextColor(ContextCompat.getColor(activity, color));
    }

    public static Drawable T(int drawable, int color) {
        Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(App.context, drawable).mutate());
        DrawableCompat.setTint(icon, ContextCompat.getColor(App.context, color));
        return icon;
    }

    /** A file size as text, e.g. "1.5 MB". */
    public static String s(long size) {
        return Formatter.formatFileSize(App.context, size);
    }
}
