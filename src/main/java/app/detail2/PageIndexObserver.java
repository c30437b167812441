/*
 * Moves a DetailFragmentBase to an emitted page index. It stores the index and, if the item list
 * contains that position, sets the view pager there without a scroll animation.
 */
package app.detail2;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class PageIndexObserver implements Observer {
    public final DetailFragmentBase fragment;

    @Override
    public final void onChanged(Object obj) {
        DetailFragmentBase detailFragmentBase = this.fragment;
        Integer num = (Integer) obj;
        int i = DetailFragmentBase.defaultPosition;
        Intrinsics.checkNotNullParameter(detailFragmentBase, "this$0");
        // A null emission throws here before any state changes. An out-of-range value such as -1
        // is still stored but leaves the pager where it is.
        Intrinsics.checkNotNullExpressionValue(num, "it");
        detailFragmentBase.currentIndex = num.intValue();
        if (!detailFragmentBase.items.isEmpty()) {
            int i2 = detailFragmentBase.currentIndex;
            if (i2 >= 0 && i2 < detailFragmentBase.items.size()) {
                detailFragmentBase.getViewPager().setCurrentItem(detailFragmentBase.currentIndex, false);
            }
        }
    }

    public PageIndexObserver(DetailFragmentBase detailFragmentBase) {
        this.fragment = detailFragmentBase;
    }
}
