/*
 * Shows one media item full screen and wires its toolbar and bottom bar to edit, delete, share and
 * a source-dependent "more" menu. The layout is bound in setupViews, and the album's items and
 * page index reach the base class through the observers registered in observeData. For a
 * MediaStore item under scoped storage (source type 0), delete and rename first request system
 * permission. They finish in onActivityResult: code 2 deletes, and code 3 renames using the name
 * and path that RenameAction stored on the fragment. Dragging hides both bars unless the page is
 * immersive.
 */
package app.gallery.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import app.callback.BottomBarActions
import app.callback.ItemChangeListener
import app.data.PreloadListener
import app.detail2.DetailFragmentBase
import app.detail2.MediaListObserver
import app.detail2.PageIndexObserver
import app.dialog.showCheckVipDialog
import app.util.StorageHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import gallery.data.GalleryLiveData
import gallery.viewmodel.SimpleDetailViewModel
import idphoto.ai.portrait.passport.R
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import promotion.PromotionUtils
import store.StoreUtils
import ui.getPopupThemedContext
import ui.notifyMediaCallback
import ui.requestDeletePermission
import ui.shareMedia

/**
 * 详情页
 */
class DetailFragment : DetailFragmentBase() {
    /**
     * 相机来源
     */
    var fileSourceType = 0

    /**
     * Assigned in setupViews and returned by getInfoContainer, so reading it before setupViews
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar

    /**
     * Scoped to the host activity, so every fragment of that activity shares this instance; all
     * deletes and renames go through it.
     */
    val detailViewModel by activityViewModels<SimpleDetailViewModel>()
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var bottomControlBar: DetailBottomControlBar

    /**
     * Written by RenameAction just before the write-permission request and read back when request
     * code 3 returns; if code 3 arrives first, reading them throws.
     */
    lateinit var newItemName: String
    lateinit var newItemPath: String

    /**
     * Bound to the main looper, so toasts posted here run on the UI thread whichever thread
     * reports the save.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Item更新
     */
    val itemUpdateListener = object : ItemChangeListener {
        // Only the item on screen is patched, matched by mediaId, and its path and name are copied
        // in place; a change for any other item is ignored.
        override fun onItemChanged(item: MediaItem) {
            getCurrentItem()?.let {
                if (it.mediaId == item.mediaId) {
                    it.filePath = item.filePath
                    it.displayName = item.displayName
                }
            }
        }
    }

    /**
     * 底部bar的操作
     */
    val bottomBarCallback = object : BottomBarActions {
        override fun onEdit() {
            getCurrentItem()?.let {
                // With no arguments the code is -1; with arguments but no key, getInt returns 0.
                notifyMediaCallback(it, arguments?.getInt("key-editor_code") ?: -1)
            }
        }

        override fun onDelete() {
            val activity = this@DetailFragment.context ?: return
            // The deletion runs only inside the block handed to showCheckVipDialog.
            activity.showCheckVipDialog {
                getCurrentItem()?.let {
                    val requestDelete = mutableListOf(it)
                    // Scoped storage with source type 0 needs the system's consent, which resumes
                    // at request code 2. Every other case deletes directly through the view model.
                    if (StorageHelper.isScopedStorage() && fileSourceType == 0) {
                        // 删除相册的文件（沙盒
                        requestDeletePermission(requestDelete)
                    } else {
                        detailViewModel.deleteMediaForever(requestDelete)
                    }
                }
            }
        }

        override fun onShare() {
            val activity = this@DetailFragment.context ?: return
            getCurrentItem()?.let {
                shareMedia(it.providerUri(activity)!!, it.mimeType)
            }
        }

        override fun onMore(v: View) {
            val activity = this@DetailFragment.activity ?: return
            val wrapper: Context = activity.getPopupThemedContext()
            val popupMenu = PopupMenu(wrapper, v)
            // The source type picks the menu resource; source 0 gets the camera menu and any other
            // value the app-cache menu.
            if (fileSourceType == 0) {
                popupMenu.inflate(R.menu.menu_camera_simple_detail_more)
            } else {
                popupMenu.inflate(R.menu.menu_cutout_app_cache_detail_more)
            }
            // moreMenuCallback is declared further down, but it is read only when the menu opens,
            // by which time construction has set it.
            popupMenu.setOnMenuItemClickListener(moreMenuCallback)
            popupMenu.show()
        }
    }

    /**
     * The save to gallery's outcome: ImageSaver reports a saved image as onLoadStart and a failure
     * as onLoadFinish, each told to the user on the main thread.
     */
    val actionListener = object : PreloadListener {
        override fun onLoadStart() {
            mainHandler.post { context?.let { Toast.makeText(it, R.string.cutalbum_saved_to_gallery, Toast.LENGTH_SHORT).show() } }
        }

        override fun onLoadFinish() {
            mainHandler.post { context?.let { Toast.makeText(it, R.string.cutalbum_save_failed, Toast.LENGTH_SHORT).show() } }
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed requests, or a result with no current item, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            getCurrentItem()?.let {
                when (requestCode) {
                    // delete permission granted
                    2 -> {
                        // Deletion repeats the scoped-storage check, so on older storage a code 2
                        // result is ignored.
                        if (StorageHelper.isScopedStorage()) {
                            detailViewModel.deleteMediaForever(mutableListOf(it))
                        }
                    }

                    // rename permission granted
                    3 -> {
                        detailViewModel.renameItem(it, newItemName, newItemPath, itemUpdateListener)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields 0 and is treated like source type 0.
            fileSourceType = it.getInt("key-file-source-type")
        }
    }

    override fun setupViews(v: View) {
        toolbar = v.findViewById(R.id.camera_simple_detail_toolbar)
        // Navigation closes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }

        // The gift item is set up and shown only when the store can show gifts and one is on
        // offer (the About screen's check).
        if (StoreUtils.canShowGift(toolbar.context) && !PromotionUtils.isPromotionDisabled()) {
            activity?.let {
                val giftItem = toolbar.menu.findItem(
                    R.id.ml_menu_gift,
                )
                val giftSwitchView = giftItem.actionView as GiftSwitchView
                // Registering the view as an observer ties it to this fragment's lifecycle.
                lifecycle.addObserver(giftSwitchView)
                PromotionUtils.showGift(it, giftSwitchView)
                giftItem.isVisible = true
            }
        }

        titleView = v.findViewById(R.id.tv_title)
        subtitleView = v.findViewById(R.id.tv_subtitle)
        bottomControlBar = v.findViewById(R.id.camera_simple_detail_bottom_bar)
        // From here the bottom bar's buttons reach bottomBarCallback.
        bottomControlBar.mCallback = bottomBarCallback


    }

    /** The opened item's place and the album's items, as the album published them on the tap. */
    override fun observeData() {
        super.observeData()
        // Tied to viewLifecycleOwner, so both observers stop when the view is destroyed and are
        // registered again with a new one.
        GalleryLiveData.albumCount.observe(viewLifecycleOwner, PageIndexObserver(this))
        GalleryLiveData.cameraAlbumData.observe(viewLifecycleOwner, MediaListObserver(this))
    }

    override fun showItem(item: MediaItem?) {
        item ?: return
        // A null item is skipped; posting to titleView defers the update to the UI queue, after
        // pending work on the view.
        titleView.post(DetailUpdateTask(this, item, 0))
    }

    override fun getLayoutId() = R.layout.fragment_detail_cutout

    override fun getInfoContainer(): ViewGroup {
        return toolbar
    }

    override fun getToolbarContainer(): ViewGroup {
        return bottomControlBar
    }

    override fun supportsSharedTransition() = true

    override fun canDismiss() = true

    /**
     * 更多功能
     */
    val moreMenuCallback: DetailMenuListener = DetailMenuListener(this)

    override fun onDragProgress() {
        // In immersive mode the bars are left as they are; otherwise they are hidden while
        // dragging and restored by onDragCancelled.
        if (!immersive) {
            toolbar.visibility = View.GONE
            bottomControlBar.visibility = View.GONE
        }
    }

    override fun onDragCancelled() {
        if (!immersive) {
            toolbar.visibility = View.VISIBLE
            bottomControlBar.visibility = View.VISIBLE
        }
    }

    companion object
}
