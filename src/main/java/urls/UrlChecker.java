package urls;

import android.webkit.URLUtil;

/** Checks on page urls. */
public final class UrlChecker {

    public static boolean isValid(String url) {
        return url != null && URLUtil.isValidUrl(url);
    }

    /** The browser's own pages (about:, chrome:, moz-extension:). */
    public static boolean isInternal(String url) {
        return url != null && (url.startsWith("about:") || url.startsWith("chrome:") || url.startsWith("moz-extension:"));
    }
}
