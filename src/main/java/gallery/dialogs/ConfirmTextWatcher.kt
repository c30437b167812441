package gallery.dialogs

import android.view.View
import gallery.listener.SimpleTextWatcher

/**
 * Shows and enables the rename dialog's confirm control only while the typed text is non-empty; a
 * null sequence leaves both untouched.
 */
class ConfirmTextWatcher constructor(private val dialog: RenameDialog) : SimpleTextWatcher() {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        sequence?.let {
            if (it.isNotEmpty()) {
                dialog.confirmView.visibility = View.VISIBLE
                dialog.confirmButton.isEnabled = true
            } else {
                dialog.confirmView.visibility = View.GONE
                dialog.confirmButton.isEnabled = false
            }
        }
    }
}
