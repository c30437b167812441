/*
 * Detail screen for a camera media item: its uri arrives as the intent data and its album path
 * comes from the extras. refreshMedia asks SimpleDetailViewModel to load the album's children for
 * that uri, and the results reach the screen through mediaResult and MediaResultObserver. A
 * MemoryEvent on EventBus moves the uri to the item currently shown and reloads.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.detail2.DetailActivity
import app.detail2.DetailFragmentBase
import event.MemoryEvent
import idphoto.ai.portrait.passport.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import videodetail.MediaResultObserver
import app.videodetail.VideoDetailFragment
import gallery.viewmodel.SimpleDetailViewModel

class CameraSimpleDetailActivity : DetailActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val viewModel by viewModels<SimpleDetailViewModel>()

    private var mediaUri: Uri? = null
    private var albumPath: String? = null

    var reloadNeeded = false

    override fun createDetailFragment(arguments: Bundle?): DetailFragmentBase = VideoDetailFragment()

    /**
     * Does nothing when there is no uri or while the repository is still preloading; otherwise the
     * load runs in the view model's scope.
     */
    fun refreshMedia() {
        mediaUri?.let {
            val parent = albumPath
            if (!viewModel.repository.isDataPreloading()) {
                viewModel.viewModelScope.launch { viewModel.loadAlbumChildrenByPath(it, parent) }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            setupDetailFragment()
        }
        // Checked first because EventBus throws when an already registered subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mediaUri = intent.data
        // Without extras, no initial load is started.
        intent.extras?.let { bundle ->
            albumPath = bundle.getString("key-album-path")
            refreshMedia()
        }
        viewModel.mediaResult.observe(this, MediaResultObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryEvent) {
        // If no item is shown, the previous uri is kept for the reload.
        val item = detailFragment.getCurrentItem()
        item?.let { mediaUri = it.fileUri() }
        refreshMedia()
    }

    override fun applyTheme(nightMode: Boolean) {
        setTheme(if (nightMode)
            R.style.CGallery_Camera_Simple_Detail_Dark
        else
            R.style.CGallery_Camera_Simple_Detail_Light)
    }
}
