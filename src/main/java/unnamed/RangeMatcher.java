/*
 * DelimitedIterator calls it with its next search index and reads first as the index, second as
 * the length.
 */
package unnamed;

/**
 * Finds the next delimiter in input at or after index, as ValuePair(index, length), or null.
 */
public interface RangeMatcher {
    ValuePair invoke(CharSequence input, int index);
}
