package app.idphoto.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

import app.base.PhotoBaseFragment;

/**
 * mArg 0 serves any of the photo screens' toolbars (change-background position, specifications,
 * specification detail, shooting guide), and any other value expects a MyIdPhotosFragment (another
 * target throws ClassCastException). Both branches make the same navigation call.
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
                Navigation.findNavController(fragment.requireView()).navigateUp();
                break;
            }
            case 0: {
                Fragment fragment = mTarget;
                Navigation.findNavController(fragment.requireView()).navigateUp();
                break;
            }
        }
    }
}
