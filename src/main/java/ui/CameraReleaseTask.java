package ui;

import app.detector.FaceDetector;

import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.id.common.ui.fragment.CameraFragment;

/**
 * Closes and releases the camera of a camera screen that is gone, unless a newer camera screen
 * has taken it over, and closes the screen's face detector.
 */
public final class CameraReleaseTask implements Runnable {
    public final CameraFragment fragment;

    public CameraReleaseTask(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CooCamera camera = CooCamera.instance;
        if (camera != null) {
            synchronized (camera.lock) {
                if (camera.callback == fragment.cameraCallback) {
                    camera.closeCamera(true);
                }
            }
        }
        FaceDetector detector = fragment.cameraConfig;
        if (detector != null) {
            detector.close();
        }
    }
}
