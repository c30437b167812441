package app.media.data

import android.content.ContentResolver

import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import app.db.dao.MediaDao

import app.data.SyncListener

/**
 * Deletes media forever: the MediaStore row and file, then the database rows. The stream-parsing
 * roles the shrinker merged into this class are in MediaTaskEngine.kt.
 */
class MediaTask {

    /**
     * Which constructor built this instance.
     */
    val kind: Int
    val primary: Any?
    val secondary: Any?

    constructor(database: MediaDao, contentResolver: ContentResolver) {
        kind = 0
        this.primary = database
        this.secondary = contentResolver
    }

    /**
     * isPresent deletes each item's MediaStore row and file; the items it reports deleted lose
     * their database rows and are returned. The others are dropped with no DAO write. Progress fires once per input item, and empty input still
     * gets start and finish.
     */
    fun updateItems(
        mUpdatedMediaItems: List<MediaItem>,
        listener: SyncListener?,
        contentResolver: ContentResolver,
    ): MutableList<MediaItem> {
        // dao 调用
        val list = mutableListOf<MediaItem>()
        listener?.onSyncStart()
        mUpdatedMediaItems.forEach {
            // The featured row is read before the item's rows are deleted.
            // Items that are neither images nor videos get null here.
            val oldItem = when (it) {
                is ImageItem -> {
                    (this.primary as MediaDao).getFeaturedImage(it.mediaId)
                }

                is VideoItem -> {
                    (this.primary as MediaDao).getFeaturedVideo(it.mediaId)
                }

                else -> {
                    null
                }
            }

            if (it.isPresent(contentResolver)) {
                when (it) {
                    // an app-cache item has its own row, and no MediaStore or featured one
                    is CacheImageItem -> {
                        (this.primary as MediaDao).deleteCacheImages(listOf(it))
                    }

                    is CacheVideoItem -> {
                        (this.primary as MediaDao).deleteCacheVideos(listOf(it))
                    }

                    is ImageItem -> {
                        (this.primary as MediaDao).deleteImages(listOf(it))
                    }

                    is VideoItem -> {
                        (this.primary as MediaDao).deleteVideos(listOf(it))
                    }
                }
                // The featured row goes too, when the item had one.
                when (oldItem) {
                    is FeaturedImageItem -> {
                        (this.primary as MediaDao).deleteFeaturedImages(listOf(oldItem))
                    }

                    is FeaturedVideoItem -> {
                        (this.primary as MediaDao).deleteFeaturedVideos(listOf(oldItem))
                    }
                }

                list += it
            }
            listener?.onSyncProgress()
        }
        listener?.onSyncFinish()
        return list
    }
}
