package app.task;

import android.content.Context;
import android.widget.Toast;

import app.dialog.LoadingDialog;
import app.idphoto.ui.AnnotationHost;

import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;

import idphoto.ai.portrait.passport.R;

/**
 * AnnotationLoadTask's type 1, moved unchanged into its own class: the failure step of an
 * annotation save, run on the fragment's handler.
 */
public final class AnnotationSaveFailedTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;

    public AnnotationSaveFailedTask(Object obj, Object obj2, Object obj3) {
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override
    public final void run() {
        AnnotationHost annotationHost = (AnnotationHost) this.target;
        LoadingDialog loadingDialog = (LoadingDialog) this.payload;
        Context context = (Context) this.extra;
        // Failure path: drop the pending photo and the save request, and put the photo's
        // DPI ratio back to 1.0 before the short toast.
        AnnotationFragment annotationFragment = annotationHost.fragment;
        annotationFragment.specificPhoto = null;
        annotationFragment.saveRequested = false;
        annotationFragment.annotationView.getIDPhoto().dpiRatio = 1.0f;
        loadingDialog.dismiss();
        Toast.makeText(context, R.string.idPhotos_save_load_failed, 0).show();
    }
}
