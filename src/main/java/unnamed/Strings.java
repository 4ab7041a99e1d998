/*
 * Small helpers for any CharSequence; isBlank and trim need a non-null text, since they read its
 * length.
 */
package unnamed;

/**
 * Text helpers; whitespace is what Character.isWhitespace says it is.
 */
public class Strings {

    public static boolean isBlank(CharSequence text) {
        // An empty text has no characters to test, so it counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        // Two spaces, ab and a newline give ab, as a subsequence of the original text.
        return text.subSequence(start, end);
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }
}
