package com.fenvaro.lib.cameracompat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * One camera of the device at a time through android.hardware.Camera. Callback picks the camera,
 * its sizes and its preview surface, and hears what the camera does. The camera closes while
 * lifecycleOwner is paused and opens again when it resumes.
 */
public final class CooCamera {
    private static final String TAG = "CooCamera";

    public static CooCamera instance;

    public Callback callback;
    public LifecycleOwner lifecycleOwner;
    public final CameraProxy cameraProxy = new CameraProxy();
    /** Held while a camera opens or closes. */
    public final Semaphore cameraLock = new Semaphore(1);
    /** Held by callers that close and open again, or release, as one step. */
    public final Object lock = new Object();
    /** True from a switch's close until the camera it opens is open. */
    public boolean switchingCamera;
    /** Gets the frames of each preview that startPreview starts. */
    public Camera.PreviewCallback previewCallback;
    private boolean reopenOnResume;

    public final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (source != lifecycleOwner) {
            return;
        }
        synchronized (lock) {
            if (event == Lifecycle.Event.ON_PAUSE && cameraProxy.device != null) {
                reopenOnResume = true;
                closeCamera(false);
            } else if (event == Lifecycle.Event.ON_RESUME && reopenOnResume) {
                reopenOnResume = false;
                openCamera();
            }
        }
    };

    /** Opens the camera callback.getCameraId picks, sized by callback.onConfigure, unless one is open. */
    public void openCamera() {
        Callback cb = callback;
        if (cb == null) {
            return;
        }
        acquire("opening");
        try {
            if (cameraProxy.device != null) {
                return;
            }
            cb.onCameraCreated(this);
            Camera camera = null;
            try {
                int cameraId = cb.getCameraId();
                camera = Camera.open(cameraId);
                cameraProxy.device = camera;
                SizeConfig config = new SizeConfig();
                cb.onConfigure(config);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(config.previewWidth, config.previewHeight);
                parameters.setPictureSize(config.pictureWidth, config.pictureHeight);
                parameters.setPictureFormat(config.pictureFormat);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                // The JPEG is marked with the turn that makes it upright on a portrait screen.
                parameters.setRotation(info.orientation);
                CameraProxy.setFlashMode(parameters, cameraProxy.flashMode);
                camera.setParameters(parameters);
                camera.setDisplayOrientation(displayOrientation(info, cb.getContext()));
            } catch (RuntimeException e) {
                Log.e(TAG, "The camera could not be opened.", e);
                cameraProxy.device = null;
                if (camera != null) {
                    camera.release();
                }
                switchingCamera = false;
                cb.onCameraError();
                return;
            }
            if (switchingCamera) {
                switchingCamera = false;
                cb.onCameraSwitched();
            }
            cb.onCameraOpened();
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Closes the open camera. With release, this CooCamera is done: it drops its callback and
     * owner, and instance no longer holds it.
     */
    public void closeCamera(boolean release) {
        Callback cb = callback;
        acquire("closing");
        try {
            Camera camera = cameraProxy.device;
            if (camera != null) {
                cameraProxy.device = null;
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                if (cb != null) {
                    cb.onPreviewStopped();
                    cb.onCameraClosed();
                }
            }
            if (release) {
                callback = null;
                lifecycleOwner = null;
                previewCallback = null;
                if (instance == this) {
                    instance = null;
                }
                if (cb != null) {
                    cb.onCameraReleased();
                }
            }
        } finally {
            cameraLock.release();
        }
    }

    /** Starts the preview on callback's surface; does nothing until both camera and surface are there. */
    public void startPreview() {
        Camera camera = cameraProxy.device;
        Callback cb = callback;
        SurfaceTexture texture = cb != null ? cb.getSurfaceTexture() : null;
        if (camera == null || texture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            Log.e(TAG, "The preview surface could not be set.", e);
            cb.onCameraError();
            return;
        }
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
        cb.onPreviewStarted();
    }

    /** Takes a picture; its JPEG goes to callback.onPictureTaken. */
    public void takePicture() {
        Camera camera = cameraProxy.device;
        Callback cb = callback;
        if (camera == null || cb == null) {
            return;
        }
        try {
            camera.takePicture(cb::onShutter, null, (data, device) -> {
                Callback current = callback;
                if (current != null) {
                    current.onPictureTaken(data);
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "The picture could not be taken.", e);
            cb.onCaptureFailed();
        }
    }

    /** The sizes the open camera offers, or null while none is open. */
    public CameraCapabilities getCapabilities() {
        Camera camera = cameraProxy.device;
        return camera != null ? new CameraCapabilities(camera.getParameters()) : null;
    }

    private void acquire(String what) {
        try {
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new IllegalStateException("Time out waiting to lock camera " + what + ".");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException("Interrupted while trying to lock camera " + what + ".", e);
        }
    }

    /** The turn that shows the preview upright on the screen as it is turned now. */
    private static int displayOrientation(Camera.CameraInfo info, Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored, so its turn runs the other way.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The sizes and format a camera opens with; Callback.onConfigure fills them in. */
    public static final class SizeConfig {
        public int previewWidth;
        public int previewHeight;
        public int pictureWidth;
        public int pictureHeight;
        public int pictureFormat;
    }

    /** What CooCamera asks of, and tells to, the screen that uses it. */
    public interface Callback {
        SurfaceTexture getSurfaceTexture();

        Rect getPreviewRect();

        int getCameraId();

        void onPreviewStarted();

        void onExposureChanged();

        void onPreviewStopped();

        void onFocusStarted();

        void onFaceDetected();

        void onShutter();

        void onRecordingStarted();

        void onFocusFinished();

        void onRecordingStopped();

        void onZoomChanged();

        void onCameraClosed();

        void onCaptureFailed();

        void onCameraSwitched();

        void onSettingsChanged();

        void onCameraReleased();

        void onCameraError();

        Context getContext();

        void onCameraCreated(CooCamera cooCamera);

        void onCameraOpened();

        void onPictureTaken(byte[] jpegData);

        void onConfigure(SizeConfig config);
    }
}
