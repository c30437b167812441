/*
 * Click handler that leaves the current screen, chosen by kind: kind 0 triggers the host
 * activity's back handling, and any other kind pops the navigation stack of the fragment's view.
 * The fragment must match the kind, since the default branch casts it to the editor fragment.
 */
package app.gallery.detail;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoEditorFragment;

public final class NavClickListener implements View.OnClickListener {
    
    public final int kind;
    public final Fragment fragment;

    public NavClickListener(Fragment fragment, int kind){
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind){
            case 0: {
                Fragment fragment1 = (Fragment) fragment;
                ComponentActivity componentActivity = fragment1.getActivity();
                // A fragment without an activity is detached, so the click is ignored.
                if (componentActivity != null) {
                    componentActivity.onBackPressed();
                }
            }
            break;

            default: {
                IDPhotoEditorFragment idPhotoEditorFragment = (IDPhotoEditorFragment) fragment;
                Navigation.findNavController(idPhotoEditorFragment.requireView()).navigateUp();
            }
            break;
        }
    }
}
