/*
 * Tells AsyncListDiffer how to pair items between two lists and whether a paired item needs
 * rebinding. Media items pair by mediaId, timeline groups by date and group type, empty items by
 * start and end index, and counted items by count. Items of different kinds never pair.
 */
package app.gallery.adapter

import androidx.recyclerview.widget.DiffUtil
import app.model3.CountedItem
import app.model3.EmptyItem
import app.model3.TimedItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

class MediaItemDiffCallback : DiffUtil.ItemCallback<TimedItem>() {
    override fun areContentsTheSame(oldItem: TimedItem, newItem: TimedItem): Boolean {
        // A media item with the same id but unequal fields is reported as changed. A paired
        // counted item falls through to false here, so it is rebound on every diff.
        return if (oldItem is MediaItem && newItem is MediaItem) {
            oldItem == newItem
        } else if (oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem) {
            oldItem.toSqlDate() == newItem.toSqlDate()
                    && oldItem.groupType == newItem.groupType
        } else {
            (oldItem is EmptyItem) && (newItem is EmptyItem)
        }
    }

    override fun areItemsTheSame(oldItem: TimedItem, newItem: TimedItem): Boolean {
        if (oldItem is MediaItem && newItem is MediaItem) {
            return oldItem.mediaId == newItem.mediaId
        } else if (oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem) {
            return oldItem.toSqlDate() == newItem.toSqlDate()
                    && oldItem.groupType == newItem.groupType
        } else if (oldItem is EmptyItem && newItem is EmptyItem) {
            return oldItem.startIndex == newItem.startIndex
                    && oldItem.endIndex == newItem.endIndex
        } else if (oldItem is CountedItem && newItem is CountedItem) {
            return oldItem.count == newItem.count
        }
        return false
    }
}
