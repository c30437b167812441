/*
 * Reacts to a new media list for a DetailFragmentBase. An empty or null list closes the activity;
 * otherwise the list replaces the pager's items. currentIndex may then move to where restoredItem
 * now sits. When the index stays put, the item at that position is compared with the one shown
 * before to decide whether to replay and show it.
 */
package app.detail2;

import android.app.Activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Collections;
import java.util.List;

public final class MediaListObserver implements Observer {
    public final DetailFragmentBase fragment;

    @Override
    public final void onChanged(Object obj) {
        DetailFragmentBase detailFragmentBase = this.fragment;
        List list = (List) obj;
        int i = DetailFragmentBase.defaultPosition;
        Intrinsics.checkNotNullParameter(detailFragmentBase, "this$0");
        if (list == null || list.isEmpty()) {
            Activity activity = detailFragmentBase.getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        // Read before the items are replaced, so it can be compared with whatever occupies the
        // same position afterwards.
        MediaItem currentItem = detailFragmentBase.getCurrentItem();
        detailFragmentBase.items.clear();
        detailFragmentBase.items.addAll(list);
        detailFragmentBase.getPagerAdapter().notifyDataSetChanged();
        boolean z = false;
        int i2 = detailFragmentBase.currentIndex;
        MediaItem mediaItem = detailFragmentBase.restoredItem;
        if (mediaItem != null) {
            // binarySearch assumes the list is sorted by MediaItem.reverseOrder, and a negative
            // result leaves the index alone. Example: restoredItem found at 5 while currentIndex
            // is 3 moves the pager straight to 5.
            int binarySearch = Collections.binarySearch(list, mediaItem, MediaItem.reverseOrder);
            if (binarySearch >= 0 && binarySearch != detailFragmentBase.currentIndex) {
                detailFragmentBase.currentIndex = binarySearch;
                detailFragmentBase.getViewPager().setCurrentItem(detailFragmentBase.currentIndex, false);
            }
        }
        // This is plain equality: the comparison below runs only when restoredItem did not move
        // the index, so a jump from 3 to 5 skips it.
        if (Math.abs(i2 - detailFragmentBase.currentIndex) == 0) {
            detailFragmentBase.getPagerAdapter().refreshPages();
            MediaItem currentItem2 = detailFragmentBase.getCurrentItem();
            // z is set when the item at the current position differs from the one shown before
            if (currentItem != null) {
                boolean z2 = false;
                // A null filePath on the new item counts as matching. When there was no previous
                // item, z stays false.
                if (currentItem2 != null && currentItem2.mediaId == currentItem.mediaId) {
                    String str = currentItem2.filePath;
                    if (str == null || Intrinsics.areEqual(str, currentItem.filePath)) {
                        if (currentItem2.seq == currentItem.seq) {
                            if (currentItem2.timeMillis == currentItem.timeMillis) {
                                if (currentItem2.rank == currentItem.rank) {
                                    if (currentItem2.hasCachedFile == currentItem.hasCachedFile) {
                                        if (Intrinsics.areEqual(currentItem2.groupKey, currentItem.groupKey) && currentItem2.hasExpiry == currentItem.hasExpiry) {
                                            z2 = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                z = !z2;
            }
            // If id 42 was replaced by 57 at index 3, the new item becomes restoredItem and is
            // played and shown. Otherwise, only a pager that drifted from currentIndex is
            // realigned.
            if (z) {
                detailFragmentBase.currentIndex = detailFragmentBase.currentIndex;
                MediaItem currentItem3 = detailFragmentBase.getCurrentItem();
                detailFragmentBase.restoredItem = currentItem3;
                detailFragmentBase.playCurrentItem();
                detailFragmentBase.showItem(currentItem3);
            } else if (detailFragmentBase.getViewPager().getCurrentItem() != detailFragmentBase.currentIndex) {
                detailFragmentBase.getViewPager().setCurrentItem(detailFragmentBase.currentIndex, false);
            }
        }
    }

    public MediaListObserver(DetailFragmentBase detailFragmentBase) {
        this.fragment = detailFragmentBase;
    }
}
