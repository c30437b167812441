package app.result;

import app.detector.DetectionResult;
import app.error.ErrorCallback;

import com.google.mediapipe.formats.proto.DetectionProto;
import com.google.mediapipe.framework.Packet;

import java.util.List;

/**
 * Hands the face detector's output for one image to listener as a DetectionResult. A failure
 * while the result is read goes to callback.
 */
public final class ResultHandler {
    public ResultListener listener;
    public ErrorCallback callback;

    public void run(Packet image, List<DetectionProto.Detection> detections) {
        try {
            if (listener != null) {
                listener.onResult(new DetectionResult(detections, image));
            }
        } catch (IllegalStateException e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
}
