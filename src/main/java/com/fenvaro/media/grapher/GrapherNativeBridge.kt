/*
 * Declares JNI entry points into the grapher native library, which the companion's init loads on
 * first use. Native objects move between Kotlin and native code as Long handles, while bitmaps and
 * byte buffers are passed directly.
 */
package com.fenvaro.media.grapher

import android.graphics.Bitmap

class GrapherNativeBridge {
    companion object {
        init {
            System.loadLibrary("grapher")
        }

        @JvmStatic
        external fun createPortraitSeg(assetPath: String): Long
        @JvmStatic
        external fun releasePortraitSeg(segmenter: Long)
        @JvmStatic
        external fun processPortraitSeg(segmenter: Long, bitmap: Bitmap): Long

        @JvmStatic
        external fun imageFrameGetWidth(imageFrame: Long): Int
        @JvmStatic
        external fun imageFrameGetHeight(imageFrame: Long): Int
        @JvmStatic
        external fun imageFrameGetBuffer(imageFrame: Long): ByteArray?
        @JvmStatic
        external fun deleteImageFrame(imageFrame: Long)
    }
}
