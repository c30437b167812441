/*
 * Maps pinch gestures from ScaleRecyclerView to grid density: zooming in removes one column and
 * zooming out adds one, both through MediaGridFragment.applySpanCount.
 */
package app.fragment

import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView

class FragmentScaleListener(private val fragment: MediaGridFragment) : ScaleRecyclerView.ScaleListener {
    override fun onZoomIn() {
        val layoutManager = fragment.layoutManager
        MediaGridFragment.applySpanCount(fragment, layoutManager.spanCount - 1)
    }

    override fun onZoomOut() {
        val layoutManager = fragment.layoutManager
        MediaGridFragment.applySpanCount(fragment, layoutManager.spanCount + 1)
    }
}
