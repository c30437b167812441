/*
 * Click handler that moves one step up from the about screen, using the navigation controller
 * found from the fragment's view.
 */
package app.idphoto.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.fenvaro.photos.id.common.ui.fragment.AboutUsFragment;

public final class AboutUsNavListener implements View.OnClickListener {
    public final AboutUsFragment fragment;

    public AboutUsNavListener(AboutUsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Fragment fragment1 = (Fragment) this.fragment;
        int defaultValue = AboutUsFragment.defaultValue;
        // requireView throws when the fragment has no view, so clicks must arrive while it exists.
        Navigation.findNavController(((AboutUsFragment) fragment1).requireView()).navigateUp();
    }
}
