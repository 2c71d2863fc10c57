package urls;

/** Whether a text starts with a url scheme. */
public final class StringChecker {

    public static boolean hasScheme(String text) {
        return text != null && text.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*");
    }
}
