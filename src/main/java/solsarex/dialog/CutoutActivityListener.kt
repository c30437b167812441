/*
 * Forwards the cutout dialog's events to the hosting activity's cutoutCallback. Cutout saves and
 * shape saves are routed the same way, by the activity's defaultSetBackground flag, while
 * dismissal reports a cancel and closes the activity.
 */
package solsarex.dialog

import android.graphics.Bitmap
import com.fenvaro.aicutoutlib.SolsaRexLibraryActivity
import com.fenvaro.cutout.model.CutoutParameter

class CutoutActivityListener(private val activity: SolsaRexLibraryActivity) : SolsaRexDialogFragment.SolsaRexListener {
    override fun onCutoutSaved(cutoutBitmap: Bitmap?, path: String?, cutoutParameter: CutoutParameter?) {
        // With no callback set, the save does nothing. The bitmap, path and parameter are not
        // passed on, so the callback learns only which branch was taken.
        activity.cutoutCallback?.let { callback ->
            if (activity.defaultSetBackground) {
                // fails if backgroundData has not been initialized yet
                activity.backgroundData
                callback.onSetBackground()
            } else {
                callback.onCutoutSuccess()
            }
        }
    }

    /**
     * Intermediate bitmap events are ignored; only saves and dismissal reach the callback.
     */
    override fun onCutoutBitmap(cutoutBitmap: Bitmap?, cutoutParameter: CutoutParameter?) {

    }

    /**
     * Uses the same routing as onCutoutSaved, so the callback cannot tell a shape save from a
     * cutout save.
     */
    override fun onShapeSaved(cutoutBitmap: Bitmap?, path: String?, cutoutParameter: CutoutParameter?) {
        activity.cutoutCallback?.let { callback ->
            if (activity.defaultSetBackground) {
                // fails if backgroundData has not been initialized yet
                activity.backgroundData
                callback.onSetBackground()
            } else {
                callback.onCutoutSuccess()
            }
        }
    }

    override fun onDismiss() {
        // The cancel is reported before finish, and the activity finishes even when no callback is
        // set.
        activity.cutoutCallback?.onCutoutCancel()
        activity.finish()
    }
}
