/*
 * Formats byte counts in 1024-based units and returns the public Downloads directory path.
 */
package util;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        // unit is the largest power of 1024 not above bytes. For example, 1536 gives unit 1 and
        // "1.5 KB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    public static String getDownloadPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return dir.getPath();
    }
}
