/*
 * Background task that, for type 0, creates the FaceDetector for a fragment and releases an
 * ImageLoadTask waiting for it; other type values do nothing. The new detector's handler gets the
 * fragment's DetectionResultListener. The fragment's DetectionCallback becomes the error callback
 * of both the detector and the handler, so every outcome flows back to that fragment.
 */
package app.base;

import android.content.Context;

import app.detector.DetectorOptions;
import app.detector.DetectorOptionsImpl;
import app.detector.FaceDetector;
import app.result.ResultHandler;

import java.util.Objects;

/**
 * With type 0, this builds the face detector for a BaseFaceDetectionFragment using a Context.
 * Printing a Bitmap from a PrintPreviewFragment, once its other type, is PrintBitmapTask.
 */
public final class DetectorInitTask implements Runnable{
    /**
     * For type 0 this must be a BaseFaceDetectionFragment and second must be a Context, or the
     * casts in run fail.
     */
    public final PhotoBaseFragment first;
    public final Object second;

    public final int type;

    public DetectorInitTask(PhotoBaseFragment first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                BaseFaceDetectionFragment fragment = (BaseFaceDetectionFragment) first;
                Context context = (Context) second;

                int detRequest = BaseFaceDetectionFragment.REQUEST_NONE;
                Objects.requireNonNull(fragment);

                DetectorOptions.Builder optionsBuilder = DetectorOptions.builder();
                optionsBuilder.setEnabled(true);
                optionsBuilder.setDefaults();
                DetectorOptionsImpl.Builder implBuilder = (DetectorOptionsImpl.Builder) optionsBuilder;
                // The confidence threshold is set as a field on the implementation builder,
                // reached by casting the builder that DetectorOptions.builder() returned.
                implBuilder.minConfidence = 0.7F;
                DetectorOptions options = implBuilder.build();

                FaceDetector detector = new FaceDetector(context, options);
                fragment.detector = detector;
                DetectionResultListener resultListener = fragment.resultListener;
                ResultHandler resultHandler = detector.handler;
                resultHandler.listener = resultListener;
                DetectionCallback errorCallback;
                errorCallback = fragment.errorCallback;
                detector.callback = resultHandler.callback = errorCallback;
                Object detectorLock = fragment.detectorLock;
                // Wake up a load task that is waiting for the detector
                synchronized(detectorLock) {
                    // notify wakes a single waiting thread, so at most one ImageLoadTask blocked
                    // on this lock is released.
                    fragment.detectorLock.notify();
                }

                // Loaders that check the flag after this point skip waiting.
                fragment.detectorReady = true;
                break;
        }
    }
}
