/*
 * Wraps a native image-processing instance held through nativeHandle. The constructor accepts only
 * buffer or texture outputs and configures the native side with the output and stream mode. It can
 * optionally create a PhotoTransformer whose frames are fed back into this processor. addAlgorithm
 * and submitBitmap forward to the native handle and refuse to run once released is set.
 * resolveEglContext is used by GpuImageProcNativeBridge.onGpuImageProcGlPrepared, under a lock on
 * this object, to turn the current EGL14 context into the EGL10 context passed to
 * glPreparedCallback.
 */
package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLSurface
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import config.GpuImageProcConfig
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext
import output.ProcBufferOutput
import output.ProcTextureOutput
import texture.CacoTextureBuffer
import texture.PhotoTransformer

class GpuImageProc(config: GpuImageProcConfig) {
    /**
     * Holds -1 until init creates the native instance. Because init throws for unsupported
     * outputs, no constructed object keeps -1.
     */
    @JvmField var nativeHandle = -1L
    // Fetched when a GL context is first resolved, not when the processor is built.
    private val egl: EGL10 by lazy { EGLContext.getEGL() as EGL10 }
    /**
     * Out-parameter array reused by eglChooseConfig to report how many configs matched.
     */
    private val configCount = IntArray(1)
    var textureOutput: PhotoTransformer? = null
    @JvmField var released = false
    @JvmField var textureBuffer: CacoTextureBuffer? = null
    /**
     * Invoked on the main thread with the EGL10 context resolved when the native side reports that
     * GL is prepared.
     */
    var glPreparedCallback: ((EGLContext) -> Unit)? = null

    init {
        val output = config.output
        // Only ProcBufferOutput and ProcTextureOutput are accepted. Any other output throws before
        // a native instance is created.
        if (output is ProcBufferOutput || output is ProcTextureOutput) {
            nativeHandle = GpuImageProcNativeBridge.createGpuImageProc(config.graphId, config.graphName, this)
            GpuImageProcNativeBridge.setGpuImageProcDataOutput(nativeHandle, output.handle)
            GpuImageProcNativeBridge.setGpuImageProcIsStreamMode(nativeHandle, config.streamMode)
            if (config.createTextureOutput) {
                // The transformer is built on this processor's own GL context, so each texture
                // frame it delivers can be sent straight back through sendGpuImageProcFrame.
                textureOutput =
                    PhotoTransformer(
                        GpuImageProcNativeBridge.getGpuImageProcGlContext(nativeHandle),
                        object : ProcTextureOutput {
                            // Feeds each rendered texture frame back into this processor
                            override fun onTextureAvailable(imageFrame: Long) {
                                GpuImageProcNativeBridge.sendGpuImageProcFrame(nativeHandle, imageFrame)
                            }
                        }
                    )
            }
        } else throw IllegalStateException("Output is not supported.")
    }

    fun addAlgorithm(algorithm: Algorithm) {
        if (released) {
            throw IllegalStateException(("GpuImageProc has released, not allow AddAlgorithm."))
        }
        // isReady is cleared by GpuImageProcNativeBridge.onAlgorithmReleased, so an algorithm
        // whose native side has been released is rejected here.
        if (!algorithm.isReady) {
            throw java.lang.IllegalStateException("Algorithm is invalid, please create new algorithm before add to GpuImageProc.")
        }
        GpuImageProcNativeBridge.addAlgorithm(nativeHandle, algorithm.handle)
    }

    fun submitBitmap(bitmap: Bitmap) {
        if (released) {
            throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
        }
        GpuImageProcNativeBridge.sendGpuImageProcBitmap(nativeHandle, bitmap)
    }


    /**
     * Makes the given EGL14 context current when it is not already, reads the current context
     * through the EGL10 API, and then restores the thread's earlier binding. For example, if
     * currentEglContext is already current, no surface is created and the EGL10 read happens
     * directly.
     */
    fun resolveEglContext(currentEglContext: android.opengl.EGLContext): EGLContext {
        var eglSurface: EGLSurface? = null
        val oldContext = EGL14.eglGetCurrentContext()
        val oldDisplay = EGL14.eglGetCurrentDisplay()
        val oldDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        val oldReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
        val eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (oldContext != currentEglContext) {
            // The 1x1 pbuffer exists only so the context can be made current; nothing is drawn to
            // it.
            val pbufferAttribs = intArrayOf(
                EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE
            )
            val configAttribs = intArrayOf(
                EGL14.EGL_SURFACE_TYPE,
                EGL14.EGL_PBUFFER_BIT or EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_NONE
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            if (!EGL14.eglChooseConfig(
                    eglDisplay, configAttribs, 0, configs, 0,
                    1, configCount, 0
                )
            ) {
                // Both failure paths throw before any binding changes, so the thread's previous
                // context remains current.
                throw IllegalArgumentException("eglChooseConfig failed")
            } else if (configCount[0] <= 0) {
                throw IllegalArgumentException("No configs match requested attributes")
            }
            val config = configs[0]!!
            eglSurface = EGL14.eglCreatePbufferSurface(oldDisplay, config, pbufferAttribs, 0)
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, currentEglContext)
        }
        val realEglContext: EGLContext = egl.eglGetCurrentContext()

        // The previous display, surfaces and context are rebound before the temporary surface is
        // destroyed, so that surface is no longer current when it is freed.
        if (oldContext != currentEglContext) {
            EGL14.eglMakeCurrent(oldDisplay, oldDrawSurface, oldReadSurface, oldContext)
            EGL14.eglDestroySurface(eglDisplay, eglSurface)
        }
        return realEglContext
    }

}
