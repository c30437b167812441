package app.gallery.ui

import android.view.View

/**
 * A long press on a grid row opens the item's preview, as the zoom icon does.
 */
class PhotoTransformer(private val holder: MediaViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (!holder.imageLoaded) return false
        holder.mediaHoldListener.onZoomClick(holder.ivImage, holder.bindingAdapterPosition)
        return true
    }
}
