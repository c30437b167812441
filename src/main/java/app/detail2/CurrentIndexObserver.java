/*
 * Applies an emitted position to a SelectDetailFragment. The index is stored on the fragment, and
 * the view pager jumps there without animation only when the index lies inside the item list.
 */
package app.detail2;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

public final class CurrentIndexObserver implements Observer {
    public final SelectDetailFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        SelectDetailFragment selectDetailFragment = this.fragment;
        Integer num = (Integer) obj;
        SelectDetailFragment.Companion companion = SelectDetailFragment.Companion;
        Intrinsics.checkNotNullParameter(selectDetailFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(num, "it");
        // The index is stored even when it is out of range or the list is empty: with 3 items, an
        // emitted 5 is kept but the pager stays put.
        selectDetailFragment.currentIndex = num.intValue();
        if (!selectDetailFragment.items.isEmpty()) {
            int i = selectDetailFragment.currentIndex;
            if (i >= 0 && i < selectDetailFragment.items.size()) {
                selectDetailFragment.getViewPager().setCurrentItem(selectDetailFragment.currentIndex, false);
            }
        }
    }

    public CurrentIndexObserver(SelectDetailFragment selectDetailFragment) {
        this.fragment = selectDetailFragment;
    }
}
