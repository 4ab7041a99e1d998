/*
 * Wraps source without copying it; transform runs once per next call, again on every pass, and
 * nothing runs until items are asked for.
 */
package unnamed;

import java.util.Iterator;

/**
 * Lazy sequence of transform(item) for each item of source.
 */
public final class MappedSequence implements ItemSequence {
    public final ItemSequence source;
    public final OutputCallback transform;

    public MappedSequence(ItemSequence source, OutputCallback transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        Iterator iterator = source.iterator();
        // remove is not overridden, so it throws UnsupportedOperationException.
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Object next() {
                return transform.invoke(iterator.next());
            }
        };
    }
}
