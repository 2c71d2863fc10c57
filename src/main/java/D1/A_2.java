package D1;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** PreferenceManager: b = getDefaultSharedPreferences, c = the name of that file. */
public final class A_2 {

    private A_2() {
    }

    public static SharedPreferences b(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String c(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
