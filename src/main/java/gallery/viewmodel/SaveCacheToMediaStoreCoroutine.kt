/*
 * Passes a cached media file and an optional new path to the repository's gallery save, which
 * reports progress through the given callback.
 */
package gallery.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.data.PreloadListener

class SaveCacheToMediaStoreCoroutine( private val viewModel: SimpleDetailViewModel, private val mediaItem: MediaItem, private val newPath: String?, private val callback: PreloadListener) {
    suspend operator fun invoke() {
        // There is no dispatcher switch here, so the call runs in whatever context invoke is
        // called from.
        viewModel.repository.saveCacheFileToGallery(mediaItem,newPath,callback)
    }
}
