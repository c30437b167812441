/*
 * Reverses any Comparable's natural order, so "b" sorts before "a". If either value is null,
 * compare returns -1 whichever side it is on.
 */
package app.data;

import java.util.Comparator;

public final class ReverseNaturalComparator implements Comparator {
    public static final ReverseNaturalComparator INSTANCE = new ReverseNaturalComparator();

    public int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        return (comparable2 == null || comparable == null) ? -1 : comparable2.compareTo(comparable);
    }
}
