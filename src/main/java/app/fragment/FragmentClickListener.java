/*
 * Click handler whose kind picks the action: kind 0 jumps a MediaGridFragment's list back to its
 * first item, and any other kind navigates up from a PositionAdjustFragment.
 */
package app.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.fenvaro.photos.id.common.ui.fragment.PositionAdjustFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                MediaGridFragment mediaFragment = (MediaGridFragment) fragment;
                // Jumps straight there without a smooth-scroll animation.
                mediaFragment.getRecyclerView().scrollToPosition(0);
                return;
            }
            default: {
                Fragment adjustFragment = (PositionAdjustFragment) fragment;
                // requireView throws IllegalStateException if the click arrives while the fragment
                // has no view.
                Navigation.findNavController(adjustFragment.requireView()).navigateUp();
                return;
            }
        }
    }
}
