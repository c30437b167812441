/*
 * Runnable that hands a crop result to the saved-photo screen's onCropDone; it is posted to the
 * fragment's main handler so that call runs on that handler's thread.
 */
package app.idphoto.ui;

import com.fenvaro.photos.id.common.ui.fragment.SavedFragment;

import app.crop.CropResult;

public final class SavedBitmapPoster implements Runnable {

    public final SavedFragment fragment;
    public final CropResult result;

    public SavedBitmapPoster(SavedFragment fragment, CropResult result){
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        SavedFragment fragment = this.fragment;
        CropResult result = this.result;
        int defaultPosition = SavedFragment.DEFAULT_POSITION;
        fragment.onCropDone(result);
    }
}
