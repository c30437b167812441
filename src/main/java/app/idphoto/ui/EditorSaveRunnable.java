/*
 * Completes a successful editor save. It dismisses the loading dialog and navigates to the saved
 * screen via navigateWithAd, passing the fragment's specific along with the saved Uri, path and
 * item.
 */
package app.idphoto.ui;

import android.net.Uri;
import android.os.Bundle;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import idphoto.ai.portrait.passport.R;

import app.dialog.LoadingDialog;

public final class EditorSaveRunnable implements Runnable {
    public final EditorCallback callback;
    public final LoadingDialog dialog;
    public final Uri imageUri;
    public final String imagePath;
    public final IDPhotoItem item;

    public EditorSaveRunnable(EditorCallback callback, LoadingDialog dialog, Uri imageUri, String imagePath, IDPhotoItem item) {
        this.callback = callback;
        this.dialog = dialog;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
        this.item = item;
    }

    @Override
    public void run() {
        EditorCallback cb = callback;
        LoadingDialog d = dialog;
        Uri u = imageUri;
        String p = imagePath;
        IDPhotoItem i = item;
        d.dismiss();
        Bundle args = new Bundle();
        // specific is passed as it stands, with no null check and no reset afterwards, unlike
        // ChangeBgSaveRunnable.
        args.putParcelable("specific", cb.fragment.specific);
        args.putParcelable("imageUri", u);
        args.putString("imagePath", p);
        args.putParcelable("idPhotoItem", i);
        cb.fragment.navigateWithAd(R.id.action_photo_editor_to_saved, args);
    }
}
