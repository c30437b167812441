package common;

/**
 * One of the app's small indexed objects; the caller keeps it in a static field by its index.
 */
public final class IndexedCallback {
    public final int index;

    public IndexedCallback(int index) {
        this.index = index;
    }
}
