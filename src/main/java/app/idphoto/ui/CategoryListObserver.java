/*
 * Observes the category list and pushes each new list into both adapters of a
 * SpecificationsFragment, then picks the selected tab. Both adapters get the same list, so a
 * position looked up in the list adapter also fits the tab adapter and the scroll calls. A
 * categoryKey argument selects its matching category; without one, the first item's type chooses
 * tab 0 or tab 1.
 */
package app.idphoto.ui;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.ui.fragment.SpecificationsFragment;

import java.util.Iterator;
import java.util.List;

import app.idphoto.adapter.SpecificationsAdapter;
import app.idphoto.adapter.SpecificationsTableAdapter;
import app.idphoto.model.CategoryItem;

/**
 * Fills a SpecificationsFragment's category tabs and list from the history results, and selects
 * the tab of the "categoryKey" argument. The observed value must be a List.
 */
public final class CategoryListObserver implements Observer {

    public final SpecificationsFragment fragment;

    public CategoryListObserver(SpecificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        SpecificationsFragment specificationsFragment = fragment;
        // A value that is not a List fails here with ClassCastException before either adapter is
        // touched.
        List items = (List) o;
        SpecificationsTableAdapter specificationsTableAdapter = specificationsFragment.categoryAdapter;
        // Until categoryAdapter exists, each update is dropped; listAdapter is then used without a
        // null check of its own.
        if (specificationsTableAdapter != null) {
            specificationsTableAdapter.categories = items;
            specificationsTableAdapter.notifyDataSetChanged();
            SpecificationsAdapter specificationsAdapter = specificationsFragment.listAdapter;
            specificationsAdapter.groups = items;
            specificationsAdapter.notifyDataSetChanged();

            Bundle bundle = specificationsFragment.getArguments();
            // Without arguments, no selection is made at all.
            if (bundle != null) {
                String string = bundle.getString("categoryKey", null);
                if (string != null) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        SpecificCategory category = ((CategoryItem) it.next()).category;
                        // Thanks to the break, the first category with this key wins; if none
                        // matches, the selection and scroll stay unchanged.
                        if (string.equals(category.key)) {
                            int indexOf = specificationsAdapter.indexOfCategory(category);
                            specificationsTableAdapter.setSelectedPosition(indexOf);

                            specificationsFragment.recyclerView.scrollToPosition(indexOf);
                            specificationsFragment.linearLayoutManager.scrollToPositionWithOffset(indexOf, 0);
                            break;
                        }
                    }
                } else if (((CategoryItem) items.get(0)).getType() == 0) {
                    // Example: a list whose first item has type 0 opens on position 1; any other
                    // type opens on position 0.
                    specificationsTableAdapter.setSelectedPosition(1);
                } else {
                    specificationsTableAdapter.setSelectedPosition(0);
                }
            }
        }
    }
}
