/*
 * Each frame applies the ratio of the animated width to the current display width. For example,
 * 300 animated over 200 displayed gives a scale of 1.5. The display path is then refreshed and a
 * redraw posted from any thread.
 */
package animators;

import android.animation.ValueAnimator;

import com.fenvaro.photos.id.common.widgets.TrimScaleListener;

/**
 * Scales the image about its centre so that its width follows the animated width.
 */
public final class ScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TrimScaleListener listener;

    public ScaleUpdater(TrimScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float width = (Float) animation.getAnimatedValue();
        float scale = width / listener.displayRect.width();
        listener.matrix.postScale(scale, scale, listener.displayRect.centerX(), listener.displayRect.centerY());
        listener.updateDisplayPath();
        listener.callback.postInvalidate();
    }
}
