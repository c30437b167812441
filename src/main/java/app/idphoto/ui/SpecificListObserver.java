/*
 * Feeds the trim screen's specification list into its child adapter on each LiveData update.
 * SpecificPhotoObserver sets the fragment's processing flag when a new photo arrives. While that
 * flag is set, this observer also selects the entry whose key matches currentPhoto and scrolls the
 * child list to it.
 */
package app.idphoto.ui;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;

import app.idphoto.adapter.SpecificListState;

import java.util.List;

public final class SpecificListObserver implements Observer<List<SpecificIDPhoto>> {
    public final PhotoTrimFragment fragment;
    public final String specificPath;

    public SpecificListObserver(PhotoTrimFragment fragment, String specificPath) {
        this.fragment = fragment;
        this.specificPath = specificPath;
    }

    @Override
    public void onChanged(List<SpecificIDPhoto> list) {
        PhotoTrimFragment f2 = fragment;
        String path = specificPath;
        SpecificListState specificListState = f2.childAdapter;
        // The list is stored and the adapter refreshed on every update, whether or not a selection
        // follows.
        specificListState.items = list;
        specificListState.notifyDataSetChanged();
        if (f2.processing) {
            // Clearing the flag first makes the selection and scroll run once per photo change;
            // later list updates only refresh the items.
            f2.processing = false;
            specificListState = f2.childAdapter;
            specificListState.currentPath = path;
            // currentPhoto must be non-null here because its key is dereferenced. If no item
            // matches, selectedPosition and checkedIndex keep their old values.
            SpecificIDPhoto current = f2.currentPhoto;
            // select the entry matching the current photo
            for (int i = 0; i < specificListState.items.size(); i++) {
                if (specificListState.items.get(i).key.equals(current.key)) {
                    specificListState.selectedPosition = i;
                    specificListState.checkedIndex = i;
                    break;
                }
            }
            specificListState.notifyDataSetChanged();
            specificListState = f2.childAdapter;
            String selectedPath = specificListState.selectedPath;
            // The scroll target is -1 when a selectedPath exists and differs from currentPath, for
            // example selectedPath "a" with currentPath "b". A null or matching selectedPath uses
            // checkedIndex.
            int position = selectedPath != null && !selectedPath.equals(specificListState.currentPath)
                    ? -1
                    : specificListState.checkedIndex;
            f2.childList.scrollToPosition(position);
        }
    }
}
