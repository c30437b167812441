package app.detail2

import android.view.View
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * onReady hides the preview, and onImageLoadError sets isImageReady, which onCancel reads.
 */
class ScaleImageEventListener(val fragment: MediaDetailFragment) :
    SubsamplingScaleImageView.DefaultOnImageEventListener() {
    override fun onReady() {
        fragment.imageView.visibility = View.GONE
    }

    override fun onImageLoadError(e: Exception?) {
        fragment.isImageReady = true
    }
}
