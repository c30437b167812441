/*
 * Slides the item fragment's printPaperLayout along Y as a float ValueAnimator runs. Once the
 * value reaches targetY, it sets the layout VISIBLE (0) if visible is true and GONE (8) if not.
 */
package app.idphoto.ui;

import android.animation.ValueAnimator;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

public final class ItemTranslationAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final IDPhotoItemFragment fragment;
    public final int targetY;
    public final boolean visible;

    public ItemTranslationAnimator(IDPhotoItemFragment fragment, int targetY, boolean visible) {
        this.fragment = fragment;
        this.targetY = targetY;
        this.visible = visible;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        IDPhotoItemFragment f2 = fragment;
        int ty = targetY;
        boolean vis = visible;
        // The animated value is unboxed as a float, so the animator must produce Float values; any
        // other type throws ClassCastException.
        float y = (float) animation.getAnimatedValue();
        f2.printPaperLayout.setTranslationY(y);
        // Visibility changes only on a frame whose value equals targetY exactly; earlier frames
        // just move the layout.
        if (y != (float) ty) {
            return;
        }
        if (vis) {
            f2.printPaperLayout.setVisibility(0);
        } else {
            f2.printPaperLayout.setVisibility(8);
        }
    }
}
