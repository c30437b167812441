package common;

/**
 * One of the app's small indexed objects; the caller keeps it in a static field by its index.
 */
public final class IndexedAction {
    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }
}
