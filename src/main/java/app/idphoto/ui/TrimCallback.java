/*
 * Routes the trim screen's save result through the fragment's mainHandler5. Success posts a
 * TrimSaveRunnable with the item, Uri and path. Failure posts a TrimSaveFailedRunnable holding the
 * dialog and context.
 */
package app.idphoto.ui;

import android.content.Context;
import android.net.Uri;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;

import app.dialog.LoadingDialog;

import app.idphoto.SaveCallback;

public final class TrimCallback implements SaveCallback {
    public final PhotoTrimFragment fragment;
    public final LoadingDialog dialog;
    public final Context context;

    public TrimCallback(PhotoTrimFragment fragment, LoadingDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSaved(Uri imageUri, String imagePath, IDPhotoItem item) {
        PhotoTrimFragment f2 = fragment;
        LoadingDialog d = dialog;
        Uri u = imageUri;
        String p = imagePath;
        IDPhotoItem i = item;
        // The item goes ahead of the Uri and path, matching TrimSaveRunnable's constructor order.
        f2.mainHandler5.post(new TrimSaveRunnable(this, d, i, u, p));
    }

    @Override
    public void onFailed() {
        PhotoTrimFragment f2 = fragment;
        LoadingDialog d = dialog;
        Context c = context;
        f2.mainHandler5.post(new TrimSaveFailedRunnable(this, d, c));
    }
}
