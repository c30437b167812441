/*
 * Shows video from a shared `PlayerController` on a TextureView and sizes itself to keep the
 * video's aspect ratio. When the texture becomes available, it is wrapped in a Surface and
 * `openVideo` hands the URI, looping flag and listeners to the controller. `openVideo` then queues
 * numbered messages on the controller's player handler: set source (1), set surface (8), prepare
 * (2). Play, pause, progress and seek are also just messages (3, 4, 5, 7), so the player work runs
 * on the controller's thread. The controller is a process-wide singleton, so every instance of
 * this view shares one MediaPlayer and whatever listeners were set last.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.app.AlertDialog
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import videoplayer.VideoErrorListener
import videoplayer.VideoProgressListener
import videoplayer.VideoSizeListener

class GalleryVideoView(context: Context, attrs: AttributeSet?) :
    TextureView(context, attrs, 0), TextureView.SurfaceTextureListener {
    /**
     * The application context is passed because the singleton keeps it, and each `get` replaces
     * the stored context.
     */
    private val playerController: PlayerController = PlayerController.factory.get(context.applicationContext)
    /**
     * Used only to defer releasing the texture after detach.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Set when the texture is destroyed; `openVideo` then puts the kept `surfaceTexture` back on
     * the view.
     */
    private var surfaceDestroyed: Boolean = false

    var videoUri: Uri? = null
    var looping: Boolean = false
    var isSimpleMode = false

    /**
     * Zero means the video size is unknown, and `onMeasure` then keeps the default sizes.
     */
    var videoWidth = 0
    var videoHeight = 0

    var errorDialog: AlertDialog? = null

    init {
        surfaceTextureListener = this
        isFocusable = true
        requestFocus()
    }

    /**
     * The video size is fitted inside the measure specs. Example with both specs exact at
     * 1080x1920 and a 1920x1080 video: 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 =
     * 607 by integer division, and the width stays 1080.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                height = heightSpecSize
                // Aspect ratios are compared by cross-multiplying, which avoids fractional
                // division.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                height = width * videoHeight / videoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            } else {
                // With neither side exact, the natural video size is used and then shrunk. The
                // height cap is applied first, then the width cap, which may shrink the height
                // again.
                width = videoWidth
                height = videoHeight
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        this.surfaceTexture = surface
        // Any Surface from an earlier texture is released before a new one is wrapped, then
        // loading starts.
        this.surface?.release()
        this.surface = Surface(surface)
        openVideo()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // Do nothing
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        this.surface?.release()
        this.surface = null
        surfaceDestroyed = true
        // Returning false tells TextureView not to release the SurfaceTexture, so it stays in
        // `surfaceTexture` for `openVideo` to reattach.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Do nothing
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The release is posted to a later main-loop pass and only happens if the view is still
        // detached, so a quick detach and reattach keeps the texture.
        mainHandler.post {
            if (!isAttachedToWindow) {
                surfaceTexture?.release()
                surfaceTexture = null
            }
        }
    }

    fun pausePlayback() {
        // Any queued pause is replaced by one new pause. Queued progress requests and pending
        // progress events are dropped so no stale position is reported.
        playerController.playerHandler.removeMessages(4)
        playerController.playerHandler.sendEmptyMessage(4)
        playerController.playerHandler.removeMessages(5)
        playerController.eventHandler.removeMessages(19)
        keepScreenOn = false
    }

    /*
   * start to play video
   */
    fun startPlayback() {
        // Play (3) runs before progress (5) because one looper handles them in order. The play
        // handler also queues 5 itself.
        playerController.eventHandler.removeMessages(19)
        playerController.playerHandler.removeMessages(3)
        playerController.playerHandler.sendEmptyMessage(3)
        playerController.playerHandler.removeMessages(5)
        playerController.playerHandler.sendEmptyMessage(5)
        keepScreenOn = true
    }

    fun openVideo() {
        // reattach the kept texture once the old one was destroyed
        if (surfaceDestroyed && getSurfaceTexture() == null) {
            // The TextureView has no texture after destruction, so the kept one is set back and
            // rewrapped in a new Surface.
            surfaceTexture?.let {
                setSurfaceTexture(it)
                surface = Surface(it)
            }
        }
        surfaceDestroyed = false
        // Without a URI or a surface, nothing is sent, and a later `onSurfaceTextureAvailable`
        // calls this again.
        if (videoUri != null && surface != null) {
            playerController.mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener)
            playerController.errorListener = errorListener
            playerController.mediaPlayer.setOnErrorListener(errorListener)
            playerController.looping = looping
            playerController.videoUri = videoUri!!
            // set the data source, then the surface, then prepare
            playerController.playerHandler.removeCallbacksAndMessages(null)
            playerController.playerHandler.sendEmptyMessage(1)
            playerController.eventHandler.removeMessages(19)
            playerController.playerHandler.removeMessages(8)
            val message = Message()
            message.what = 8
            // The surface travels as the message object; the handler for 8 ignores anything that
            // is not a Surface.
            message.obj = surface!!
            playerController.playerHandler.sendMessage(message)
            playerController.playerHandler.removeMessages(2)
            playerController.playerHandler.sendEmptyMessage(2)
        }
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener){
        // Stored on the shared controller, so the last view to set it replaces any earlier
        // listener.
        playerController.completionListener = listener
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener){
        playerController.preparedListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener){
        // This goes straight to the MediaPlayer, which only exists after the controller's
        // `onCreate`.
        playerController.mediaPlayer.setOnInfoListener(listener)
    }

    fun setOnProgressListener(listener: VideoProgressListener){
        playerController.progressListener = listener
    }

    fun isPlaying(): Boolean = playerController.isPlaying()

    /*
    * seek to a progress between 0 and 1
    */
    fun seekTo(progress: Float) {
        // Only the latest seek is kept. It is ignored unless the player is prepared, paused,
        // completed or playing. Example: 0.5 of a 120000 ms video seeks to 60000 ms.
        playerController.playerHandler.removeMessages(7)
        val message = Message()
        message.what = 7
        message.obj = progress
        playerController.playerHandler.sendMessage(message)
    }

    private val sizeChangedListener = VideoSizeListener(this)
    private val errorListener = VideoErrorListener(this, context)

    companion object {
        const val DEFAULT_STATE = 0
    }
}
