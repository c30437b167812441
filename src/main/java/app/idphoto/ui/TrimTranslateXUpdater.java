package app.idphoto.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;
import com.fenvaro.photos.id.common.widgets.TrimIDPhoto;

/**
 * Kind 0 resizes a PhotoTrimFragment's size list to the animated height; any other kind moves a
 * TrimIDPhoto's image sideways by the animated offset.
 */
public final class TrimTranslateXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public TrimTranslateXUpdater(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 0) {
            View list = ((PhotoTrimFragment) target).childList;
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = (Integer) animation.getAnimatedValue();
            list.setLayoutParams(params);
            return;
        }
        TrimIDPhoto photo = (TrimIDPhoto) target;
        float value = (Float) animation.getAnimatedValue();
        // The offset runs from 0, so only the step since the last frame is applied.
        photo.matrix.postTranslate(value - photo.animTranslateX, 0f);
        photo.animTranslateX = value;
        photo.updateCropPath();
        if (photo.callback instanceof View) {
            ((View) photo.callback).postInvalidate();
        }
    }
}
