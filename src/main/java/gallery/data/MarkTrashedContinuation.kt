package gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Marks the list of [MediaItem] objects as trashed.
 *
 * @param mediaItems The list of [MediaItem] items to be marked as trashed.
 */
suspend fun GalleryRepository.markMediaTrashed(mediaItems: List<MediaItem>) = withContext(Dispatchers.IO) {
    // Runs on the IO dispatcher. The caller suspends until the data source returns.
    dataSource.markMediaTrashed(mediaItems)
}
