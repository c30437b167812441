/*
 * Runnable that carries out one of two follow-up actions selected by kind, casting target to the
 * type that kind expects. Kind 0 swallows the first commit through skipNextUpdate and posts a
 * DispatchRunnable afterwards; kind 1 lets the parent intercept touches again and re-enables
 * scrolling.
 */
package app.gallery.adapter

import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView

// kind 0: after a media list commit, 1: release a scaling recycler view
class ViewTask(val target: Any, val kind: Int): Runnable  {
    override fun run() {
        when (kind) {
            0 -> {
                // A target of the wrong type throws ClassCastException here.
                val adapter = target as MediaAdapter
                if (adapter.skipNextUpdate) {
                    adapter.skipNextUpdate = false
                } else {
                    val view = adapter.recyclerView
                    view?.post(DispatchRunnable(view, 0))
                }
            }
            1 -> {
                val recyclerView = target as ScaleRecyclerView
                val flags = ScaleRecyclerView.NO_FLAGS
                recyclerView.parent.requestDisallowInterceptTouchEvent(false)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is MediaLayoutManager) {
                    layoutManager.canScroll = true
                }
            }
        }
    }
}
