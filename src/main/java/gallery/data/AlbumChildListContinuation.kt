package gallery.data

import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import android.graphics.BitmapFactory
import app.db.dao.MediaDao
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Provides the media items of the album at [albumPath].
 *
 * @param albumPath The album directory path.
 * @param mediaFilter 0 for images and videos, 1 for images only, 2 for videos only.
 * @param sessionId 1 reads the cached items from the database; any other value queries the album by its bucket id.
 */
suspend fun GalleryRepository.provideAlbumChildListByPath(albumPath: String, mediaFilter: Int, sessionId: Int): List<MediaItem> = withContext(Dispatchers.IO) {
    // A sessionId of 1 reads cached entries from the database. Every other value queries through
    // dataSource.createQuery().
    when (sessionId) {
        1 -> {
            provideAlbumChildList(albumPath, mediaFilter)
        }
        else -> {
            // The bucket id is the hashCode of the path lowercased with Locale.ROOT, so the same
            // path gives the same id under every device locale. Both branches derive it this way.
            dataSource.createQuery().getMediaItemsOfAlbum(albumPath.lowercase(Locale.ROOT).hashCode(), mediaFilter)
        }
    }
}

/**
 * Get the cached [MediaItem]'s within the album at [albumPath], filtered by [mediaFilter].
 * Entries whose files no longer exist are removed from the database.
 *
 * @param albumPath The album directory path.
 * @param mediaFilter 0 for images and videos, 1 for images only, 2 for videos only.
 */
private fun GalleryRepository.provideAlbumChildList(albumPath: String, mediaFilter: Int): MutableList<MediaItem> {
    // Get access to the datasource.
    val mDao = dataSource.database

    // Define the subset object which will contain the result set.
    val result = mutableListOf<MediaItem>()

    // Prepare to build the image and video sets.
    var images: List<CacheImageItem> = listOf()
    // Both lists start empty. A mediaFilter outside 0 to 2 therefore returns an empty list and
    // deletes nothing.
    var videos: List<CacheVideoItem> = listOf()

    // Validate the provided album path.
    val file = File(albumPath)
    // When the path is not an existing directory, nothing is queried or deleted.
    if (file.exists() && file.isDirectory) {
        // Generate the folder hash code.
        val hashCode = albumPath.lowercase(Locale.ROOT).hashCode()
        mDao.recordCacheFiles(file, hashCode)

        when (mediaFilter) {
            0 -> {
                images = mDao.getCacheImagesByBucketId(hashCode)
                videos = mDao.getCacheVideosByBucketId(hashCode)
            }
            1 -> images = mDao.getCacheImagesByBucketId(hashCode)
            2 -> videos = mDao.getCacheVideosByBucketId(hashCode)
        }
    }

    // Collect images whose files no longer exist.
    val deletedImages = mutableListOf<CacheImageItem>()

    // Prepare to validate the [MediaItem] objects.
    for (image in images) {
        val uri = image.filePath

        // Entries with a null filePath are neither returned nor deleted.
        uri?.let {
            // Check if the file exists.
            val path = File(uri)
            if (path.exists())
                result.add(image)
            else
                deletedImages.add(image)
        }
    }

    // Collect videos whose files no longer exist.
    val deletedVideos = mutableListOf<CacheVideoItem>()

    // Prepare to validate the [MediaItem] objects.
    for (video in videos) {
        val uri = video.filePath

        uri?.let {
            // Check if the file exists.
            val path = File(uri)
            if (path.exists())
                result.add(video)
            else
                deletedVideos.add(video)
        }
    }

    when {
        // The dao is called only when there is something to delete.
        deletedImages.isNotEmpty() -> mDao.deleteCacheImages(deletedImages)
    }

    when {
        deletedVideos.isNotEmpty() -> mDao.deleteCacheVideos(deletedVideos)
    }

    // Sort the result set using the defined comparator.
    result.sortWith(MediaItem.reverseOrder)

    // Return the result set.
    return result
}

/**
 * Records the image and video files in [dir] that have no cache row yet, each keyed by its
 * path's hash as the album is by its own, so that the query of [bucketId] lists them.
 */
private fun MediaDao.recordCacheFiles(dir: File, bucketId: Int) {
    val known = getCacheImagesByBucketId(bucketId).map { it.filePath } + getCacheVideosByBucketId(bucketId).map { it.filePath }
    val images = mutableListOf<CacheImageItem>()
    val videos = mutableListOf<CacheVideoItem>()
    dir.listFiles()?.filter { it.isFile && it.path !in known }?.forEach { file ->
        val mime = URLConnection.guessContentTypeFromName(file.name) ?: return@forEach
        val item = when {
            mime.startsWith("image/") -> CacheImageItem(file.path.hashCode()).also { images += it }.apply {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.path, bounds)
                width = bounds.outWidth
                height = bounds.outHeight
            }
            mime.startsWith("video/") -> CacheVideoItem(file.path.hashCode()).also { videos += it }
            else -> return@forEach
        }
        item.filePath = file.path
        item.displayName = file.name
        item.title = file.nameWithoutExtension
        item.mimeType = mime
        item.fileSize = file.length()
        item.bucketId = bucketId
        item.bucketName = dir.name
        item.timeMillis = file.lastModified()
        item.rank = file.lastModified() / 1000
        item.seq = item.rank
    }
    if (images.isNotEmpty()) insertCacheImages(images)
    if (videos.isNotEmpty()) insertCacheVideos(videos)
}
