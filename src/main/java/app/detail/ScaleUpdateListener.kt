/*
 * Passes each animated Float to the dismiss listener's onDrag, so the listener follows the
 * fraction as it animates. Does nothing when no listener is set.
 */
package app.detail

import android.animation.ValueAnimator
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

class ScaleUpdateListener(private val dismissLayout: DismissFrameLayout) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        dismissLayout.dismissListener?.onDrag(scale)
    }
}
