package app.gallery.listener

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder

/**
 * What a media grid row asks of its host: the shared thumbnail request, the selection and view
 * state, and the taps on the image and the zoom icon.
 */
interface MediaHolderListener {
    fun requestBuilder(): RequestBuilder<Drawable>
    fun isSelectMode(): Boolean
    fun isSelectionMode(): Boolean
    fun viewMode(): Int
    fun placeholder(): Drawable?
    fun spanCount(): Int
    fun isSelected(position: Int): Boolean
    fun showZoomIcon(): Boolean
    fun showDuration(): Boolean
    fun onImageClick(view: View, position: Int)
    fun onZoomClick(view: View, position: Int)
}
