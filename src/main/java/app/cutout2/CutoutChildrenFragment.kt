/*
 * Reads its arguments in onCreate before the base class runs, then builds the toolbar, select bar
 * and bottom bar in initViews. The grid follows mediaItems in the activity-scoped AlbumViewModel,
 * which refreshContent fills by running an AlbumChildrenLoader. selectedItems and the selection
 * state come from MediaGridFragment and are shared by the tap, long-press, select-all and
 * bottom-bar handlers. showSelectMode switches the bars and empties the selection. Before opening
 * the detail, the fragment publishes the list and the tapped position to GalleryLiveData. It
 * reloads when a ResultEvent names this class.
 */
package app.cutout2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.fragment.FragmentClickListener
import app.fragment.MediaGridFragment
import app.gallery.adapter.MediaAdapter
import app.gallery.adapter.SimpleMediaAdapter
import app.util.StorageHelper
import app.callback.BottomBarActions
import bottombar.SelectCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.widget.CutoutSelectBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import event.ResultEvent
import gallery.data.GalleryLiveData
import gallery.dialogs.DeleteDialog
import gallery.listener.ConfirmListener
import gallery.viewmodel.AlbumChildrenLoader
import gallery.viewmodel.AlbumViewModel
import idphoto.ai.portrait.passport.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.requestDeletePermission

/**
 * The grid of one album (for the app-cache album, its cache rows). A tap opens the item in
 * CutoutDetailActivity; a long press starts select mode, whose bars share or delete the selection.
 * The arguments: "key-album-path", "args-media-type" (0 all, 1 images, 2 videos),
 * "key-file-source-type" (0 MediaStore, 1 the app's cache) and "key-album-name"; they are handed on
 * to the detail with its item.
 */
class CutoutChildrenFragment : MediaGridFragment(), SelectCallback, BottomBarActions {

    /**
     * The view model is shared with every fragment of the same activity that asks for
     * AlbumViewModel, so a load here changes what they observe too.
     */
    private val viewModel: AlbumViewModel by activityViewModels()

    lateinit var toolbar: Toolbar
    lateinit var selectTopView: SelectTopView
    lateinit var bottomBar: CutoutSelectBottomControlBar

    @JvmField
    var albumTitle: String? = null
    /**
     * Without arguments these defaults hold: an empty path, media type 0 (all) and source 0
     * (MediaStore).
     */
    private var albumPath = ""
    private var mediaType = 0
    private var fileSourceType = 0

    /** The items of a delete that waits for the system's consent (request code 2). */
    private var pendingDelete = emptyList<MediaItem>()

    override val layoutResId: Int
        get() = R.layout.fragment_cutout_children
    override val layoutMode: Int
        get() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            albumPath = it.getString("key-album-path") ?: ""
            albumTitle = it.getString("key-album-name")
            mediaType = it.getInt("args-media-type")
            fileSourceType = it.getInt("key-file-source-type")
        }
        // The fields are set before super.onCreate, so anything the base class does there already
        // sees this album's values.
        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        val view = requireView()
        toolbar = view.findViewById(R.id.cutout_children_toolbar)
        toolbar.title = albumTitle
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 0))
        toolbar.setOnClickListener(FragmentClickListener(this, 0))
        selectTopView = view.findViewById(R.id.cutout_children_select_top)
        selectTopView.selectCallback = this
        bottomBar = view.findViewById(R.id.cutout_children_bottom_bar)
        bottomBar.mCallback = this
        // The observer is tied to viewLifecycleOwner, so it stops with the view and is not added
        // twice when the view is recreated.
        viewModel.mediaItems.observe(viewLifecycleOwner, ChangeDispatcher(this, 0))
    }

    /**
     * Nothing loads here. The list arrives only through refreshContent.
     */
    override fun loadData() {}

    override fun refreshContent() {
        // The load runs in the view model's scope, so it continues after the fragment's view is
        // destroyed and ends only when the view model is cleared.
        viewModel.viewModelScope.launch {
            AlbumChildrenLoader(viewModel, albumPath, mediaType, fileSourceType).load()
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {}

    override fun createAdapter(): MediaAdapter = SimpleMediaAdapter(layoutInflater, selectionHelper, itemListener)

    override fun canSelectItem(mediaItem: MediaItem) = true

    override fun getMaxSelectCount() = -1

    override fun publishSelectedItems() {
        // Publishes the album's whole list, not the selection, or an empty list when nothing has
        // loaded.
        GalleryLiveData.cameraAlbumData.value = viewModel.mediaItems.value ?: emptyList()
    }

    override fun publishPosition(position: Int) {
        GalleryLiveData.albumCount.value = position
    }

    override fun onResumeRegister() {
        resumeRegister = true
        // EventBus throws if the same subscriber registers twice, so repeated resumes must check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /** Outside select mode a tap opens the item; inside it selects or deselects the item. */
    override fun onImageClick(view: View, position: Int) {
        // A position with no item, or with an item that is not a MediaItem, ends the tap silently.
        val item = adapter.getItem(position) as? MediaItem ?: return
        if (!selectionState.active) {
            val activity = activity ?: return
            // The list and position are published before startActivity, so they are already set
            // when the detail opens.
            publishSelectedItems()
            publishPosition(position)
            val intent = Intent(activity, CutoutDetailActivity::class.java)
                .putExtras(arguments ?: Bundle())
                .putExtra("args-items", item)
                .putExtra("args-from-fragment", javaClass.simpleName)
            // The tapped view is the shared element. A null transition name becomes an empty
            // string.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, view.transitionName ?: "")
            startActivity(intent, options.toBundle())
            return
        }
        if (isSelected(position)) {
            deselectItem(item)
        } else {
            selectedItems.add(item)
            adapter.notifyItemChanged(position)
        }
        selectTopView.setSelectCount(selectedItems.size)
    }

    /** A long press starts select mode with the pressed item. */
    override fun onZoomClick(view: View, position: Int) {
        // Outside select mode, the switch empties the selection, and onImageClick, now seeing the
        // mode active, selects the pressed item. Inside select mode a long press toggles the item
        // as a tap does.
        if (!selectionState.active) {
            showSelectMode(true)
        }
        onImageClick(view, position)
    }

    private fun showSelectMode(active: Boolean) {
        selectedItems.clear()
        selectTopView.btnSelectAll.isSelected = false
        selectTopView.setSelectCount(0)
        toolbar.visibility = if (active) View.GONE else View.VISIBLE
        selectTopView.visibility = if (active) View.VISIBLE else View.GONE
        bottomBar.visibility = if (active) View.VISIBLE else View.GONE
        setSelectionMode(active)
    }

    override fun onCancel() = showSelectMode(false)

    override fun onSelectAll() {
        selectedItems.clear()
        // Takes the whole loaded list, so nothing is selected if nothing has loaded.
        selectedItems.addAll(viewModel.mediaItems.value ?: emptyList())
        selectTopView.btnSelectAll.isSelected = true
        selectTopView.setSelectCount(selectedItems.size)
        updateSelectionViews()
    }

    override fun onDeselectAll() {
        selectedItems.clear()
        selectTopView.setSelectCount(0)
        updateSelectionViews()
    }

    /** Shares the selection through one chooser. */
    override fun onShare() {
        val context = context ?: return
        if (selectedItems.isEmpty()) return
        // Items without a provider uri are dropped from the share.
        val uris = selectedItems.mapNotNullTo(ArrayList<Uri>()) { it.providerUri(context) }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .setType(selectedItems.map { it.mimeType }.distinct().singleOrNull() ?: "*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.fenvaro_whichShare)))
    }

    /**
     * Deletes the selection forever once the dialog is confirmed: MediaStore items under scoped
     * storage after the system's consent, the others at once.
     */
    override fun onDelete() {
        val context = context ?: return
        if (selectedItems.isEmpty()) return
        DeleteDialog(context).apply {
            listener = object : ConfirmListener {
                // Only the Boolean variant acts, and it ignores its argument.
                override fun onConfirm() {}

                override fun onConfirm(state: Boolean) {
                    // A copy is needed because showSelectMode(false) below clears selectedItems.
                    // Without the copy, the list handed on would be empty.
                    val items = ArrayList(selectedItems)
                    if (StorageHelper.isScopedStorage() && fileSourceType == 0) {
                        // Kept until onActivityResult receives request code 2.
                        pendingDelete = items
                        requestDeletePermission(items)
                    } else {
                        viewModel.deleteMediaForever(items, null)
                    }
                    showSelectMode(false)
                }
            }
        }.show()
    }

    override fun onEdit() {}

    override fun onMore(v: View) {}

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK deletes. On a refusal nothing is removed, and pendingDelete keeps its
            // items until the next delete replaces them.
            viewModel.deleteMediaForever(pendingDelete, null)
        }
    }

    /** Back from the detail: the grid loads again, since the item may have changed or gone. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultEvent(event: ResultEvent) {
        // The detail receives this same simple class name as "args-from-fragment". Only events
        // whose from matches it reload this grid.
        if (event.from == javaClass.simpleName) {
            refreshContent()
        }
    }

    companion object
}
