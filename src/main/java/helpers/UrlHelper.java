package helpers;

import android.util.Patterns;

import java.util.regex.Pattern;

/** What the address field's text is: an address, or words to search for. */
public final class UrlHelper {

    public static final Pattern URL_PATTERN = Patterns.WEB_URL;

    /** Pages a tab shows without keeping them as its address. */
    public static boolean isTransient(String url) {
        return url == null || url.startsWith("about:") || url.startsWith("data:") || url.startsWith("blob:");
    }

    /** An address with a scheme, or a host name with a dot and no spaces. */
    public static boolean isUrl(String text) {
        String t = text.trim();
        if (t.isEmpty() || t.contains(" "))
            return false;
        return t.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.+") && !t.matches("^[^/]*:\\d*$")
                || URL_PATTERN.matcher(t).matches();
    }
}
