package app.listener

import android.view.View

/** Told a list item's click, with its position, and its long click. */
interface ItemClickListener {
    fun onItemClick(v: View, position: Int)
    fun onItemLongClick()
}
