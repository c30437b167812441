/*
 * Finishes a successful change-background save. It dismisses the loading dialog, builds navigation
 * arguments from the fragment's specificPhoto and the save result, then navigates to the saved
 * screen through navigateWithAd.
 */
package app.idphoto.ui;

import android.net.Uri;
import android.os.Bundle;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import idphoto.ai.portrait.passport.R;

import app.dialog.LoadingDialog;

public final class ChangeBgSaveRunnable implements Runnable {
    public final ChangeBgCallback callback;
    public final LoadingDialog dialog;
    public final IDPhotoItem item;
    public final Uri imageUri;
    public final String imagePath;

    public ChangeBgSaveRunnable(ChangeBgCallback callback, LoadingDialog dialog, IDPhotoItem item, Uri imageUri, String imagePath) {
        this.callback = callback;
        this.dialog = dialog;
        this.item = item;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        ChangeBgCallback cb = callback;
        LoadingDialog d = dialog;
        IDPhotoItem i = item;
        Uri u = imageUri;
        String p = imagePath;
        d.dismiss();
        // specificPhoto is rebuilt here when an earlier save or failure left it null, so the
        // "specific" argument is filled in.
        if (cb.fragment.specificPhoto == null) {
            cb.fragment.initSpecificPhoto();
        }
        Bundle args = new Bundle();
        // These four argument keys are the same ones EditorSaveRunnable and TrimSaveRunnable use,
        // so renaming one means changing all three.
        args.putParcelable("specific", cb.fragment.specificPhoto);
        args.putParcelable("idPhotoItem", i);
        args.putParcelable("imageUri", u);
        args.putString("imagePath", p);
        cb.fragment.navigateWithAd(R.id.action_change_background_to_saved, args);
        // Clearing the field after navigation makes the next save call initSpecificPhoto again;
        // the Bundle still holds the reference already put into it.
        cb.fragment.specificPhoto = null;
    }
}
