/*
 * Pager adapter that shows one image per help entry, loading each entry's drawable resource id
 * through Glide. Page views are wrapped in holders recycled through a pool: destroyItem returns a
 * holder to the pool and instantiateItem takes one back before inflating a new page. The pager
 * keeps the holder, not the view, for each page, which is why isViewFromObject compares the view
 * with the holder's root.
 */
package app.help.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import idphoto.ai.portrait.passport.R;
import app.model.HelpData;

import androidx.core.util.Pools;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class HelpPagerAdapter extends PagerAdapter {
    public ArrayList items = new ArrayList();
    public Context context;
    public LayoutInflater inflater;
    public Pools.SimplePool<HelpPageHolder> viewPool;

    public void i(Object object) {}

    // removes a page and returns its holder to the pool
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof HelpPageHolder) {
            HelpPageHolder holder = (HelpPageHolder) object;
            container.removeView(holder.root);
            // Released only after removal, so a pooled view has no parent when it is added to the
            // container again.
            viewPool.release(holder);
        }
    }

    // number of pages
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    // creates or reuses the page at the given position
    public Object instantiateItem(ViewGroup container, int position) {
        Object o = viewPool.acquire();
        if (o == null) {
            // Inflated without a parent; the container adopts it through addView below.
            View view = inflater.inflate(R.layout.help_view_pager, null);
            o = new HelpPageHolder(view);
        }

        HelpPageHolder holder = (HelpPageHolder) o;
        container.addView(holder.root);
        RequestManager manager = Glide.with(context);
        HelpData data = (HelpData) items.get(position);
        int res = data.id;
        // Loading into a recycled image view replaces whatever request was last made on it.
        RequestBuilder<Drawable> request = manager.load(res);
        request.into(holder.image);
        return o;
    }

    public final int getItemPosition(Object object) {
        // POSITION_NONE for every object, so each data-set change makes the pager destroy and
        // rebuild all pages.
        return -2;
    }

    // whether the view belongs to the given page object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof HelpPageHolder) {
            return view == ((HelpPageHolder)object).root;
        }
        return view == object;
    }

    public HelpPagerAdapter(Context context, List list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps at most ten released holders; releases beyond that are dropped.
        viewPool = new Pools.SimplePool<>(10);
        if (list != null) {
            // Copied into the adapter's own list, so later adds or removals on the caller's list
            // do not change the pages.
            items.addAll(list);
        }
    }

    public final class HelpPageHolder {
        public View root;
        public AppCompatImageView image;

        public HelpPageHolder(View view) {
            root = view;
            image = view.findViewById(R.id.iv_help_view_pager_img);
            AppCompatTextView title = view.findViewById(R.id.iv_cutout_help_adapter_title);
        }
    }
}
