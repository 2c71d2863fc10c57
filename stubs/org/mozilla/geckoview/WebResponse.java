// Stand-in for GeckoView written for this project (no rendering, no network).
package org.mozilla.geckoview;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** A response as the engine hands it to ContentDelegate.onExternalResponse; headers are case-insensitive. */
public class WebResponse {
    public final String uri;
    public final Map<String, String> headers;
    public final InputStream body;

    WebResponse(Builder builder) {
        uri = builder.uri;
        headers = Collections.unmodifiableMap(new TreeMap<>(builder.headers));
        body = builder.body;
    }

    /**
     * This stub's Builder has no statusCode setter and the response has no statusCode field,
     * unlike GeckoView, whose WebResponse carries the HTTP status code.
     */
    public static class Builder {
        final String uri;
        final TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        InputStream body;

        public Builder(String uri) {
            this.uri = uri;
        }

        /** A header given twice keeps both values, joined with ", ". */
        public Builder addHeader(String key, String value) {
            String old = headers.get(key);
            headers.put(key, old == null ? value : old + ", " + value);
            return this;
        }

        public Builder header(String key, String value) { headers.put(key, value); return this; }
        public Builder body(InputStream stream) { body = stream; return this; }

        public WebResponse build() {
            return new WebResponse(this);
        }
    }
}
