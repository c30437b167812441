/*
 * Returns the search screen to its idle look, with no results or empty-result message left on
 * screen.
 */
package app.idphoto.ui;

import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.SearchFragment;

/**
 * The search screen's clear button: empties the input and shows the tips again.
 */
public final class SearchClearListener implements View.OnClickListener {
    public final SearchFragment searchFragment;

    public SearchClearListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        searchFragment.searchView.setText("");
        // 4 is View.INVISIBLE, so the clear button keeps its space; 8 is View.GONE, so the result
        // layouts give theirs up.
        searchFragment.clearInputView.setVisibility(4);
        searchFragment.tipsLayout.setVisibility(0);
        searchFragment.resultLayout.setVisibility(8);
        searchFragment.emptyResultLayout.setVisibility(8);
    }
}
