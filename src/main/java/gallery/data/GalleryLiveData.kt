package gallery.data

import androidx.lifecycle.s_2
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Single process-wide holders, shared by every screen that reads or posts these values.
 */
object GalleryLiveData {
    val selectedCount = s_2<Int>()
    val cameraAlbumChildren = s_2<List<MediaItem>>()
    val selectAlbumChildren = s_2<List<MediaItem>>()
    val albumCount = s_2<Int>()
    val cameraAlbumData = s_2<List<MediaItem>>()
}
