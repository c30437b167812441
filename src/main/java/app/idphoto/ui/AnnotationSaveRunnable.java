package app.idphoto.ui;

import android.net.Uri;
import android.os.Bundle;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;

import idphoto.ai.portrait.passport.R;

import app.dialog.LoadingDialog;

/**
 * Success step of an annotation save. It runs on the fragment's handler and opens the saved
 * screen with the saved image.
 */
public final class AnnotationSaveRunnable implements Runnable {
    public final AnnotationHost host;
    public final LoadingDialog dialog;
    public final IDPhotoItem item;
    public final Uri imageUri;
    public final String imagePath;

    public AnnotationSaveRunnable(AnnotationHost host, LoadingDialog dialog, IDPhotoItem item, Uri imageUri, String imagePath) {
        this.host = host;
        this.dialog = dialog;
        this.item = item;
        this.imageUri = imageUri;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        AnnotationFragment fragment = host.fragment;
        dialog.dismiss();
        Bundle args = new Bundle();
        args.putParcelable("specific", fragment.specificPhoto);
        args.putParcelable("idPhotoItem", item);
        args.putParcelable("imageUri", imageUri);
        args.putString("imagePath", imagePath);
        fragment.navigateWithAd(R.id.action_annotation_to_saved, args);
        // Cleared after navigating, so the next save builds its spec from the current photo.
        fragment.specificPhoto = null;
        fragment.saveRequested = false;
    }
}
