/*
 * Moves the album card vertically by each frame's value, keeping the fragment's popups disabled
 * until the slide ends.
 */
package app.album

import android.animation.ValueAnimator
import android.view.View

class AlbumCardSlideListener(val fragment: SelectFragment, private val slideDistance: Float, val visible: Boolean) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) = with(fragment) {
        val value = animation?.animatedValue as Float
        popupEnabled = false
        albumCard.translationY = value
        if (value == -slideDistance) {
            if (visible) {
                albumCard.visibility = View.VISIBLE
            } else {
                albumCard.visibility = View.GONE
            }
        }
        // A show ends at exactly 0f and a hide at exactly -slideDistance; popups are re-enabled
        // only then.
        if ((visible && value == 0f) || (!visible && value == -slideDistance)) popupEnabled = true
    }
}
