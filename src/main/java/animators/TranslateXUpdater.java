/*
 * The animator yields absolute offsets, while postTranslate adds to the matrix, so only the
 * difference from the stored animTranslateX is applied. Values 0, 10 and 25 move the image by 10
 * and then by 15. animTranslateX must hold the start value when a run begins, or the first frame
 * jumps.
 */
package animators;

import android.animation.ValueAnimator;

import com.fenvaro.photos.id.common.widgets.TrimScaleListener;

/**
 * Moves the image horizontally by the animated offset (the step since the last frame).
 */
public final class TranslateXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TrimScaleListener listener;

    public TranslateXUpdater(TrimScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        listener.matrix.postTranslate(value - listener.animTranslateX, 0);
        listener.animTranslateX = value;
        listener.updateDisplayPath();
        listener.callback.postInvalidate();
    }
}
