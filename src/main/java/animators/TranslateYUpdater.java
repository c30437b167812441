/*
 * postTranslate accumulates, so each frame applies only the difference from animTranslateY, the
 * last animated value. Values 0, −8 and −20 move the image by −8 and then by −12. animTranslateY
 * must equal the start value before a run, or the first frame jumps.
 */
package animators;

import android.animation.ValueAnimator;

import com.fenvaro.photos.id.common.widgets.TrimScaleListener;

/**
 * Moves the image vertically by the animated offset (the step since the last frame).
 */
public final class TranslateYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TrimScaleListener listener;

    public TranslateYUpdater(TrimScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        listener.matrix.postTranslate(0, value - listener.animTranslateY);
        listener.animTranslateY = value;
        listener.updateDisplayPath();
        listener.callback.postInvalidate();
    }
}
