/*
 * Slides the print preview's paperLayout along Y with each float animated value. On the frame
 * whose value equals targetY exactly, it makes the layout VISIBLE (0) if visible is true and GONE
 * (8) if not.
 */
package app.idphoto.ui;

import android.animation.ValueAnimator;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

public final class PrintTranslationAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final PrintPreviewFragment fragment;
    public final int targetY;
    public final boolean visible;

    public PrintTranslationAnimator(PrintPreviewFragment fragment, int targetY, boolean visible) {
        this.fragment = fragment;
        this.targetY = targetY;
        this.visible = visible;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PrintPreviewFragment f2 = fragment;
        int ty = targetY;
        boolean vis = visible;
        // A non-Float animated value makes this unboxing cast throw ClassCastException.
        float y = (float) animation.getAnimatedValue();
        f2.paperLayout.setTranslationY(y);
        if (y != (float) ty) {
            return;
        }
        if (vis) {
            f2.paperLayout.setVisibility(0);
        } else {
            f2.paperLayout.setVisibility(8);
        }
    }
}
