package callback

/**
 * What the app that starts SolsaRexLibraryActivity hears from the cut-out: a save, a save that is
 * to become the background (key_background_default_set_background), and the dialog's close. The
 * calling app implements it; nothing in this project does.
 */
interface CutoutCallback {
    fun onCutoutSuccess()
    fun onSetBackground()
    fun onCutoutCancel()
}
