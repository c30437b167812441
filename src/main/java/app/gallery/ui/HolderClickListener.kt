package app.gallery.ui

import android.view.View
import idphoto.ai.portrait.passport.R

/**
 * A tap on a grid row's image or zoom icon, handed to the row's listener.
 */
class HolderClickListener(private val holder: MediaViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v != null) {
            val id = v.id
            if (id == R.id.iv_image) {
                // Clicks on either view are ignored until the image has loaded.
                if (holder.imageLoaded) {
                    holder.mediaHoldListener.onImageClick(holder.ivImage, holder.bindingAdapterPosition)
                }
            } else if (id == R.id.cgallery_zoom_icon && holder.imageLoaded) {
                holder.mediaHoldListener.onZoomClick(holder.ivImage, holder.bindingAdapterPosition)
            }
        }
    }
}
