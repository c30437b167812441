package gallery.dialogs

import android.content.Context
import android.widget.EditText
import idphoto.ai.portrait.passport.R

/**
 * A control dialog with one text field under its title.
 */
open class InputDialogFragment(context: Context) : BaseControlDialog(context, NO_FLAGS) {
    val editText: EditText
        get() = findViewById(R.id.input_edit)!!

    override fun getLayoutId() = R.layout.dialog_input
}
