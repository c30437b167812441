/*
 * Fades the print preview's maskView by applying each float animated value as its alpha, and sets
 * visibility only on a frame where alpha is exactly 0.
 */
package app.idphoto.ui;

import android.animation.ValueAnimator;

import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

public final class PrintAlphaAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final PrintPreviewFragment fragment;
    public final boolean visible;

    public PrintAlphaAnimator(PrintPreviewFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PrintPreviewFragment f2 = fragment;
        boolean vis = visible;
        float alpha = (float) animation.getAnimatedValue();
        f2.maskView.setAlpha(alpha);
        // Because the check is on 0, a fade-out ending at 0 hides the mask with GONE (8) when
        // visible is false. A fade-in starting at 0 shows it with VISIBLE (0) on its first frame.
        if (alpha != 0.0f) {
            return;
        }
        if (vis) {
            f2.maskView.setVisibility(0);
        } else {
            f2.maskView.setVisibility(8);
        }
    }
}
