/*
 * String helper whose check treats null and the empty string alike.
 */
package strings;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
