/*
 * Splits sequence.input lazily: hasNext asks the matcher for the next delimiter from nextSearch
 * and caches the piece before it, and next hands that piece out and clears the cache.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields the pieces of the input between delimiter matches as ValuePair(start, end), end
 * exclusive. With a limit above 0, at most limit pieces come and the last holds the rest.
 */
public final class DelimitedIterator implements Iterator {
    public final DelimitedSequence sequence;
    public int currentStart;
    public int nextSearch;
    public int counter;
    public ValuePair nextItem;
    // -1: not computed yet, 0: exhausted, 1: nextItem holds the next piece
    public int state = -1;

    public DelimitedIterator(DelimitedSequence sequence) {
        this.sequence = sequence;
        // startIndex is clamped to the range 0 to the input length, so the pieces never reach
        // outside the input.
        this.currentStart = Math.min(Math.max(sequence.startIndex, 0), sequence.input.length());
        this.nextSearch = currentStart;
    }

    public final void computeNext() {
        int length = sequence.input.length();
        // nextSearch is -1 once the last piece has been handed out, which marks the iterator as
        // exhausted.
        if (nextSearch < 0) {
            state = 0;
            nextItem = null;
            return;
        }
        ValuePair match = null;
        // counter only counts when a limit is set. For input a,,b split on a comma, no limit gives
        // (0,1), (2,2) and (3,4); limit 2 gives (0,1) and then (2,4), because the second call
        // reaches the limit and takes the rest.
        if ((sequence.limit <= 0 || ++counter < sequence.limit) && nextSearch <= length) {
            match = sequence.matcher.invoke(sequence.input, nextSearch);
        }
        if (match == null) {
            // No delimiter left, or the limit is reached: the rest is the last piece.
            nextItem = new ValuePair(currentStart, length);
            nextSearch = -1;
        } else {
            int index = (Integer) match.first;
            int matchLength = (Integer) match.second;
            nextItem = new ValuePair(currentStart, index);
            currentStart = index + matchLength;
            // An empty match moves on by one character, so the search never stands still.
            nextSearch = currentStart + (matchLength == 0 ? 1 : 0);
        }
        state = 1;
    }

    @Override
    public final boolean hasNext() {
        if (state == -1) {
            computeNext();
        }
        return state == 1;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object item = nextItem;
        nextItem = null;
        state = -1;
        return item;
    }
}
