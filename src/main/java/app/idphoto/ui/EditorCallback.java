/*
 * Bridges the editor's save result to the UI. onSaved wraps the Uri, path and item in an
 * EditorSaveRunnable that navigates to the saved screen. onFailed wraps the dialog and context in
 * a SaveErrorRunnable that dismisses the dialog and shows a failure toast.
 */
package app.idphoto.ui;

import android.content.Context;
import android.net.Uri;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.IDPhotoEditorFragment;

import app.dialog.LoadingDialog;

import app.idphoto.SaveCallback;

import app.idphoto.ui.SaveErrorRunnable;

/**
 * Save result handler for the editor. Both outcomes are posted to mainHandler, so the dialog and
 * navigation are handled on that handler's thread.
 */
public final class EditorCallback implements SaveCallback {
    public final IDPhotoEditorFragment fragment;
    public final LoadingDialog dialog;
    public final Context context;

    public EditorCallback(IDPhotoEditorFragment fragment, LoadingDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSaved(Uri imageUri, String imagePath, IDPhotoItem item) {
        IDPhotoEditorFragment f2 = fragment;
        LoadingDialog d = dialog;
        Uri u = imageUri;
        String p = imagePath;
        IDPhotoItem i = item;
        // Arguments go in the order Uri, path, item; ChangeBgSaveRunnable and TrimSaveRunnable
        // take the item first.
        f2.mainHandler.post(new EditorSaveRunnable(this, d, u, p, i));
    }

    @Override
    public void onFailed() {
        IDPhotoEditorFragment f2 = fragment;
        LoadingDialog d = dialog;
        Context c = context;
        // Unlike the change-background path, failure here leaves the fragment's state untouched,
        // because SaveErrorRunnable needs only the dialog and context.
        f2.mainHandler.post(new SaveErrorRunnable(d, c));
    }
}
