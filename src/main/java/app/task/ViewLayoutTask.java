package app.task;

import android.view.View;

/**
 * Lays a view out again once it is posted: LayoutTask's last branch, for a screen that has no
 * video view.
 */
public final class ViewLayoutTask implements Runnable {
    public final View view;

    public ViewLayoutTask(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestLayout();
    }
}
