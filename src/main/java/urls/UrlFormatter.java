package urls;

import android.net.Uri;

/** Placeholder: a URL's display form, its host (the owner's version replaces it). */
public final class UrlFormatter {

    public static String format(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null ? host : url;
    }
}
