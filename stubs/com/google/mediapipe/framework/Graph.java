package com.google.mediapipe.framework;

import com.google.mediapipe.formats.proto.DetectionProto;
import com.google.mediapipe.formats.proto.LocationDataProto;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MediaPipe's graph runner with the face detection graph and its model loaded
 * (native mediapipe_jni and a TFLite model, not served). It finds one face, a centred square
 * half as wide as the image's shorter side, in any image that shows something, and none in an
 * image of one flat colour.
 */
public final class Graph {
    private boolean running = true;

    public List<DetectionProto.Detection> detectFaces(Packet image) {
        if (!running) {
            throw new IllegalStateException("The graph is torn down.");
        }
        List<DetectionProto.Detection> detections = new ArrayList<>();
        ByteBuffer rgba = image.rgba.duplicate();
        int first = rgba.getInt(0);
        boolean flat = true;
        for (int i = 4; i + 4 <= rgba.capacity() && flat; i += 4) {
            flat = rgba.getInt(i) == first;
        }
        if (!flat) {
            float side = Math.min(image.width, image.height) / 2F;
            float width = side / image.width;
            float height = side / image.height;
            detections.add(new DetectionProto.Detection(new LocationDataProto.LocationData(
                    new LocationDataProto.LocationData.RelativeBoundingBox(
                            (1F - width) / 2F, (1F - height) / 2F, width, height))));
        }
        return detections;
    }

    public void tearDown() {
        running = false;
    }
}
