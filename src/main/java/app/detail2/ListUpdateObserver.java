/*
 * Copies an emitted selection list into a SelectDetailFragment's selectedItems, then refreshes the
 * check state and title so both reflect the new selection.
 */
package app.detail2;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public final class ListUpdateObserver implements Observer {
    public final SelectDetailFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        SelectDetailFragment selectDetailFragment = this.fragment;
        List list = (List) obj;
        SelectDetailFragment.Companion companion = SelectDetailFragment.Companion;
        Intrinsics.checkNotNullParameter(selectDetailFragment, "this$0");
        // The old contents are cleared before the emitted list is null-checked, so a null emission
        // empties the selection and then throws.
        selectDetailFragment.selectedItems.clear();
        ArrayList arrayList = selectDetailFragment.selectedItems;
        Intrinsics.checkNotNullExpressionValue(list, "it");
        arrayList.addAll(list);
        selectDetailFragment.updateCheckState();
        selectDetailFragment.updateTitle();
    }

    public ListUpdateObserver(SelectDetailFragment selectDetailFragment) {
        this.fragment = selectDetailFragment;
    }
}
