/*
 * Writes each animated Int into the left margin of shared MarginLayoutParams and reassigns it. The
 * cast throws unless the child is an AppCompatImageView.
 */
package app.detail

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.widget.AppCompatImageView

class MarginUpdateListener(
    private val params: MarginLayoutParams,
    private val child: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        params.leftMargin = animation.animatedValue as Int
        (child as AppCompatImageView).layoutParams = params
    }
}
