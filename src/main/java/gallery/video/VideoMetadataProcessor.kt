package gallery.video

import android.media.MediaMetadataRetriever

import app.db.dao.MediaDao

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class VideoMetadataProcessor(
    private val repository: MediaDao
) {

    fun readVideoMetadata(videoList: List<VideoItem>): List<VideoItem> {
        val updateList = ArrayList<VideoItem>()
        val updateFeaturedList = ArrayList<FeaturedVideoItem>()
        try {
            for (mediaItem in videoList.listIterator()) {
                // A fresh retriever is used for each item.
                val mRetriever = MediaMetadataRetriever()
                try {
                // A null or unreadable path throws here, and so does a non-numeric rotation below.
                // The catch then ends the loop, keeping the items processed before it.
                mRetriever.setDataSource(mediaItem.filePath)

                val rotation =
                    mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                val videoWidth =
                    mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val videoHeight =
                    mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

                // Video duration
                if (mediaItem.duration == 0L) {
                    // Only filled when the stored duration is 0. decode parses the millisecond
                    // string, so "1500" becomes 1500.
                    val duration =
                        mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    duration?.let {
                        val timeInMillis = java.lang.Long.decode(duration)
                        mediaItem.duration = timeInMillis
                    }

                }

                // Without a rotation the item is not updated
                if (rotation == null) continue

                // Video width and height
                val videoRotation = (rotation.toInt()) / 90
                // Media metadata retriever is returning video width and height
                // according to video orientation (with respect to its natural
                // orientation), if we will rotate video forward or backward for
                // 90 degree or its multiple, then its width and height will be
                // swapped (here swap means as width will become height and height
                // will become width).

                // So, this applies an xor every time we need to swap width and
                // height. Following is the truth table for the same which describes
                // that when we have to swap width and height.
                // -----------------------------------------------------------------
                // -----------------------------------------------------------------
                // Initial Video Properties     +     Required Properties to display
                // -----------------------------------------------------------------
                // Horizontal = false                  Horizontal = false : do nothing
                // Vertical   = true                   Vertical   = true
                // -----------------------------------------------------------------
                // Horizontal = false                  Horizontal = true  : Swap
                // Vertical   = true                   Vertical   = false ; Sawp
                // -----------------------------------------------------------------
                // Horizontal = true                   Horizontal = true  : do nothing
                // Vertical   = false                  Vertical   = false
                // -----------------------------------------------------------------
                // Horizontal = true                   Horizontal = false : Swap
                // Vertical   = false                  Vertical   = true  : Swap
                // -----------------------------------------------------------------
                // -----------------------------------------------------------------
                if (videoRotation % 2 == 1) {
                    // Worked example: rotation "90" gives 1, which is odd, so a reported 1920x1080
                    // is stored as width 1080, height 1920. "270" gives 3 and also swaps; "180"
                    // gives 2 and does not.
                    videoWidth?.let {
                        mediaItem.height = videoWidth.toInt()
                    }
                    videoHeight?.let {
                        mediaItem.width = videoHeight.toInt()
                    }
                } else {
                    videoWidth?.let {
                        mediaItem.width = videoWidth.toInt()
                    }
                    videoHeight?.let {
                        mediaItem.height = videoHeight.toInt()
                    }
                }
                // A null dimension keeps its previous value, so this can mix old and new sizes,
                // for example "1080 x 1920".
                mediaItem.resolution = "${mediaItem.width} x ${mediaItem.height}"

                updateList.add(mediaItem)
                // The featured row mirrors the size, resolution and duration just computed.
                repository.getFeaturedVideo(mediaItem.mediaId)?.apply {
                    width = mediaItem.width
                    height = mediaItem.height
                    resolution = mediaItem.resolution
                    duration = mediaItem.duration
                    updateFeaturedList.add(this)
                }

                } finally {
                    mRetriever.release()
                }
            }
        } catch (e: Exception) {
            // stop at the first video that can't be read
        }
        // Runs after the catch, so updates collected before a failure are still saved.
        repository.updateVideos(updateList)
        repository.updateFeaturedVideos(updateFeaturedList)
        return videoList
    }

}
