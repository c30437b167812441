/*
 * Marks a MediaViewHolder's image as loaded once Glide finishes a request, whether it succeeded or
 * failed. Both callbacks return false, so Glide still does its normal target handling and shows
 * the resource or the error drawable.
 */
package app.gallery.ui

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ThumbnailListener(val holder: MediaViewHolder) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.imageLoaded = true
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        holder.imageLoaded = true
        return false
    }
}
