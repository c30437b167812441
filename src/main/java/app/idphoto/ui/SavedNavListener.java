package app.idphoto.ui;

import android.view.View;

import androidx.navigation.Navigation;

import com.fenvaro.photos.id.common.ui.fragment.SavedFragment;

/**
 * The saved screen's toolbar navigation: it goes up as the back key does.
 */
public final class SavedNavListener implements View.OnClickListener {
    public final SavedFragment fragment;
    public final int kind;

    public SavedNavListener(SavedFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        fragment.backPressedCallback.setEnabled(false);
        Navigation.findNavController(fragment.requireView()).navigateUp();
    }
}
