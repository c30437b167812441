/*
 * Each frame adds the difference between the animated value and animTranslateY, then stores the
 * value. For example, 0, 5 and 12 move the image by 5 and then by 7. animTranslateY must equal the
 * start value when a run begins. The crop path is rebuilt on every frame.
 */
package animators;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenvaro.photos.id.common.widgets.TrimIDPhoto;

/**
 * Moves a TrimIDPhoto's image down by the animated offset while it snaps back.
 */
public final class TrimTranslateYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TrimIDPhoto photo;

    public TrimTranslateYUpdater(TrimIDPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        photo.matrix.postTranslate(0f, value - photo.animTranslateY);
        photo.animTranslateY = value;
        photo.updateCropPath();
        // A redraw is posted only when callback is a View. Otherwise the matrix changes but
        // nothing redraws it.
        if (photo.callback instanceof View) {
            ((View) photo.callback).postInvalidate();
        }
    }
}
