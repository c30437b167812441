/*
 * Marks the fragment cancelled when its loading dialog is cancelled, so onCropDone discards the
 * result of the load in progress.
 */
package app.base;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseFaceDetectionFragment fragment;

    public DialogCancelListener(BaseFaceDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.cancelled = true;
    }
}
