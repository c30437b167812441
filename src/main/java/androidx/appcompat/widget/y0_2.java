package androidx.appcompat.widget;

import app.photo.db.PhotoDao;

/**
 * A Runnable of the ID-photo screens (the app's own code under a shrunk name); kind says what it
 * runs on target. 3: clears the specification history of the PhotoDao target (off the main
 * thread). 4: posted with the activity 300 ms after the home screen first shows; nothing in the
 * app says what it runs, so it runs nothing.
 */
public final class y0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public y0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((PhotoDao) target).clearHistory();
        }
    }
}
