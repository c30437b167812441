package output

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import java.lang.ref.SoftReference
import proccallback.ImageProcCallback

/** A processor's data output; handle is the native output that delivers to it. */
interface ProcOutput {
    val handle: Long
}

/** Hands each processed image to the callback as bytes. */
class ProcBufferOutput(private val callback: ImageProcCallback) : ProcOutput {
    override val handle: Long = GpuImageProcNativeBridge.createImageDataOutput(SoftReference(this))

    fun receive(imageData: ByteArray?, width: Int, height: Int) {
        callback.onImageProcessed(imageData, width, height)
    }
}

/** Receives each processed texture frame. */
interface ProcTextureOutput : ProcOutput {
    override val handle: Long
        get() = GpuImageProcNativeBridge.createTextureDataOutput(SoftReference(this))

    fun onTextureAvailable(imageFrame: Long)
}
