package app.fragment

import android.animation.ValueAnimator
import app.util.collect.ValueRef

/**
 * One listener serves two animations, chosen by kind. target and arg are cast according to kind,
 * so callers must pass the matching types.
 */
class TaggedAnimatorListener(private val target: Any?, private val arg: Any?, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val mediaGridFragment = target as app.fragment.MediaGridFragment
                val width = arg as ValueRef
                val animator = MediaGridFragment.DEFAULT_ZERO
                if (mediaGridFragment.isLoadingMore()) {
                    return
                }
                val fraction = animation.animatedValue as Float
                mediaGridFragment.scrollBarLayout
                throw NullPointerException()
            }
            else -> {
                val marginLayoutParams = target as android.view.ViewGroup.MarginLayoutParams
                val appCompatImageView = arg as android.view.View
                val dismissFrameLayout = com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout.NO_FLAGS
                // Any kind other than 0 needs an Int-valued animator. Assigning layoutParams again
                // requests a layout, so the new margin takes effect on each frame.
                marginLayoutParams.topMargin = animation.animatedValue as Int
                (appCompatImageView as androidx.appcompat.widget.AppCompatImageView).layoutParams = marginLayoutParams
                return
            }
        }
    }
}
