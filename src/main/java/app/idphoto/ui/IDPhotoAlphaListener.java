/*
 * Fades the item fragment's detail mask by copying each animated value from a ValueAnimator into
 * the mask's alpha. Only on a frame whose value is exactly 0 is the mask shown or hidden,
 * according to visible.
 */
package app.idphoto.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

public final class IDPhotoAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final IDPhotoItemFragment fragment;
    public final boolean visible;

    public IDPhotoAlphaListener(IDPhotoItemFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // getAnimatedValue is unboxed as Float, so the animator must produce floats; an int
        // animator would throw ClassCastException.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        this.fragment.detailMaskView.setAlpha(floatValue);
        // Visibility is only changed while the mask is fully transparent.
        if (floatValue == 0.0F) {
            if (this.visible) {
                this.fragment.detailMaskView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.detailMaskView.setVisibility(View.GONE);
            }
        }
    }
}
