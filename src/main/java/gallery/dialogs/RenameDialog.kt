package gallery.dialogs

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import idphoto.ai.portrait.passport.R
import java.io.File

/**
 * Asks the item's new file name, starting from the current one. Confirm stays disabled until the
 * name is changed, and while it is empty; confirming hands the new name and path, in the same
 * folder, to [action].
 */
class RenameDialog(context: Context, private val item: MediaItem, private val action: (String, String) -> Unit) :
    InputDialogFragment(context) {

    val confirmButton: TextView
        get() = confirmView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.viewer_rename)
        editText.setText(item.displayName)
        confirmButton.isEnabled = false
        editText.addTextChangedListener(ConfirmTextWatcher(this))
    }

    override fun onConfirm() {
        val name = editText.text.toString()
        action(name, File(File(item.filePath!!).parentFile, name).path)
    }
}
