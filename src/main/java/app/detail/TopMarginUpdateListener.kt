package app.detail

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.widget.AppCompatImageView

class TopMarginUpdateListener(
    private val params: MarginLayoutParams,
    private val child: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // An Int-valued animator is needed. Assigning layoutParams again requests a layout, so the
        // new margin takes effect on each frame.
        params.topMargin = animation.animatedValue as Int
        (child as AppCompatImageView).layoutParams = params
    }
}
