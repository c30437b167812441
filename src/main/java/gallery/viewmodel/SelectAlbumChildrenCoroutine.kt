package gallery.viewmodel

import app.model3.CountedItem
import app.model3.TimedItem
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import gallery.data.provideSelectAlbumChildren
import gallery.result.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * Loads the children of an album and publishes them, then publishes them again with counted items inserted.
 */
class SelectAlbumChildrenCoroutine(
    private val viewModel : SelectViewModel,
    private val albumItem: AlbumItem,
    private val position: Int,
    private val spanCount: Int,
    private val groupSize: Int
) {
    suspend operator fun invoke() {
        // The query runs on the IO pool, but LiveData.value is set after returning, so invoke must
        // run on the main thread.
        val items = withContext(Dispatchers.IO) {
            viewModel.repository.provideSelectAlbumChildren(albumItem, position)
        }
        val timedItemArrayList = arrayListOf<TimedItem>().apply {
            addAll(items)
        }
        // Publishes the plain list first so the children show before the counted items are
        // computed.
        viewModel.childrenResult.value = Resource(timedItemArrayList, items, 3)

        if (timedItemArrayList.isNotEmpty()) {
            val spanCount = spanCount
            val groupSize = groupSize

            // Works on a copy because the list published above must not change under its
            // observers.
            val itemList2 = ArrayList<TimedItem>()
            itemList2.addAll(timedItemArrayList)
            // Original length, kept fixed: insertions below shift indices, but the loop range and
            // the bound at the insert both use this value.
            val size = itemList2.size
            if (spanCount != 0) {
                // Fewer items than one row get a single CountedItem appended at the end.
                if (size < spanCount) {
                    val item = CountedItem()
                    itemList2.add(item)
                } else {
                    val tempIndex2 = spanCount / 2
                    // only the first 10 positions are examined
                    var handledCount = 0
                    // Starts half a row in and steps 1.5 rows, e.g. spanCount 4: 2, 8, 14. A
                    // spanCount of 1 gives start 0 and step 1.
                    for (index2 in tempIndex2 until size step (spanCount * 1.5f).toInt()) {
                        if (index2 == 0) continue
                        if (handledCount >= 10) break
                        handledCount++
                        val preIndex = index2
                        var timeItemIndex = -1
                        var endItemIndex = -1
                        // Nearest group header or counted item at or before index2; stays -1 if
                        // there is none.
                        for (i in preIndex downTo 0) {
                            if (itemList2[i] is TimeLineGroupItem
                                || itemList2[i] is CountedItem
                            ) {
                                timeItemIndex = i
                                break
                            }
                        }
                        val currentSize = itemList2.size
                        for (i in index2 until currentSize) {
                            if (itemList2[i] is TimeLineGroupItem
                                || itemList2[i] is CountedItem
                            ) {
                                endItemIndex = i
                                break
                            }
                        }
                        if (endItemIndex == -1) {
                            endItemIndex = currentSize - 1
                        }
                        var newStartIndex = endItemIndex
                        // Fewer than groupSize items before the next boundary means the item goes
                        // at the boundary. Otherwise the current group is completed, e.g.
                        // timeItemIndex 0, index2 8, groupSize 3: offset 2, so index 10.
                        if (endItemIndex != index2 + 1 && endItemIndex - index2 >= groupSize) {
                            val offset = (index2 - timeItemIndex) % groupSize
                            newStartIndex = index2 + groupSize - offset + 1
                        }
                        // Positions at or past the original length are dropped.
                        if (newStartIndex >= 0 && newStartIndex < size) {
                            val item = CountedItem()
                            item.count = newStartIndex
                            item.timeMillis = itemList2[index2].timeMillis
                            itemList2.add(newStartIndex, item)
                        }
                    }
                }
            }
            // The second publish replaces the first list.
            viewModel.childrenResult.value = Resource(itemList2, items, 3)
        }
    }
}
