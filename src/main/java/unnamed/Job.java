/*
 * Implementers with nothing to return give NoValue.INSTANCE.
 */
package unnamed;

/**
 * A job without arguments.
 */
public interface Job {
    Object invoke();
}
