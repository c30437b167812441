/*
 * Diffs the MediaDao video cache, sorted by MediaItem.reverseOrder, against the given list with
 * DiffEngine and applies the result in batches. Added items are inserted, matched ones are deleted
 * with their featured records passed to updateFeaturedVideos, and skipped ones are ignored. The
 * input list is returned unchanged, and counts and elapsed time are logged.
 */
package gallery.video

import app.db.dao.MediaDao

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import diff.DiffCallback
import diff.DiffEngine
import compare.EqualityComparator

import java.util.ArrayList
import java.util.Collections

class VideoCompareProcessor(
    private val repository: MediaDao
) {

    fun compareAndSync(videoList: List<VideoItem>): List<VideoItem> {
        val startTime = System.currentTimeMillis()
        val cacheList = repository.queryVideos()
        // Only the cached side is sorted; videoList reaches DiffEngine in the caller's order.
        Collections.sort(cacheList, MediaItem.reverseOrder)

        val deleteList = ArrayList<VideoItem>()
        val saveList = ArrayList<VideoItem>()
        val updateFeatureList = ArrayList<FeaturedVideoItem>()
        DiffEngine(
            cacheList,
            videoList,
            object : EqualityComparator<VideoItem> {
                override fun areVideoItemsEqual(
                    oldItem: VideoItem,
                    newItem: VideoItem
                ): Boolean {
                    // Matching rests on VideoItem's equals.
                    return oldItem == newItem
                }
            }
        )
            .calculate()
            .dispatch(object : DiffCallback<VideoItem> {
                override fun onSkipped(data: VideoItem) {
                }

                override fun onAdded(data: VideoItem) {
                    saveList.add(data)
                }

                override fun onMatched(data: VideoItem) {
                    deleteList.add(data)
                    // A featured record is queued only if one exists for this mediaId.
                    repository.getFeaturedVideo(data.mediaId)?.apply {
                        updateFeatureList.add(this)
                    }
                }

            })
        // Each write runs only for a non-empty list, with deletions before insertions.
        if (deleteList.isNotEmpty()) {
            repository.deleteVideos(deleteList)
            "VideoCompareProcessor ---> deleteVideo ${deleteList.size}".logWithDate()
        }
        if (saveList.isNotEmpty()) {
            repository.insertVideos(saveList)
            "VideoCompareProcessor ---> insertAllVideos ${saveList.size}".logWithDate()
        }
        if (updateFeatureList.isNotEmpty()) {
            repository.updateFeaturedVideos(updateFeatureList)
        }
        "VideoCompareProcessor ---> ${System.currentTimeMillis() - startTime}".logWithDate()
        return videoList
    }

}
