/*
 * Receives the outcome of a change-background save and hands all follow-up work to the fragment's
 * mainHandler. A success posts a ChangeBgSaveRunnable carrying the saved Uri, path and item. A
 * failure posts a SaveFailedRunnable, which also clears the fragment's specificPhoto.
 */
package app.idphoto.ui;

import android.content.Context;
import android.net.Uri;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.ChangeBackgroundFragment;

import app.dialog.LoadingDialog;

import app.idphoto.SaveCallback;

public final class ChangeBgCallback implements SaveCallback {
    public final ChangeBackgroundFragment fragment;
    public final LoadingDialog dialog;
    public final Context context;

    public ChangeBgCallback(ChangeBackgroundFragment fragment, LoadingDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSaved(Uri imageUri, String imagePath, IDPhotoItem item) {
        ChangeBackgroundFragment f2 = fragment;
        LoadingDialog d = dialog;
        Uri u = imageUri;
        String p = imagePath;
        IDPhotoItem i = item;
        // Posting instead of running inline means the dialog and navigation are handled on the
        // handler's thread, whatever thread called onSaved.
        f2.mainHandler.post(new ChangeBgSaveRunnable(this, d, i, u, p));
    }

    @Override
    public void onFailed() {
        ChangeBackgroundFragment f2 = fragment;
        LoadingDialog d = dialog;
        Context c = context;
        f2.mainHandler.post(new SaveFailedRunnable(this, d, c));
    }
}
