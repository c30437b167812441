package com.google.mediapipe.framework;

import java.nio.ByteBuffer;

/**
 * Stand-in for MediaPipe's PacketGetter (MediaPipe is not served): reads an image frame packet.
 */
public final class PacketGetter {

    public static int getImageWidth(Packet packet) {
        return packet.width;
    }

    public static int getImageHeight(Packet packet) {
        return packet.height;
    }

    /** Copies the frame's RGBA bytes into buffer; false when buffer doesn't have their size. */
    public static boolean getImageData(Packet packet, ByteBuffer buffer) {
        if (buffer.remaining() != packet.rgba.capacity()) {
            return false;
        }
        buffer.put(packet.rgba.duplicate());
        buffer.rewind();
        return true;
    }
}
