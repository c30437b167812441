/*
 * Hears a row tap with its view and position, or a cancel.
 */
package gallery.listener

import android.view.View

interface ItemClickListener {
    fun onItemClick(itemView: View, position: Int)
    fun onCancel()
}
