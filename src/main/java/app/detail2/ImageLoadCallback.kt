package app.detail2

import android.graphics.drawable.Drawable
import com.fenvaro.photos.gallery.data.bean.MediaItem
import d3.t_2
import s3.g_2

/**
 * Success and failure both report the item as loaded, so a failed load still counts as finished.
 */
class ImageLoadCallback(
    val fragment: MediaDetailFragment,
    val item: MediaItem
) : g_2<Drawable> {
    override fun a(resource: Drawable?) {
        fragment.pagerCallback?.onItemLoaded(item)
    }

    override fun e(exception: t_2?) {
        fragment.pagerCallback?.onItemLoaded(item)
    }
}
