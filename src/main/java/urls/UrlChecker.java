/*
 * URL checks that return false for null. isValid defers to URLUtil, and isInternal matches the
 * about:, chrome: and moz-extension: prefixes.
 */
package urls;

import android.webkit.URLUtil;

public final class UrlChecker {
    public static boolean isValid(String url) {
        return url != null && URLUtil.isValidUrl(url);
    }

    public static boolean isInternal(String url) {
        return url != null && (url.startsWith("about:") || url.startsWith("chrome:") || url.startsWith("moz-extension:"));
    }
}
