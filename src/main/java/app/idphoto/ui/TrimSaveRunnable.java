/*
 * Completes a successful trim save. It clears the fragment's loading flag, dismisses the dialog,
 * then navigates to the saved screen with the fragment's currentPhoto as "specific" plus the saved
 * item, Uri and path.
 */
package app.idphoto.ui;

import android.net.Uri;
import android.os.Bundle;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import idphoto.ai.portrait.passport.R;

import app.dialog.LoadingDialog;

public final class TrimSaveRunnable implements Runnable {
    public final TrimCallback callback;
    public final LoadingDialog dialog;
    public final IDPhotoItem item;
    public final Uri imageUri;
    public final String imagePath;

    public TrimSaveRunnable(TrimCallback callback, LoadingDialog dialog, IDPhotoItem item, Uri imageUri, String imagePath) {
        this.callback = callback;
        this.dialog = dialog;
        this.item = item;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        TrimCallback cb = callback;
        LoadingDialog d = dialog;
        IDPhotoItem i = item;
        Uri u = imageUri;
        String p = imagePath;
        cb.fragment.loading = false;
        d.dismiss();
        Bundle args = new Bundle();
        // currentPhoto is the photo SpecificPhotoObserver last set, passed without a null check.
        args.putParcelable("specific", cb.fragment.currentPhoto);
        args.putParcelable("idPhotoItem", i);
        args.putParcelable("imageUri", u);
        args.putString("imagePath", p);
        cb.fragment.navigateWithAd(R.id.action_trim_to_saved, args);
    }
}
