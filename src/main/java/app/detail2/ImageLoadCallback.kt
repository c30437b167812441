/*
 * Tells the fragment's pagerCallback that an item's Glide load has finished, on success and
 * failure alike, so the host hears the same signal either way.
 */
package app.detail2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.MediaItem

class ImageLoadCallback(
    val fragment: MediaDetailFragment,
    val item: MediaItem
) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        fragment.pagerCallback?.onItemLoaded(item)
        // Returning false lets Glide go on to set the drawable, or its error handling, on the
        // target itself.
        return false
    }

    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        fragment.pagerCallback?.onItemLoaded(item)
        return false
    }
}
