/*
 * Wraps a native portrait segmentation handle and turns an input bitmap into a segmented bitmap
 * through the native bridge.
 */
package portrait

import android.graphics.Bitmap
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.fenvaro.media.grapher.GrapherNativeBridge
import imageframe.ImageFrame

class PortraitSegmenter {

    companion object {

        @JvmField
        val portraitSegInitKey = booleanPreferencesKey("portrait_seg_init")

        @JvmField
        var ready = false

        @JvmField
        var instance: PortraitSegmenter? = null

    }

    /**
     * Stays null until prepareSegmenter creates the native segmenter.
     */
    @JvmField
    var nativeHandle: Long? = null

    fun segment(bitmap: Bitmap): Bitmap {
        // Without a handle, the input bitmap is returned unchanged.
        if (nativeHandle == null) {
            return bitmap
        }
        val frame = GrapherNativeBridge.processPortraitSeg(nativeHandle!!, bitmap)
        val width = GrapherNativeBridge.imageFrameGetWidth(frame)
        val height = GrapherNativeBridge.imageFrameGetHeight(frame)
        val buffer = GrapherNativeBridge.imageFrameGetBuffer(frame)
        // Width, height and buffer are all fetched before this call, which is the last use of the
        // frame.
        GrapherNativeBridge.deleteImageFrame(frame)
        val imageFrame = ImageFrame(width, height, buffer!!)
        return imageFrame.bitmap.value
    }

}
