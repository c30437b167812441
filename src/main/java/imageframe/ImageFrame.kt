/*
 * Holds raw ARGB_8888 pixel bytes with their size and builds the matching Bitmap.
 */
package imageframe

import android.graphics.Bitmap
import java.nio.ByteBuffer

data class ImageFrame(val width: Int, val height: Int, val buffer: ByteArray) {
    /**
     * 懒加载Bitmap，只有在需要时才创建，避免不必要的内存占用。
     */
    val bitmap: Lazy<Bitmap> = lazy {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            // The buffer needs width × height × 4 bytes, e.g. 24 bytes for a 2×3 frame.
            copyPixelsFromBuffer(ByteBuffer.wrap(buffer))
        }
    }
}
