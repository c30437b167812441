/*
 * FrameLayout that exposes a scrollbar view and checks a pendingReset flag after each layout pass.
 */
package app.detail

import android.view.View
import android.widget.FrameLayout

class ScrollbarFrameLayout protected constructor() : FrameLayout(null) {

    private lateinit var mScrollBar: View
    /**
     * Reading this before mScrollBar is assigned throws UninitializedPropertyAccessException.
     */
    val scrollbar: View
        get() = mScrollBar
    var pendingReset  = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val height = height
        // Only a layout pass with zero height clears pendingReset. A non-zero height returns early
        // and leaves it set.
        if (pendingReset) {
            if (height != 0) {
                return
            }
            pendingReset = false
        }
    }
}
