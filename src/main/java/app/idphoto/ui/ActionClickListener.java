/*
 * Runs one of several click actions, chosen by kind. Kinds 0 to 2 treat target as a fragment and
 * navigate up from its view, kind 3 forwards the click to an AdListener, and every other kind,
 * negative ones included, dismisses target as an AppCompatDialog. Each kind must be paired with a
 * target of the matching type, or the cast throws ClassCastException when the click arrives.
 */
package app.idphoto.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import ads.AdListener;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;
import com.fenvaro.photos.id.common.ui.fragment.PrintPreviewFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 2 navigate up from the fragment's view and differ only in the
        // cast; any kind above 3 dismisses target as an AppCompatDialog.
        switch (kind) {
            case 0: {
                Fragment fragment = (IDPhotoItemFragment) target;
                // requireView throws IllegalStateException if the fragment has no view when the
                // click arrives.
                Navigation.findNavController(fragment.requireView()).navigateUp();
                break;
            }
            case 1: {
                Fragment fragment = (PrintPreviewFragment) target;
                Navigation.findNavController(fragment.requireView()).navigateUp();
                break;
            }
            case 2: {
                Fragment fragment = (BackjetMaterialFragment) target;
                Navigation.findNavController(fragment.requireView()).navigateUp();
                break;
            }
            case 3: {
                AdListener listener = (AdListener) target;
                // For kind 3 a null target is allowed and the click then does nothing.
                if (listener != null) {
                    listener.onClick();
                }
                break;
            }
            default:
                ((AppCompatDialog) target).dismiss();
                break;
        }
    }
}
