package app.detector;

import android.graphics.Bitmap;

import com.google.mediapipe.formats.proto.DetectionProto;
import com.google.mediapipe.framework.Packet;

import java.util.List;

/**
 * The faces found in one image, with the image packet they were found in. bitmap caches the
 * image once a reader has copied it out of the packet.
 */
public final class DetectionResult {
    public final List<DetectionProto.Detection> detections;
    public final Packet packet;
    public Bitmap bitmap;

    public DetectionResult(List<DetectionProto.Detection> detections, Packet packet) {
        this.detections = detections;
        this.packet = packet;
    }
}
