package unnamed;

public abstract class StringHelpers extends Strings {
    /**
     * Returns the first count characters, or the whole string when count exceeds its length. A
     * negative count throws IllegalArgumentException.
     */
    public static String take(String string, int count) {
        Checks.checkNotNullParameter(string, "<this>");
        if (count >= 0) {
            int length = string.length();
            if (count > length) {
                count = length;
            }
            String substring = string.substring(0, count);
            Checks.checkNotNullExpressionValue(substring, "substring(...)");
            return substring;
        }
        throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
    }
}
