package app.videodetail;

import app.base.BaseFaceDetectionFragment;
import app.dialog.FaceLoadDialog;

/**
 * Kind 1: a face detection of a BaseFaceDetectionFragment ended without exactly one face, so its
 * loading dialog turns into the error view.
 */
public final class PostResultRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PostResultRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        FaceLoadDialog dialog = ((BaseFaceDetectionFragment) target).loadingDialog;
        if (dialog != null) {
            dialog.showError();
        }
    }
}
