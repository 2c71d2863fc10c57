/*
 * Sets whether the window's decor fits system windows, through WindowCompat so it also works on
 * older platforms.
 */
package utils;

import android.view.Window;

import androidx.core.view.WindowCompat;

public final class WindowUtils {
    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        WindowCompat.setDecorFitsSystemWindows(window, fits);
    }
}
