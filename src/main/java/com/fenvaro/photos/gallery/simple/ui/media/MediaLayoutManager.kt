/*
 * Grid layout manager for media lists whose vertical scrolling can be switched off and which turns
 * off predictive item animations.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager constructor(
    context: Context?,
    spanCount: Int
) : GridLayoutManager(context, spanCount) {

    /**
     * When false, vertical scrolling is blocked whatever the grid would otherwise allow.
     */
    var canScroll = true

    override fun canScrollVertically(): Boolean {
        if (!canScroll) {
            return false
        }
        return super.canScrollVertically()
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass used for predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Layout failures are printed instead of crashing the list
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
