package gallery.data

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Single process-wide holders, shared by every screen that reads or posts these values.
 */
object GalleryLiveData {
    val selectedCount = MutableLiveData<Int>()
    val cameraAlbumChildren = MutableLiveData<List<MediaItem>>()
    val selectAlbumChildren = MutableLiveData<List<MediaItem>>()
    val albumCount = MutableLiveData<Int>()
    val cameraAlbumData = MutableLiveData<List<MediaItem>>()
}
