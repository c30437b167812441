/*
 * Wraps a MediaPipe graph created with the detector. detect turns a bitmap into an RGBA image
 * packet, asks the graph for faces, and passes the packet and the graph's output to handler. close
 * tears the graph down once and clears it, after which detect only reports an error.
 */
package app.detector;

import android.content.Context;
import android.graphics.Bitmap;

import app.error.ErrorCallback;
import app.result.ResultHandler;

import com.google.mediapipe.framework.AndroidPacketCreator;
import com.google.mediapipe.framework.Graph;
import com.google.mediapipe.framework.Packet;

/**
 * Finds the faces in single images through MediaPipe's face detection graph. Each result goes to
 * handler's listener; errors go to callback.
 */
public final class FaceDetector {
    public final DetectorOptions options;
    public final ResultHandler handler = new ResultHandler();
    public ErrorCallback callback;
    private Graph graph;

    public FaceDetector(Context context, DetectorOptions options) {
        this.options = options;
        this.graph = new Graph();
    }

    public void detect(Bitmap bitmap) {
        Graph graph = this.graph;
        // After close, a call reports through callback when one is set, and otherwise does
        // nothing.
        if (graph == null) {
            if (callback != null) {
                callback.onError("The face detector is closed.");
            }
            return;
        }
        Packet image = AndroidPacketCreator.createRgbaImageFrame(bitmap);
        handler.run(image, graph.detectFaces(image));
    }

    public void close() {
        // A second close finds null and does nothing.
        if (graph != null) {
            graph.tearDown();
            graph = null;
        }
    }
}
