/*
 * Slides the saved screen's paper layout vertically by copying each animated value into its
 * translationY, and settles the layout's visibility on the frame that lands on targetY.
 */
package app.idphoto.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.SavedFragment;

public final class SavedTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SavedFragment fragment;
    public final int targetY;
    public final boolean visible;

    public SavedTranslateListener(SavedFragment fragment, int targetY, boolean visible) {
        this.fragment = fragment;
        this.targetY = targetY;
        this.visible = visible;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        this.fragment.paperLayout.setTranslationY(floatValue);
        // Settle the final visibility once the slide reaches its target.
        if (floatValue == this.targetY) {
            if (this.visible) {
                this.fragment.paperLayout.setVisibility(View.VISIBLE);
            } else {
                this.fragment.paperLayout.setVisibility(View.GONE);
            }
        }
    }
}
