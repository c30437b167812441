/*
 * Derives grid sizes from the whole screen size given by Resources.getSystem(), not from the
 * passed context's window. init must run first: it loads the spacing that computeColumnWidth
 * subtracts and fills columnSizes for 2 to 8 columns. getColumnSize looks up those entries and
 * returns the count itself for any count not stored.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import idphoto.ai.portrait.passport.R
import kotlin.math.max
import kotlin.math.min

object GridSizer {

    /**
     * Insertion-ordered map, filled by init with keys 2 through 8.
     */
    val columnSizes = LinkedHashMap<Int, Int>()

    var spacing = 0
    /**
     * Area of one cell: each screen side is divided by columnCount, rounded down, and the two
     * results are multiplied. Example: 1080x2340 with 4 columns gives 270 * 585 = 157950.
     */
    fun computeGridSize(columnCount: Int,orientation: Int): Int {
        val equal = if (orientation == 1) min(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.heightPixels
        ) else max(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.heightPixels
        )
        val equal2 = if (orientation == 1) max(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.heightPixels
        ) else min(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.heightPixels
        )
        return equal / columnCount * (equal2 / columnCount)
    }

    /**
     * Width of one column after removing the gaps between columns. Orientation 1 uses the longer
     * side and any other value the shorter. Example: 1080 px, spacing 8, 4 columns gives (1080 -
     * 24) / 4 = 264.
     */
    fun computeColumnWidth(columnCount: Int, orientation: Int): Int {
        val main =
            if (orientation == 1) max(
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels
            ) else min(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
        return (main - (columnCount - 1) * spacing) / columnCount
    }

    fun init(context: Context) {
        spacing = context.resources.getDimensionPixelSize(R.dimen.item_media_spacing)
        // Uses orientation 0, so the shorter side. Each entry is how many such columns fit along
        // the longer side; for example, 2340 / 264 = 8 for 4 columns.
        for(i in 2 .. 8) {
            val columnSize = computeColumnWidth(i, 0)
            val frameSize = max(
                Resources.getSystem().displayMetrics.widthPixels,
                Resources.getSystem().displayMetrics.heightPixels
            )
            columnSizes[i] = frameSize / columnSize
        }
    }

    fun getColumnSize(count: Int): Int {
        return columnSizes[count] ?: count
    }


}
