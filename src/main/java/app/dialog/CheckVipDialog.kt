@file:JvmName("CheckVipDialog")

package app.dialog

import android.content.Context
import billing.Membership
import gallery.dialogs.BaseControlDialog
import idphoto.ai.portrait.passport.R

/**
 * The purchase check: [action] runs for a member only; anyone else gets the dialog that the
 * action needs the purchase, and nothing runs.
 */
fun Context.showCheckVipDialog(action: () -> Unit) {
    if (Membership.isPaid()) {
        action()
        return
    }
    BaseControlDialog(this, BaseControlDialog.NO_FLAGS).apply {
        setTitle(R.string.cutalbum_vip_title)
        setMessage(R.string.cutalbum_vip_message)
    }.show()
}
