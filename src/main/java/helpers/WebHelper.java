package helpers;

import android.net.Uri;

/** PLACEHOLDER for issue7a's helper: a url's domain, its host without "www.". */
public final class WebHelper {

    public static String getDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null)
            return url == null ? "" : url;
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
