/*
 * Builds one string from any Iterable as prefix, then the items with separators between them, then
 * postfix.
 */
package unnamed;

public final class CollectionHelpers {

    /**
     * Joins the items with the separator. A null prefix, postfix or transform means none. Bit 0 of
     * defaults set means the separator was left at its default, ", ".
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, OutputCallback transform, int defaults) {
        if ((defaults & 1) != 0) {
            separator = ", ";
        }
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        int count = 0;
        for (Object item : items) {
            // The separator goes before every item but the first: items a, b, c with separator ;
            // give a;b;c, and no items give only prefix and postfix.
            if (++count > 1) {
                sb.append(separator);
            }
            sb.append(transform == null ? item : transform.invoke(item));
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }
}
