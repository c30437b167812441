/*
 * Deprecated holder of one shared static WeakHashMap, whose entries go away once their keys become
 * unreachable.
 */
package app.ads;

import java.util.WeakHashMap;

@Deprecated
public final class AdRegistry {
    public static final WeakHashMap registry = new WeakHashMap();
}
