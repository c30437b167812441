package app.fragment

import android.animation.ValueAnimator
import app.util.collect.ValueRef

/**
 * Kind 0 of the grid's animations; the detail's top-margin animation stands in
 * app.detail.TopMarginUpdateListener. target and arg are cast according to kind,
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
            else -> {}
        }
    }
}
