/*
 * Scroll listener that builds an f_2 from the three arguments, wraps it in a RecyclerScrollAdapter
 * and forwards each scroll offset to that adapter.
 */
package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.l_2;

public final class GlideScrollBridge<T> extends RecyclerView.OnScrollListener {
    public final RecyclerScrollAdapter scrollAdapter;

    public GlideScrollBridge(l_2 requestManager, f_2.a_2 requestBuilder,
            f_2.b_2 targetListener) {
        f_2 preloader = new f_2<>(requestManager, requestBuilder, targetListener);
        this.scrollAdapter = new RecyclerScrollAdapter(preloader);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only onScrolled is overridden, so scroll-state changes never reach the wrapped adapter.
        this.scrollAdapter.onScrolled(recyclerView, dx,
                dy);
    }
}
