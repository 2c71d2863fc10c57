package helpers;

import android.content.Intent;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Intents parsed from page links. */
public final class IntentHelper {

    // Schemes that would reach the app's own files or run code, never handed to another app.
    public static final Set<String> BLOCKED_SCHEMES =
            new HashSet<>(Arrays.asList("file", "content", "javascript", "about", "data", "blob"));

    /** The intent of the URI (flags as Intent.parseUri takes them), or null when there is none or it does not parse. */
    public static Intent parseUri(int flags, String uri) {
        if (uri == null)
            return null;
        try {
            return Intent.parseUri(uri, flags);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
