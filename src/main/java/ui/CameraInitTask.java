package ui;

import android.content.Context;
import android.graphics.SurfaceTexture;

import app.detector.DetectorOptions;
import app.detector.FaceDetector;

import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.id.common.ui.fragment.CameraFragment;

import preview.SurfaceCallback;

/**
 * Readies the camera screen off the main thread: its face detector for the preview frames, its
 * preview surface (on the main thread), then opens the camera.
 */
public final class CameraInitTask implements Runnable {
    public final CameraFragment fragment;
    public final Context context;

    public CameraInitTask(CameraFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        // Frames of a video stream, not single unrelated images.
        fragment.cameraConfig = new FaceDetector(context, DetectorOptions.builder().setEnabled(false).setDefaults().build());
        fragment.mainHandler2.post(() -> {
            if (fragment.surfaceCallback == null) {
                SurfaceCallback callback = new SurfaceCallback(fragment);
                fragment.surfaceCallback = callback;
                SurfaceTexture pending = fragment.pendingSurfaceTexture;
                if (pending != null) {
                    fragment.pendingSurfaceTexture = null;
                    callback.onSurfaceAvailable(pending, fragment.pendingWidth, fragment.pendingHeight);
                }
            }
        });
        CooCamera camera = CooCamera.instance;
        if (camera != null) {
            synchronized (camera.lock) {
                camera.openCamera();
            }
        }
    }
}
