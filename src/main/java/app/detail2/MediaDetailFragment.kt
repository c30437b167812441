/*
 * Shows one gallery item in the detail pager. Images get a Glide preview in imageView over a tiled
 * SubsamplingScaleImageView, and videos use that preview as a cover over a GalleryVideoView. The
 * item is read from arguments in onCreate, views are found in onCreateView, and loading and
 * EventBus registration happen in onViewCreated; player listeners are attached in onResume.
 * Drag-to-dismiss, activity pause and restart events and player callbacks swap between the preview
 * and the live view and report pauses and starts to pagerCallback. resumeVideoAfterDrag and
 * resumeVideoAfterPause remember whether playback was running, so it can continue afterward.
 */
package app.detail2

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView
import idphoto.ai.portrait.passport.R
import event.PauseEvent
import event.RestartEvent
import listener.PlaybackCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaDetailFragment : Fragment(), View.OnClickListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {

    var mediaItem: MediaItem? = null
    @JvmField
    var pagerCallback: PlaybackCallback? = null
    var dismissListener: DismissFrameLayout.DismissListener? = null
    /**
     * Initialized only for ImageItem pages in onCreateView; each use below sits behind an
     * ImageItem check, because touching it on a video page would throw.
     */
    private lateinit var scaleImageView: SubsamplingScaleImageView
    @JvmField
    var videoView: GalleryVideoView? = null
    /**
     * Preview and cover image, hidden once the tiled image is ready or playback resumes.
     */
    lateinit var imageView: ImageView
    var resumeVideoAfterPause = false
    /** Set when the host asks this page's video to play. */
    var playRequested = false
    /**
     * True only between a drag that paused a playing video and the onCancel that restarts it.
     */
    private var resumeVideoAfterDrag = false
    private var isDrag = false
    /**
     * Set by ScaleImageEventListener when the tiled image fails to load, so onCancel then leaves
     * the preview showing instead of restoring the scale view.
     */
    var isImageReady = false
    /**
     * onInfo posts through this so scheduleImageShow runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Wraps the host's dismissListener: each call is forwarded first, then this page swaps its
     * live view for the static preview while dragging and back on cancel.
     */
    private val dismissListener2: DismissFrameLayout.DismissListener = object : DismissFrameLayout.DismissListener {
        // With no host listener, the page refuses to dismiss.
        override fun canDismiss(): Boolean =
            dismissListener?.canDismiss() ?: false

        override fun onDrag(dy: Float) {
            dismissListener?.onDrag(dy)
            isDrag = true
            imageView.visibility = View.VISIBLE
            val mediaItem = mediaItem
            if (mediaItem is ImageItem) {
                scaleImageView.visibility = View.GONE
            } else if (mediaItem is VideoItem) {
                videoView?.visibility = View.GONE
                // Only a video that was actually playing is paused, so onCancel resumes just
                // those.
                if (videoView?.isPlaying() == true) {
                    videoView?.pausePlayback()
                    resumeVideoAfterDrag = true
                    pagerCallback?.onVideoPause()
                }
            }
        }

        override fun onCancel() {
            dismissListener?.onCancel()
            isDrag = false
            val mediaItem = mediaItem
            if (mediaItem is ImageItem && !isImageReady) {
                scaleImageView.visibility = View.VISIBLE
                imageView.visibility = View.GONE
            } else if (mediaItem is VideoItem && resumeVideoAfterDrag) {
                resumeVideoAfterDrag = false
                videoView?.startPlayback()
                setVideoVisible(true)
                imageView.visibility = View.GONE
                pagerCallback?.onVideoStart()
                imageView.visibility = View.GONE
            }
        }

        override fun onDismiss() {
            dismissListener?.onDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, mediaItem stays null and neither image nor video setup runs.
        arguments?.let { mediaItem = it.getParcelable("mediaItem") }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_detail_item, container, false)
        mediaItem.let {
            if (it is ImageItem) {
                scaleImageView = view.findViewById(R.id.iv_pager_image)
                // -1 is the library's ORIENTATION_USE_EXIF, so rotation follows the file's EXIF
                // data.
                scaleImageView.setOrientation(-1)
                scaleImageView.setMinimumTileDpi(160)
                scaleImageView.setMinimumDpi(80)
                scaleImageView.setDoubleTapZoomScale(1.5f)
                scaleImageView.setOnImageEventListener(ScaleImageEventListener(this))
                scaleImageView.setOnClickListener(this)
            } else if (it is VideoItem) {
                videoView = view.findViewById(R.id.cgallery_detail_video)
                // Video pages hide the image tile view, which the shared layout also contains.
                view.findViewById<View>(R.id.iv_pager_image).visibility = View.GONE
            }
        }

        imageView = view.findViewById(R.id.iv_image)
        imageView.setOnClickListener(this)
        view.findViewById<View>(R.id.full_screen_view).setOnClickListener(this)
        mediaItem?.let {
            view.tag = it.mediaId
            // Ties the preview to a shared-element transition named by mediaId.
            imageView.transitionName = it.mediaId.toString()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws unless the layout root is a DismissFrameLayout.
        val dismissFrameLayout = view as DismissFrameLayout
        dismissFrameLayout.dismissListener = dismissListener2
        mediaItem?.let {
            val fileUri = it.fileUri()
            if (fileUri != null) {
                val pDrawable = ContextCompat.getDrawable(
                    dismissFrameLayout.context,
                    R.drawable.ic_photo_default
                )
                // Scales Glide's preview by performance level: 0 gives 0.5, 2 gives 1.0, and 1,
                // any other value or a null callback give 0.8. At 0.5 a 1080x1920 target loads at
                // 540x960.
                val ratio = when (pagerCallback?.getPerformanceLevel()) {
                    0 -> 0.5f
                    2 -> 1.0f
                    else -> 0.8f
                }

                Glide.with(this@MediaDetailFragment)
                    .load(fileUri)
                    .dontAnimate()
                    .placeholder(pDrawable)
                    .signature(it.createInfo())
                    .listener(ImageLoadCallback(this@MediaDetailFragment, it))
                    .sizeMultiplier(ratio)
                    .into(imageView)  //放入的view

                // The tiled view decodes the full image from the same uri, and the Glide preview
                // covers it until onReady hides the preview.
                if (mediaItem is ImageItem) {
                    scaleImageView.setImage(
                        ImageSource.uri(
                           fileUri
                        )
                    )
                } else if (mediaItem is VideoItem) {
                    // Video pages show both player and cover. The cover is hidden only by
                    // resumeVideo or onCancel.
                    videoView?.visibility = View.VISIBLE
                    imageView.visibility = View.VISIBLE
                }
            }
        }
        EventBus.getDefault().let {
            // The check avoids EventBus throwing on a second register for the same subscriber.
            if (!it.isRegistered(this)) {
                it.register(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the resumed state stops the video and puts the cover back.
        if (mediaItem is VideoItem) {
            videoView?.pausePlayback()
            imageView.visibility = View.VISIBLE
            pagerCallback?.onVideoPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mediaItem is VideoItem) {
            // Re-set on each resume so that player events reach this fragment.
            videoView?.apply {
                setOnClickListener(this@MediaDetailFragment)
                setOnPreparedListener(this@MediaDetailFragment)
                setOnCompletionListener(this@MediaDetailFragment)
                setOnInfoListener(this@MediaDetailFragment)
                setOnProgressListener(DetailProgressForwarder(this@MediaDetailFragment))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated, so events don't reach a fragment without
        // views.
        EventBus.getDefault().let {
            if (it.isRegistered(this)) {
                it.unregister(this)
            }
        }
        if (mediaItem is ImageItem) {
            // recycle frees the tile bitmaps, and clearing the listeners drops their references to
            // this fragment.
            scaleImageView.recycle()
            with(scaleImageView){
                setOnImageEventListener(null)
                setOnStateChangedListener(null)
                setOnClickListener(null)
                setOnLongClickListener(null)
            }
        }
    }

    override fun onClick(v: View?) {
        pagerCallback?.toggleImmersive()
    }

    /**
     * Runs 500 ms after rendering starts: it shows the player, keeps the screen on and reports the
     * start, leaving the cover's visibility alone.
     */
    fun scheduleImageShow() {
        imageView.postDelayed({
            videoView?.visibility = View.VISIBLE
            videoView?.setKeepScreenOn(true)
            pagerCallback?.onVideoStart()
        }, 500L)
    }

    fun setVideoVisible(visible: Boolean) {
        videoView?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityPause(event: PauseEvent) {
        with(mediaItem) {
            if (this is VideoItem) {
                videoView?.apply {
                    if (isPlaying()) {
                        // Lets onActivityRestart act only on videos that this handler paused.
                        resumeVideoAfterPause = true
                        pausePlayback()
                        pagerCallback?.onVideoPause()
                        setVideoVisible(false)
                        imageView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityRestart(event: RestartEvent) {
        with(mediaItem) {
            if (this is VideoItem) {
               if (resumeVideoAfterPause) {
                    resumeVideoAfterPause = false
                    // StopVideoRunnable runs one second later on the video view.
                    videoView?.postDelayed(StopVideoRunnable(this@MediaDetailFragment), 1000L)
                } else {
                    // A video that wasn't playing keeps its cover shown.
                    imageView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Does nothing while playing, so repeat calls don't re-report a start.
     */
    fun resumeVideo() {
        videoView?.apply {
            if (!isPlaying()) {
                videoView?.startPlayback()
                setVideoVisible(true)
                imageView.visibility = View.GONE
                pagerCallback?.onVideoStart()
            }
        }
    }

    /**
     * Unlike resumeVideo, this leaves visibility and pagerCallback untouched.
     */
    fun pauseVideo() {
        videoView?.apply {
            if (isPlaying()) {
                pausePlayback()
            }
        }
    }

    /**
     * Rewinds to the start. keepScreenOn is cleared only when pagerCallback is set.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        pagerCallback?.onVideoStop()
        videoView?.seekTo(0.0f)
        pagerCallback?.apply {
            onVideoComplete()
            videoView?.setKeepScreenOn(false)
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // A pending play request is used once and starts playback 1000 ms after preparing.
        // onVideoPrepare is reported only while this page is resumed.
        with(playRequested) {
            if (this) {
                playRequested = false
                videoView?.postDelayed({
                    videoView?.startPlayback()
                }, 1000L)
            }
            if (isResumed) {
                pagerCallback?.onVideoPrepare()
            }
        }
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // A what of 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START and returns true as handled;
        // other codes return false.
        return if (what != 3) false else {
            mainHandler.post {
                scheduleImageShow()
            }
            true
        }
    }

    companion object { }
}
