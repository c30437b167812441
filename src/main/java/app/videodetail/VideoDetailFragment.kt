/*
 * Shows one media item on a simple detail screen, where a horizontally scrolling thumbnail strip
 * serves as the seek bar for videos. showItem builds the strip and time labels. While playing,
 * onVideoProgress scrolls the strip to the playback position; while paused, ThumbScrollListener
 * turns the strip's offset back into a seek. Both directions share totalThumbWidth,
 * mHalfScreenWidth and mItemWidth, and isPaused and isUserDragging decide which direction runs. On
 * scoped storage, delete and rename wait for a permission result handled in onActivityResult. The
 * mute choice is loaded in onAttach before setupViews applies it.
 */
package app.videodetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.BottomBarActions
import app.callback.ItemChangeListener
import app.detail2.DetailFragmentBase
import ui.checkStoragePermission
import ui.getPopupThemedContext
import ui.printItem
import ui.requestDeletePermission
import ui.setAsWallpaper
import ui.shareMedia
import ui.showMediaInfo
import secure.prefs.SecurePrefs
import app.task.BindTitleTask
import app.task.PlayButtonHideTask
import app.util.StorageHelper
import app.util.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import gallery.viewmodel.SimpleDetailViewModel
import app.promotion.AppData
import idphoto.ai.portrait.passport.R
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import promotion.PromotionUtils
import rename.RenameHelper
import store.StoreUtils

/**
 * Several fields are public so that the listener classes in this package can read and write them.
 */
class VideoDetailFragment : DetailFragmentBase() {

    companion object {
        /** Key for persisting mute state across sessions. */
        private const val KEY_VIDEO_PLAY_MUTE = "key-video-play-mute"

        /** Delay before auto-hiding the play/pause button after playback starts. */
        private const val AUTO_HIDE_DELAY_MS = 2000L

        /** Delay before syncing UI position after the thumbnail list stops scrolling. */
        const val SCROLL_SETTLE_DELAY_MS = 400L
    }

    // ── Bottom control bar ───────────────────────────────────────────────

    private lateinit var mBottomControlBar: DetailBottomControlBar
    /**
     * This object is assigned to the bottom bar in setupViews. Every action works on
     * getCurrentItem() and does nothing when that is null.
     */
    private val bottomBarCallback = object : BottomBarActions {
        override fun onEdit() {
            // This is the same call as the info entry of the more menu, so both open the same info
            // view.
            getCurrentItem()?.let { showMediaInfo(it, -1) }
        }

        override fun onShare() {
            // Nothing is shared when the fragment is detached or the item yields no provider Uri.
            context?.let { ctx ->
                getCurrentItem()?.let { item -> item.providerUri(ctx)?.let { shareMedia(it, item.mimeType) } }
            }
        }

        override fun onDelete() {
            context?.checkStoragePermission {
                getCurrentItem()?.let {
                    val list = arrayListOf(it)
                    // On scoped storage the user must consent first, and the item is trashed later
                    // in onActivityResult under request code 2. Otherwise it is deleted
                    // permanently at once.
                    if (StorageHelper.isScopedStorage()) {
                        requestDeletePermission(list)
                    } else {
                        viewModel.deleteMediaForever(list)
                    }
                }
            }
        }

        override fun onMore(anchor: View) {
            // menuItemListener is declared further down. It is only read when onMore runs after
            // construction, so it is already initialized by then.
            activity?.let { activity ->
                PopupMenu(
                    activity.getPopupThemedContext(),
                    anchor
                ).apply {
                    inflate(R.menu.menu_camera_simple_detail_more)
                    setOnMenuItemClickListener(menuItemListener)
                    show()
                }
            }
        }
    }

    // ── Video playback ───────────────────────────────────────────────────

    lateinit var muteButton: AppCompatImageView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoTotalTimeView: TextView
    /**
     * This label is written by ThumbScrollListener while paused and by onVideoProgress while
     * playing.
     */
    lateinit var mVideoCurrentTimeView: TextView
    lateinit var mVideoThumbView: VideoThumbnailView
    /**
     * ThumbScrollListener posts ScrollSettleTask on this view.
     */
    lateinit var mVideoTimeLayout: View
    /**
     * This is true between ACTION_DOWN and ACTION_UP/CANCEL on the strip. While it is true, an
     * idle scroll state does not schedule ScrollSettleTask.
     */
    var isUserDragging = false

    /**
     * Set from VideoItem.duration in showItem, this value turns scroll progress into the displayed
     * time.
     */
    var videoDurationMs = 0L

    /** Total pixel width of all thumbnails — used for seek calculation. */
    var totalThumbWidth = 0

    /** Mute preference loaded from [prefs]. */
    @JvmField
    var isMuted = false

    /**
     * Set in onAttach; reading it earlier throws.
     */
    lateinit var prefs: SecurePrefs

    // ── State tracking ───────────────────────────────────────────────────

    /** True while the video is not playing. */
    var isPaused = false

    private var isMediaLoaded = false

    // ── Bind title and subtitle from MediaItem data ────────────────────────

    override fun showItem(mediaItem: MediaItem?) {
        // Each bind starts paused, so strip scrolls count as seeks until onMediaResume clears the
        // flag.
        isPaused = true
        isMediaLoaded = false

        // A null item leaves every view unchanged; only the two flags are reset.
        mediaItem?.let { item ->
            mTitle.post(BindTitleTask(this, item, 1))

            val isVideo = item is VideoItem

            // In immersive mode the controls stay hidden even for videos.
            if (isVideo && !immersive) {
                mPlayBtn.visibility = View.VISIBLE
                mVideoProgressLayout.visibility = View.VISIBLE
            } else {
                mPlayBtn.visibility = View.GONE
                mVideoProgressLayout.visibility = View.GONE
            }

            if (isVideo) {
                videoDurationMs = (item as VideoItem).duration
                mPlayBtn.isSelected = false
                mVideoTotalTimeView.text = TimeFormatter.formatDuration(videoDurationMs)
                mVideoCurrentTimeView.text = TimeFormatter.formatDuration(0)

                // Without a file path, the strip and totalThumbWidth keep their previous values.
                item.filePath?.let { filePath ->
                    // One thumbnail per two seconds, at most 20
                    val thumbCount = (videoDurationMs / 1000 / 2)
                        .let {
                            // A 45 s video gives 22, capped to 20, and 7 s gives 3. Anything under
                            // 2 s gives 0 and becomes 1, so thumbCount is never zero in the
                            // divisions below.
                            when {
                                it >= 20 -> 20
                                it > 0 -> it.toInt()
                                else -> 1
                            }
                        }
                    val durationUs = videoDurationMs * 1000
                    // The strip is rebuilt only for a new file, so re-binding the same video (as
                    // ScrollSettleTask does) keeps the loaded thumbnails.
                    if (!TextUtils.equals(filePath, mVideoThumbView.mVideoPath)) {
                        mVideoThumbView.mVideoPath = filePath
                        mVideoThumbView.mThumbnailCount = thumbCount
                        mVideoThumbView.mThumbnails.clear()
                        // Thumbnails are evenly spaced from time 0. For 7000 ms and 3 thumbnails
                        // they fall at 0, about 2,333,333 and about 4,666,666 µs, so the last real
                        // one lies before the end.
                        for (index in 0 until thumbCount) {
                            mVideoThumbView.mThumbnails.add(
                                Thumbnail(filePath, (durationUs * (index * 1.0f / thumbCount)).toLong())
                            )
                        }
                        // Empty placeholders at both ends of the strip
                        mVideoThumbView.mThumbnails.add(0, Thumbnail("EMPTY", 0L))
                        // After both adds the list holds thumbCount + 2 entries, with the real
                        // thumbnails at positions 1 to thumbCount. This matches the position-0
                        // case in ThumbScrollListener.
                        mVideoThumbView.mThumbnails.add(Thumbnail("EMPTY", durationUs))
                        mVideoThumbView.adapter?.notifyDataSetChanged()
                    }
                    // This runs on every bind from the current mItemWidth and counts only the real
                    // thumbnails, not the two placeholders.
                    totalThumbWidth =
                        mVideoThumbView.mItemWidth * thumbCount
                }
            }
        }
    }

    // ── Bindings ────────────────────────────────────────────────────────

    lateinit var mPlayBtn: AppCompatImageView

    private lateinit var mToolbar: Toolbar

    // ── Title and subtitle ───────────────────────────────────────────────

    lateinit var mTitle: TextView
    lateinit var mSubTitle: TextView

    // ── Layout & Toolbar ─────────────────────────────────────────────────

    override fun getLayoutId(): Int = R.layout.fragment_detail_camera_simple

    override fun getInfoContainer(): ViewGroup = mToolbar

    override fun getToolbarContainer(): ViewGroup = mBottomControlBar

    fun isEditEnabled(): Boolean = false

    /** Opened by Uri, the screen has no grid to return to: a drag past the threshold closes it. */
    override fun canDismiss(): Boolean = true

    override fun isSimpleDetail() = true

    // ── View setup & event wiring ────────────────────────────────────────

    override fun setupViews(view: View) {
        // Toolbar
        mToolbar = view.findViewById(R.id.camera_simple_detail_toolbar)
        mToolbar.setNavigationOnClickListener(ToolbarNavigationListener())
        // The gift menu is wired only when gifts can show and promotion is not disabled.
        // Its view observes the lifecycle.
        if (StoreUtils.canShowGift(mToolbar.context) && !PromotionUtils.isPromotionDisabled()) {
            activity?.let { activity ->
                val giftItem: MenuItem = mToolbar.menu.findItem(R.id.ml_menu_gift)
                // The cast throws if the menu item's action view is not a GiftSwitchView.
                val giftView = giftItem.actionView as GiftSwitchView
                lifecycle.addObserver(giftView)
                PromotionUtils.showGift(activity, giftView)
                // The gift item stays hidden when no gifts remain.
                giftItem.isVisible = AppData.giftCount() > 0
            }
        }

        // Title and subtitle
        mTitle = view.findViewById(R.id.tv_title)
        mSubTitle = view.findViewById(R.id.tv_subtitle)

        // Bottom control bar
        mBottomControlBar = view.findViewById(R.id.camera_simple_detail_bottom_bar)
        mBottomControlBar.mCallback = bottomBarCallback
        // This screen edits nothing: the bar's edit place shows the item's info (onEdit above).
        mBottomControlBar.findViewById<TextView>(R.id.bottom_control_edit_text).setText(R.string.viewer_info)

        // Video playback
        mPlayBtn = view.findViewById(R.id.camera_simple_detail_play_btn)
        mPlayBtn.setOnClickListener(PlayClickListener())

        mVideoProgressLayout = view.findViewById(R.id.video_progress_layout)
        mVideoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        mVideoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        mVideoThumbView = view.findViewById(R.id.video_thumb_list)
        mVideoTimeLayout = view.findViewById(R.id.video_time_layout)

        // The thumbnail view reports item width and count through this listener, which keeps
        // totalThumbWidth current for the seek math.
        mVideoThumbView.mItemWidthChangeListener = ThumbWidthListener(this)

        // The touch listener tracks whether the user is actively dragging;
        // the scroll listener seeks to the scrolled position.
        mVideoThumbView.setOnTouchListener { v, event ->
            when (event.action) {
                // Returning false lets the RecyclerView still receive the touch and scroll.
                MotionEvent.ACTION_DOWN -> {
                    isUserDragging = true
                    false
                }

                // Dragging ends here even if the list keeps flinging, so a later idle state can
                // schedule ScrollSettleTask.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isUserDragging = false
                    if (!isScrolling) {
                        // The result of performClick becomes this listener's return value, so the
                        // up event is consumed only when a click listener ran.
                        v.performClick()
                    } else {
                        false
                    }
                }

                else -> false
            }
        }
        mVideoThumbView.addOnScrollListener(ThumbScrollListener(this))

        // Mute
        muteButton = view.findViewById(R.id.cgallery_detail_video_mute)
        // Selected means sound on, the inverse of isMuted.
        muteButton.isSelected = !isMuted
        val player = PlayerController.factory.get(muteButton.context.applicationContext)
        // The saved mute state is applied to the player before the button is wired.
        player.setMuted(isMuted)
        // Taps are handled by app.viewer.ActionClickListener, not by the inner class of the same
        // name below.
        muteButton.setOnClickListener(app.viewer.ActionClickListener(this, player, 1))
    }

    // ── Toolbar navigation ───────────────────────────────────────────────

    inner class ToolbarNavigationListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Each tap toggles immersive mode; the first one enters it.
            playbackCallback.toggleImmersive()
        }
    }

    /** Handles the results of the delete (2) and write (3) permission requests. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled request changes nothing, and the pending rename fields keep whatever they
        // held.
        if (resultCode != Activity.RESULT_OK) return
        // This uses the item current when the result arrives, not necessarily the one the request
        // was made for.
        val item = getCurrentItem() ?: return
        when (requestCode) {
            2 -> {
                // Only scoped storage marks the item trashed; on other storage, onDelete already
                // deleted it directly without asking.
                if (StorageHelper.isScopedStorage()) {
                    viewModel.markMediaTrashed(arrayListOf(item))
                }
            }
            3 -> {
                // RenameCallback set mNewItemName and mNewItemPath before the request; if they
                // were never set, reading them throws.
                viewModel.renameItem(item, mNewItemName, mNewItemPath, mediaChangeListener)
            }
        }
    }

    // ── Video playback controls ──────────────────────────────────────────

    override fun onMediaPause() {
        // Pausing resets the time label and the strip to the start rather than keeping the paused
        // position.
        isPaused = true
        mPlayBtn.isSelected = false
        mVideoCurrentTimeView.text = TimeFormatter.formatDuration(0)
        mVideoThumbView.scrollToPosition(0)
    }

    override fun onMediaResume() {
        mPlayBtn.isSelected = true
        // Clearing isPaused stops ThumbScrollListener from seeking while playback scrolls the
        // strip.
        isPaused = false
        if (!immersive) {
            // PlayButtonHideTask runs after AUTO_HIDE_DELAY_MS; in immersive mode it is not
            // scheduled.
            mPlayBtn.postDelayed(PlayButtonHideTask(this), AUTO_HIDE_DELAY_MS)
        }
    }

    override fun onVideoCompleted() {
        mPlayBtn.isSelected = false
        // Setting isPaused lets strip scrolls seek again once the video has ended.
        isPaused = true
    }

    /**
     * Called while the video is playing to update the current-time UI
     * and scroll the thumbnail strip to match playback position.
     */
    override fun onVideoProgress(currentPosition: Long, duration: Long) {
        mVideoCurrentTimeView.text = TimeFormatter.formatDuration(currentPosition)
        val thumbLm = mVideoThumbView.layoutManager as LinearLayoutManager
        // Playback position maps linearly onto the strip. For example, 30000 of 60000 ms on a 2000
        // px strip gives 1000 px.
        val scrollLeft = totalThumbWidth * (1f * currentPosition / duration)
        val scrollCount: Int
        val remain: Float
        when {
            // This inverts ThumbScrollListener's offset formula, treating position 0 as
            // mHalfScreenWidth wide. With half 540 and item 100, 1000 px gives temp 460,
            // scrollCount 5 and remain 60.
            scrollLeft > mVideoThumbView.mHalfScreenWidth -> {
                val temp = scrollLeft - mVideoThumbView.mHalfScreenWidth
                scrollCount = (temp / mVideoThumbView.mItemWidth).toInt() + 1
                remain = temp % mVideoThumbView.mItemWidth
            }

            else -> {
                scrollCount = 0
                remain = scrollLeft
            }
        }
        // The negative offset pulls item scrollCount left by remain pixels. Position 5 at left -60
        // reads back as 540 + 400 + 60 = 1000 px.
        thumbLm.scrollToPositionWithOffset(scrollCount, -remain.toInt())
    }

    override fun onVideoStarted() {
        // The total is refreshed from the duration stored by showItem, not from the player.
        mVideoTotalTimeView.text = TimeFormatter.formatDuration(videoDurationMs)
    }

    /** Sound mute */
    inner class ActionClickListener(private val player: PlayerController) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The toggle starts from the player's own state, not from isMuted. The new value is
            // saved under KEY_VIDEO_PLAY_MUTE so that onAttach restores it next time.
            val muted = !player.isMuted()
            player.setMuted(muted)
            muteButton.isSelected = !muted
            prefs.prefs.edit().putBoolean(KEY_VIDEO_PLAY_MUTE, muted).apply()
        }
    }

    // ── Internal listener classes ────────────────────────────────────────

    inner class PlayClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val player = PlayerController.factory.get(requireContext().applicationContext)
            // Nothing happens while no page fragment is current.
            val fragment = getCurrentImageFragment() ?: return
            when (player.state) {
                // A finished video restarts from the beginning (the page rewound it on completion).
                7 -> fragment.resumeVideo()

                // When idle, the video is first opened on the page's view; it plays once prepared.
                1 -> playCurrentItem()

                else -> {
                    // Pausing also notifies playbackCallback; resuming does not.
                    if (player.isPlaying()) {
                        fragment.pauseVideo()
                        playbackCallback.onVideoPause()
                    } else {
                        fragment.resumeVideo()
                    }
                }
            }
        }
    }

    /** Listens for menu item selections in the bottom control bar's "more" popup. */
    private val menuItemListener = object : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // The click is consumed (true) even when no item is current.
            val mediaItem = getCurrentItem() ?: return true
            when (item.itemId) {
                R.id.cgallery_detail_action_setAs -> setAsWallpaper(mediaItem)
                R.id.cgallery_detail_action_info -> showMediaInfo(mediaItem, -1)
                R.id.cgallery_detail_action_rename -> context?.let {
                    // RenameCallback keeps the item picked here for direct renames. On scoped
                    // storage, the final rename uses the item current when the permission result
                    // arrives.
                    RenameHelper.showRenameDialog(it, mediaItem, RenameCallback(this@VideoDetailFragment, mediaItem))
                }
                R.id.cgallery_detail_action_print -> activity?.printItem(mediaItem)
            }
            return true
        }
    }

    /** Pending rename target, applied once write permission is granted. */
    lateinit var mNewItemName: String
    lateinit var mNewItemPath: String

    val mediaChangeListener: ItemChangeListener = object : ItemChangeListener {
        override fun onItemChanged(item: MediaItem) {
            val current = getCurrentItem() ?: return
            // Only the current item is patched, matched by mediaId, and only its path and display
            // name are copied. Changes to other items are ignored.
            if (current.mediaId == item.mediaId) {
                current.filePath = item.filePath
                current.displayName = item.displayName
            }
        }
    }

    // ── Lifecycle & detail mode callback ────────────────────────────────

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // prefs must be set here, before isMuted is read below and before the mute toggle writes
        // to it.
        prefs = SecurePrefs.getInstance(context)
        // onAttach runs before the view exists, so isMuted is already loaded when setupViews
        // reads it. The default of true starts playback muted.
        isMuted = prefs.prefs.getBoolean(KEY_VIDEO_PLAY_MUTE, true)

    }

    override fun applyDetailMode(enabled: Boolean) {
        super.applyDetailMode(enabled)
        isMediaLoaded = true
        getCurrentItem()?.let {
            if (it is VideoItem) {
                // Detail mode hides the play button and progress row for videos; other items are
                // left alone.
                mPlayBtn.isVisible = !enabled
                mVideoProgressLayout.isVisible = !enabled
            }
        }
    }

    /**
     * The view model is scoped to the hosting activity, so delete, trash and rename all go through
     * the activity's SimpleDetailViewModel.
     */
    val viewModel by activityViewModels<SimpleDetailViewModel>()

    // Cleared when the thumbnail list stops scrolling
    var isScrolling = false

    // ── Internal helper classes ──────────────────────────────────────────
    inner class ScrollSettleTask : Runnable {
        override fun run() {
            // This re-binds the current item once scrolling settles. showItem sets isPaused,
            // resets the current-time label to zero and recomputes totalThumbWidth. It keeps the
            // strip, since the path has not changed.
            showItem(getCurrentItem())
        }
    }
}
