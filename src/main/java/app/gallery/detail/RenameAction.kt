package app.gallery.detail

import app.util.StorageHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem
import ui.requestWritePermission

class RenameAction(val fragment: DetailFragment, val item: MediaItem) : (String, String) -> Unit {
    override fun invoke(name: String, path: String) {
        val albums = mutableListOf(item)
        // Under scoped storage a MediaStore item's rename waits for write permission; the name and
        // path are kept on the fragment until request code 3 returns. App-cache items need none.
        if (StorageHelper.isScopedStorage() && fragment.fileSourceType == 0) {
            // 沙盒情况
            fragment.newItemName = name
            fragment.newItemPath = path
            fragment.requestWritePermission(albums)
        } else {
            fragment.detailViewModel.renameItem(item, name, path, fragment.itemUpdateListener)
        }
    }
}
