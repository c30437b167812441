/*
 * Finishes a successful print save once the handler runs it: it dismisses the loading dialog, then
 * navigates along action_print_to_saved through navigateWithAd, passing the saved image's uri and
 * the photo item.
 */
package app.idphoto.ui;

import android.net.Uri;
import android.os.Bundle;

import app.base.PhotoBaseFragment;
import app.dialog.LoadingDialog;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import idphoto.ai.portrait.passport.R;

public final class PrintSaveRunnable implements Runnable {
    public final PrintCallback callback;
    public final LoadingDialog store;
    public final Uri imageUri;
    public final IDPhotoItem photoItem;

    public PrintSaveRunnable(PrintCallback callback, LoadingDialog store, Uri imageUri, IDPhotoItem photoItem) {
        this.callback = callback;
        this.store = store;
        this.imageUri = imageUri;
        this.photoItem = photoItem;
    }

    @Override
    public final void run() {
        // The dialog is dismissed before navigating, so it is closed whether or not the navigation
        // goes ahead.
        this.store.dismiss();
        Bundle bundle = new Bundle();
        // The values are stored under the keys imageUri and idPhotoItem, the names the destination
        // receives them under.
        bundle.putParcelable("imageUri", this.imageUri);
        bundle.putParcelable("idPhotoItem", this.photoItem);
        PhotoBaseFragment fragment = this.callback.fragment;
        fragment.navigateWithAd(R.id.action_print_to_saved, bundle);
    }
}
