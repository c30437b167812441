package app.idphoto.ui;

import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;

/**
 * The trim screen's toolbar back button (AnnotationTrimClickListener's other kind, moved here so
 * the trim screen builds without the annotate screen).
 */
public final class TrimBackClickListener implements View.OnClickListener {
    public final PhotoTrimFragment target;

    public TrimBackClickListener(PhotoTrimFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        PhotoTrimFragment photoTrimFragment = target;
        // Gesture help is not shown while the trim screen is still loading.
        if (!photoTrimFragment.loading) {
            photoTrimFragment.gestureHelper.show();
        }
    }
}
