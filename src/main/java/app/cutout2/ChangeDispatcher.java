package app.cutout2;

import android.os.BaseBundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.ui.fragment.SpecificationsFragment;

import java.util.Iterator;
import java.util.List;

import p3.d_2;

import app.idphoto.model.CategoryItem;

import app.idphoto.adapter.SpecificationsAdapter;
import app.idphoto.adapter.SpecificationsTableAdapter;

/**
 * type 0 expects a CutoutChildrenFragment, any other value a SpecificationsFragment. The observed
 * value must be a List in both cases.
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
                d_2.l(cutoutFragment, "this$0");
                cutoutFragment.setNoPhotosVisible(list.isEmpty());
                cutoutFragment.getAdapter().updateItems(list);
                // The title comes from the first item's bucketName only when no album title is set
                // and the list has items.
                if (cutoutFragment.albumTitle == null && !list.isEmpty()) {
                    MediaItem mediaItem = (MediaItem) list.get(0);
                    Toolbar toolbar = cutoutFragment.toolbar;
                    // A null toolbar here ends in an exception; throw null raises
                    // NullPointerException.
                    if (toolbar == null) {
                        d_2.w("mToolbar");
                        throw null;
                    }
                    toolbar.setTitle(mediaItem.bucketName);
                }
                break;
            default:
                SpecificationsFragment specificationsFragment = (SpecificationsFragment) fragment;
                List items = (List) o;
                SpecificationsTableAdapter specificationsTableAdapter = specificationsFragment.categoryAdapter;
                // With no table adapter, nothing is updated, not even the list adapter.
                if (specificationsTableAdapter != null) {
                    // Both adapters are given the same list instance.
                    specificationsTableAdapter.items = items;
                    specificationsTableAdapter.j();
                    SpecificationsAdapter specificationsAdapter = specificationsFragment.listAdapter;
                    specificationsAdapter.items = items;
                    specificationsAdapter.j();

                    BaseBundle bundle = specificationsFragment.q;
                    // Without bundle q, no selection is made at all.
                    if (bundle != null) {
                        String string = bundle.getString("categoryKey", null);
                        if (string != null) {
                            Iterator it = items.iterator();
                            while (it.hasNext()) {
                                SpecificCategory category = ((CategoryItem) it.next()).category;
                                // The first category with a matching key wins. Its index in the
                                // list adapter drives the table selection, the scroll and the
                                // layout offset of 0. With no match, the selection stays
                                // unchanged.
                                if (string.equals(category.key)) {
                                    int indexOf = specificationsAdapter.indexOfCategory(category);
                                    specificationsTableAdapter.setSelectedPosition(indexOf);

                                    specificationsFragment.recyclerView.w0(indexOf);
                                    specificationsFragment.linearLayoutManager.n1(indexOf, 0);
                                    break;
                                }
                            }
                        } else if (((CategoryItem) items.get(0)).getType() == 0) {
                            specificationsTableAdapter.setSelectedPosition(1);
                        } else {
                            specificationsTableAdapter.setSelectedPosition(0);
                        }
                    }
                }
                break;
        }
    }
}
