/*
 * Lets the user compare the editor photo with its source by holding a finger on it. Pressing swaps
 * the photo view's image to sourceBitmap and clears its editor flag. Lifting or cancelling
 * restores processedBitmap and sets the flag again.
 */
package app.idphoto.ui;

import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoEditorFragment;

public final class PhotoTouchListener implements View.OnTouchListener {
    public final IDPhotoEditorFragment fragment;

    public PhotoTouchListener(IDPhotoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        IDPhotoEditorFragment f2 = fragment;
        // show the source image while pressed, the edited one on release
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (f2.photoView != null) {
                    f2.photoView.editor = false;
                    f2.photoView.idPhoto.setBitmap(f2.photoView.sourceBitmap);
                    break;
                }
                break;
            }
            // CANCEL is treated like UP so that an interrupted gesture still brings back the
            // edited image.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (f2.photoView != null) {
                    f2.photoView.editor = true;
                    f2.photoView.idPhoto.setBitmap(f2.photoView.processedBitmap);
                    break;
                }
                break;
            }
        }
        // Returning true for every event, even when photoView is null, consumes the gesture;
        // consuming DOWN is what makes the later UP or CANCEL reach this listener.
        return true;
    }
}
