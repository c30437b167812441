package app.data

import com.fenvaro.photos.gallery.data.bean.ImageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Syncs the loaded videos and images in parallel; yields the image list
internal suspend fun CoroutineScope.preloadSyncBlock(owner: DataSourceSync): List<ImageItem> {

    val videoAsync = async { owner.videoMeta.readVideoMetadata(ArrayList(owner.videos)) }
    // Both read copies of the lists, which renames and deletes may change meanwhile. also returns
    // the list read when this started.
    val imageAsync = async { owner.images.also { owner.imageMeta.process(ArrayList(it)) } }
    // The image list is returned only after video metadata is also read.
    videoAsync.await()
    return imageAsync.await()
}
