/*
 * Each check throws NullPointerException naming the parameter or expression, so a failure points
 * at the value that was null.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Null checks and small comparisons that the rest of the package calls.
 */
public final class Checks {

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            // For a parameter named app the message reads Parameter app is null.
            throw new NullPointerException("Parameter " + name + " is null");
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " is null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal; otherwise the first value's equals decides.
        return first == null ? second == null : first.equals(second);
    }

    public static List asList(Object[] array) {
        // The list is fixed in size and writes through to the array it wraps.
        return Arrays.asList(array);
    }

    /**
     * Always throws: a late-set property (icons, tools) was read before it was set.
     */
    public static void throwUninitializedPropertyAccessException(String name) {
        throw new IllegalStateException("Property " + name + " is read before it is set");
    }
}
