/*
 * Leaves the media grid's selection mode by turning the mode off, clearing the selected items,
 * refreshing the selection views and marking selectionState inactive. Every item is rebound last,
 * once all of that selection state has been reset.
 */
package app.fragment;

public final class ResetRunnable implements Runnable {
    public final MediaGridFragment fragment;

    public ResetRunnable(MediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MediaGridFragment fragment = this.fragment;
        fragment.setSelectionMode(false);
        fragment.selectedItems.clear();
        fragment.updateSelectionViews();
        fragment.selectionState.active = false;
        fragment.getMediaAdapter().notifyAllChanged();
    }
}
