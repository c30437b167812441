/*
 * Removes image items whose file is no longer on disk. Each one is deleted from the
 * ContentResolver by its uri and from the database, and its featured entry is re-saved. Items with
 * no path are never treated as missing. Unlike the other processors, it returns only the removed
 * items, which can be an empty list.
 */
package gallery.sync

import android.content.ContentResolver
import app.db.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import java.io.File

class MissingImageCleaner(
    val resolver: ContentResolver,
    val mediaDao: MediaDao
) {

    fun process(data: List<ImageItem>): List<ImageItem> {
        val missingList = ArrayList<ImageItem>()
        val updateFeaturedList = ArrayList<FeaturedImageItem>()

        data.filter { imageItem ->
                val filePath = imageItem.filePath
                filePath != null && !File(filePath).exists()
            }
            .forEach { imageItem ->
                missingList.add(imageItem)
                val uri = imageItem.fileUri()
                if (uri != null) {
                    // Items without a uri are still deleted from the database below.
                    resolver.delete(uri, null, null)
                }
                val featuredItem = mediaDao.getFeaturedImage(imageItem.mediaId)
                if (featuredItem != null) {
                    updateFeaturedList.add(featuredItem)
                }
            }

        // Both DAO calls run even when nothing was missing.
        mediaDao.deleteImages(missingList)
        mediaDao.updateFeaturedImages(updateFeaturedList)
        return missingList
    }
}
