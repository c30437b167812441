package com.google.mediapipe.framework;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in for MediaPipe's AndroidPacketCreator (MediaPipe is not served): copies a bitmap's
 * pixels into an RGBA image frame packet.
 */
public final class AndroidPacketCreator {

    public static Packet createRgbaImageFrame(Bitmap bitmap) {
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        ByteBuffer rgba = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(rgba);
        rgba.rewind();
        return new Packet(bitmap.getWidth(), bitmap.getHeight(), rgba);
    }
}
