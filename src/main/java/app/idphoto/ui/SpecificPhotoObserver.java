/*
 * Reacts to a newly chosen specification photo on the trim screen. It records the photo as
 * currentPhoto, updates the type subtitle, and resizes and resets the photo view when one exists.
 * It then selects the photo's category in the category adapter and group, and clears the LiveData
 * value. Setting processing makes SpecificListObserver select the matching list entry on its next
 * update.
 */
package app.idphoto.ui;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;

import shared.LiveDataHolder;
import app.idphoto.adapter.TrimCategoryAdapter;

public final class SpecificPhotoObserver implements Observer<SpecificIDPhoto> {
    public final PhotoTrimFragment fragment;
    public final LiveDataHolder holder;

    public SpecificPhotoObserver(PhotoTrimFragment fragment, LiveDataHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onChanged(SpecificIDPhoto photo) {
        PhotoTrimFragment f2 = fragment;
        LiveDataHolder h2 = holder;
        // Null is skipped, including the null this method itself sets at the end.
        if (photo == null) {
            return;
        }
        f2.processing = true;
        f2.currentPhoto = photo;
        String subtitle = f2.buildTitle(photo);
        f2.typeText.setText(subtitle);
        if (f2.photoView != null) {
            f2.applySpecificSize(f2.currentPhoto);
            f2.resetProgress();
        }
        String categoryKey = f2.currentPhoto.categoryKey;
        TrimCategoryAdapter ca = f2.categoryAdapter;
        int i = 0;
        while (true) {
            // If no group key equals categoryKey, selectedIndex keeps its old value; a null
            // categoryKey never matches.
            if (i >= ca.groupKeys.size()) {
                break;
            }
            boolean match = ((String) ca.groupKeys.get(i)).equals(categoryKey);
            if (match) {
                ca.selectedIndex = i;
                break;
            }
            i++;
        }
        ca.notifyDataSetChanged();
        f2.selectGroup(categoryKey);
        // consume the event so it is not delivered again
        h2.specificLiveData.setValue(null);
    }
}
