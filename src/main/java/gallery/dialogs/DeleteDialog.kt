/*
 * Delete confirmation built on the control dialog with its own layout, which may hold a checkbox
 * whose state is mirrored into isChecked. In onCreate, showCheckbox picks which title and message
 * resources to show and whether the checkbox is visible, and confirming passes the checked state
 * to the listener.
 */
package gallery.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import idphoto.ai.portrait.passport.R

class DeleteDialog constructor(context: Context) : BaseControlDialog(context, BaseControlDialog.NO_FLAGS) {
    /**
     * Fixed at false, so withCheckBox is always false and onCreate always takes the second
     * resource of each choice and hides the checkbox.
     */
    private val showCheckbox = false
    val withCheckBox: Boolean
        get() = showCheckbox
    private var isChecked = true
    val checked: Boolean
        get() = isChecked
    private var deleteCheck: CheckBox? = null

    /**
     * The lookup is null-safe, so a layout without a delete_check view simply leaves the checkbox
     * unset.
     */
    override fun setContentView(view: View) {
        deleteCheck = view.findViewById<CheckBox>(R.id.delete_check)?.apply {
            setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
                    this@DeleteDialog.isChecked = isChecked
                }

            })
        }
        super.setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(if (showCheckbox) R.string.free_delete_item else R.string.fenvaro_delete)
        setMessage(if (showCheckbox) R.string.other_project_photos_selection_cabmode_menu_move_photos_to_trash else R.string.free_delete_item)
        deleteCheck?.let {
            it.visibility = if (showCheckbox) View.VISIBLE else View.GONE
        }
    }

    override fun onConfirm() {
        // Calls the listener's boolean overload instead of the base no-argument onConfirm;
        // isChecked starts true.
        listener?.onConfirm(isChecked)
    }

    override fun getLayoutId() = R.layout.dialog_delete
}
