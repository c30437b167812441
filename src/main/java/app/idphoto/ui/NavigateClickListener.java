package app.idphoto.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.fenvaro.photos.id.common.ui.fragment.ChangeBgPositionFragment;
import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

import app.base.PhotoBaseFragment;

/**
 * mArg 0 expects a ChangeBgPositionFragment, and any other value a MyIdPhotosFragment. A
 * mismatched target throws ClassCastException. Both branches make the same navigation call.
 */
public final class NavigateClickListener implements View.OnClickListener {
    public final int mArg;
    public final PhotoBaseFragment mTarget;

    public NavigateClickListener(PhotoBaseFragment target, int arg) {
        mArg = arg;
        mTarget = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mArg) {
            default: {
                Fragment fragment = (MyIdPhotosFragment) mTarget;
                Navigation.findNavController(fragment.T0()).f();
                break;
            }
            case 0: {
                Fragment fragment = (ChangeBgPositionFragment) mTarget;
                Navigation.findNavController(fragment.T0()).f();
                break;
            }
        }
    }
}
