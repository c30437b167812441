/*
 * Hosts a media picker screen: a child SelectListFragment shows the media grid, a header offers
 * either photo/video tabs or a single label that opens a sliding album card, and a horizontal
 * strip lists the picked items, which can be reordered by dragging. Picks and unpicks arrive as
 * SelectEvent over EventBus, update selectedList and its adapter, refresh the tips text and post a
 * copy of the list to the shared view model. Settings come from saved state and then from the
 * arguments in onCreate, which must run before onCreateView because hasPopupMode decides which
 * header views get bound. Confirming either returns URIs, paths and MIME types to the calling
 * activity and finishes it, or calls the gallery callback.
 */
package app.album

import adapter.AlbumAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.OvershootItemAnimator
import app.device.ThemeHelper
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import cutout.CutoutUtils
import event.MemoryEvent
import event.SelectEvent
import gallery.selection.SelectedItemAdapter
import gallery.viewmodel.SelectViewModel
import idphoto.ai.portrait.passport.R
import java.lang.ref.WeakReference
import java.util.Collections
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import gallery.listener.ItemClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import secure.prefs.SecurePrefs

/**
 * Registers for EventBus from onViewCreated and onResume and unregisters in onStop, so events are
 * received only while the fragment is started.
 */
class SelectFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onViewCreated, either newly created or found among the restored child fragments;
     * any access before that throws.
     */
    lateinit var selectListFragment: SelectListFragment
    /**
     * True when a fixed media type is requested; onCreateView then hides the tab row and binds the
     * single popup label instead.
     */
    var hasPopupMode = false

    val viewModel by activityViewModels<SelectViewModel>()

    lateinit var selectAllLayout: ViewGroup
    lateinit var videoText: TextView
    lateinit var imageText: TextView
    lateinit var popupText: TextView
    /**
     * Requested type from the arguments; 0 lets the user switch between the photo tab (1) and the
     * video tab (2).
     */
    var mediaType = 0

    lateinit var multiLayout: ViewGroup
    lateinit var multiTips: TextView
    lateinit var multiNext: TextView

    lateinit var albumCard: ViewGroup
    lateinit var albumCardMask: View
    lateinit var albumAdapter: AlbumAdapter

    /**
     * Album currently shown, null until one is picked or restored; it is handed to the child list
     * as selectedAlbum.
     */
    var albumItem: AlbumItem? = null

    /**
     * Type the child list currently shows: 1 for photos, 2 for videos, as set by the tab clicks.
     */
    var selectMediaType = 0

    lateinit var selectedLayoutManager: LinearLayoutManager
    lateinit var selectedAdapter: SelectedItemAdapter
    /**
     * Picked items in pick order, shared by reference with SelectedItemAdapter, so each change
     * here needs a matching notify call on that adapter.
     */
    @JvmField
    val selectedList = arrayListOf<MediaItem>()
    @JvmField
    var pendingScroll = false

    /**
     * A max of 1 means single pick, which confirms as soon as an item is picked; a negative max
     * drops the counts from the tips text.
     */
    var minSelectCount = 1
    var maxSelectCount = 9

    var containVideo4K = true

    /**
     * When true, the root view does not fit system windows.
     */
    var fullScreen = false

    /**
     * Chooses the confirm path: set the activity result and finish, or call the gallery callback.
     */
    var finishActivity = true

    var selectBundle: Bundle? = null

    /**
     * Gates both the label toggle and the mask tap that close or open the album card.
     */
    var popupEnabled = true

    var enableSelection = true

    lateinit var normalTypeface: Typeface
    lateinit var boldTypeface: Typeface

    /**
     * On an album tap, stores the album, reloads the child list for it, closes the card, resets
     * the label style and shows the album's name.
     */
    val albumClickListener = object : ItemClickListener {
        override fun onItemClick(itemView: View, position: Int) {
            val albumItem = albumAdapter.getItem(position)
             if (albumItem != null) {
                this@SelectFragment.albumItem = albumItem
                refreshSelectList()

                popupText.isSelected = false
                popupText.typeface = normalTypeface

                animatePopup(false)

                 // The fragment may already be detached, so the name is only set while a context
                 // exists.
                 val context = context
                 if (context != null) {
                     popupText.text = albumItem.getDisplayName(context)
                 }
            }
        }

        override fun onCancel() {
        }
    }

    /**
     * Tapping a picked item in the strip unpicks it; the bounds check ignores positions that are
     * no longer valid.
     */
    val selectedClickListener = object : ItemClickListener{
        override fun onItemClick(itemView: View, position: Int) {
            if (position > -1 && position < selectedList.size) {
                val item = selectedList[position]
                // The grid is told first so its checkmark clears, then the item is removed and the
                // adapter notified with the same position.
                selectListFragment.deselectItem(item)
                selectedList.removeAt(position)
                selectedAdapter.notifyItemRemoved(position)
                updateTips()
            }
        }

        override fun onCancel() {
        }
    }

    // Lets the user reorder the picked items by dragging them
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Positions from the most recent onMove call.
        var m_from_pos = 0
        var m_to_pos = 0

        // Allows horizontal dragging only; the swipe flags are 0, so swiping is off and onSwiped
        // does nothing.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

        override fun onMove(rv: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            m_from_pos = source.bindingAdapterPosition
            m_to_pos = target.bindingAdapterPosition

            // Each call swaps neighbours as the drag crosses them: dragging A over B in [A, B, C]
            // gives [B, A, C], and this order is the one confirmSelection returns.
            if (m_from_pos != m_to_pos) {
                if (selectedList.isNotEmpty()) {
                    Collections.swap(selectedList, m_from_pos, m_to_pos)
                }
                selectedAdapter.notifyItemMoved(m_from_pos, m_to_pos)
            }
            return true
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {

        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    /**
     * Saves the settings under keys prefixed with the class name, except the select type key,
     * which onCreate reads without the prefix.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val tag = SelectFragment::class.java.simpleName

        outState.putInt("key-select-media-type", selectMediaType)
        outState.putInt("${tag}key-media-type", mediaType)
        outState.putInt("${tag}key-min-select-count", minSelectCount)
        outState.putInt("${tag}key-max-select-count", maxSelectCount)
        outState.putBoolean("${tag}key-finish-activity", finishActivity)
        outState.putBoolean("${tag}key-contain-video-4K", containVideo4K)
        outState.putParcelable("${tag}key-album-item", albumItem)

        // The picks go to the activity-scoped view model rather than the bundle; a copy is posted
        // so later changes to selectedList don't alter the posted value.
        val list = arrayListOf<MediaItem>().apply {
            addAll(selectedList)
        }
        viewModel.mediaItems.postValue(list)

        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        view?.let {
            val context = it.context
            // Reads the theme colour for the top bar and the album mask on each resume, falling
            // back to the given colour when the theme lacks the attribute.
            val ta = context.obtainStyledAttributes(intArrayOf(R.attr.selectFragmentCardShowMask))
            val color = ta.getColor(0, 0xFFFF00FF.toInt())
            ta.recycle()

            it.findViewById<View>(R.id.select_top_bar).setBackgroundColor(color)

            albumCardMask.setBackgroundColor(color)
        }

        // Re-registers after onStop unregistered; the isRegistered check avoids registering twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // First creation: builds the child list from the current settings and adds it with grow
        // and fade animations; the second setCustomAnimations call replaces the first.
        if (savedInstanceState == null) {
            val fragment = SelectListFragment()
            fragment.arguments = arguments
            fragment.maxSelectCount = maxSelectCount
            fragment.containsVideo4K = containVideo4K
            fragment.selectedAlbum = albumItem
            fragment.mediaType = selectMediaType
            selectListFragment = fragment
            val tran = childFragmentManager.beginTransaction()
            tran.setCustomAnimations(0, 0, 0, 0)
            tran.setCustomAnimations(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_fade_out, 
                    R.anim.abc_fade_in, R.anim.abc_shrink_fade_out_from_bottom)
            tran.add(R.id.select_list_container, selectListFragment)
            tran.commit()

        } else {
            // After recreation the fragment manager restores the child itself, so it is looked up
            // here instead of being added a second time.
            childFragmentManager.fragments.forEach {
                if (it is SelectListFragment) {
                    selectListFragment = it
                }
            }
        }

        viewModel.albumItems.observe(viewLifecycleOwner, AlbumListObserver(this))

        // Starts the first album load by calling the event handler directly with a null event.
        onMemoryUpdatedEvent(null)

        val mediaItems = viewModel.mediaItems
        mediaItems.observe(viewLifecycleOwner, LiveDataObserver(this, viewModel.selectMediaType))
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Saved values are read first, then any arguments overwrite the counts, media type and flags,
     * so saved values for those only last when there are no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            val tag = SelectFragment::class.java.simpleName

            selectMediaType = savedInstanceState.getInt("key-select-media-type")

            mediaType = savedInstanceState.getInt("${tag}key-media-type")
            minSelectCount = savedInstanceState.getInt("${tag}key-min-select-count")
            maxSelectCount = savedInstanceState.getInt("${tag}key-max-select-count")
            // A missing flag reads as false here, while the field defaults are true.
            finishActivity = savedInstanceState.getBoolean("${tag}key-finish-activity", false)
            containVideo4K = savedInstanceState.getBoolean("${tag}key-contain-video-4K", false)
            albumItem = savedInstanceState.getParcelable("${tag}key-album-item")

            if (mediaType != 0) {
                hasPopupMode = true
            }
        }

        arguments?.let {
            minSelectCount = it.getInt("args-min-select-count")
            maxSelectCount = it.getInt("args-max-select-count")

            mediaType = it.getInt("args-media-type")
            containVideo4K = it.getBoolean("args-contain-video-4K")
            finishActivity = it.getBoolean("args-finish-activity")

            selectBundle = it.getBundle("args-select-bundle")

            fullScreen = it.getBoolean("key-full-screen")
        }

        // Derives the shown type: mediaType 0 starts on videos (2) with tabs; any other value is
        // used as is and turns on popup mode.
        if (mediaType == 0) {
            selectMediaType = 2
        } else {
            selectMediaType = mediaType
            hasPopupMode = true
        }

        boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
        normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        val view = inflater.inflate(R.layout.fragment_select, container, false)

        view.findViewById<View>(R.id.select_close).setOnClickListener(this)

        albumCard = view.findViewById(R.id.select_album_card)
        albumCardMask = view.findViewById(R.id.select_album_card_mask)
        albumCardMask.setOnClickListener(this)

        selectAllLayout = view.findViewById(R.id.select_all_layout)

        // In popup mode the tab views are never bound, and their click listeners are set only in
        // the other branch, so the tab cases in onClick are reachable only in tab mode.
        if (hasPopupMode) {
            popupText = view.findViewById(R.id.select_popup_txt_single)
            selectAllLayout.visibility = View.GONE
            popupText.visibility = View.VISIBLE
        } else {
            selectAllLayout.visibility = View.VISIBLE
            videoText = view.findViewById(R.id.select_video_txt)
            videoText.setOnClickListener(this@SelectFragment)
            imageText = view.findViewById(R.id.select_photo_txt)
            imageText.setOnClickListener(this@SelectFragment)
            popupText = view.findViewById(R.id.select_popup_txt)

            // Highlights the tab that matches the current type; other values leave both tabs
            // plain.
            when (selectMediaType) {
                2 -> {
                    videoText.isSelected = true
                    videoText.typeface = boldTypeface
                }
                1 -> {
                    imageText.isSelected = true
                    imageText.typeface = boldTypeface
                }
            }
        }

        popupText.setOnClickListener(this@SelectFragment)
        popupText.isSelected = false
        popupText.typeface = normalTypeface

        // Shows the restored album's name on the label.
        if (albumItem != null) {
            popupText.text = albumItem!!.getDisplayName(popupText.context)
        }

        multiLayout = view.findViewById(R.id.select_multi_layout)
        // The picked strip and Next button are hidden for single pick, where picking confirms at
        // once.
        if (maxSelectCount != 1) {
            multiLayout.visibility = View.VISIBLE
        }
        multiTips = view.findViewById(R.id.cgallery_select_multi_tips)
        multiNext = view.findViewById(R.id.cgallery_select_multi_next)
        multiNext.setOnClickListener(this@SelectFragment)
        // Next stays disabled until updateTips sees enough picks.
        multiNext.isEnabled = false

        val albumRecyclerView = view.findViewById<RecyclerView>(R.id.album_recycler_view)
        albumAdapter = AlbumAdapter(layoutInflater, albumClickListener)
        albumRecyclerView.adapter = albumAdapter
        albumRecyclerView.layoutManager = LinearLayoutManager(view.context)

        val selectedListView = view.findViewById<RecyclerView>(R.id.cgallery_select_picked_list)
        selectedLayoutManager = LinearLayoutManager(selectedListView.context, RecyclerView.HORIZONTAL,false)
        selectedListView.layoutManager = selectedLayoutManager
        selectedAdapter = SelectedItemAdapter(layoutInflater, selectedList, selectedClickListener)
        selectedListView.adapter = selectedAdapter
        itemTouchHelper.attachToRecyclerView(selectedListView)
        // Gives inserts and removals in the strip an overshoot animation.
        val handler = OvershootItemAnimator(OvershootInterpolator(1f))
        selectedListView.itemAnimator = handler

        updateTips()

        view.fitsSystemWindows = !fullScreen

        return view
    }

    /**
     * Runs three 500 ms animators together. With a card height of 400, showing moves the value
     * from -400 to 0, so y = value + 400 goes from 0 to 400; hiding runs the reverse. Card and
     * label fade together, and the mask fades to 0.9 alpha, becoming GONE only when a hide
     * finishes, so it stops catching taps.
     */
    fun animatePopup(show: Boolean) {
        val temp = albumCard.height.toFloat()
        val start = if (show) -temp else 0F
        val end = if (show) 0F else -temp
        val animSlideUp = ValueAnimator.ofFloat(start, end).apply {
            duration = 500
            addUpdateListener { anim ->
                albumCard.y = anim.animatedValue as Float + temp
            }
        }

        val alphaStart = if (show) 0F else 1.0f
        val alphaEnd = if (show) 1.0f else 0F
        val animAlpha = ValueAnimator.ofFloat(alphaStart, alphaEnd).apply {
            duration = 500
            addUpdateListener { anim ->
                albumCard.alpha = anim.animatedValue as Float
                popupText.alpha = anim.animatedValue as Float
            }
        }

        val maskStart = if (show) 0F else 0.9F
        val maskEnd = if (show) 0.9F else 0F
        val animMask = ValueAnimator.ofFloat(maskStart, maskEnd).apply {
            duration = 500
            addUpdateListener { anim ->
                albumCardMask.alpha = anim.animatedValue as Float
                albumCardMask.visibility = if (show || anim.animatedFraction < 1f) View.VISIBLE else View.GONE
            }
        }

        animSlideUp.start()
        animAlpha.start()
        animMask.start()
    }

    /**
     * With picks, Next is enabled once the count reaches minSelectCount: with a min of 2, one pick
     * leaves it disabled and two enable it, labelled with "(2)". Without picks, Next is reset and
     * the hint depends on the max, the media type and whether min equals max.
     */
    fun updateTips() {
        val selectedCount = selectedList.size

        if (selectedCount > 0) {
            if (selectedCount >= minSelectCount) {
                multiNext.isEnabled = true
                multiNext.isSelected = true
            } else {
                multiNext.isSelected = false
                multiNext.isEnabled = false
            }

            val context = multiNext.context
            // The theme holder is created once and always keeps the latest context
            val themeHelper = ThemeHelper.instance
            if (themeHelper == null) {
                val helper = ThemeHelper()
                helper.nightModeSetting = SecurePrefs.getInstance(context).prefs.getInt("key_theme", -1)
                helper.contextRef = WeakReference(context)
                ThemeHelper.instance = helper
            } else {
                themeHelper.contextRef = WeakReference(context)
            }
            val isNightMode = ThemeHelper.instance!!.isNightMode()
            // Night mode picks the tips string variant for a dark background, otherwise the light
            // one; both append the reorder hint.
            if (isNightMode) {
                if (maxSelectCount < 0) {
                    multiTips.text = Html.fromHtml(getString(R.string.other_project_swap_order_hint))
                } else {
                    multiTips.text = Html.fromHtml(
                            getString(R.string.cgallery_select_multi_tips_select_black_bg, selectedCount, maxSelectCount)
                                    + " " + getString(R.string.other_project_swap_order_hint))
                }
            } else {
                if (maxSelectCount < 0) {
                    multiTips.text = Html.fromHtml(getString(R.string.other_project_swap_order_hint))
                } else {
                    multiTips.text = Html.fromHtml(
                            getString(R.string.cgallery_select_multi_tips_select_white_bg, selectedCount, maxSelectCount)
                                    + " " + getString(R.string.other_project_swap_order_hint))
                }
            }

            multiNext.text = "${getString(R.string.cgallery_next)} ($selectedCount)"

        } else {
            multiNext.text = getString(R.string.cgallery_next)
            multiNext.isSelected = false
            multiNext.isEnabled = false

            // A max of -1 uses the generic hint; mediaType 0 uses it as well.
            if (maxSelectCount == -1) {
                multiTips.setText(R.string.cgallery_select_multi_tips_no_select)
            } else {
                if (mediaType == 0) {
                    multiTips.setText(R.string.cgallery_select_multi_tips_no_select)
                } else if (mediaType == 1) {
                    multiTips.text =  if (minSelectCount == maxSelectCount) {
                        getString(R.string.cgallery_select_multi_tips_image, minSelectCount)
                    } else {
                        getString(R.string.cgallery_select_multi_tips_images, minSelectCount, maxSelectCount)
                    }
                } else if (mediaType == 2) {
                    multiTips.text =  if (minSelectCount == maxSelectCount) {
                        getString(R.string.cgallery_select_multi_tips_video, minSelectCount)
                    } else {
                        getString(R.string.cgallery_select_multi_tips_videos, minSelectCount, maxSelectCount)
                    }
                }
            }
        }
    }

    /**
     * Collects URI, path and MIME type for each pick into three parallel lists that keep the pick
     * order.
     */
    fun confirmSelection() {
        val selectUris = arrayListOf<Uri>()
        val selectFilePaths = arrayListOf<String?>()
        val selectMimeTypes = arrayListOf<String?>()

        selectedList.forEach { mediaItem ->
            selectUris.add(mediaItem.fileUri()!!)
            selectFilePaths.add(mediaItem.filePath)
            selectMimeTypes.add(mediaItem.mimeType)
        }

        if (finishActivity) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("key-select-uris", selectUris)
            intent.putStringArrayListExtra("key-select-paths", selectFilePaths)
            intent.putStringArrayListExtra("key-select-mime-types", selectMimeTypes)

            // One URI goes in the intent data; several go into ClipData with a URI-list
            // description, the first in the constructor and the rest added after it; with none,
            // neither is set.
            when {
                selectUris.size == 1 -> {
                    intent.data = selectUris[0]
                }
                selectUris.size > 1 -> {
                    val clipData = ClipData(
                            ClipDescription(ClipDescription.MIMETYPE_TEXT_URILIST, arrayOf(
                                    ClipDescription.MIMETYPE_TEXT_URILIST)),
                            ClipData.Item(selectUris[0]))
                    for (i in 1 until selectUris.size) {
                        clipData.addItem(ClipData.Item(selectUris[i]))
                    }
                    intent.clipData = clipData
                }
            }

            activity?.setResult(Activity.RESULT_OK, intent)
            // Passing 0 for both animations finishes without a transition.
            activity?.overridePendingTransition(0, 0)
            activity?.finish()
        } else {
            CutoutUtils.createGalleryCallback()?.cGalleryCallback?.onSelectionConfirmed()

            // For single pick, the just-picked item is unpicked in the grid, both fragments stop
            // receiving events and the list is cleared; this fragment registers again in its next
            // onResume.
            if (maxSelectCount == 1) {
                selectListFragment.deselectItem(selectedList[0])
                val fragment = selectListFragment
                if (EventBus.getDefault().isRegistered(fragment)) {
                    EventBus.getDefault().unregister(fragment)
                }
                selectedList.clear()
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this)
                }
            }
        }
    }

    /**
     * The event is nullable so onViewCreated can call this directly; the view model and media type
     * are read into locals before the coroutine starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryEvent?) {
        val viewModel = viewModel
        val mediaType = mediaType
        // Reload the albums unless a load is already running
        if (!viewModel.albumLoader.isLoading()) {
            // Runs in viewModelScope, so the load is tied to the view model rather than to this
            // view.
            viewModel.viewModelScope.launch {
                viewModel.loadAlbums(mediaType)
            }
        }
    }

    /**
     * State 0 adds the item; any other state removes it, found by indexOf, and an item that isn't
     * in the list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: SelectEvent) {
        if (event.state == 0) {
            selectedList.add(event.model)

            // Single pick confirms right away without notifying the strip adapter.
            if (maxSelectCount == 1) {
                confirmSelection()
            } else {
                selectedAdapter.notifyItemRangeInserted(selectedList.size - 1, 1)
            }
        } else {
            val index = selectedList.indexOf(event.model)
            if (index >= 0 && index < selectedList.size) {
                selectedList.removeAt(index)
                selectedAdapter.notifyItemRemoved(index)
            }
        }
        // Keeps the newest pick in view, then refreshes the tips and posts a copy of the list as
        // in onSaveInstanceState.
        selectedLayoutManager.scrollToPosition(selectedList.size - 1)
        updateTips()

        val list = arrayListOf<MediaItem>().apply {
            addAll(selectedList)
        }
        viewModel.mediaItems.postValue(list)
    }

    fun selectMediaType() = selectMediaType

    /**
     * The label's selected state tracks whether the album card is open, so the toggle reads it
     * before flipping it and its bold style.
     */
    fun togglePopup() {
        val isPopup = popupText.isSelected
        if (isPopup) {
            animatePopup(false)
        } else {
            animatePopup(true)
        }

        popupText.isSelected = !isPopup
        popupText.typeface = if(isPopup) normalTypeface else boldTypeface
    }

    /**
     * Pushes the current album and type into the child list and asks it to reload.
     */
    fun refreshSelectList() {
        selectListFragment.also {
            it.selectedAlbum = albumItem
            it.mediaType = selectMediaType
            it.refreshContent()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_close -> {
                activity?.finish()
            }
            R.id.select_popup_txt_single,
            R.id.select_popup_txt -> {
                if (popupEnabled) {
                    togglePopup()
                }
            }
            // The list reloads only when the type changes, but the tab styles are set on every
            // tap.
            R.id.select_video_txt -> {
                if (selectMediaType != 2) {
                    selectMediaType = 2
                    refreshSelectList()
                }
                videoText.isSelected = true
                videoText.typeface = boldTypeface
                imageText.isSelected = false
                imageText.typeface = normalTypeface
            }
            R.id.select_photo_txt -> {
                if (selectMediaType != 1) {
                    selectMediaType = 1
                    refreshSelectList()
                }
                videoText.isSelected = false
                videoText.typeface = normalTypeface
                imageText.isSelected = true
                imageText.typeface = boldTypeface
            }
            // Tapping the mask closes the card and resets the label the same way an album pick
            // does.
            R.id.select_album_card_mask -> {
                if (popupEnabled) {
                    animatePopup(false)

                    popupText.isSelected = false
                    popupText.typeface = normalTypeface
                }
            }
            R.id.cgallery_select_multi_next -> {
                confirmSelection()
            }
        }
    }

    /**
     * Pairs with the registration in onViewCreated and onResume.
     */
    override fun onStop() {
        super.onStop()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object
}
