/*
 * Pager detail view for choosing gallery items, observing camera album data, the current index
 * and, in multi-select, the selected list. When maxSelectCount is 1, the check button posts the
 * item and finishes the activity. Otherwise it toggles the current item in selectedItems under the
 * limit, posting SelectEvent 0 on add and 1 on remove, then refreshes the check mark and title.
 * Play button visibility follows the item type, immersive mode and drags. maxSelectCount is
 * restored from saved state and fullScreen from arguments.
 */
package app.detail2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.isLandscape
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import event.SelectEvent
import gallery.data.GalleryLiveData
import org.greenrobot.eventbus.EventBus
import idphoto.ai.portrait.passport.R

class SelectDetailFragment : DetailFragmentBase(),
    View.OnClickListener {

    /**
     * 1 means single-select, -1 means no limit, and any other value caps selectedItems.size.
     */
    var maxSelectCount = 0
    @JvmField
    val selectedItems = ArrayList<MediaItem>()
    /**
     * Cleared when restoring from saved state, so supportsSharedTransition reports true only on a
     * fresh creation.
     */
    private var firstLoad: Boolean = true

    private lateinit var mTopBar: ViewGroup
    private lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mCheckBtn: ImageView
    private lateinit var mTitle: TextView

    override fun observeData() {
        GalleryLiveData.cameraAlbumData.observe(
            viewLifecycleOwner,
            SwitchingObserver(this, 0)
        )
        GalleryLiveData.albumCount.observe(
            viewLifecycleOwner,
            CurrentIndexObserver(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is prefixed with the class simple name, matching onSaveInstanceState.
        if (savedInstanceState != null) {
            maxSelectCount =
                savedInstanceState.getInt(SelectDetailFragment::class.java.simpleName + KEY_MAX_SELECT_COUNT)
            firstLoad = false
        }
        fullScreen = arguments?.getBoolean(KEY_FULL_SCREEN) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            SelectDetailFragment::class.java.simpleName + KEY_MAX_SELECT_COUNT,
            maxSelectCount
        )
        // Saving state also posts currentIndex to albumCount, which CurrentIndexObserver watches.
        GalleryLiveData.albumCount.postValue(currentIndex)
    }

    override fun onImmersiveChanged(hide: Boolean) {
        super.onImmersiveChanged(hide)
        val item = getCurrentItem()
        // The play button shows only for a video item when neither full screen nor hidden.
        if (item != null && item is VideoItem) {
            mPlayBtn.visibility = if (!fullScreen && !hide) View.VISIBLE else View.GONE
        }
        if (fullScreen) {
            contentLayout?.visibility = if (!hide) View.VISIBLE else View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_select
    }

    override fun canDismiss(): Boolean {
        return true
    }

    override fun setupViews(rootView: View) {
        rootView.findViewById<ImageView>(R.id.select_detail_back)
            .setOnClickListener(this)
        mTopBar = rootView.findViewById(R.id.select_detail_toolbar)
        mTopBar.setOnClickListener(this)
        mCheckBtn = rootView.findViewById(R.id.select_detail_check)
        mCheckBtn.setOnClickListener(this)
        // Single-select shows a finish icon and skips observing the selection list.
        if (maxSelectCount == 1) {
            mCheckBtn.setImageResource(R.drawable.ic_preview_finish)
        }
        mTitle = rootView.findViewById(R.id.select_detail_title)
        if (maxSelectCount != 1) {
            GalleryLiveData.selectAlbumChildren.observe(viewLifecycleOwner, ListUpdateObserver(this))
        }

        mPlayBtn = rootView.findViewById(R.id.detail_play_btn)
        mPlayBtn.setOnClickListener(MultiClickListener(this, 0))

        val context = viewPager.context

        if (context.isLandscape) {
            viewPager.setFitsSystemWindows(true)
            rootView.findViewById<ViewGroup>(R.id.detail_layout)
                .setFitsSystemWindows(true)
        }

        // Outside full screen contentLayout stays null, so the ?. calls elsewhere do nothing.
        if (fullScreen) {
            contentLayout = rootView.findViewById(R.id.detail_content_layout)
        }

        // In full screen the content is pushed below the status bar and the gap gets a coloured spacer.
        if (fullScreen) {
            val context = rootView.context
            val resources = context.resources
            // The system dimen is looked up by name; if it is missing the height is 0, so both the
            // margin and the spacer collapse.
            val id = resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            val statusBarHeight =
                if (id > 0) resources.getDimensionPixelSize(id) else 0

            val params = contentLayout?.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.topMargin = statusBarHeight
            }
            contentLayout?.setLayoutParams(params)
            contentLayout?.setFitsSystemWindows(false)

            val color: Int
            val statusBarView = View(context)
            statusBarView.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            val attributes =
                context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
            // MAGENTA is used only when systemBarBg does not resolve in the theme.
            color = attributes.getColor(0, Color.MAGENTA)
            attributes.recycle()
            statusBarView.setBackgroundColor(color)
            // The spacer is appended as the last child of the root view.
            if (rootView is ViewGroup) (rootView as ViewGroup?)!!.addView(statusBarView)
        }
    }

    override fun showItem(item: MediaItem?) {
        // The check mark is refreshed for each new page, and the play button's selected state is
        // reset to false, the state onMediaPause also sets.
        updateCheckState()
        item?.let {
            if (it is VideoItem && !immersive) {
                mPlayBtn.visibility = View.VISIBLE
            } else {
                mPlayBtn.visibility = View.GONE
            }
            if (it is VideoItem) {
                mPlayBtn.setSelected(false)
            }
        }
    }

    override fun getInfoContainer(): ViewGroup? {
        return mTopBar
    }

    override fun supportsSharedTransition(): Boolean {
        return firstLoad
    }

    /**
     * Bars are hidden during a drag unless immersive mode already hid them; onDragCancelled
     * restores them.
     */
    override fun onDragProgress() {
        if (!immersive) {
            mTopBar.visibility = View.GONE
            mPlayBtn.visibility = View.GONE
        }
    }

    override fun onDragCancelled() {
        if (!immersive) {
            mTopBar.visibility = View.VISIBLE
            mPlayBtn.visibility = if (getCurrentItem() !is VideoItem) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_detail_back -> {
                activity?.onBackPressed()
            }

            R.id.select_detail_check -> {
                if (maxSelectCount == 1) {
                    getCurrentItem()?.let {
                        EventBus.getDefault().post(SelectEvent(0, it))
                    }
                    activity?.finish()
                } else {
                    getCurrentItem()?.let {
                        // contains and remove rely on MediaItem equality.
                        if (selectedItems.contains(getCurrentItem())) {
                            selectedItems.remove(it)
                            EventBus.getDefault().post(SelectEvent(1, it))
                        } else {
                            // Example: with maxSelectCount 3 and three items chosen, tapping an
                            // unchosen item adds nothing, but the check mark and title are still
                            // refreshed.
                            if (selectedItems.size < maxSelectCount || maxSelectCount == -1) {
                                selectedItems.add(it)
                                EventBus.getDefault().post(SelectEvent(0, it))
                            }
                        }
                        updateCheckState()
                        updateTitle()
                    }
                }
            }
        }
    }

    fun updateCheckState() {
        // With no current item the check mark is cleared.
        mCheckBtn.isSelected = getCurrentItem()?.let { selectedItems.contains(it) } ?: false
    }

    fun updateTitle() {
        // The selected count is passed to the format string as text.
        mTitle.text = getString(
            R.string.other_project_music_eq_selected_s,
            selectedItems.size.toString()
        )
    }

    private var contentLayout: ViewGroup? = null
    private var fullScreen: Boolean = false

    /**
     * The play button's selected state mirrors playback, set here and cleared in onMediaPause.
     */
    override fun onMediaResume() {
        mPlayBtn.setSelected(true)
    }

    override fun onMediaPause() {
        mPlayBtn.setSelected(false)
    }

    companion object {
        private const val KEY_MAX_SELECT_COUNT = "key-max-select-count"
        const val KEY_FULL_SCREEN = "key-full-screen"
    }
}
