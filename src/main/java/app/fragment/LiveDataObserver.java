/*
 * Observer whose kind chooses the fragment it refreshes. Kind 0 replaces a MediaGridFragment
 * adapter's items with the emitted list and redraws them all. Other kinds give a PhotoTrimFragment
 * the first photo as its current one if none is chosen yet, update its title and size, and then
 * show the whole list in childAdapter.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.gallery.adapter.MediaAdapter;
import app.idphoto.adapter.SpecificListState;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;

import java.util.List;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Fragment fragment;

    public LiveDataObserver(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object it) {
        switch (kind) {
            case 0: {
                MediaGridFragment mediaFragment = (MediaGridFragment) fragment;
                List list = (List) it;
                MediaAdapter adapter = mediaFragment.getMediaAdapter();
                // The list is cleared and refilled in place, so the adapter keeps its own list
                // object.
                adapter.getItems().clear();
                adapter.getItems().addAll(list);
                mediaFragment.getMediaAdapter().notifyAllChanged();
                return;
            }
            default: {
                PhotoTrimFragment trimFragment = (PhotoTrimFragment) fragment;
                List photos = (List) it;
                // The first photo is taken only once. If [A, B] arrives first, A becomes current,
                // and a later [C] leaves A current while the adapter shows [C]. An empty list
                // changes nothing but the adapter.
                if (photos.size() != 0 && trimFragment.currentPhoto == null) {
                    SpecificIDPhoto photo = (SpecificIDPhoto) photos.get(0);
                    trimFragment.currentPhoto = photo;
                    // A null first entry leaves currentPhoto null, and the name and photo views
                    // are not updated.
                    if (photo != null) {
                        String name = trimFragment.buildTitle(photo);
                        trimFragment.typeText.setText(name);
                        trimFragment.applySpecificSize(trimFragment.currentPhoto);
                    }
                }
                SpecificListState photoAdapter = trimFragment.childAdapter;
                // The emitted list reference itself is stored.
                photoAdapter.items = photos;
                photoAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
