package unnamed;

import java.util.Iterator;

/**
 * Lazy filter over source that keeps items whose predicate result equals sendWhen. Nothing runs
 * until iteration.
 */
public final class FilteringSequence implements ItemSequence {
    public final OutputCallback predicate;
    public final boolean sendWhen;
    public final ItemSequence source;

    public FilteringSequence(MappedSequence source, boolean sendWhen, OutputCallback predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        // Each call returns an independent iterator that starts the source over.
        return new FilteringIterator(this);
    }
}
