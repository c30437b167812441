package rename

import android.content.Context
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.dialogs.RenameDialog

object RenameHelper {
    /** Shows the rename dialog on [item]; a confirmed name goes to [action] with its new path. */
    @JvmStatic
    fun showRenameDialog(context: Context, item: MediaItem, action: (String, String) -> Unit) {
        RenameDialog(context, item, action).show()
    }
}
