package diff

import com.fenvaro.photos.gallery.data.bean.MediaItem
import compare.EqualityComparator

/**
 * Diffs two lists that are both sorted by [MediaItem.reverseOrder]: one walk through both, in
 * step. Items at the same place in that order (same time and id) are compared for content.
 */
class DiffEngine<T : MediaItem>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val comparator: EqualityComparator<T>
) {
    private val skipped = ArrayList<T>()
    private val added = ArrayList<T>()
    private val matched = ArrayList<T>()

    fun calculate(): DiffEngine<T> {
        var i = 0
        var j = 0
        while (i < oldList.size || j < newList.size) {
            val order = when {
                i == oldList.size -> 1
                j == newList.size -> -1
                else -> MediaItem.reverseOrder.compare(oldList[i], newList[j])
            }
            when {
                order < 0 -> matched.add(oldList[i++])
                order > 0 -> added.add(newList[j++])
                else -> {
                    if (comparator.areVideoItemsEqual(oldList[i], newList[j])) skipped.add(newList[j])
                    else added.add(newList[j])
                    i++
                    j++
                }
            }
        }
        return this
    }

    fun dispatch(callback: DiffCallback<T>) {
        skipped.forEach(callback::onSkipped)
        added.forEach(callback::onAdded)
        matched.forEach(callback::onMatched)
    }
}
