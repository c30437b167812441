/*
 * Orders Integers ascending for the binary search over MyIdPhotosAdapter's selected positions, and
 * returns -1 whenever either side is null.
 */
package app.idphoto.adapter;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {
    public static final IntegerComparator INSTANCE;

    @Override
    public final int compare(Object o1, Object o2) {
        Integer lhs = (Integer) o1;
        Integer lhst = (Integer) o2;
        return lhst != null && lhs != null ? lhs.compareTo(lhst) : -1;
    }

    static {
        IntegerComparator comparator = new IntegerComparator();
        INSTANCE = comparator;
    }
}
