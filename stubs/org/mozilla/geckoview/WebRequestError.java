// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import java.security.cert.X509Certificate;

public class WebRequestError extends Exception {
    public static final int ERROR_CATEGORY_UNKNOWN = 0x1;
    public static final int ERROR_CATEGORY_SECURITY = 0x2;
    public static final int ERROR_CATEGORY_NETWORK = 0x3;
    public static final int ERROR_CATEGORY_CONTENT = 0x4;
    public static final int ERROR_CATEGORY_URI = 0x5;
    public static final int ERROR_CATEGORY_PROXY = 0x6;
    public static final int ERROR_CATEGORY_SAFEBROWSING = 0x7;

    public static final int ERROR_UNKNOWN = 0x11;
    public static final int ERROR_SECURITY_SSL = 0x22;
    public static final int ERROR_SECURITY_BAD_CERT = 0x32;
    public static final int ERROR_NET_INTERRUPT = 0x23;
    public static final int ERROR_NET_TIMEOUT = 0x33;
    public static final int ERROR_CONNECTION_REFUSED = 0x43;
    public static final int ERROR_OFFLINE = 0x73;
    public static final int ERROR_CORRUPTED_CONTENT = 0x34;
    public static final int ERROR_MALFORMED_URI = 0x15;
    public static final int ERROR_UNKNOWN_PROTOCOL = 0x25;
    public static final int ERROR_UNKNOWN_HOST = 0x35;
    public static final int ERROR_FILE_NOT_FOUND = 0x45;

    public final int code;
    public final int category;
    public final X509Certificate certificate;

    public WebRequestError(int code, int category) {
        this(code, category, null);
    }

    public WebRequestError(int code, int category, X509Certificate certificate) {
        super(String.format("Request failed, error=0x%x, category=0x%x", code, category));
        this.code = code;
        this.category = category;
        this.certificate = certificate;
    }
}
