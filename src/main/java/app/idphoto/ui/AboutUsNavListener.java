package app.idphoto.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.q_2;

import com.fenvaro.photos.id.common.ui.fragment.AboutUsFragment;

/**
 * Makes the same navigation call as SearchNavListener and the non-zero kind of NavClickListener,
 * here from the About Us fragment.
 */
public final class AboutUsNavListener implements View.OnClickListener {
    public final AboutUsFragment fragment;

    public AboutUsNavListener(AboutUsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Fragment fragment1 = (Fragment) this.fragment;
        int defaultValue = AboutUsFragment.defaultValue;
        q_2.a(((AboutUsFragment) fragment1).T0()).f();
    }
}
