/*
 * Moves the print preview's spacingLayout along Y with each float animated value and sets its
 * visibility once the value equals targetY exactly.
 */
package app.idphoto.ui;

import android.animation.ValueAnimator;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

public final class PrintVisibilityAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final PrintPreviewFragment fragment;
    public final int targetY;
    public final boolean visible;

    public PrintVisibilityAnimator(PrintPreviewFragment fragment, int targetY, boolean visible) {
        this.fragment = fragment;
        this.targetY = targetY;
        this.visible = visible;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PrintPreviewFragment f2 = fragment;
        int ty = targetY;
        boolean vis = visible;
        float y = (float) animation.getAnimatedValue();
        f2.spacingLayout.setTranslationY(y);
        if (y != (float) ty) {
            return;
        }
        if (vis) {
            f2.spacingLayout.setVisibility(0);
        } else {
            // INVISIBLE (4) keeps the hidden spacingLayout's space in the layout, while the paper
            // layout animators use GONE.
            f2.spacingLayout.setVisibility(4);
        }
    }
}
