/*
 * Receives the outcome of saving a print image and posts the follow-up work to the fragment's
 * mainHandler6. A saved result posts a PrintSaveRunnable carrying the uri and the photo item, and
 * a failure posts a SaveErrorRunnable built from the loading dialog and the context.
 */
package app.idphoto.ui;

import android.content.Context;
import android.net.Uri;

import app.dialog.LoadingDialog;
import app.idphoto.SaveCallback;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

public final class PrintCallback implements SaveCallback {
    public final PrintPreviewFragment fragment;
    public final LoadingDialog store;
    public final Context context;

    public PrintCallback(PrintPreviewFragment fragment, LoadingDialog store, Context context) {
        this.fragment = fragment;
        this.store = store;
        this.context = context;
    }

    @Override
    public final void onSaved(Uri uri, String fileName, IDPhotoItem idPhotoItem) {
        // The runnable is given this callback so that, when it runs later, it can reach the
        // fragment and navigate from it.
        this.fragment.mainHandler6.post(new PrintSaveRunnable(this, this.store, uri, idPhotoItem));
    }

    @Override
    public final void onFailed() {
        this.fragment.mainHandler6.post(new SaveErrorRunnable(this.store, this.context));
    }
}
