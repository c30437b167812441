package app.callback

import android.view.View

/** The detail and select bottom bars' buttons, each told to the screen under its own action. */
interface BottomBarActions {
    fun onShare()
    fun onEdit()
    fun onDelete()
    fun onMore(v: View)
}
