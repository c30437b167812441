/*
 * Runs one of three small UI cleanup actions on a single target, chosen by the type code:
 * invalidating a RecyclerView's item decorations, closing a fragment's face detector, or
 * dismissing a popup window.
 */
package app.gallery.adapter;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFaceDetectionFragment;
import app.detector.FaceDetector;

import kotlin.jvm.internal.Intrinsics;

import popup.PopupUtils;

public final class DispatchRunnable implements Runnable {

    public final int type;

    public final Object target;

    @Override
    public final void run() {

        // Codes 0 and 1 cast the target to a specific class, so a mismatched target throws
        // ClassCastException; every other code treats the target as a popup.
        switch (type) {
            case 0:
                RecyclerView it = (RecyclerView) this.target;
                // Throws if the RecyclerView is null.
                Intrinsics.checkNotNullParameter(it, "$it");
                it.invalidateItemDecorations();
                return;
            case 1:
                FaceDetector detector = ((BaseFaceDetectionFragment) this.target).detector;

                // Without a detector there is nothing to close.
                if (detector != null) {
                    detector.close();
                }
                return;
            default:
                PopupWindow popup = (PopupWindow) this.target;
                String str = PopupUtils.TAG;
                // A null or hidden popup is left alone, so a repeated run does nothing.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
        }
    }

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
