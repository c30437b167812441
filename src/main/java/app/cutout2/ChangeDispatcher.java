/*
 * Relays observed updates into a fragment. For type 0 it shows or hides the empty-state view and
 * submits the list to the fragment's adapter. If no album title was given, it titles the toolbar
 * with the first item's bucket name. Other type values do nothing.
 */
package app.cutout2;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * type 0 expects a CutoutChildrenFragment. The observed value must be a List.
 */
public final class ChangeDispatcher implements Observer {

    public final int type;
    public final Fragment fragment;

    public ChangeDispatcher(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0:
                CutoutChildrenFragment cutoutFragment = (CutoutChildrenFragment) fragment;
                List list = (List) o;
                CutoutChildrenFragment.Companion companion = CutoutChildrenFragment.Companion;
                Intrinsics.checkNotNullParameter(cutoutFragment, "this$0");
                cutoutFragment.setNoPhotosVisible(list.isEmpty());
                cutoutFragment.getAdapter().submitList(list);
                // The title is taken from the data only when none was supplied and there is an
                // item to read, so an empty list leaves the toolbar as it is.
                if (cutoutFragment.albumTitle == null && !list.isEmpty()) {
                    MediaItem mediaItem = (MediaItem) list.get(0);
                    Toolbar toolbar = cutoutFragment.toolbar;
                    if (toolbar == null) {
                        // If the toolbar has not been set yet, this throws before any title is
                        // written.
                        Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
                        throw null;
                    }
                    toolbar.setTitle(mediaItem.bucketName);
                }
                break;
        }
    }
}
