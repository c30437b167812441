package app.home.listener

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.base.PhotoBaseFragment
import app.dialog.LoadingDialog
import app.idphoto.PrintStorageTask
import app.idphoto.ui.PrintCallback
import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment
import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment
import idphoto.ai.portrait.passport.R

/**
 * The home toolbar's menu (kind 0): settings and about open their screens. The print preview's
 * (kind 2): save stores the sheet, print renders it on the preview's render thread. The saved
 * photo's (kind 1): details open its detail panel.
 */
class MenuItemClickListener(private val fragment: PhotoBaseFragment, private val kind: Int) :
    Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_setting -> fragment.navigateSafely(R.id.action_home_to_setting, null)
            R.id.menu_about -> fragment.navigateSafely(R.id.action_home_to_about, null)
            R.id.print_preview_save -> savePrintSheet(fragment as PrintPreviewFragment)
            R.id.print_preview_print -> (fragment as PrintPreviewFragment).uiHandler.sendEmptyMessage(1)
            R.id.menu_photo_item_detail -> (fragment as IDPhotoItemFragment).animateDetailView(true)
            else -> return false
        }
        return true
    }

    private fun savePrintSheet(fragment: PrintPreviewFragment) {
        val context = fragment.context ?: return
        val layout = fragment.previewView.element ?: return
        val dialog = LoadingDialog(context)
        dialog.show()
        Thread(PrintStorageTask(context, PrintCallback(fragment, dialog, context), layout)).start()
    }
}
