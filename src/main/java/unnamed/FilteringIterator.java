package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Lazy iterator that yields source items whose predicate result equals sendWhen. With sendWhen
 * false, it yields the items the predicate rejects.
 */
public final class FilteringIterator implements Iterator {
    public final Iterator iterator;
    public Object nextItem;
    public final FilteringSequence sequence;
    // -1: not computed yet, 0: exhausted, 1: nextItem holds the next match
    public int state = -1;

    public FilteringIterator(FilteringSequence sequence) {
        this.sequence = sequence;
        this.iterator = sequence.source.iterator();
    }

    /**
     * Advances the source until a match or its end. Items that fail the test are consumed and
     * cannot be returned later.
     */
    public final void computeNext() {
        boolean found;
        while (true) {
            Iterator it = this.iterator;
            if (it.hasNext()) {
                Object item = it.next();
                FilteringSequence filteringSequence = this.sequence;
                if (((Boolean) filteringSequence.predicate.invoke(item)).booleanValue() == filteringSequence.sendWhen) {
                    this.nextItem = item;
                    found = true;
                    break;
                }
            } else {
                found = false;
                break;
            }
        }
        this.state = found ? 1 : 0;
    }

    @Override
    public final boolean hasNext() {
        // Looks ahead at most once per item, so repeated hasNext calls do not skip items.
        if (this.state == -1) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state != 0) {
            Object obj = this.nextItem;
            // Clearing the item and resetting state drops the reference and makes the next call
            // look ahead again.
            this.nextItem = null;
            this.state = -1;
            return obj;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
