package gallery.result

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * One load result: the rows to show (media items, perhaps with ad slots), the plain media list
 * behind them, and the load status.
 */
class Resource<T>(val dataList: List<T>, val mediaList: List<MediaItem>, val status: Int)
