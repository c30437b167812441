package app.gallery.adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaSpanSizeLookup(
    val adapter: MediaAdapter,
    val layoutManager: GridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    /**
     * Media items take one span; every other item and any out-of-range position take
     * layoutManager.spanCount.
     */
    override fun getSpanSize(position: Int): Int {
        return if (adapter.getItem(position) is MediaItem) {
            1
        } else {
            layoutManager.spanCount
        }
    }
}
