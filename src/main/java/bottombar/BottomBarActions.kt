package bottombar

import android.view.View

/**
 * The buttons of a media bottom bar: each one calls its own action.
 */
interface BottomBarActions {
    fun onShare()

    fun onEdit()

    fun onDelete()

    fun onMore(v: View)
}
