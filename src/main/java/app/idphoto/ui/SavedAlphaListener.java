/*
 * Fades the saved screen's mask by copying each animated value from a ValueAnimator into the
 * mask's alpha. Only on a frame whose value is exactly 0 is the mask made VISIBLE or GONE,
 * according to visible.
 */
package app.idphoto.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.SavedFragment;

public final class SavedAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final SavedFragment fragment;
    public final boolean visible;

    public SavedAlphaListener(SavedFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; an int animator would throw ClassCastException
        // here.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        this.fragment.maskView.setAlpha(floatValue);
        // Visibility is only changed while the mask is fully transparent.
        if (floatValue == 0.0F) {
            if (this.visible) {
                this.fragment.maskView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.maskView.setVisibility(View.GONE);
            }
        }
    }
}
