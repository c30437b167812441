/*
 * Turns LinearLayoutManager positions into a first-visible position, a span and an item count, and
 * forwards them only when one of them changes. It also maps scroll states onto list-style codes
 * and passes null as the view in every call.
 */
package app.scroll;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Forwards RecyclerView scroll events to an AbsListView.OnScrollListener.
public final class RecyclerScrollAdapter extends RecyclerView.OnScrollListener {
    public final AbsListView.OnScrollListener listener;
    /**
     * The -1 starting values make the first onScrolled always forward: even an empty list reports
     * item count 0, which differs from -1.
     */
    public int lastFirstVisible = -1;
    public int lastVisibleCount = -1;
    public int lastItemCount = -1;

    public RecyclerScrollAdapter(AbsListView.OnScrollListener listContractList) {
        this.listener = listContractList;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int i = layoutManager.findFirstVisibleItemPosition();
        // Last minus first with no +1, so items 10 to 14 being visible gives 4, not 5.
        int abs = Math.abs(i - layoutManager.findLastVisibleItemPosition());
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (i != lastFirstVisible || abs != lastVisibleCount || itemCount != lastItemCount) {
            listener.onScroll(null, i, abs, itemCount);
            lastFirstVisible = i;
            lastVisibleCount = abs;
            lastItemCount = itemCount;
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        int i = 1;
        // RecyclerView states idle 0, dragging 1 and settling 2 become 0, 1 and 2, and any other
        // state becomes Integer.MIN_VALUE. The listener is called on every state change, even
        // repeated ones.
        if (scrollState != 0) {
            i = 1;
            if (scrollState != 1) {
                i = 2;
                if (scrollState != 2) {
                    i = Integer.MIN_VALUE;
                }
            }
        } else {
            i = 0;
        }
        listener.onScrollStateChanged(null, i);
    }
}
