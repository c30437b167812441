/*
 * Observer that leaves the current screen when the observed photo item turns null, popping the
 * navigation stack of the activity's fragment container.
 */
package app.idphoto.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import idphoto.ai.portrait.passport.R;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

public final class ItemNavObserver implements Observer {

    public final FragmentActivity activity;

    public ItemNavObserver(FragmentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(Object arg) {
        FragmentActivity fragmentActivity = activity;
        IDPhotoItem idPhotoItem = (IDPhotoItem) arg;
        int defaultFlag = IDPhotoItemFragment.DEFAULT_FLAG;
        // A non-null item changes nothing, and a null activity skips the navigation lookup that
        // needs it.
        if (idPhotoItem == null && fragmentActivity != null) {
            Navigation.findNavController(fragmentActivity, R.id.fragment_container).navigateUp();
        }
    }
}
