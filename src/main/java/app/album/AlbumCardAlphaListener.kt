/*
 * Copies each animation frame's Float value straight into the select fragment's album card alpha.
 */
package app.album

import android.animation.ValueAnimator

class AlbumCardAlphaListener(private val fragment: SelectFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) = with(fragment) {
        val alpha = animation?.animatedValue as Float
        albumCard.alpha = alpha
    }

}
