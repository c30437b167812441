/*
 * Click handler on the photo item screen that calls the detail view animation with false when that
 * view is visible, and the print-paper animation with false otherwise.
 */
package app.idphoto.ui;

import android.view.View;

import com.fenvaro.photos.id.common.ui.fragment.IDPhotoItemFragment;

public final class ItemPanelToggleListener implements View.OnClickListener {

    public final IDPhotoItemFragment fragment;

    public ItemPanelToggleListener(IDPhotoItemFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IDPhotoItemFragment fragment1  = fragment;
        // Taps during a running animation are dropped, so a second animation never starts on top
        // of it.
        if(fragment1.animating){
            return;
        }
        if(fragment1.detailView.getVisibility() == View.VISIBLE){
            fragment1.animateDetailView(false);
        } else {
            fragment1.animatePrintPaper(false);
        }
    }
}
