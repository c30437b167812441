package animator

import android.animation.TimeInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator whose added items scale up from nothing with the given interpolator.
 */
class OvershootItemAnimator(private val interpolator: TimeInterpolator) : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate().scaleX(1f).scaleY(1f).setInterpolator(interpolator).setDuration(addDuration)
            .withEndAction { dispatchAddFinished(holder) }.start()
        return false
    }
}
