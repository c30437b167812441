/*
 * Runs face detection on an image chosen by Uri and hands a cropped, segmented result to
 * subclasses. onAttach queues detector creation on a background executor and builds the loading
 * dialog. loadImage queues an ImageLoadTask, which waits on detectorLock until the detector
 * exists, then decodes the image and passes it to the detector. DetectionResultListener and
 * DetectionCallback report back in one of two ways: through onCropDone on the main thread, or by
 * setting resultState and calling postResultUpdate. The cancelled flag, set by the dialog's cancel
 * listener, makes onCropDone drop one result.
 */
package app.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.Toast;

import app.checks.Checks;
import app.crop.CropResult;
import app.dialog.FaceLoadDialog;
import app.detector.FaceDetector;
import app.executor.TaskExecutor;
import app.gallery.adapter.DispatchRunnable;
import app.videodetail.PostResultRunnable;

import com.fenvaro.photos.id.activity.HomeFragment;

import idphoto.ai.portrait.passport.R;

import java.util.concurrent.Executor;

import portrait.PortraitSegmenter;

public abstract class BaseFaceDetectionFragment extends PhotoBaseFragment {
    public static final int REQUEST_NONE = 0;

    public FaceDetector detector;
    public PortraitSegmenter preprocessor;
    public FaceLoadDialog loadingDialog;
    public final DetectionCallback errorCallback;
    public final DetectionResultListener resultListener;
    /**
     * Outcome code read by the update that postResultUpdate posts: 0 for no face, an unreadable
     * image or a detector error, 1 for more than one face, and -1 once exactly one face is found.
     */
    public int resultState = -1;
    /**
     * Set when the loading dialog is cancelled; loadImage clears it, and onCropDone clears it
     * after discarding the result it blocked.
     */
    public boolean cancelled = false;
    /**
     * Set by DetectorInitTask after it notifies detectorLock; ImageLoadTask waits on the lock only
     * while this is false.
     */
    public boolean detectorReady = false;
    public final Object detectorLock = new Object();

    public BaseFaceDetectionFragment() {
        super();
        // One PortraitSegmenter is shared by every instance of every subclass; only the first
        // constructor creates it.
        if (PortraitSegmenter.instance == null) {
            PortraitSegmenter.ready = true;
            PortraitSegmenter.instance = new PortraitSegmenter();
        }

        PortraitSegmenter segmenter = PortraitSegmenter.instance;
        Checks.checkNotNull(segmenter);
        this.preprocessor = segmenter;
        this.errorCallback = new DetectionCallback((Object) this);
        this.resultListener = new DetectionResultListener(this);
    }

    /**
     * Hook run on the loader thread before detection; the default ignores the rotation and returns
     * the decoded bitmap as is.
     */
    public Bitmap preprocessBitmap(Bitmap bitmap, float rotation) {
        return bitmap;
    }

    /**
     * Called on the main thread with the segmented bitmap and the face rectangle in pixels of the
     * detected image.
     */
    public void onFaceCropped(Bitmap croppedBitmap, Rect cropRect) {
    }

    public FaceLoadDialog.FaceLoadCallback getDetectionConfig() {
        return null;
    }

    /**
     * Posts to the main handler, so worker threads can report a resultState without touching the
     * UI themselves.
     */
    public void postResultUpdate() {
        this.mainHandler.post(new PostResultRunnable(this, 1));
    }

    public final boolean isOpenGlEsSupported() {
        Context context = this.getContext();
        boolean supported = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int openGlEsVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
            // Major version in the upper 16 bits, minor version in the lower 16 bits
            float result = (float) (65535 & openGlEsVersion) * 0.1F + (float) ((-65536 & openGlEsVersion) >> 16);
            // For example, 0x30001 gives 0.1 + 3 = 3.1 and passes, while 0x30000 gives exactly 3.0
            // and fails, so version 3.0 counts as unsupported.
            if (result > 3.0) {
                supported = true;
            } else {
                supported = false;
            }

            if (!supported) {
                Toast.makeText(context, R.string.toast_opengl_not_support, Toast.LENGTH_SHORT).show();
            }
        }

        return supported;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Detector creation runs off the main thread and may finish after loadImage is called,
        // which is why ImageLoadTask can wait for it.
        Executor executor = com.google.android.play.core.appupdate.i_2.f();
        DetectorInitTask task = new DetectorInitTask(this, context, 0);
        ((TaskExecutor) executor).execute(task);

        // The dialog's third argument is false only when this fragment is a HomeFragment.
        this.loadingDialog = new FaceLoadDialog(
                context,
                getDetectionConfig(),
                !(this instanceof HomeFragment),
                new DialogCancelListener(this)
        );
    }

    public final void loadImage(Uri uri) {
        FaceLoadDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }

        // Resetting here keeps a cancel from an earlier load from discarding this one.
        this.cancelled = false;
        Executor executor = com.google.android.play.core.appupdate.i_2.f();
        ImageLoadTask task = new ImageLoadTask(this, uri, 0);
        ((TaskExecutor) executor).execute(task);
    }

    public final void onCropDone(CropResult result) {
        this.loadingDialog.hideLoading();
        // A cancel during the load swallows exactly this result and clears the flag for the next
        // load.
        if (!this.cancelled) {
            Object bitmap;
            if (result != null && (bitmap = result.bitmap) != null) {
                this.onFaceCropped((Bitmap) bitmap, (Rect) result.rect);
            } else {
                // A null result or a null bitmap is reported the same way as a picture with no
                // face.
                this.resultState = 0;
                this.postResultUpdate();
            }
        } else {
            this.cancelled = false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Executor executor = com.google.android.play.core.appupdate.i_2.f();
        ((TaskExecutor) executor).execute(new DispatchRunnable(this, 1));
    }
}
