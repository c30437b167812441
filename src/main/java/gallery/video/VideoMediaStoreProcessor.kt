/*
 * Merges freshly queried videos with the MediaDao cache. An empty cache is filled with the whole
 * list. Otherwise each video is looked up in the cache and inherits the cached hidden flag,
 * groupKey and orientation; if it still differs, it is queued for updateVideos and its featured
 * record is refreshed. The input list is returned in every case.
 */
package gallery.video

import app.db.dao.MediaDao
import app.data.MediaItemComparator
import app.data.ReverseNaturalComparator
import app.util.TimeFormatter

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import java.util.ArrayList
import java.util.Collections

class VideoMediaStoreProcessor(
    private val repository: MediaDao
) {

    fun mergeMediaStoreVideos(videoList: List<VideoItem>): List<VideoItem> {
        val startTime = System.currentTimeMillis()
        val queryVideos = repository.queryVideos()
        "VideoMediaStoreProcessor.QueryTime ---> ${System.currentTimeMillis() - startTime}".logWithDate()
        if (queryVideos.isEmpty()) {
            repository.insertVideos(videoList)
            "VideoMediaStoreProcessor.insertAll ---> ${System.currentTimeMillis() - startTime}".logWithDate()
            return videoList
        }
        val updateList = ArrayList<VideoItem>()
        val removeList = ArrayList<FeaturedVideoItem>()
        val updateList2 = ArrayList<FeaturedVideoItem>()
        for (video in videoList) {
            val pos =
                Collections.binarySearch(queryVideos, video, MediaItemComparator.INSTANCE)
            val item = if (pos < 0 || pos >= queryVideos.size) null else queryVideos[pos]
            if (item != null) {
                // Hidden is carried over only as true, so this never clears it on the new item.
                if (item.isHidden) video.isHidden = true
                video.groupKey = item.groupKey
                video.orientation = item.orientation
                // Compared after copying the cached fields, so only other differences trigger an
                // update.
                if (item != video) {
                    updateList.add(video)
                    repository.getFeaturedVideo(video.mediaId)?.apply {
                        updateList2.add(this)
                        val featureDateTaken = featureLabel
                        val formatYear = TimeFormatter.formatYear(video.timeMillis)
                        // Only when the stored year label equals the new date's year is an item
                        // carrying that label queued for a label refresh, as for images.
                        if (featureDateTaken == formatYear) {
                            removeList.add(FeaturedVideoItem(video).apply {
                                this.featureLabel = featureDateTaken
                            })
                        }

                    }
                }
            }
        }
        // Runs even when updateList is empty, unlike the two featured updates below.
        repository.updateVideos(updateList)

        if (updateList2.isNotEmpty()) {
            repository.updateFeaturedVideos(updateList2)
        }

        if (removeList.isNotEmpty()) {
            repository.updateFeaturedVideos(removeList)
        }
        "VideoMediaStoreProcessor ---> ${System.currentTimeMillis() - startTime}".logWithDate()
        // Re-sorts the cached list after all lookups; it is not returned.
        Collections.sort(queryVideos, ReverseNaturalComparator.INSTANCE)
        return videoList
    }
}
