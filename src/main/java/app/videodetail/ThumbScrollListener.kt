/*
 * Turns scrolling of the thumbnail strip into seeking while the fragment is paused. It also
 * schedules a re-bind once a paused scroll comes to rest with no finger on the strip. The listener
 * reads and writes scroll state held by the fragment, and its offset math mirrors onVideoProgress.
 */
package app.videodetail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.TimeFormatter
import kotlin.math.abs

class ThumbScrollListener(
    private val fragment: VideoDetailFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(
        recyclerView: RecyclerView, newState: Int
    ) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.isScrolling = false
            // Scrolls driven by playback happen while isPaused is false, so they never schedule
            // the settle task.
            if (fragment.isPaused && !fragment.isUserDragging) {
                fragment.mVideoTimeLayout.postDelayed(
                    fragment.ScrollSettleTask(), VideoDetailFragment.SCROLL_SETTLE_DELAY_MS
                )
            }
        }
    }

    override fun onScrolled(
        recyclerView: RecyclerView, dx: Int, dy: Int
    ) {
        // Calculate scroll offset (left) to get elapsed time
        val thumbLm = recyclerView.layoutManager as LinearLayoutManager
        val position = thumbLm.findFirstVisibleItemPosition()
        val firstChild = thumbLm.findViewByPosition(position)
        // Position 0 is the leading placeholder, counted as mHalfScreenWidth wide, and each later
        // item adds mItemWidth. Example: with half 540, item 100 and position 3 at left -40, the
        // offset is 540 + 200 + 40 = 780 px. With no laid-out child it is 0.
        val scrollLeft = firstChild?.let {
            if (position < 1) {
                abs(it.left)
            } else {
                fragment.mVideoThumbView.mHalfScreenWidth + (position - 1) * fragment.mVideoThumbView.mItemWidth + abs(
                    it.left
                )
            }
        } ?: 0
        // This is the fraction of the strip scrolled. For example, 780 / 2000 gives 0.39, which
        // for a 60000 ms video shows 23400 ms.
        val progress = 1F * scrollLeft / fragment.totalThumbWidth

        // When paused, seek to scroll position and update time display
        if (fragment.isPaused) {
            // The still image is hidden so the seeked video frame shows. When no page fragment is
            // current, nothing is seeked but the time label still updates.
            fragment.getCurrentImageFragment()?.let { imageFragment ->
                imageFragment.imageView.visibility = View.GONE
                // seekTo receives the fraction, not a time.
                imageFragment.videoView?.seekTo(progress)
            }
            fragment.mVideoCurrentTimeView.text =
                TimeFormatter.formatDuration((fragment.videoDurationMs * progress).toLong())
        }
    }

}
