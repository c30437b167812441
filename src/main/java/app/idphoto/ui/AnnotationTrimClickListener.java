/*
 * Click handler which, for kind 0, shows the annotation screen's unsaved-changes dialog unless a
 * save has already been requested; other kinds do nothing.
 */
package app.idphoto.ui;

import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.AnnotationFragment;

import app.base.BaseIdPhotoFragment;

public final class AnnotationTrimClickListener implements View.OnClickListener {

    public final int kind;
    public final BaseIdPhotoFragment target;

    public AnnotationTrimClickListener(BaseIdPhotoFragment target, int kind){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind){
            case 0: {
                AnnotationFragment idPhotoFragment = (AnnotationFragment) target;
                // Once saveRequested is set, taps no longer bring up the dialog.
                if (!idPhotoFragment.saveRequested) {
                    idPhotoFragment.unsavedChangesDialog.show();
                }
            }
            break;

        }
    }
}
