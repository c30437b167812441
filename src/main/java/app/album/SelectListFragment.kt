/*
 * Grid fragment that lists one album's media for selection. refreshContent asks the
 * activity-scoped SelectViewModel to load the album's children; initViews observes childrenResult,
 * keeps mediaList and submits dataList to the adapter. The loaded list and the scrolled index go
 * out through GalleryLiveData, and the four settings survive recreation through matching Bundle
 * keys.
 */
package app.album

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.fragment.MediaGridFragment
import app.gallery.adapter.MediaAdapter
import app.gallery.adapter.SimpleMediaAdapter
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.data.GalleryLiveData
import gallery.viewmodel.SelectViewModel
import idphoto.ai.portrait.passport.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class SelectListFragment : MediaGridFragment() {

    private val viewModel3: SelectViewModel by activityViewModels()
    @JvmField
    var maxSelectCount = 9

    var selectedAlbum: AlbumItem? = null

    override val layoutResId: Int
        get() = R.layout.fragment_select_list
    override val layoutMode: Int
        get() = 1

    var containsVideo4K = true

    var mediaType = 0

    @JvmField
    var mediaList = emptyList<MediaItem>()

    override fun canSelectItem(mediaItem: MediaItem): Boolean {
        // When 4K is disallowed, videos whose longer side is at least 3840 px are refused; for
        // example, 2160x3840 is refused and 1920x1080 is accepted.
        return if (!containsVideo4K && mediaItem is VideoItem && (mediaItem.width.coerceAtLeast(mediaItem.height) >= 3840)) {
            Toast.makeText(
                requireContext(),
                R.string.video_editor_import_video_failed_content,
                Toast.LENGTH_SHORT
            ).show()
            false
        } else {
            true
        }
    }

    override fun getMaxSelectCount(): Int = maxSelectCount
    override fun publishSelectedItems() {
        // Publishes the whole loaded list, not only the selected items.
        GalleryLiveData.cameraAlbumData.value = mediaList
    }

    override fun publishPosition(position: Int) {
        val item = adapter.getItem(position)
        // Binary search needs mediaList sorted by MediaItem.reverseOrder; rows that aren't
        // MediaItem use the adapter position instead.
        val pos = if (item is MediaItem) Collections.binarySearch(
                mediaList,
                item,
                MediaItem.reverseOrder
            ) else position
        // A miss (negative index) or an index past the end both become 0; for example, a non-media
        // row at position 12 with 5 items gives 0.
        var newPosition = if (pos < 0) 0 else pos
        if (newPosition >= mediaList.size) {
            newPosition = 0
        }
        GalleryLiveData.albumCount.value = newPosition
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val className = SelectListFragment::class.java.simpleName
        // Keys carry the class's simple name as a prefix; restoreState must read the same strings.
        outState.putInt("${className}key-max-select-count", maxSelectCount)
        outState.putBoolean("${className}key-contain-video-4K", containsVideo4K)
        outState.putParcelable("${className}key-album-item", selectedAlbum)
        outState.putInt("${className}key-media-type", mediaType)
    }

    override fun onResumeRegister() {
        resumeRegister = true
        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun loadData() {}

    override fun restoreState(savedInstanceState: Bundle) {
        val className = SelectListFragment::class.java.simpleName
        // Absent keys read as 0, false or null, so maxSelectCount would become 0.
        maxSelectCount = savedInstanceState.getInt("${className}key-max-select-count")
        containsVideo4K = savedInstanceState.getBoolean("${className}key-contain-video-4K")
        selectedAlbum = savedInstanceState.getParcelable("${className}key-album-item")
        mediaType = savedInstanceState.getInt("${className}key-media-type")
    }

    override fun refreshContent() {
        val viewModel = viewModel3
        val album = selectedAlbum
        val type = mediaType
        val size = cellSize
        val spanCount = layoutManager.spanCount
        // Skip while a load is already running
        if (!viewModel.loadState.isLoading()) {
            // Launched in the view model's scope, so the load is not cancelled along with this
            // fragment's view.
            viewModel.viewModelScope.launch {
                viewModel.loadAlbumChildren(album, type, size, spanCount)
            }
        }
    }

    override fun initViews() {
        viewModel3.childrenResult.observe(
            viewLifecycleOwner
        ) { data ->
            mediaList = data.mediaList

            adapter.submitList(data.dataList)
        }
    }

    override fun createAdapter(): MediaAdapter {
        return SimpleMediaAdapter(layoutInflater, selectionHelper, itemListener)
    }

    companion object {
        const val DEFAULT_MODE = 0

    }

}
