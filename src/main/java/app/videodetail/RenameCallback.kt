/*
 * Takes the name and path chosen in the rename dialog for one item. On scoped storage it parks
 * them on the fragment until the write-permission result arrives, and onActivityResult then
 * renames the item that is current at that time.
 */
package app.videodetail

import ui.requestWritePermission
import app.util.StorageHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Rename callback — requests write permission on scoped storage, otherwise renames directly. */
class RenameCallback(
    private val fragment: VideoDetailFragment,
    private val mediaItem: MediaItem
) : (String, String) -> Unit {
    override fun invoke(newName: String, newPath: String) {
        val list = arrayListOf(mediaItem)

        if (StorageHelper.isScopedStorage()) {
            // Both fields are lateinit, so they must be set before onActivityResult reads them.
            fragment.mNewItemName = newName
            fragment.mNewItemPath = newPath
            fragment.requestWritePermission(list)
        } else {
            fragment.viewModel.renameItem(mediaItem, newName, newPath, fragment.mediaChangeListener)
        }
    }
}
