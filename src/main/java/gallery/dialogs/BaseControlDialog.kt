/*
 * Builds a themed confirm/cancel dialog: during construction it makes sure a shared ThemeHelper
 * exists, picks a dark or light dialog style from it, inflates the layout through a context
 * wrapped in that style and wires the cancel and confirm buttons. Title and message start hidden
 * and only appear once setTitle or setMessage gives them text. Subclasses change the layout
 * through getLayoutId and the confirm result through onConfirm.
 */
package gallery.dialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.cutout2.ClickDispatcher
import app.device.ThemeHelper
import gallery.listener.ConfirmListener
import idphoto.ai.portrait.passport.R
import secure.prefs.SecurePrefs
import java.lang.ref.WeakReference

open class BaseControlDialog(context: Context, theme: Int) : BaseDialog(context, theme) {

    var listener: ConfirmListener? = null
    val titleView: TextView
    val messageView: TextView
    val confirmView: TextView

    init {
        // Creates the shared ThemeHelper on first use, with its night mode setting read from
        // "key_theme" (-1 when never stored); otherwise it reuses the existing helper and only
        // points its weak context reference at this dialog's context.
        val helper = kotlin.run {
            if (ThemeHelper.instance == null) {
                val helper = ThemeHelper()
                helper.nightModeSetting = SecurePrefs.getInstance(context).prefs.getInt("key_theme", -1)
                helper.contextRef = WeakReference(context)
                ThemeHelper.instance = helper
                helper
            } else {
                ThemeHelper.instance!!.contextRef = WeakReference(context)
                ThemeHelper.instance
            }
        }
        val themeId =
            if (helper!!.isNightMode()) R.style.CGallery_Dialog_Control_Dark else R.style.CGallery_Dialog_Control_Light
        // Inflating through a clone of the inflater bound to the wrapped context makes the chosen
        // dark or light style apply to every view in the layout.
        val realContext = ContextThemeWrapper(context, themeId)
        val inflater = layoutInflater.cloneInContext(realContext)
        // getLayoutId is open and is called here during construction, so an override runs before
        // the subclass's own fields are initialised and must not read them.
        val view = inflater.inflate(getLayoutId(), null)
        titleView = view.findViewById<TextView>(R.id.title)
        messageView = view.findViewById<TextView>(R.id.content)
        confirmView = view.findViewById<TextView>(R.id.confirm)
        titleView.visibility = View.GONE
        messageView.visibility = View.GONE
        setContentView(view)
        view.findViewById<View>(R.id.cancel).setOnClickListener { cancel() }
        // confirms, then closes the dialog
        confirmView.setOnClickListener(ClickDispatcher(this, 2))
    }

    /**
     * Default confirm action with no extra data; it does nothing when no listener is set.
     */
    open fun onConfirm() {
        listener?.onConfirm()
    }

    /**
     * Final because the constructor relies on the title view staying hidden until a title is set
     * here.
     */
    final override fun setTitle(resId: Int) {
        titleView.setText(resId)
        if (titleView.visibility != View.VISIBLE) {
            titleView.visibility = View.VISIBLE
        }
    }

    fun setMessage(resId: Int) {
        messageView.setText(resId)
        if (messageView.visibility != View.VISIBLE) {
            messageView.visibility = View.VISIBLE
        }
    }

    open fun getLayoutId() = R.layout.dialog_control

    companion object {
        const val NO_FLAGS = 0
    }
}
