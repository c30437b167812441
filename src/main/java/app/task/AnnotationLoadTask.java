package app.task;

import android.content.Context;
import android.widget.Toast;

import app.dialog.LoadingDialog;
import app.idphoto.ui.AnnotationHost;
import app.indicator.LoadingIndicator;

import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;

/**
 * The type chooses the job and fixes what target, payload and extra must be: 0 takes a progress
 * holder, loading indicator and result holder; 1 takes an annotation host, loading dialog and
 * context (the item fragment's load is ItemAnnotationLoadTask). A mismatch fails with
 * ClassCastException.
 */
public final class AnnotationLoadTask implements Runnable {
    public final /* synthetic */ int type;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object payload;
    public final /* synthetic */ Object extra;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ProgressHolder progressHolder = (ProgressHolder) this.target;
                LoadingIndicator loadingIndicator = (LoadingIndicator) this.payload;
                ResultHolder resultHolder = (ResultHolder) this.extra;
                loadingIndicator.prepare();
                ArrayList values = resultHolder.values;
                progressHolder.callback.dispatch();
                return;
            case 1:
                AnnotationHost annotationHost = (AnnotationHost) this.target;
                LoadingDialog loadingDialog = (LoadingDialog) this.payload;
                Context context = (Context) this.extra;
                // Failure path: drop the pending photo and the save request, and put the photo
                // scale back to 1.0 before the short toast.
                AnnotationFragment annotationFragment = annotationHost.fragment;
                annotationFragment.specificPhoto = null;
                annotationFragment.saveRequested = false;
                annotationFragment.annotationView.getIDPhoto().scale = 1.0f;
                loadingDialog.dismiss();
                Toast.makeText(context, R.string.idPhotos_save_load_failed, 0).show();
                return;
        }
    }

    public /* synthetic */ AnnotationLoadTask(Object obj, Object obj2, Object obj3, int i3) {
        this.type = i3;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }
}
