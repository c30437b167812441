package solsarex.dialog

import android.view.View
import f4.ProgressDialog
import idphoto.ai.portrait.passport.R

/**
 * The leave-the-cut-out question: OK closes the question and the dialog, cancel only the question.
 */
class BackPressListener(private val fragment: SolsaRexDialogFragment, private val dialog: ProgressDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        if (v.id == R.id.cutout_exit_ok) fragment.dismiss()
    }
}
