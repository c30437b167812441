package app.callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told the item as it stands after a change (a rename), on the main thread. */
interface ItemChangeListener {
    fun onItemChanged(item: MediaItem)
}
