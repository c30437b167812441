package texture

import android.graphics.SurfaceTexture
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import output.ProcTextureOutput

/** Renders texture frames on the given native GL context into the output. */
class PhotoTransformer(val glContext: Long, val output: ProcTextureOutput)

/** A native texture frame of the given size; release frees it. */
class TextureFrameWrapper(val width: Int, val height: Int, val frame: Long) {
    fun release() = GpuImageProcNativeBridge.releaseTextureFrame(frame)

    companion object {
        @JvmStatic
        fun createFrame(owner: Any?, width: Int, height: Int, frame: Long, flip: Boolean): TextureFrameWrapper? =
            TextureFrameWrapper(width, height, frame)
    }
}

/** Follows the textures a native converter creates, fills and destroys. */
interface TextureFrameListener : SurfaceTexture.OnFrameAvailableListener {
    fun onNewTextureFrame(frame: TextureFrameWrapper)
    fun onCreateTexture(surfaceTexture: SurfaceTexture)
    fun onDestroyTexture(textureId: Int)
    fun onUpdateTexImage()
}

/** A native texture buffer. */
class CacoTextureBuffer(@JvmField val nativeHandle: Long)
