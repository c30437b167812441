/*
 * Feeds a ViewPager2 one MediaDetailFragment per entry of detailList, handing each page its item
 * as the "mediaItem" argument plus the shared playback callback and dismiss listener. Page
 * identity is the item's mediaId. getItemId and containsItem must agree so FragmentStateAdapter
 * keeps or drops saved fragments correctly.
 */
package app.detail2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import android.os.Bundle
import listener.PlaybackCallback

class DetailPagerAdapter(
    supportFragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val detailList: List<MediaItem>,
    private val pagerCallback: PlaybackCallback,
    private val onDismissListener: DismissFrameLayout.DismissListener
) : FragmentStateAdapter(supportFragmentManager, lifecycle) {

    /**
     * A snapshot of detailList ids that containsItem answers from. Call refreshPages after the
     * list changes so it agrees with getItemId.
     */
    private var itemIds = ArrayList<Long>()

    init {
        // Builds the id snapshot before the pager first asks containsItem.
        refreshPages()
    }

    fun refreshPages() {
        itemIds.clear()
        itemIds.addAll(detailList.map { it.mediaId.toLong() })
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = MediaDetailFragment()
        fragment.arguments = Bundle().apply { putParcelable("mediaItem", detailList[position]) }
        fragment.pagerCallback = pagerCallback
        fragment.dismissListener = onDismissListener
        return fragment
    }

    override fun getItemId(position: Int): Long {
        // Out-of-range positions give -1. With two items, getItemId(2) is -1, which containsItem
        // rejects unless some mediaId is -1.
        return if (position < 0 || position >= detailList.size) -1 else detailList[position].mediaId.toLong()
    }

    override fun getItemCount(): Int {
        return detailList.size
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }
}
