package preview;

import android.graphics.Bitmap;
import android.hardware.Camera;

import app.detector.DetectionResult;
import app.detector.FaceDetector;
import app.result.ResultListener;

import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.id.common.ui.fragment.CameraFragment;
import com.google.android.play.core.appupdate.i_2;

/**
 * Counts the faces in the camera preview: one frame at a time goes to the camera screen's face
 * detector, and each result sets the screen's detectedFaceCount (0 no face, -1 one face, 1 more
 * than one). config holds the preview's size.
 */
public final class PreviewController implements Camera.PreviewCallback, ResultListener {
    public final CooCamera.SizeConfig config = new CooCamera.SizeConfig();
    public final CameraFragment fragment;
    private volatile boolean detecting;

    public PreviewController(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        FaceDetector detector = fragment.cameraConfig;
        final int width = config.previewWidth;
        final int height = config.previewHeight;
        // A frame that comes while the last one is still looked at is skipped.
        if (detecting || detector == null || data == null || data.length < width * height * 3 / 2) {
            return;
        }
        detecting = true;
        i_2.f().execute(() -> {
            try {
                detector.handler.listener = this;
                detector.detect(toBitmap(data, width, height));
            } finally {
                detecting = false;
            }
        });
    }

    @Override
    public void onResult(Object result) {
        int faces = ((DetectionResult) result).detections.size();
        fragment.detectedFaceCount = faces == 0 ? 0 : faces == 1 ? -1 : 1;
    }

    /** The colours of an NV21 frame, the camera's preview format. */
    static Bitmap toBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                // Each 2×2 block shares one V, U pair after the luma plane.
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402F * v);
                int g = clamp(luma - 0.344F * u - 0.714F * v);
                int b = clamp(luma + 1.772F * u);
                argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, (int) value));
    }
}
