/*
 * One click listener class serves two screens, chosen by type. It either toggles video playback in
 * a SelectDetailFragment or closes an IDPhotoViewActivity through its exit transition.
 */
package app.detail2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.fenvaro.photos.id.common.ui.activity.IDPhotoViewActivity;

/**
 * `type` decides how `holder` is cast. It must be paired with 0 for SelectDetailFragment and 1 for
 * IDPhotoViewActivity. A mismatch throws ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final Object holder;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SelectDetailFragment selectDetailFragment = (SelectDetailFragment) this.holder;
                SelectDetailFragment.Companion companion = SelectDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(selectDetailFragment, "this$0");
                // With no current media fragment, the click does nothing and the view's selected
                // state is left unchanged.
                MediaDetailFragment currentImageFragment = selectDetailFragment.getCurrentImageFragment();
                if (currentImageFragment != null) {
                    // The selected flag tracks playback: a selected view pauses the video and
                    // becomes unselected, and an unselected one resumes it and becomes selected.
                    boolean isSelected = view.isSelected();
                    if (isSelected) {
                        currentImageFragment.pauseVideo();
                    } else {
                        currentImageFragment.resumeVideo();
                    }
                    view.setSelected(!isSelected);
                    return;
                }
                return;
            case 1:
                IDPhotoViewActivity iDPhotoViewActivity = (IDPhotoViewActivity) this.holder;
                int i = IDPhotoViewActivity.DEFAULT_FLAG;
                // finishAfterTransition runs the activity's exit transition before finishing,
                // instead of closing at once.
                iDPhotoViewActivity.finishAfterTransition();
                return;
        }
    }

    /**
     * Arguments come holder first, then type. Any type other than 0 or 1 makes clicks do nothing.
     */
    public MultiClickListener(Object obj, int i) {
        this.type = i;
        this.holder = obj;
    }
}
