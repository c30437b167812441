/*
 * Applies each frame's Float value as the album card mask's alpha.
 */
package app.album

import android.animation.ValueAnimator
import android.view.View

class AlbumCardMaskListener(val fragment: SelectFragment, val visible: Boolean) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) = with(fragment) {
        val alpha = animation?.animatedValue as Float
        albumCardMask.alpha = alpha
        // Visibility changes only when a frame hits exactly 0f; other end values leave it as it
        // is.
        if (alpha == 0f) {
            if (visible) {
                albumCardMask.visibility = View.VISIBLE
            } else {
                albumCardMask.visibility = View.GONE
            }
        }
    }

}
