/*
 * Turns a detector result into one of three outcomes for BaseFaceDetectionFragment. With exactly
 * one detection, it builds or reuses a bitmap of the detected image, scales the relative face box
 * to pixels, runs the shared PortraitSegmenter and posts a ShowCroppedTask to the main thread.
 * With no detection or with several, it only sets resultState and posts an update.
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;

import app.checks.Checks;
import app.compat.ContextUtils;
import app.concurrent.HandlerExecutor;
import app.crop.CropResult;
import app.detector.DetectionResult;
import app.result.ResultListener;

import com.google.mediapipe.formats.proto.DetectionProto;
import com.google.mediapipe.formats.proto.LocationDataProto;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketGetter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class DetectionResultListener implements ResultListener {

    public final BaseFaceDetectionFragment fragment;

    public DetectionResultListener(BaseFaceDetectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object result) {
        BaseFaceDetectionFragment fragment = this.fragment;
        DetectionResult detectionResult = (DetectionResult) result;
        int request = BaseFaceDetectionFragment.REQUEST_NONE;
        Objects.requireNonNull(fragment);
        List detections = detectionResult.detections;
        int size = detections.size();
        if (size == 1) {
            DetectionProto.Detection detection = (DetectionProto.Detection) detections.get(0);
            // Reset before cropping, so a failure code from an earlier load does not linger.
            fragment.resultState = -1;
            Rect rect;
            Bitmap bitmap;
            // The bitmap is only taken or built when the result carries a packet.
            if (detectionResult.packet == null) {
                bitmap = null;
            } else {
                bitmap = detectionResult.bitmap;
                // The packet's pixels are converted once and cached on the result, so a later read
                // of the same result reuses this bitmap.
                if (bitmap == null) {
                    Packet packet = detectionResult.packet;
                    int imageWidth = PacketGetter.getImageWidth(packet);
                    int imageHeight = PacketGetter.getImageHeight(packet);
                    bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                    // Four bytes per ARGB_8888 pixel, so a 640x480 image needs 1,228,800 bytes.
                    ByteBuffer buffer = ByteBuffer.allocateDirect(imageWidth * imageHeight * 4);
                    buffer.order(ByteOrder.nativeOrder());
                    boolean state = PacketGetter.getImageData(packet, buffer);
                    Checks.checkState(state, String.format("Got error from getImageData, returning null Bitmap. Image width %d, height %d", Integer.valueOf(imageWidth), Integer.valueOf(imageHeight)));
                    bitmap.copyPixelsFromBuffer(buffer);
                    detectionResult.bitmap = bitmap;
                }
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            LocationDataProto.LocationData locationData = detection.getLocationData();
            LocationDataProto.LocationData.RelativeBoundingBox relativeBoundingBox = locationData.getRelativeBoundingBox();
            // The bounding box is relative to the image size, so scale it to pixels
            float xmin = relativeBoundingBox.getXmin();
            float imageWidthF = (float) width;
            float left = xmin * imageWidthF;
            float ymin = relativeBoundingBox.getYmin();
            float imageHeightF = (float) height;
            float top = ymin * imageHeightF;
            float xmax = relativeBoundingBox.getWidth() * imageWidthF + left;
            float ymax = relativeBoundingBox.getHeight() * imageHeightF + top;
            // Worked example: in a 400x600 image, xmin 0.25, ymin 0.1, width 0.5 and height 0.4
            // give left 100, top 60, right 300 and bottom 300; the int casts drop any fraction.
            rect = new Rect((int) left, (int) top, (int) xmax, (int) ymax);

            // The crop carries the segmenter's output bitmap, not the original, together with the
            // face rectangle.
            Bitmap maskBmp = fragment.preprocessor.segment(bitmap);
            CropResult cropResult = new CropResult(maskBmp, rect);

            Context context = fragment.getContext();
            // With no context the crop is never delivered, so onCropDone does not run for this
            // result.
            if (context != null) {
                Object lock = ContextUtils.lock;
                Executor executor;
                // API 28 and later use the context's main executor; older versions wrap a
                // main-looper Handler, and both run the task on the main thread.
                if (Build.VERSION.SDK_INT >= 28) {
                    executor = ContextUtils.Api28.getMainExecutor(context);
                } else {
                    Handler handler = new Handler(context.getMainLooper());
                    executor = new HandlerExecutor(handler);
                }
                executor.execute(new ShowCroppedTask(fragment, cropResult));
            }

        } else if (size == 0) {
            fragment.resultState = 0;
            fragment.postResultUpdate();
        } else {
            // Two or more faces report state 1 instead of picking one.
            fragment.resultState = 1;
            fragment.postResultUpdate();
        }
    }
}
