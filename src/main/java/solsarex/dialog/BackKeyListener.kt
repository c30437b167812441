package solsarex.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back in the cut-out dialog asks before leaving, as the cancel button does.
 */
class BackKeyListener(private val fragment: SolsaRexDialogFragment) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP && fragment.canClick == true) fragment.showExitConfirm()
        return true
    }
}
