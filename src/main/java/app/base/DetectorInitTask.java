package app.base;

import android.content.Context;
import android.graphics.Bitmap;

import app.detector.DetectorOptions;
import app.detector.DetectorOptionsImpl;
import app.detector.FaceDetector;
import app.result.ResultHandler;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

import java.util.Objects;

import app.idphoto.ui.PrintBitmapCallback;

/**
 * With type 0, this builds the face detector for a BaseFaceDetectionFragment using a Context. Any
 * other type prints a Bitmap from a PrintPreviewFragment.
 */
public final class DetectorInitTask implements Runnable{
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
                // This is set after setDefaults, so the 0.7 threshold overrides any default.
                implBuilder.minConfidence = 0.7F;
                DetectorOptions options = implBuilder.build();

                FaceDetector detector = new FaceDetector(context, options);
                fragment.detector = detector;
                // The listener and callbacks are attached before the notify. A woken load task
                // therefore gets its results delivered to the fragment.
                DetectionResultListener resultListener = fragment.resultListener;
                ResultHandler resultHandler = detector.handler;
                resultHandler.listener = resultListener;
                DetectionCallback errorCallback;
                errorCallback = fragment.errorCallback;
                detector.callback = resultHandler.callback = errorCallback;
                Object detectorLock = fragment.detectorLock;
                // Wake up a load task that is waiting for the detector
                synchronized(detectorLock) {
                    // notify wakes a single waiting load task.
                    fragment.detectorLock.notify();
                }

                // Loads started after this point skip the wait.
                fragment.detectorReady = true;
                break;
            default:
                PrintPreviewFragment fragment1 = (PrintPreviewFragment) first;
                Bitmap bitmap = (Bitmap) second;
                int reqCode = PrintPreviewFragment.DEFAULT_VALUE;
                Objects.requireNonNull(fragment1);
                boolean permissionGranted = androidx.appcompat.widget.k_2.s(fragment1, new PrintBitmapCallback(fragment1, bitmap));
                // printBitmap runs here only when s returns false.
                if (!permissionGranted) {
                    fragment1.printBitmap(bitmap);
                }
        }
    }
}
