/*
 * Fills owner's image and video lists in two phases inside the caller's coroutine scope. The first
 * pair of coroutines each query, build and sort one list and store it on owner. Both are awaited
 * before the second pair hands those lists to owner.imageLoader and owner.videoLoader. The synced
 * flags are set only after all four coroutines have finished.
 */
package app.data

import android.database.Cursor
import android.provider.MediaStore
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Queries images and videos from the MediaStore in parallel, then syncs both lists and marks them as synced
internal suspend fun CoroutineScope.preloadDataBlock(owner: DataSourceSync) {

    val imageDeferred = async {
        var imageCursor: Cursor? = null
        try {
            // A failed query is only printed; the cursor stays null, so owner.images is not
            // assigned and keeps its previous value.
            imageCursor = owner.resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.projection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC" + ", " + MediaStore.MediaColumns._ID + " DESC"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (imageCursor != null) {
            val imageList = ArrayList<ImageItem>()
            while (imageCursor.moveToNext()) {
                // Rows the factory cannot turn into an item give null and are skipped without
                // stopping the loop.
                val imageItem: ImageItem =
                        ImageItem.CREATOR.fromCursor(imageCursor, false) ?: continue
                imageList.add(imageItem)
            }
            // The final order comes from MediaItem.reverseOrder, not from the query's DATE_TAKEN
            // and _ID sort clause.
            imageList.sortWith(MediaItem.reverseOrder)
            owner.images = imageList
            imageCursor.close()
        }
    }

    val videoDeferred = async {
        var videoCursor: Cursor? = null
        try {
            videoCursor = owner.resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VideoItem.projection,
                null,
                null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC" + ", " + MediaStore.MediaColumns._ID + " DESC"
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (videoCursor != null) {
            val videoList = ArrayList<VideoItem>()
            while (videoCursor.moveToNext()) {
                val videoItem: VideoItem =
                        VideoItem.CREATOR.fromCursor(videoCursor, false) ?: continue
                videoList.add(videoItem)
            }
            videoList.sortWith(MediaItem.reverseOrder)
            owner.videos = videoList
            videoCursor.close()
        }
    }

    // Both queries must finish before the processing phase, which reads owner.images and
    // owner.videos.
    imageDeferred.await()
    videoDeferred.await()

    val imageDeferred1 = async { owner.imageLoader.process(owner.images) }
    val videoDeferred1 = async { owner.videoLoader.mergeMediaStoreVideos(owner.videos) }
    imageDeferred1.await()
    videoDeferred1.await()
    owner.imagesSynced = true
    owner.videosSynced = true
}
