package D1;

import android.content.Context;

/** Placeholder (issue8a owns it): the default shared preferences' file name. */
public final class A_2 {

    public static String c(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
