package app.idphoto.ui;

import android.view.View;
import android.view.animation.Animation;

import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

/**
 * Shows the ad area of My ID photos as the native ad's enter animation starts.
 */
public final class AdAnimationListener implements Animation.AnimationListener {
    public final MyIdPhotosFragment fragment;

    public AdAnimationListener(MyIdPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.bannerAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
