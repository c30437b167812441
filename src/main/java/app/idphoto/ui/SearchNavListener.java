/*
 * Click handler that hides the keyboard and then moves one step up from the search screen via its
 * view's navigation controller.
 */
package app.idphoto.ui;

import android.view.View;

import androidx.navigation.Navigation;

import com.fenvaro.photos.id.common.ui.fragment.SearchFragment;

public final class SearchNavListener implements View.OnClickListener {

    public final SearchFragment fragment;

    public SearchNavListener(SearchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        SearchFragment fragment1 = fragment;
        int defaultValue = SearchFragment.INITIAL_POSITION;
        fragment1.hideKeyboard();
        // requireView throws when the fragment has no view, so clicks must arrive while it exists.
        Navigation.findNavController(((SearchFragment) fragment1).requireView()).navigateUp();
    }
}
