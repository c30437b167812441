package app.idphoto.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

/**
 * A toolbar's up button: navigates up from the fragment's screen. kind tells the callers apart;
 * every kind does the same.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public NavigationClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Navigation.findNavController(fragment.requireView()).navigateUp();
    }
}
