package android.support.v4.media.session;

import android.text.format.Formatter;

import com.belvetia.firedown.App;

/** App static helpers. */
public final class b_2 {

    /** A byte count as file-size text ("1.5 MB"). */
    public static String s(long size) {
        return Formatter.formatShortFileSize(App.appContext, size);
    }
}
