/*
 * Renames one photo or video on disk and keeps the MediaStore row and the app's database rows in
 * step, returning the renamed item or null. renameItem first pairs the item with its counterpart:
 * a featured item with its image or video row, and a plain image or video with its featured row if
 * one exists. App-cache items only rename the file and rewrite their own row. All others update
 * MediaStore first, then move the file, undo the MediaStore change if the move fails, and only
 * then write the database.
 */
package app.media.data

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import android.util.Log

import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import app.db.dao.MediaDao

import app.data.MediaStoreObserver

import app.util.StorageHelper

import java.io.File

class RenameItemProcessor(
    val db: MediaDao,
    val contentResolver: ContentResolver,
) {

    fun renameItem(mediaItem: MediaItem, newName: String, newPath: String): MediaItem? {
        // The first value is what gets renamed and the second is the featured row to keep in step.
        // Featured types are matched before the plain image and video cases, and any other type
        // gets no featured row.
        val (itemToBeUpdated, itemInDb) = when (mediaItem) {
            is FeaturedImageItem -> {
                db.getImageById(mediaItem.mediaId) to mediaItem
            }

            is FeaturedVideoItem -> {
                db.getVideoById(mediaItem.mediaId) to mediaItem
            }

            else -> {
                val itemInDb1 = when (mediaItem) {
                    is ImageItem -> {
                        db.getFeaturedImage(mediaItem.mediaId)
                    }

                    is VideoItem -> {
                        db.getFeaturedVideo(mediaItem.mediaId)
                    }

                    else -> {
                        null
                    }
                }
                mediaItem to itemInDb1
            }
        }

        if (itemToBeUpdated == null || itemToBeUpdated.filePath == null) {
            // 原item 找不到或 文件路径空
            return null
        }

        val source = File(itemToBeUpdated.filePath!!)
        val target = File(newPath)

        // An app-cache item has no MediaStore row: its file and its own row change.
        if (mediaItem is CacheImageItem || mediaItem is CacheVideoItem) {
            if (!source.renameTo(target)) return null
            mediaItem.filePath = newPath
            mediaItem.displayName = newName
            if (mediaItem is CacheImageItem) db.insertCacheImages(listOf(mediaItem)) else db.insertCacheVideos(listOf(mediaItem as CacheVideoItem))
            return mediaItem
        }

        val newItem = itemToBeUpdated.copy()!!
        // The new name and path are set on the object copy() returns, which is what gets written
        // and returned; the revert below reads itemToBeUpdated's fields.
        newItem.filePath = newPath
        newItem.displayName = newName

        val contentValues = ContentValues()
        when (newItem) {
            is ImageItem -> {
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, newName)
            }

            else -> {
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, newName)
            }
        }

        // Under scoped storage only the display name is sent; the file path column is written only
        // on older storage.
        if (!StorageHelper.isScopedStorage()) {
            when (newItem) {
                is ImageItem -> {
                    contentValues.put(MediaStore.Images.Media.DATA, newPath)
                }

                else -> {
                    contentValues.put(MediaStore.Video.Media.DATA, newPath)
                }
            }
        }
        MediaStoreObserver.isSelfChange = true
        try {
            val row_updated =
                contentResolver.update(newItem.fileUri()!!, contentValues, null, null)
            if (row_updated > 0) {
                // The file moves only after MediaStore accepted the change. If the move fails
                // while the source is still there, the row gets back its old name (and path when
                // not scoped) and null is returned. A failed move whose source is gone counts as
                // success.
                if (!source.renameTo(target) && source.exists()) {
                    val revertValues = ContentValues()
                    revertValues.put(MediaStore.MediaColumns.DISPLAY_NAME, itemToBeUpdated.displayName)
                    if (!StorageHelper.isScopedStorage()) {
                        revertValues.put(MediaStore.MediaColumns.DATA, itemToBeUpdated.filePath)
                    }
                    contentResolver.update(itemToBeUpdated.fileUri()!!, revertValues, null, null)
                    return null
                }
                // The table written follows the type of the item passed in, not the type of
                // newItem.
                when (mediaItem) {
                    is ImageItem -> {
                        db.updateImages(listOf(newItem as ImageItem))
                    }

                    is VideoItem -> {
                        db.updateVideos(listOf(newItem as VideoItem))
                    }
                }

                // The featured row, when present, takes the same path and name so both rows point
                // at the renamed file.
                if (itemInDb != null) {
                    itemInDb.filePath = newItem.filePath
                    itemInDb.displayName = newItem.displayName
                    when (itemInDb) {
                        is FeaturedImageItem -> {
                            db.updateFeaturedImages(listOf(itemInDb))
                        }

                        is FeaturedVideoItem -> {
                            db.updateFeaturedVideos(listOf(itemInDb))
                        }
                    }
                }

                return newItem
            }
        } catch (e: Exception) {
            // Any exception on the way, including a null URI or copy, is logged and ends in null,
            // as does an update that changes no row.
            Log.i("RenameItemProcessor", "renameItem ${e.message}")
        }
        return null
    }
}
