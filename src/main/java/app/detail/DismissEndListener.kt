package app.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

/**
 * The image is back in place after a drag too short to dismiss: the host hears the cancel.
 */
class DismissEndListener(private val layout: DismissFrameLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.dismissListener?.onCancel()
    }
}
