/*
 * Shows media thumbnails in a RecyclerView grid and keeps the selection in selectedItems. Taps do
 * not change the selection directly: onImageClick posts a SelectEvent on the EventBus, and
 * onSelectEvent, run on the main thread, adds or removes the item and redraws its row.
 * applySpanCount sets the span count, the decoration height and the adapter's thumbnail size
 * together. Reload and preview-return events lead back to refreshContent and to scrolling. Views
 * are built in onCreateView; then initViews, loadData and refreshContent run in onViewCreated.
 */
package app.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.gallery.adapter.MediaAdapter
import app.gallery.adapter.MediaSpanSizeLookup
import app.gallery.listener.MediaHolderListener
import app.util.GridSizer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import event.ReloadEvent
import event.SelectEvent
import event.SelectedMediaEvent
import gallery.data.GalleryLiveData
import idphoto.ai.portrait.passport.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A pinch-zoomable media grid whose rows can be selected up to a limit and opened in a preview.
 * Subclasses supply the layout, the adapter and the loading.
 */
abstract class MediaGridFragment : Fragment(), MediaHolderListener {

    abstract val layoutResId: Int
    /** 1 is the picker's select mode, with the small-icon rows and the zoom icon. */
    abstract val layoutMode: Int

    /**
     * Set in onCreateView; reading any of these four before then throws.
     */
    lateinit var adapter: MediaAdapter
    lateinit var layoutManager: MediaLayoutManager
    lateinit var recyclerView: ScaleRecyclerView
    lateinit var decoration: MosaicItemDecoration

    /** Rows that fit on the screen at the current span count; the ad slots are spaced by it. */
    var cellSize = 0

    val selectionHelper = ListChangeCallback(this)
    val itemListener: MediaHolderListener get() = this

    /**
     * Items are compared by mediaId in each check here, so two objects for the same media count as
     * one selection.
     */
    @JvmField
    val selectedItems = ArrayList<MediaItem>()
    @JvmField
    val selectionState = SelectionState()
    @JvmField
    var pendingListUpdate = true
    /**
     * Set by onResumeRegister at each resume; subclasses can override that hook.
     */
    var resumeRegister = false

    private var noPhotosView: View? = null
    private var placeholderDrawable: Drawable? = null
    /**
     * Built on first use by requestBuilder and reused for every thumbnail after that.
     */
    private var thumbnailRequest: RequestBuilder<Drawable>? = null

    class SelectionState {
        @JvmField
        var active = false
    }

    abstract fun canSelectItem(mediaItem: MediaItem): Boolean
    abstract fun getMaxSelectCount(): Int
    abstract fun publishSelectedItems()
    abstract fun publishPosition(position: Int)
    abstract fun loadData()
    abstract fun restoreState(savedInstanceState: Bundle)
    abstract fun refreshContent()
    abstract fun initViews()
    abstract fun createAdapter(): MediaAdapter

    /**
     * Called from onResume, so an override runs each time the fragment comes back to the front.
     */
    open fun onResumeRegister() {
        resumeRegister = true
    }

    fun getMediaAdapter() = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
    }

    /**
     * Order matters. The span lookup needs the adapter, and applySpanCount writes to the
     * decoration and the adapter, so all must exist before it runs. Here it skips refreshContent
     * because view stays null until this method returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResId, container, false)
        noPhotosView = view.findViewById(R.id.select_no_photos)
        recyclerView = view.findViewById(R.id.select_list_recycler)
        layoutManager = MediaLayoutManager(view.context, DEFAULT_SPAN_COUNT)
        adapter = createAdapter()
        layoutManager.spanSizeLookup = MediaSpanSizeLookup(adapter, layoutManager)
        decoration = MosaicItemDecoration(resources.getDimensionPixelSize(R.dimen.item_media_spacing))
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(decoration)
        recyclerView.adapter = adapter
        recyclerView.onScaleListener = FragmentScaleListener(this)
        applySpanCount(this, DEFAULT_SPAN_COUNT)
        return view
    }

    /**
     * initViews runs before loadData and refreshContent so both find the views ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadData()
        refreshContent()
    }

    override fun onResume() {
        super.onResume()
        onResumeRegister()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking first keeps a fragment that never registered from calling unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /** The differ has committed a list: the empty view follows it. */
    fun onListUpdated() {
        setNoPhotosVisible(adapter.itemCount == 0)
    }

    fun setNoPhotosVisible(visible: Boolean) {
        noPhotosView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Every row is redrawn, since each row shows or hides its selection marks with the mode.
     */
    fun setSelectionMode(active: Boolean) {
        selectionState.active = active
        adapter.notifyAllChanged()
    }

    fun updateSelectionViews() {
        adapter.notifyAllChanged()
    }

    fun currentState(): Int = selectedItems.size

    /**
     * Redraws only when an item with that mediaId was actually removed.
     */
    fun deselectItem(item: MediaItem) {
        if (selectedItems.removeAll { it.mediaId == item.mediaId }) {
            adapter.notifyItemChanged(adapter.indexOf(item))
        }
    }

    /**
     * A tap selects or deselects; a new pick is refused past the maximum (below 0: no maximum)
     * or when canSelectItem refuses it. The change goes out as a SelectEvent.
     */
    override fun onImageClick(view: View, position: Int) {
        // A row whose item is not a MediaItem ignores the tap.
        val item = adapter.getItem(position) as? MediaItem ?: return
        if (isSelected(position)) {
            // State 1 asks for a deselect; onSelectEvent carries it out.
            EventBus.getDefault().post(SelectEvent(1, item))
            return
        }
        val max = getMaxSelectCount()
        // Refused when max lies between 0 and the current count. With max 3 and 3 selected the
        // toast shows; with max 0 every new pick is refused; with -1 none is.
        if (max in 0..selectedItems.size) {
            Toast.makeText(view.context, getString(R.string.picker_select_max, max), Toast.LENGTH_SHORT).show()
            return
        }
        if (canSelectItem(item)) {
            // State 0 asks for a select.
            EventBus.getDefault().post(SelectEvent(0, item))
        }
    }

    /**
     * Opens the preview on the tapped item, over the album's list and the selection published for
     * it.
     */
    override fun onZoomClick(view: View, position: Int) {
        val activity = activity ?: return
        val item = adapter.getItem(position) as? MediaItem ?: return
        publishSelectedItems()
        publishPosition(position)
        // A copy, so later changes to selectedItems do not alter what the preview was given.
        GalleryLiveData.selectAlbumChildren.value = ArrayList(selectedItems)
        val intent = Intent(activity, SelectDetailActivity::class.java)
            .putExtra("args-items", item)
            .putExtra("args-from-fragment", javaClass.simpleName)
            .putExtra("args-max-select-count", getMaxSelectCount())
        // The tapped view is the shared element; a view without a transition name uses an empty
        // one.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, view.transitionName ?: "")
        startActivity(intent, options.toBundle())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectEvent(event: SelectEvent) {
        // Matching by mediaId makes a repeated select or deselect event do nothing.
        val selected = selectedItems.any { it.mediaId == event.model.mediaId }
        if (event.state == 0 && !selected) {
            selectedItems.add(event.model)
            adapter.notifyItemChanged(adapter.indexOf(event.model))
        } else if (event.state != 0 && selected) {
            deselectItem(event.model)
        }
    }

    /** The media index changed: the grid loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadEvent(event: ReloadEvent) {
        refreshContent()
    }

    /** Back from the preview: the grid scrolls to the item it showed last. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedMediaEvent(event: SelectedMediaEvent) {
        // Events from a preview opened by another fragment class are ignored, and an item no
        // longer in the adapter causes no scroll.
        if (event.from == javaClass.simpleName) {
            val index = adapter.indexOf(event.media)
            if (index >= 0) {
                recyclerView.scrollToPosition(index)
                // Added after the scroll, so the listener is called once the grid has laid out at
                // the new position.
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this))
            }
        }
    }

    /**
     * Created once through Glide.with(this), which ties the loads to this fragment's lifecycle.
     */
    override fun requestBuilder(): RequestBuilder<Drawable> =
        thumbnailRequest ?: Glide.with(this).asDrawable().also { thumbnailRequest = it }

    override fun isSelectMode() = layoutMode == 1

    /**
     * True in the picker layout, or after setSelectionMode(true).
     */
    override fun isSelectionMode() = isSelectMode() || selectionState.active

    override fun viewMode() = 0

    /**
     * One color drawable, made on the first call, serves every placeholder.
     */
    override fun placeholder(): Drawable? = placeholderDrawable
        ?: ColorDrawable(ContextCompat.getColor(requireContext(), R.color.picker_placeholder)).also { placeholderDrawable = it }

    override fun spanCount() = layoutManager.spanCount

    override fun isSelected(position: Int): Boolean {
        val item = adapter.getItem(position) as? MediaItem ?: return false
        return selectedItems.any { it.mediaId == item.mediaId }
    }

    override fun showZoomIcon() = isSelectMode()

    override fun showDuration() = false

    companion object {
        /**
         * Used for both the layout manager's first span count and the first applySpanCount call.
         */
        const val DEFAULT_SPAN_COUNT = 4

        /** Sets the grid's columns, kept within 2..8, and reloads for the new cell size. */
        @JvmStatic
        fun applySpanCount(fragment: MediaGridFragment, count: Int) {
            // Out-of-range counts are clamped: 1 becomes 2 and 12 becomes 8.
            val spanCount = count.coerceIn(2, 8)
            // Each column gets an equal share of the screen width. For example, 1080 pixels at 4
            // spans gives 270, used as both the cell height and the thumbnail size.
            val width = fragment.resources.displayMetrics.widthPixels / spanCount
            fragment.layoutManager.spanCount = spanCount
            fragment.cellSize = GridSizer.getColumnSize(spanCount)
            fragment.decoration.mediaHeight = width
            fragment.adapter.thumbnailSize = width
            // Every row is redrawn so the thumbnails load at the new size.
            fragment.adapter.notifyAllChanged()
            // Skipped during onCreateView, where view is still null; onViewCreated does the
            // refresh then.
            if (fragment.view != null) {
                fragment.refreshContent()
            }
        }
    }
}
