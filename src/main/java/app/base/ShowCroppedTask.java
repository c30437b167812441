/*
 * Main-thread runnable posted by DetectionResultListener that hands one CropResult to the
 * fragment's onCropDone, which hides the loading dialog and then delivers or discards the crop.
 */
package app.base;

import app.crop.CropResult;

public final class ShowCroppedTask implements Runnable {
    public final BaseFaceDetectionFragment fragment;
    public final CropResult result;

    public ShowCroppedTask(BaseFaceDetectionFragment fragment, CropResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        BaseFaceDetectionFragment fragment = this.fragment;
        CropResult result = this.result;
        int request = BaseFaceDetectionFragment.REQUEST_NONE;
        fragment.onCropDone(result);
    }
}
