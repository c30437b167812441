package com.google.mediapipe.framework;

import java.nio.ByteBuffer;

/**
 * Stand-in for MediaPipe's Packet (MediaPipe is not served): here it holds one RGBA image frame
 * in Java memory instead of a handle to native memory.
 */
public final class Packet {
    final int width;
    final int height;
    final ByteBuffer rgba;

    Packet(int width, int height, ByteBuffer rgba) {
        this.width = width;
        this.height = height;
        this.rgba = rgba;
    }
}
