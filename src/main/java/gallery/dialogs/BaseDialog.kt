package gallery.dialogs

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * Base of the gallery's dialogs.
 */
open class BaseDialog(context: Context, theme: Int) : AppCompatDialog(context, theme)
