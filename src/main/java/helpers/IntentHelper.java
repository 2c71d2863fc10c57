/*
 * Holds a set of scheme names, parses intent URIs without throwing, and forces a Bundle to unpack
 * its extras.
 */
package helpers;

import android.content.Intent;
import android.os.Bundle;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class IntentHelper {
    /**
     * The names are lower case and HashSet lookups are case-sensitive, so "FILE" would not match.
     */
    public static final Set<String> BLOCKED_SCHEMES =
            new HashSet<>(Arrays.asList("file", "content", "javascript", "about", "data", "blob"));

    public static Intent parseUri(int flags, String uri) {
        if (uri == null)
            return null;
        try {
            // Both null input and a URISyntaxException give null instead of an exception.
            return Intent.parseUri(uri, flags);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static void unparcel(Bundle extras) {
        // Calling size() makes the Bundle unpack its parcelled contents now; null extras are
        // ignored.
        if (extras != null)
            extras.size();
    }
}
