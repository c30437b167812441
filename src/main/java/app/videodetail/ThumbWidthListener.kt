/*
 * Keeps the fragment's totalThumbWidth equal to item width times count whenever the thumbnail view
 * reports a change.
 */
package app.videodetail

import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

class ThumbWidthListener(
    private val fragment: VideoDetailFragment
) : VideoThumbnailView.OnWidthChangeListener {
    override fun onWidthChanged(
        itemWidth: Int, count: Int
    ) {
        fragment.totalThumbWidth = itemWidth * count
    }
}
