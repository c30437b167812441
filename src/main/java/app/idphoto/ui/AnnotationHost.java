package app.idphoto.ui;

import android.content.Context;
import android.net.Uri;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;

import app.dialog.LoadingDialog;
import app.idphoto.SaveCallback;
import app.task.AnnotationSaveFailedTask;

/**
 * Save result handler for the annotation screen. Both outcomes are posted to the fragment's
 * handler, so the dialog and navigation are handled on the main thread.
 */
public final class AnnotationHost implements SaveCallback {
    public final AnnotationFragment fragment;
    public final LoadingDialog dialog;
    public final Context context;

    public AnnotationHost(AnnotationFragment fragment, LoadingDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSaved(Uri imageUri, String imagePath, IDPhotoItem item) {
        fragment.handler.post(new AnnotationSaveRunnable(this, dialog, item, imageUri, imagePath));
    }

    @Override
    public void onFailed() {
        fragment.handler.post(new AnnotationSaveFailedTask(this, dialog, context));
    }
}
