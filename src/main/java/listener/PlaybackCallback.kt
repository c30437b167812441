package listener

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * What a detail page asks of the screen that hosts it: the device level for preview sizes, the
 * immersive toggle, and the item and video events.
 */
interface PlaybackCallback {
    fun onItemLoaded(mediaItem: MediaItem)
    fun getPerformanceLevel(): Int
    fun isImmersive(): Boolean
    fun toggleImmersive()
    fun onVideoPause()
    fun isSimpleMode(): Boolean
    fun onVideoStart()
    fun onVideoComplete()
    fun onVideoPrepare()
    fun onVideoStop()
    fun onProgress(position: Long, duration: Long)
}
