/*
 * Groups a set of images and videos into albums keyed by bucket id and answers per-album item
 * queries. The constructor merges both lists into one list, ordered by MediaItem.reverseOrder.
 * addItemToAlbum builds AlbumItems lazily, one per bucket, through a shared cache.
 * getMediaItemsOfAlbum filters the combined list or one of the input lists by bucket.
 */
package data.album

import android.content.ContentResolver
import android.content.Context
import android.util.SparseArray
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.db.dao.MediaDao
import app.storage.MediaDirectories
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * 相册收集
 */
class AlbumCollector(
    context: Context,
    mImageItems: List<ImageItem>,
    mVideoItems: List<VideoItem>,
    mAppMediaDao: MediaDao,
    mContentResolver: ContentResolver,
    mCleanProcessor: MediaDirectories
) {

    val images: List<ImageItem> = mImageItems
    val videos: List<VideoItem> = mVideoItems
    val appMediaDao: MediaDao = mAppMediaDao
    /**
     * Filled and sorted once in init and read only by type 0 queries.
     */
    val sortedItems = ArrayList<MediaItem>()
    /**
     * Ensures each bucket gets one AlbumItem across all addItemToAlbum calls, even if callers pass
     * different lists.
     */
    val albumsById = SparseArray<AlbumItem>()

    init {
        sortedItems.addAll(mImageItems)
        sortedItems.addAll(mVideoItems)
        Collections.sort(sortedItems, MediaItem.reverseOrder)
        HashMap<Any, Any>(16)
        ArrayList<Any>()
    }

    /**
     * The first item of a bucket creates the album, copying its name, seq and rank, and appends it
     * to albums; later items only bump counts. For example, two images and one video in bucket 5
     * give one album with imageCount 2 and videoCount 1. Items of neither type create an album but
     * count nothing.
     */
    fun addItemToAlbum(item: MediaItem, albums: MutableList<in AlbumItem>) {
        val bucketId = item.bucketId
        var album = albumsById[bucketId]
        if (album == null) {
            album = AlbumItem(item).apply {
                this.bucketName = item.bucketName
                this.seq = item.seq
                this.rank = item.rank
            }
            albums.add(album)
            albumsById.put(bucketId, album)
        }
        when (item) {
            is ImageItem -> album.imageCount!!.incrementAndGet()
            is VideoItem -> album.videoCount!!.incrementAndGet()
        }
    }

    // type: 0 = all media, 1 = images only, 2 = videos only
    fun getMediaItemsOfAlbum(bucketId: Int, type: Int): List<MediaItem> = ArrayList<MediaItem>().apply {
        // Types 1 and 2 keep the input lists' order, not the sorted order. Any other type returns
        // an empty list.
        when (type) {
            0 -> sortedItems.forEach {
                if (it.bucketId == bucketId) add(it)
            }

            1 -> images.forEach {
                if (it.bucketId == bucketId) add(it)

            }

            2 -> videos.forEach {
                if (it.bucketId == bucketId) add(it)

            }

            else -> {}
        }
    }
}
