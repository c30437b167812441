/*
 * Listener for an AsyncListDiffer that, after each committed list change, lets a MediaGridFragment
 * react only while its pendingListUpdate flag is set.
 */
package app.fragment;

import androidx.recyclerview.widget.AsyncListDiffer;

import app.model3.TimedItem;

import java.util.List;

public final class ListChangeCallback implements AsyncListDiffer.ListListener<TimedItem> {
    public final MediaGridFragment fragment;

    public ListChangeCallback(MediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCurrentListChanged(List<TimedItem> previousList, List<TimedItem> currentList) {
        MediaGridFragment fragment = this.fragment;
        // The flag is not cleared here, so each change calls onListUpdated for as long as it stays
        // true.
        if (fragment.pendingListUpdate) {
            fragment.onListUpdated();
        }
    }
}
