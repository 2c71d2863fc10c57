// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** A response as the engine hands it to ContentDelegate.onExternalResponse; headers are case-insensitive. */
public class WebResponse {
    public static final int DEFAULT_TIMEOUT_MILLIS = 30000;

    public final String uri;
    public final Map<String, String> headers;
    public final int statusCode;
    public final boolean redirected;
    public final boolean isSecure;
    public final X509Certificate certificate;
    public final InputStream body;
    public final boolean requestExternalApp;
    public final boolean skipConfirmation;

    protected WebResponse(Builder builder) {
        uri = builder.uri;
        headers = Collections.unmodifiableMap(new TreeMap<>(builder.headers));
        statusCode = builder.statusCode;
        redirected = builder.redirected;
        isSecure = builder.isSecure;
        certificate = builder.certificate;
        body = builder.body;
        requestExternalApp = builder.requestExternalApp;
        skipConfirmation = builder.skipConfirmation;
    }

    public static class Builder {
        String uri;
        final TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        int statusCode;
        boolean redirected;
        boolean isSecure;
        X509Certificate certificate;
        InputStream body;
        boolean requestExternalApp;
        boolean skipConfirmation;

        public Builder(String uri) {
            this.uri = uri;
        }

        public Builder uri(String uri) { this.uri = uri; return this; }

        /** A header given twice keeps both values, joined with ", ". */
        public Builder addHeader(String key, String value) {
            String old = headers.get(key);
            headers.put(key, old == null ? value : old + ", " + value);
            return this;
        }

        public Builder header(String key, String value) { headers.put(key, value); return this; }
        public Builder statusCode(int code) { statusCode = code; return this; }
        public Builder redirected(boolean redirected) { this.redirected = redirected; return this; }
        public Builder isSecure(boolean isSecure) { this.isSecure = isSecure; return this; }
        public Builder certificate(X509Certificate certificate) { this.certificate = certificate; return this; }
        public Builder body(InputStream stream) { body = stream; return this; }
        public Builder requestExternalApp(boolean requestExternalApp) { this.requestExternalApp = requestExternalApp; return this; }
        public Builder skipConfirmation(boolean skipConfirmation) { this.skipConfirmation = skipConfirmation; return this; }

        public WebResponse build() {
            return new WebResponse(this);
        }
    }
}
