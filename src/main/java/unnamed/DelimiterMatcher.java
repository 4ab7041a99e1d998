/*
 * Scans position by position from index, testing every delimiter at each one; a negative index
 * starts the scan at 0.
 */
package unnamed;

import java.util.List;

/**
 * The earliest occurrence of any of the delimiters; at one index the first delimiter in the list
 * wins.
 */
public final class DelimiterMatcher implements RangeMatcher {
    public final List delimiters;

    public DelimiterMatcher(List delimiters) {
        this.delimiters = delimiters;
    }

    @Override
    public final ValuePair invoke(CharSequence input, int index) {
        String text = input.toString();
        // The bound includes the input length so an empty delimiter still matches at the end. With
        // delimiters ab and a on xab from 0, the answer is (1, 2).
        for (int i = Math.max(index, 0); i <= text.length(); i++) {
            for (Object delimiter : delimiters) {
                String d = (String) delimiter;
                if (text.startsWith(d, i)) {
                    return new ValuePair(i, d.length());
                }
            }
        }
        return null;
    }
}
