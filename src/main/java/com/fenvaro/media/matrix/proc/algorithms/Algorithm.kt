/*
 * Wraps an algorithm created through the native bridge, which receives the mapped key and this
 * object; Parameter resolves a native parameter handle and sets float values on it.
 */
package com.fenvaro.media.matrix.proc.algorithms

import algorithm.AlgorithmKeys
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

abstract class Algorithm(key: Int) {

    val handle: Long = GpuImageProcNativeBridge.createAlgorithm(AlgorithmKeys[key], this)
    var isReady: Boolean = true

    inner class Parameter(parameterHandle: Long) {
        val handle: Long = GpuImageProcNativeBridge.getParameter(parameterHandle)

        fun setFloat(key: String, value: Float) {
            GpuImageProcNativeBridge.setParameterFloat(handle, key, value)
        }
    }
}
