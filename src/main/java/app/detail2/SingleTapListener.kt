/*
 * When a() fires, switches the host into full screen through pagerCallback, only if the callback
 * is set and it isn't full screen already.
 */
package app.detail2

import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

class SingleTapListener(val fragment: MediaDetailFragment) : SubsamplingScaleImageView.k_2 {
    override fun a() {
        fragment.pagerCallback?.let {
            if (!it.isFullScreen()) {
                it.toggleFullScreen()
            }
        }
    }
}
