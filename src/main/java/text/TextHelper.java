/*
 * Trims from both ends of text every character found in chars, so strip("--a-b--", "-") gives
 * "a-b".
 */
package text;

public final class TextHelper {
    public static String strip(String text, String chars) {
        int start = 0, end = text.length();
        while (start < end && chars.indexOf(text.charAt(start)) >= 0)
            start++;
        while (end > start && chars.indexOf(text.charAt(end - 1)) >= 0)
            end--;
        return text.substring(start, end);
    }
}
