/*
 * Removes videos whose file path no longer exists on disk. Each one is deleted from MediaStore by
 * its URI and from MediaDao, and its featured record, if any, is passed to updateFeaturedVideos.
 * Items with a null path are kept, and the removed ones are returned.
 */
package gallery.video

import android.content.ContentResolver

import app.db.dao.MediaDao

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import java.io.File

class MediaStoreDeleteProcessor(
    private val resolver: ContentResolver,
    private val repository: MediaDao
) {

    fun removeMissingVideos(videoList: List<VideoItem>): List<VideoItem> {
        val deleteFile = ArrayList<VideoItem>()
        val refreshList = ArrayList<FeaturedVideoItem>()
        for (item in videoList) {
            val filePath = item.filePath
            if (filePath != null && !File(filePath).exists()) {
                deleteFile.add(item)
                val uri = item.fileUri()
                if (uri != null) {
                    resolver.delete(uri, null, null)
                }
                repository.getFeaturedVideo(item.mediaId)?.apply {
                    refreshList.add(this)
                }
            }
        }
        // Both batch writes run even when nothing was removed.
        repository.deleteVideos(deleteFile)
        repository.updateFeaturedVideos(refreshList)
        return deleteFile
    }

}
