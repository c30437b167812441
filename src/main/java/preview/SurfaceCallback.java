package preview;

import android.graphics.SurfaceTexture;

import com.fenvaro.lib.cameracompat.CameraSize;
import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.id.common.ui.fragment.CameraFragment;

/**
 * Takes the camera screen's preview surface when it is there: readies the PreviewController for
 * its frames and starts the preview on it if the camera is already open.
 */
public final class SurfaceCallback {
    public final CameraFragment fragment;

    public SurfaceCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    public void onSurfaceAvailable(SurfaceTexture surface, int width, int height) {
        PreviewController controller = fragment.previewController;
        if (controller == null) {
            controller = new PreviewController(fragment);
            // The camera may have been sized before the controller existed.
            CameraSize size = fragment.pendingPreviewSize;
            if (size != null) {
                controller.config.previewWidth = size.dimension.x;
                controller.config.previewHeight = size.dimension.y;
                fragment.pendingPreviewSize = null;
            }
            fragment.previewController = controller;
        }
        fragment.surfaceTexture = surface;
        CooCamera camera = CooCamera.instance;
        if (camera != null) {
            camera.previewCallback = controller;
            if (fragment.cameraStarted) {
                camera.startPreview();
            }
        }
    }
}
