/*
 * Stores the given bitmap as the fragment's AI bitmap, hands it to the cutout view, then refreshes
 * the cutout state.
 */
package solsarex.dialog

import android.graphics.Bitmap

class LoadBitmapCoroutine(private val fragment: SolsaRexDialogFragment, private val bitmap: Bitmap?) {
    fun run() {
        fragment.aiBitmap = bitmap
        fragment.cutoutView.setAiBitmap(bitmap)
        fragment.updateCutoutState()
    }
}
