package videoplayer

import android.os.Handler
import android.os.Message
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController

/**
 * Hands the player thread's events to the listeners on the main thread: 16 prepared, 17 error
 * (arg1 0 I/O, 1 illegal state), 18 completed, 19 progress (arg1 position, arg2 duration), after
 * which the next progress report is asked for in a second.
 */
class PlayerEventCallback(private val controller: PlayerController) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            16 -> controller.preparedListener?.onPrepared(controller.mediaPlayer)
            17 -> controller.errorListener?.onError(controller.mediaPlayer, msg.what, msg.arg1)
            18 -> controller.completionListener?.onCompletion(controller.mediaPlayer)
            19 -> {
                controller.progressListener?.onProgress(msg.arg1.toLong(), msg.arg2.toLong())
                controller.playerHandler.sendEmptyMessageDelayed(5, 1000L)
            }
            else -> return false
        }
        return true
    }
}
