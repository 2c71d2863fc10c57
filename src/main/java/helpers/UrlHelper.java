/*
 * Classifies strings as transient page addresses or as URLs.
 */
package helpers;

import android.util.Patterns;

import java.util.regex.Pattern;

public final class UrlHelper {
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    public static boolean isTransient(String url) {
        // null counts as transient, as do about:, data: and blob: addresses.
        return url == null || url.startsWith("about:") || url.startsWith("data:") || url.startsWith("blob:");
    }

    public static boolean isUrl(String text) {
        String t = text.trim();
        if (t.isEmpty() || t.contains(" "))
            return false;
        // && binds before ||. For example, "mailto:a" passes the scheme test, "localhost:8080"
        // fails it and falls back to WEB_URL, and "example.com" matches only through WEB_URL.
        return t.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.+") && !t.matches("^[^/]*:\\d*$")
                || URL_PATTERN.matcher(t).matches();
    }
}
