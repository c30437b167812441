package callback

/**
 * Hands SolsaRexLibraryActivity the calling app's CutoutCallback. The calling app supplies it as the
 * generated class com.fenvaro.aicutoutlib.puzzle.GeneratedCutoutCallbackProxyImpl, which the activity
 * loads by name.
 */
interface CutoutCallbackProvider {
    fun createCallback(): CutoutCallback?
}
