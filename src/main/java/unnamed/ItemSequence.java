/*
 * MappedSequence wraps one and applies its transform on each pass.
 */
package unnamed;

import java.util.Iterator;

/**
 * A lazy sequence; each iterator() call starts over.
 */
public interface ItemSequence {
    Iterator iterator();
}
