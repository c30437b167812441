/*
 * Runs one of three jobs chosen by type on a single stored target: 0 dispatches a progress
 * holder's callback, 1 runs a grid fragment's pending animation, and any other value re-lays out a
 * video view.
 */
package app.task;

import android.view.View;

import app.fragment.MediaGridFragment;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

import java.util.Collections;

public final /* synthetic */ class LayoutTask implements Runnable {
    /**
     * Fixed at construction and must match the target's class, or the cast in run throws
     * ClassCastException.
     */
    public final /* synthetic */ int type;
    public final /* synthetic */ Object target;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProgressHolder progressHolder = (ProgressHolder) this.target;
                Collections.emptyList();
                progressHolder.callback.dispatch();
                return;
            case 1:
                MediaGridFragment fragment = (MediaGridFragment) this.target;
                fragment.runPendingAnimation();
                return;
            default:
                View videoView = (GalleryVideoView) this.target;
                videoView.requestLayout();
                return;
        }
    }

    /**
     * Takes the target first and the type second.
     */
    public /* synthetic */ LayoutTask(Object obj, int i3) {
        this.type = i3;
        this.target = obj;
    }
}
