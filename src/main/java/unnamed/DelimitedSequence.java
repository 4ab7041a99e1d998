package unnamed;

import java.util.Iterator;

/**
 * Holds the input, start index, limit and matcher. Each iterator() call returns a new
 * DelimitedIterator, so the sequence can be iterated more than once.
 */
public final class DelimitedSequence implements ItemSequence {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final RangeMatcher matcher;

    public DelimitedSequence(CharSequence input, int startIndex, int limit, DelimiterMatcher matcher) {
        Checks.checkNotNullParameter(input, "input");
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.matcher = matcher;
    }

    @Override
    public final Iterator iterator() {
        return new DelimitedIterator(this);
    }
}
