package animators;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenvaro.photos.id.common.widgets.TrimIDPhoto;

/**
 * Scales a TrimIDPhoto's image about its centre to the animated width while it snaps back.
 */
public final class TrimScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TrimIDPhoto photo;

    public TrimScaleUpdater(TrimIDPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float width = (Float) animation.getAnimatedValue();
        // animScale is 0 on the first frame: the starting width is only recorded.
        if (photo.animScale != 0f) {
            float scale = width / photo.animScale;
            photo.matrix.postScale(scale, scale, photo.displayRect.centerX(), photo.displayRect.centerY());
            photo.updateCropPath();
        }
        photo.animScale = width;
        if (photo.callback instanceof View) {
            ((View) photo.callback).postInvalidate();
        }
    }
}
