package com.fenvaro.aicutoutlib.puzzle

import callback.CutoutCallback
import callback.CutoutCallbackProvider
import com.fenvaro.aicutoutlib.SolsaRexLibraryActivityTest

/** The calling app's generated provider: its callback notes each call for the test. */
class GeneratedCutoutCallbackProxyImpl : CutoutCallbackProvider {
    override fun createCallback() = object : CutoutCallback {
        override fun onCutoutSuccess() { SolsaRexLibraryActivityTest.calls += "onCutoutSuccess" }
        override fun onSetBackground() { SolsaRexLibraryActivityTest.calls += "onSetBackground" }
        override fun onCutoutCancel() { SolsaRexLibraryActivityTest.calls += "onCutoutCancel" }
    }
}
