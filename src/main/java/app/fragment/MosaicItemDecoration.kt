/*
 * Sizes and offsets the cells of a media grid. With one or two columns it builds a mosaic:
 * consecutive MediaItems between non-media rows are paired, each pair shares one height so that
 * its two widths follow their aspect ratios, and an item left without a partner is stretched
 * across both columns. The widths come from negative or positive horizontal offsets measured
 * against columnWidth, which is half the device's shortest screen side. With more columns, media
 * cells take the caller-set mediaHeight and the gap between spans is split evenly. breakIndex
 * holds the start of the current run of media items, found again for each item.
 */
package app.fragment

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.adapter.MediaAdapter
import app.ui.RtlUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * spacing is the gap in pixels; in mosaic mode half of it goes above and half below each cell, and
 * in wider grids all of it goes between cells.
 */
class MosaicItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * Cell height for MediaItems when spanCount is above two; the caller sets it, and it is 0
     * until then.
     */
    var mediaHeight = 0
    /**
     * Half the shortest display side, read from system metrics, so it is the same in both
     * orientations and does not depend on the RecyclerView's own width.
     */
    private val columnWidth: Int
    /**
     * Nearest position at or before the current media item whose item is not a MediaItem, or -1
     * when there is none; it is recomputed for each media item before use.
     */
    private var breakIndex = -1

    init {
        val shortestSide: Int = if (Resources.getSystem().displayMetrics.heightPixels <= Resources.getSystem().displayMetrics.widthPixels) {
            Resources.getSystem().displayMetrics.heightPixels
        } else {
            Resources.getSystem().displayMetrics.widthPixels
        }
        // Example: a 1080×2340 display gives shortestSide 1080 and columnWidth 540.
        columnWidth = shortestSide / 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val rtl = RtlUtils.isRtl(view.context)
        // The casts expect a GridLayoutManager; spanSize and spanIndex come from its per-view
        // layout params.
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanSize = params.spanSize
        val spanIndex = params.spanIndex
        val spanCount = layoutManager.spanCount
        val position = parent.getChildAdapterPosition(view)
        // Only a MediaAdapter gets offsets; any other adapter leaves the defaults set by super.
        parent.adapter?.let { adapter ->
            val timedAdapter: MediaAdapter? = when (adapter) {
                is MediaAdapter -> adapter
                is androidx.recyclerview.widget.ConcatAdapter -> throw NullPointerException()
                else -> null
            }
            timedAdapter?.let { mediaAdapter ->
                if (position >= mediaAdapter.itemCount) {
                    return
                }
                val itemData = mediaAdapter.getItem(position)
                // One and two columns use the mosaic; three or more use uniform cells in the else
                // branch.
                if (spanCount <= 2) {
                    // Mosaic layout for up to two columns: media items are paired and sized by aspect ratio
                    val isMediaItem = itemData is MediaItem
                    if (isMediaItem) {
                        // Find the nearest preceding non-media item, or -1 if there is none
                        if (position >= 0) {
                            // Example: with a header at 3 and media at 4 to 6, position 6 scans
                            // down and stops at 3, giving breakIndex 3; with no non-media item at
                            // all, the scan reaches 0 and leaves -1.
                            var j = position
                            while (true) {
                                val pos = j - 1
                                if (mediaAdapter.getItem(j) !is MediaItem) {
                                    breakIndex = j
                                    break
                                }
                                if (j == 0 && isMediaItem) {
                                    breakIndex = -1
                                }
                                if (pos < 0) break
                                j = pos
                            }
                        }
                        val mediaItem = itemData as MediaItem
                        var aspectRatio = 1.0f
                        // A zero or negative height keeps the square ratio 1.0 instead of dividing
                        // by it.
                        if (mediaItem.height > 0) {
                            aspectRatio = ((1.0f * mediaItem.width) / mediaItem.height)
                        }
                        // Parity within the run of media items decides which side of a pair the item takes
                        val firstPart = ((position - breakIndex) % 2 == 1) xor rtl
                        // firstPart is true at an odd distance from breakIndex. With breakIndex 3,
                        // position 4 leads its pair and 5 follows it; with breakIndex -1, position
                        // 0 leads. In LTR the leading item is resized through outRect.right and
                        // the trailing one through outRect.left.
                        if (!rtl) {
                            if (position + 1 < mediaAdapter.itemCount) {
                                // The run ends after this leading item, so it has no partner and
                                // is shown alone.
                                if (mediaAdapter.getItem(position + 1) !is MediaItem && firstPart) {
                                    // Full-width height: columnWidth 540 and aspect 1.5 give 720.
                                    val calcHeight = (((columnWidth * 2) / aspectRatio).toInt())
                                    // If that height would exceed two thirds of the RecyclerView's
                                    // height, the item stays one column wide at half that height.
                                    if (calcHeight > ((parent.height * 2) / 3)) {
                                        val h1 = (((columnWidth) / aspectRatio).toInt())
                                        view.layoutParams.height = h1
                                    } else {
                                        // A negative right offset of one column lets the cell
                                        // spread over the empty second column.
                                        outRect.right = -columnWidth
                                        view.layoutParams.height = calcHeight
                                    }
                                } else if (firstPart) {
                                    // Leading item with a media successor: the pair's height
                                    // depends on both aspect ratios.
                                    val nextItem = mediaAdapter.getItem(position + 1) as MediaItem
                                    var nextAspect = 1.0f
                                    if (nextItem.height > 0) {
                                        nextAspect = ((1.0f * nextItem.width) / nextItem.height)
                                    }
                                    // One shared height makes both widths (height times aspect)
                                    // add up to two columns minus spacing. Example: columnWidth
                                    // 540, spacing 8 and aspects 1.5 and 0.5 give height 536 and
                                    // widths 804 and 268.
                                    val newHeight = (columnWidth * 2 - spacing) / (nextAspect + aspectRatio)
                                    view.layoutParams.height = newHeight.toInt()
                                    // The offset is the column plus a quarter of the spacing,
                                    // minus the wanted width; in the example right is 542 - 804 =
                                    // -262, which widens this cell.
                                    outRect.right = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                } else {
                                    // Trailing item: it pairs with its predecessor using the same
                                    // formula, so both halves compute the same height.
                                    val prevItem = mediaAdapter.getItem(position - 1)
                                    if (prevItem is MediaItem) {
                                        val prev = prevItem as MediaItem
                                        var prevAspect = 1.0f
                                        if (prev.height > 0) {
                                            prevAspect = ((1.0f * prev.width) / prev.height)
                                        }
                                        val newHeight = (columnWidth * 2 - spacing) / (prevAspect + aspectRatio)
                                        view.layoutParams.height = newHeight.toInt()
                                        // In the example, the 0.5 item gets left = 542 - 268 =
                                        // 274, which narrows it.
                                        outRect.left = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                    }
                                }
                            } else {
                                // Last adapter item: a leading one has no successor and stands
                                // alone, while a trailing one pairs with its predecessor.
                                if (firstPart) {
                                    val calcHeight = (((columnWidth * 2) / aspectRatio).toInt())
                                    if (calcHeight < ((parent.height * 2) / 3)) {
                                        outRect.right = -columnWidth
                                        view.layoutParams.height = calcHeight
                                    } else {
                                        val h1 = (((columnWidth) / aspectRatio).toInt())
                                        view.layoutParams.height = h1
                                    }
                                } else {
                                    val prevItem = mediaAdapter.getItem(position - 1)
                                    if (prevItem is MediaItem) {
                                        val prev = prevItem as MediaItem
                                        var prevAspect = 1.0f
                                        if (prev.height > 0) {
                                            prevAspect = ((1.0f * prev.width) / prev.height)
                                        }
                                        val newHeight = (columnWidth * 2 - spacing) / (prevAspect + aspectRatio)
                                        view.layoutParams.height = newHeight.toInt()
                                        outRect.left = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                    }
                                }
                            }
                        } else {
                            // RTL mirrors the layout: lone items spread with outRect.left =
                            // -columnWidth, and because the xor flipped firstPart, true here marks
                            // an item that pairs with its predecessor.
                            if (position + 1 < mediaAdapter.itemCount && position - 1 >= 0) {
                                val prevItem = mediaAdapter.getItem(position - 1)
                                val nextItem = mediaAdapter.getItem(position + 1)
                                // The previous item is not media, so this one opens a run: it
                                // pairs with a media successor, or stands alone when the next item
                                // is not media either.
                                if (prevItem !is MediaItem) {
                                    if (nextItem is MediaItem) {
                                        val nextItem2 = mediaAdapter.getItem(position + 1) as MediaItem
                                        var nextAspect = 1.0f
                                        if (nextItem2.height > 0) {
                                            nextAspect = ((1.0f * nextItem2.width) / nextItem2.height)
                                        }
                                        val newHeight = (columnWidth * 2 - spacing) / (nextAspect + aspectRatio)
                                        view.layoutParams.height = newHeight.toInt()
                                        outRect.left = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                    } else {
                                        val calcHeight = (((columnWidth * 2) / aspectRatio).toInt())
                                        if (calcHeight < ((parent.height * 2) / 3)) {
                                            outRect.left = -columnWidth
                                            view.layoutParams.height = calcHeight
                                        } else {
                                            val h1 = (((columnWidth) / aspectRatio).toInt())
                                            view.layoutParams.height = h1
                                        }
                                    }
                                } else if (nextItem !is MediaItem && !firstPart) {
                                    val calcHeight = (((columnWidth * 2) / aspectRatio).toInt())
                                    if (calcHeight < ((parent.height * 2) / 3)) {
                                        outRect.left = -columnWidth
                                        view.layoutParams.height = calcHeight
                                    } else {
                                        val h1 = (((columnWidth) / aspectRatio).toInt())
                                        view.layoutParams.height = h1
                                    }
                                } else if (firstPart) {
                                    val prevItem2 = mediaAdapter.getItem(position - 1) as MediaItem
                                    var prevAspect = 1.0f
                                    if (prevItem2.height > 0) {
                                        prevAspect = ((1.0f * prevItem2.width) / prevItem2.height)
                                    }
                                    val newHeight = (columnWidth * 2 - spacing) / (prevAspect + aspectRatio)
                                    view.layoutParams.height = newHeight.toInt()
                                    outRect.right = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                } else {
                                    val nextItem2 = mediaAdapter.getItem(position + 1) as MediaItem
                                    var nextAspect = 1.0f
                                    if (nextItem2.height > 0) {
                                        nextAspect = ((1.0f * nextItem2.width) / nextItem2.height)
                                    }
                                    val newHeight = (columnWidth * 2 - spacing) / (nextAspect + aspectRatio)
                                    view.layoutParams.height = newHeight.toInt()
                                    outRect.left = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                }
                            } else {
                                // Here position is 0 or the last index. Position 0 pairs with
                                // position 1 when that exists, and the cast expects that item to
                                // be a MediaItem.
                                if (position == 0) {
                                    if (position + 1 < mediaAdapter.itemCount) {
                                        val nextItem2 = mediaAdapter.getItem(position + 1) as MediaItem
                                        var nextAspect = 1.0f
                                        if (nextItem2.height > 0) {
                                            nextAspect = ((1.0f * nextItem2.width) / nextItem2.height)
                                        }
                                        val newHeight = (columnWidth * 2 - spacing) / (nextAspect + aspectRatio)
                                        view.layoutParams.height = newHeight.toInt()
                                        outRect.left = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                    } else {
                                        val calcHeight = (((columnWidth * 2) / aspectRatio).toInt())
                                        if (calcHeight < ((parent.height * 2) / 3)) {
                                            outRect.left = -columnWidth
                                            view.layoutParams.height = calcHeight
                                        } else {
                                            val h1 = ((columnWidth / aspectRatio).toInt())
                                            view.layoutParams.height = h1
                                        }
                                    }
                                } else {
                                    // Last item: it pairs with its predecessor when firstPart is
                                    // true, and otherwise stands alone; the cast expects the
                                    // previous item to be a MediaItem.
                                    if (firstPart) {
                                        val prevItem2 = mediaAdapter.getItem(position - 1) as MediaItem
                                        var prevAspect = 1.0f
                                        if (prevItem2.height > 0) {
                                            prevAspect = ((1.0f * prevItem2.width) / prevItem2.height)
                                        }
                                        val newHeight = (columnWidth * 2 - spacing) / (prevAspect + aspectRatio)
                                        view.layoutParams.height = newHeight.toInt()
                                        outRect.right = ((columnWidth + spacing / 4) - newHeight * aspectRatio).toInt()
                                    } else {
                                        val calcHeight = (((columnWidth * 2) / aspectRatio).toInt())
                                        if (calcHeight < ((parent.height * 2) / 3)) {
                                            outRect.left = -columnWidth
                                            view.layoutParams.height = calcHeight
                                        } else {
                                            val h1 = ((columnWidth / aspectRatio).toInt())
                                            view.layoutParams.height = h1
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every item in one- or two-column mode, media or not, gets half the spacing
                    // above and below, which makes one full spacing between rows.
                    outRect.bottom = spacing / 2
                    outRect.top = spacing / 2
                } else {
                    // For other column counts
                    if (itemData is MediaItem) {
                        // All media cells get the same height; non-media rows keep their own.
                        view.layoutParams.height = mediaHeight
                    }
                    // Cells narrower than a full row share the horizontal gap. Example: spanCount
                    // 3 and spacing 9 give left/right of 0/6, 3/3 and 6/0, so each cell loses 6
                    // and every gap between cells is 9.
                    if (spanSize != layoutManager.spanCount) {
                        outRect.left = (spanIndex * spacing) / spanCount
                        outRect.right = (spacing - ((spanIndex + 1) * spacing) / spanCount)
                        outRect.bottom = spacing
                    } else {
                        // Full-row items after position 1 move up by spacing, cancelling the
                        // bottom spacing of the row above.
                        if (position > 1) {
                            outRect.top = -spacing
                        }
                    }
                }
            }
        }
    }
}
