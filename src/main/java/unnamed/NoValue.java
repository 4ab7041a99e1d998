/*
 * The private constructor keeps INSTANCE the only one, so callers can compare it with ==.
 */
package unnamed;

/**
 * The one "no result" value that a Job returns.
 */
public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }

    @Override
    public final String toString() {
        return "NoValue";
    }
}
