/*
 * Holds the JNI bindings to the fenvaro_image_proc library, loaded when the companion is first
 * used. External functions create, configure and release native processors, algorithms, image
 * frames, texture converters and buffers, all addressed by Long handles. The non-external
 * @JvmStatic functions are callbacks for the native side: GL prepared or released, image or
 * texture data available, algorithm released, and texture frame events. Most callbacks receive a
 * SoftReference and resolve its target with get() and a safe cast. When the target has been
 * collected or has the wrong type, they do nothing, except onTextureAvailable, which releases the
 * frame.
 */
package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import java.lang.ref.SoftReference
import javax.microedition.khronos.egl.EGLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import output.ProcBufferOutput
import output.ProcTextureOutput
import texture.TextureFrameListener
import texture.TextureFrameWrapper

class GpuImageProcNativeBridge {
    companion object {
        init {
            System.loadLibrary("fenvaro_image_proc")
        }

        /**
         * GpuImageProc passes itself as proc and stores the returned value as its nativeHandle.
         */
        @JvmStatic
        external fun createGpuImageProc(graphId: Long, graphName: String?, proc: GpuImageProc): Long
        @JvmStatic
        fun onGpuImageProcGlPrepared(proc: GpuImageProc?) {
            if (proc == null)
                return
            synchronized(proc) {
                val currentEglContext = EGL14.eglGetCurrentContext()
                val realEglContext: EGLContext = proc.resolveEglContext(currentEglContext)
                // The callback is checked here and again with ?. inside the coroutine, because it
                // can be cleared before the main-thread task runs.
                if (proc.glPreparedCallback != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        proc.glPreparedCallback?.invoke(realEglContext)
                    }
                }
            }
        }

        @JvmStatic
        fun onGpuImageProcGlReleased(proc: GpuImageProc?) {
            if (proc == null)
                return
        }

        @JvmStatic
        external fun releaseGpuImageProc(pointer: Long)
        @JvmStatic
        external fun setGpuImageProcIsCanOutput(pointer: Long, isCanOutput: Boolean)
        @JvmStatic
        external fun setGpuImageProcIsStreamMode(pointer: Long, isStreamMode: Boolean)
        @JvmStatic
        external fun sendGpuImageProcBitmap(pointer: Long, bitmap: Bitmap)
        @JvmStatic
        external fun applyGpuImageProcBitmap(pointer: Long, bitmap: Bitmap): Boolean

        @JvmStatic
        external fun sendGpuImageProcByteArray(
            pointer: Long,
            imageData: ByteArray,
            width: Int,
            height: Int,
            rowBytes: Int
        )

        @JvmStatic
        external fun sendGpuImageProcImageFrame(pointer: Long, imageFrame: Long)
        @JvmStatic
        external fun sendGpuImageProcFrame(pointer: Long, drawFrame: Long)
        @JvmStatic
        external fun getGpuImageProcGlContext(pointer: Long): Long
        @JvmStatic
        external fun setGpuImageProcDataOutput(pointer: Long, dataOutput: Long)

        /**
         * These take a SoftReference rather than the object itself, so the referent can still be
         * garbage-collected. The callbacks below therefore check get() before using their target.
         */
        @JvmStatic
        external fun createImageDataOutput(ref: SoftReference<*>): Long
        @JvmStatic
        external fun createTextureDataOutput(ref: SoftReference<*>): Long
        @JvmStatic
        fun onImageAvailable(
            ref: SoftReference<*>,
            imageData: ByteArray?,
            width: Int,
            height: Int
        ) {
            // If the reference has been cleared, or its target is not a ProcBufferOutput, the
            // image data is dropped silently.
            ref.apply {
                (get() as? ProcBufferOutput)?.receive(imageData, width, height)
            }
        }

        @JvmStatic
        fun onTextureAvailable(
            ref: SoftReference<*>,
            imageFrame: Long,
            frameMode: Int,
            width: Int,
            height: Int
        ) {
            // apply returns its non-null receiver, so the elvis branch runs only when there is no
            // ProcTextureOutput. For example, if the referent was collected, get() returns null,
            // the cast yields null, and releaseTextureFrame(imageFrame) frees the native frame.
            ref.apply {
                (get() as? ProcTextureOutput)?.apply {
                    onTextureAvailable(imageFrame)
                } ?: releaseTextureFrame(imageFrame)
            }
        }

        @JvmStatic
        fun onAlgorithmReleased(algorithm: Algorithm?) {
            // Marks the algorithm as not ready, which makes GpuImageProc.addAlgorithm reject it
            // afterward.
            algorithm?.apply {
                isReady = false
            }
        }

        @JvmStatic
        external fun addAlgorithm(pointer: Long, algorithmPointer: Long)
        @JvmStatic
        external fun removeAlgorithm(pointer: Long, algorithmPointer: Long)
        @JvmStatic
        external fun invalidateAlgorithm(pointer: Long)
        @JvmStatic
        external fun createAlgorithm(pointer: Long, algorithm: Algorithm?): Long
        @JvmStatic
        external fun getParameter(pointer: Long): Long
        @JvmStatic
        external fun setParameterLong(pointer: Long, key: String?, value: Long)
        @JvmStatic
        external fun setParameterInt(pointer: Long, key: String?, value: Int)
        @JvmStatic
        external fun setParameterFloat(pointer: Long, key: String?, value: Float)
        @JvmStatic
        external fun setParameterBoolean(pointer: Long, key: String?, value: Boolean)
        @JvmStatic
        external fun setParameterByteArray(pointer: Long, key: String?, value: ByteArray?)
        @JvmStatic
        external fun setParameterBitmap(pointer: Long, key: String?, value: Bitmap)
        @JvmStatic
        external fun getImageFrameWidth(imageFrame: Long): Int
        @JvmStatic
        external fun getImageFrameHeight(imageFrame: Long): Int
        @JvmStatic
        external fun createImageFrameFromBlob(imageData: ByteArray?): Long
        @JvmStatic
        external fun createImageFrameFromBitmap(bitmap: Bitmap?): Long
        @JvmStatic
        external fun releaseImageFrame(pointer: Long)
        @JvmStatic
        external fun createExternalTextureConverter(
            procRef: SoftReference<*>,
            pointer: Long,
            graphName: String
        ): Long

        @JvmStatic
        external fun closeExternalTextureConverter(converter: Long)
        @JvmStatic
        external fun setExternalTextureConverterNumBuffers(converter: Long, numBuffers: Int)
        @JvmStatic
        external fun setExternalTextureConverterMaxNumBuffers(converter: Long, maxNumBuffers: Int)
        @JvmStatic
        external fun setExternalTextureConverterDestSize(converter: Long, width: Int, height: Int)
        @JvmStatic
        external fun setExternalTextureConverterRotation(converter: Long, rotation: Int)
        @JvmStatic
        external fun setExternalTextureConverterFlipY(converter: Long, flipVertically: Boolean)
        @JvmStatic
        external fun getExternalTextureConverterGlContext(converter: Long): Long

        @JvmStatic
        external fun createTextureFrameWrapper(
            ref: SoftReference<*>?,
            width: Int,
            height: Int,
            frameMode: Int
        ): Long

        @JvmStatic
        external fun setTextureFrameLandmarks(pointer: Long, run: FloatArray?)
        @JvmStatic
        external fun updateTransformMatrix(pointer: Long, run: FloatArray?)
        @JvmStatic
        external fun releaseTextureFrameWrapper(wrapper: Long)
        @JvmStatic
        external fun releaseTextureFrame(frame: Long)
        @JvmStatic
        fun onTextureFrameWrapperReleased(ref: SoftReference<*>) {
            ref.apply {
                (get() as? TextureFrameWrapper)?.release()
            }
        }

        @JvmStatic
        fun onNewTextureFrame(
            ref: SoftReference<*>,
            frame: Long,
            width: Int,
            height: Int,
            frameMode: Int
        ) {
            ref.apply {
                (get() as? TextureFrameListener)?.onNewTextureFrame(
                    TextureFrameWrapper.createFrame(
                        get(),
                        width,
                        height,
                        frame,
                        false
                    )!!
                )
            }
        }

        @JvmStatic
        fun onTextureIdCreated(ref: SoftReference<*>, textureId: Int) {
            ref.apply {
                (get() as? TextureFrameListener)?.apply {
                    val surfaceTexture = SurfaceTexture(textureId)
                    surfaceTexture.setOnFrameAvailableListener(this, null)
                    onCreateTexture(surfaceTexture)
                }
            }
        }

        @JvmStatic
        fun onTextureIdDestroy(ref: SoftReference<*>, textureId: Int) {
            ref.apply {
                (get() as? TextureFrameListener)?.onDestroyTexture(textureId)
            }
        }

        @JvmStatic
        fun updateTexImageWhenRendering(ref: SoftReference<*>) {
            ref.apply {
                (get() as? TextureFrameListener)?.apply {(get() as TextureFrameListener).onUpdateTexImage()
                }
            }
        }

        @JvmStatic
        external fun onTextureFrameAvailable(converter: Long)
        @JvmStatic
        external fun sendTextureToSurfaceConverterFrame(converter: Long, frame: Long)
        @JvmStatic
        external fun createTextureToSurfaceConverter(pointer: Long, graphName: String): Long
        @JvmStatic
        external fun closeTextureToSurfaceConverter(converter: Long)
        @JvmStatic
        external fun setTextureToSurfaceConverterDestSize(converter: Long, width: Int, height: Int)
        @JvmStatic
        external fun setTextureToSurfaceConverterFlipY(converter: Long, flipVertically: Boolean)
        @JvmStatic
        external fun setTextureToSurfaceConverterSurface(
            converter: Long,
            surface: Any?,
            surfaceId: Int,
            needsFlip: Boolean
        )

        @JvmStatic
        external fun removeTextureToSurfaceConverterSurface(converter: Long, surfaceId: Int): Boolean
        @JvmStatic
        external fun getTextureToSurfaceConverterGlContext(converter: Long): Long
        @JvmStatic
        external fun drawTextureToSurfaceConverterFrame(
            converter: Long,
            name: Int,
            width: Int,
            height: Int
        )

        @JvmStatic
        external fun rgbaEncodeTojpeg(rgba: ByteArray?, width: Int, height: Int): ByteArray?
        @JvmStatic
        external fun createCACOTextureBuffer(pointer: Long, folderPath: String?): Long
        @JvmStatic
        external fun setCACOTextureBufferDataOutput(pointer: Long, dataOutput: Long)
        @JvmStatic
        external fun sendCACOTextureBufferFrame(pointer: Long, frame: Long)
        @JvmStatic
        external fun releaseCACOTextureBuffer(bufferPointer: Long)
    }
}
