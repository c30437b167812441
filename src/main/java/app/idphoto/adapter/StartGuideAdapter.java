/*
 * Supplies the fixed pages of a start guide. Each page has an image, a title and a body text,
 * taken from three parallel resource arrays at the page's position. The screen height, read on the
 * first holder created and then cached, picks a compact or a regular page layout.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import idphoto.ai.portrait.passport.R;

public final class StartGuideAdapter extends RecyclerView.Adapter {
    public DisplayMetrics displayMetrics;
    /**
     * The three arrays are indexed together by position and must stay the same length.
     * getItemCount follows imageResIds, so each page index must also exist in titleResIds and
     * contentResIds.
     */
    public final int[] imageResIds = new int[]{R.drawable.img_start_page_01, R.drawable.img_start_page_02, R.drawable.img_start_page_03, R.drawable.img_start_page_04};
    public final int[] titleResIds = new int[]{R.string.idPhotos_start_guide_title1, R.string.idPhotos_start_guide_title2, R.string.idPhotos_start_guide_title3, R.string.idPhotos_start_guide_title4};
    public final int[] contentResIds = new int[]{R.string.idPhotos_start_guide_content1, R.string.idPhotos_start_guide_content2, R.string.idPhotos_start_guide_content3, R.string.idPhotos_start_guide_content4};

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.imageResIds.length;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemLayout;
        Context context = parent.getContext();
        // Metrics are fetched once and reused for every later page; "window" is the window service
        // name.
        if (this.displayMetrics == null) {
            WindowManager wm = (WindowManager)context.getSystemService("window");
            this.displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(this.displayMetrics);
        }
        // Screens up to 1920 px high use the compact layout
        if (this.displayMetrics.heightPixels <= 1920) {
            itemLayout = R.layout.adapter_start_guide_item_low;
        } else {
            itemLayout = R.layout.adapter_start_guide_item;
        }
        // The inflater is taken from the parent's context on each call, which is why the adapter
        // needs no constructor arguments.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new GuideViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuideViewHolder guide = (GuideViewHolder)holder;
        guide.image.setImageResource(this.imageResIds[position]);
        guide.title.setText(this.titleResIds[position]);
        guide.content.setText(this.contentResIds[position]);
    }

    public final class GuideViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView image;
        public final AppCompatTextView content;
        public final AppCompatTextView title;

        public GuideViewHolder(View view) {
            super(view);
            this.image = (AppCompatImageView)view.findViewById(R.id.item_guide_img);
            this.title = (AppCompatTextView)view.findViewById(R.id.item_guide_title);
            this.content = (AppCompatTextView)view.findViewById(R.id.item_guide_content);
        }
    }
}
