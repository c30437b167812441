/*
 * Keeps the shape-group title bar in step with the shape list. Each scroll records whether the
 * last move was rightward. When the scroll state changes, the first visible item's position is
 * compared with each group's start offset (pathCount) to pick a group index, which then goes to
 * the fragment, its title adapter and the cutout view.
 */
package solsarex.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CutoutScrollListener(private val fragment: SolsaRexDialogFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only a positive horizontal move sets this to true; a purely vertical scroll has dx 0 and
        // clears it.
        fragment.setPaintSizeless = dx > 0
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (fragment.shapeTitles == null) {
            return
        }
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val itemSize = fragment.shapeTitles!!.size
        // select the title of the group the first visible item belongs to
        for (j in 1 until itemSize) {
            val shapeFrame = fragment.shapeTitles!![j]
            val listIndex = shapeFrame.pathCount
            // After a rightward scroll, a position past a group start is selected only when j
            // equals 5; otherwise the loop moves the selection forward for every start it passes.
            // Example: starts 0, 10 and 25 with first visible item 12 give index 1 in both
            // branches.
            if (fragment.setPaintSizeless) {
                if (firstVisibleItemPosition < listIndex) {
                    fragment.shapeTitlePosition = j - 1
                    fragment.titleAdapter!!.setSelectedPosition(fragment.shapeTitlePosition)
                    break
                } else if (firstVisibleItemPosition >= listIndex && j == 5) {
                    fragment.shapeTitlePosition = j
                    fragment.titleAdapter!!.setSelectedPosition(fragment.shapeTitlePosition)
                }
            } else if (firstVisibleItemPosition < listIndex) {
                fragment.shapeTitlePosition = j - 1
                fragment.titleAdapter!!.setSelectedPosition(fragment.shapeTitlePosition)
                break
            } else {
                fragment.shapeTitlePosition = j
                fragment.titleAdapter!!.setSelectedPosition(fragment.shapeTitlePosition)
            }
        }
        fragment.cutoutView.setShapeTitlePosition(fragment.shapeTitlePosition)
    }
}
