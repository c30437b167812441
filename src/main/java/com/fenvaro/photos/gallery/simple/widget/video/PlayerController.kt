/*
 * Drives one MediaPlayer from a dedicated HandlerThread, tracking its phase in `state`: 1 after
 * reset, 2 after setting the source, 3 prepared, 4 playing, 5 paused, 7 completed. Requests arrive
 * as numbered messages handled by `playerCallback`. Results return to the main thread on
 * `eventHandler`: 16 after prepare, 17 on error (arg1 0 for IO, 1 for illegal state), 18 on
 * completion, 19 with position and duration. `onCreate` builds the thread and player and
 * `onDestroy` queues release and quits, so no message may be sent before `onCreate`. One instance
 * is shared through `SingletonProvider`.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.Surface
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import videoplayer.PlayerEventCallback
import videoplayer.VideoProgressListener

class PlayerController(var context: Context) : DefaultLifecycleObserver,
    MediaPlayer.OnCompletionListener {

    var state = 1

    var preparedListener: MediaPlayer.OnPreparedListener? = null
    var errorListener: MediaPlayer.OnErrorListener? = null
    var completionListener: MediaPlayer.OnCompletionListener? = null
    var progressListener: VideoProgressListener? = null

    var videoUri: Uri? = null
    var looping = false
    /**
     * Starts true, so playback is silent until `setMuted(false)`. The volume is reapplied on each
     * play and on each `setMuted` call.
     */
    private var muted = true

    /**
     * Both are assigned only in onCreate(). Any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaPlayer: MediaPlayer
    lateinit var playerHandler: Handler
    val eventCallback = PlayerEventCallback(this)
    /**
     * On the main looper, so `eventCallback` receives its events on the UI thread.
     */
    val eventHandler: Handler = Handler(Looper.getMainLooper(), eventCallback)

    // handles the messages sent to the player thread
    val playerCallback = Handler.Callback { msg ->
        var result = false
        when (msg.what) {
            // set the data source
            1 -> {
                // Without a URI, the message is consumed and nothing changes.
                val videoUri = videoUri ?: return@Callback true
                try {
                    if (isPlaying()) {
                        mediaPlayer.pause()
                        state = 5
                    }
                    mediaPlayer.reset()
                    state = 1
                    mediaPlayer.setDataSource(context, videoUri)
                    mediaPlayer.isLooping = looping
                    state = 2
                    result = true
                } catch (ex: IOException) {
                    // `resetPlayer` clears the whole queue, so the surface and prepare messages
                    // queued after this one are dropped and a reset runs instead.
                    val message = Message()
                    message.what = 17
                    message.arg1 = 0
                    eventHandler.sendMessage(message)
                    resetPlayer()
                    result = true
                } catch (ex: IllegalStateException) {
                    val message = Message()
                    message.what = 17
                    message.arg1 = 1
                    eventHandler.sendMessage(message)
                    resetPlayer()
                    result = true
                }
            }
            // prepare
            2 -> {
                // Prepare only proceeds from state 2. It is synchronous, so later messages wait on
                // this thread until it returns.
                if (state == 2) {
                    try {
                        mediaPlayer.prepare()
                        state = 3
                        eventHandler.sendEmptyMessage(16)
                    } catch (ex: IOException) {
                        val message = Message()
                        message.what = 17
                        message.arg1 = 0
                        eventHandler.sendMessage(message)
                        resetPlayer()
                    } catch (ex: IllegalStateException) {
                        val message = Message()
                        message.what = 17
                        message.arg1 = 1
                        eventHandler.sendMessage(message)
                        resetPlayer()
                    }
                }
                result = true
            }
            // play
            3 -> {
                // Playing is allowed from prepared, paused or completed. A first progress request
                // is queued right after starting.
                if (canPlay()) {
                    mediaPlayer.start()
                    state = 4
                    playerHandler.sendEmptyMessage(
                        5
                    )
                    if (muted) {
                        mediaPlayer.setVolume(0f, 0f)
                    } else {
                        mediaPlayer.setVolume(1f, 1f)
                    }
                }
                result = true
            }
            // pause
            4 -> {
                if (isPlaying()) {
                    mediaPlayer.pause()
                    state = 5
                    playerHandler.removeMessages(5)
                    eventHandler.removeMessages(19)
                }
                result = true
            }
            // report the progress
            5 -> {
                // Sends one progress event per request and does not queue another 5 here.
                if (isPlaying()) {
                    val pos = if (canPlay() || isPlaying()) mediaPlayer.currentPosition else -1
                    val duration = getDuration()
                    val message = Message()
                    message.what = 19
                    message.arg1 = pos
                    message.arg2 = duration
                    eventHandler.sendMessage(message)
                }
                result = true
            }
            // reset
            6 -> {
                if (isPlaying()) {
                    mediaPlayer.pause()
                    state = 5
                }
                // If reset throws, `state` keeps its previous value.
                try {
                    mediaPlayer.reset()
                    state = 1
                } catch (ex: IllegalStateException) {
                    val message = "Player IllegalStateException  " + ex.message
                }
            }
            // seek to a fraction of the duration
            7 -> {
                if (canPlay() || isPlaying()) {
                    val target = msg.obj
                    if (target is Float) {
                        val progress = target * getDuration().toFloat()
                        // On API 26 and later, SEEK_CLOSEST lands on the nearest frame. Example:
                        // 0.25 of 200000 ms gives 50000.
                        if (Build.VERSION.SDK_INT >= 26) {
                            mediaPlayer.seekTo(progress.toLong(), MediaPlayer.SEEK_CLOSEST)
                        } else {
                            mediaPlayer.seekTo(progress.toInt())
                        }
                    }
                }
            }
            // set the surface
            8 -> {
                val surface = msg.obj
                if (surface is Surface) {
                    // The surface is set whatever the current state.
                    mediaPlayer.setSurface(surface)
                }
            }
            // release
            9 -> {
                if (isPlaying()) {
                    mediaPlayer.pause()
                }
                // Release happens only when state is not 1; afterwards `mediaPlayer` still refers
                // to the released player.
                if (state != 1) {
                    mediaPlayer.release()
                    state = 1
                }
            }
            else -> {}
        }
        result
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Each call starts a new thread and replaces `playerHandler` and `mediaPlayer`.
        val playerThread = HandlerThread("gallery-media-player")
        playerThread.start()
        playerHandler = Handler(playerThread.looper, playerCallback)
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setScreenOnWhilePlaying(true)
        mediaPlayer.setOnCompletionListener(this)
        state = 1
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Pending work and pending progress events are dropped so that only the release is left to
        // run.
        playerHandler.removeCallbacksAndMessages(null)
        eventHandler.removeMessages(19)
        playerHandler.sendEmptyMessage(9)
        // The release message still runs before the thread ends.
        playerHandler.looper.quitSafely()
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        // Posting moves the state change onto the player thread, in order with the other messages.
        // Removing 18 first leaves exactly one completion event queued.
        playerHandler.post {
            if (isPlaying()) {
                state = 7
                eventHandler.removeMessages(19)
                playerHandler.removeMessages(5)
                eventHandler.removeMessages(18)
                eventHandler.sendEmptyMessage(18)
            }
        }
    }

    fun resetPlayer() {
        // Everything queued before the reset is discarded, including surface, prepare and play
        // requests.
        playerHandler.removeCallbacksAndMessages(null)
        playerHandler.sendEmptyMessage(6)
    }

    fun getDuration(): Int {
        // Returns milliseconds from the MediaPlayer, or -1 outside the playable states.
        return if (canPlay() || isPlaying()) mediaPlayer.duration else -1
    }

    fun isPlaying(): Boolean {
        return state == 4
    }

    fun isMuted() = muted

    fun setMuted(mute: Boolean) {
        // The flag changes at once on the caller's thread. The volume follows on the player thread
        // only when the player is in a playable state; otherwise the next play applies it.
        muted = mute
        playerHandler.post {
            if (canPlay() || isPlaying()) {
                if (muted) {
                    mediaPlayer.setVolume(0f, 0f)
                } else {
                    mediaPlayer.setVolume(1f, 1f)
                }
            }
        }
    }

    /**
     * State 4 is excluded, so callers also check `isPlaying` where playback counts.
     */
    fun canPlay(): Boolean {
        return state == 3 ||
                state == 5 ||
                state == 7
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: PlayerController? = null
        val factory: SingletonProvider = SingletonProvider()
    }

    class SingletonProvider {
        /**
         * The first call creates the instance. Later calls swap in the new context, which setting
         * the source uses, and return the same object.
         */
        @Synchronized
        fun get(context: Context): PlayerController {
            if (instance == null) {
                instance = PlayerController(context)
            } else {
                instance!!.context = context
            }
            return instance!!
        }
    }
}
