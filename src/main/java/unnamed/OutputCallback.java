/*
 * ProgressListener and StatusListener return NoValue.INSTANCE; joinToString and MappedSequence use
 * it as a transform.
 */
package unnamed;

/**
 * A one-argument callback: predicates, transforms, progress and status listeners.
 */
public interface OutputCallback {
    Object invoke(Object value);
}
