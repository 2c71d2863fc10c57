/*
 * Fixed set of URI schemes that counts as allowed.
 */
package strings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class UriSchemes {
    private UriSchemes() {
    }

    /**
     * Matching is exact and case-sensitive against the lowercase names.
     */
    public static final Set<String> allowedSchemes = new HashSet<>(Arrays.asList("http", "https"));
}
