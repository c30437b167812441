package videoplayer

import android.app.AlertDialog
import android.content.Context
import android.media.MediaPlayer
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import idphoto.ai.portrait.passport.R

/** A video that can't be played is told to the user once, in the view's error dialog. */
class VideoErrorListener(private val view: GalleryVideoView, private val context: Context) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (view.errorDialog?.isShowing != true) {
            view.errorDialog = AlertDialog.Builder(context)
                .setMessage(R.string.picker_video_error)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
        return true
    }
}
