package videoplayer

import android.media.MediaPlayer
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView

/** The video's size, kept by the view that measures itself to it. */
class VideoSizeListener(private val view: GalleryVideoView) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        view.videoWidth = width
        view.videoHeight = height
        view.requestLayout()
    }
}
