package app.detail2

import android.view.View
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

/**
 * d() hides the preview, and e() sets isImageReady, which onCancel reads.
 */
class ScaleImageEventListener(val fragment: MediaDetailFragment) :
    SubsamplingScaleImageView.i_2() {
    override fun d() {
        fragment.imageView.visibility = View.GONE
    }

    override fun e() {
        fragment.isImageReady = true
    }
}
