/*
 * A Runnable that performs a deferred UI action on a target object chosen by an integer type. Type
 * 0 plays the detail fragment's current item, type 1 shows the soft keyboard for an input dialog,
 * and any other value caps the height of a terms view.
 */
package app.detail2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import gallery.dialogs.InputDialogFragment
import idphoto.ai.portrait.passport.R
import terms.TermsFragment

class ViewTask(private val target: Any, private val type: Int) : Runnable {

    // type 0：播放当前项；1：弹出软键盘；其他：限制条款视图高度
    override fun run() {
        if (type == 0) {
            // The target must match the type; a wrong class throws ClassCastException, and a null
            // target fails the assertion.
            DetailFragmentBase::class.java.cast(target)!!.playCurrentItem()
        } else if (type == 1) {
            val inputDialog: InputDialogFragment = InputDialogFragment::class.java.cast(target)!!
            val c = inputDialog.context
            (c.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(inputDialog.editText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            val fragment: TermsFragment = TermsFragment::class.java.cast(target)!!
            val height = fragment.resources.getDimensionPixelSize(R.dimen.promotion_term_of_service_height)
            // Only content taller than the dimension is shrunk; shorter content keeps its own
            // height.
            if (fragment.contentView.height > height) {
                val params = fragment.contentView.layoutParams
                params.height = height
                fragment.contentView.layoutParams = params
            }
        }
    }
}
