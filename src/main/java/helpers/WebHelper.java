/*
 * Derives a file name and a display domain from a URL string.
 */
package helpers;

import android.net.Uri;
import android.text.TextUtils;

public final class WebHelper {
    public static String getFileName(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name))
            name = uri.getHost();
        return name == null ? "download" : name;
    }

    public static String getDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // Without a host the input comes back unchanged, and null becomes "".
        if (host == null)
            return url == null ? "" : url;
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
