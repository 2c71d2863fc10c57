package urls;

import android.net.Uri;

/** A url as shown to the user: scheme, host and path without "www." or a trailing slash. */
public final class UrlFormatter {

    public static String format(String url) {
        if (url == null)
            return null;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null)
            return url;
        if (host.startsWith("www."))
            host = host.substring(4);
        String path = uri.getPath() != null ? uri.getPath() : "";
        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        return uri.getScheme() + "://" + host + path;
    }
}
