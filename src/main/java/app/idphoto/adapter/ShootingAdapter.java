/*
 * Feeds a practically endless, looping carousel of image-and-caption cards to a RecyclerView.
 * Callers fill the two parallel resource arrays, and each bind takes the pair at the position
 * modulo the image array's length, so the same few cards repeat. The screen height, read once and
 * then cached, chooses between a compact and a regular card layout.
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

public final class ShootingAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public DisplayMetrics displayMetrics;
    /**
     * Parallel to textResIds: one index gives a card's image and its caption, so textResIds needs
     * at least as many entries. Both arrays start empty, and while they are, onBindViewHolder
     * leaves every card unbound.
     */
    public int[] imageResIds = new int[0];
    public int[] textResIds = new int[0];

    public ShootingAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int itemLayout;
        Context context = parent.getContext();
        // Metrics are fetched on the first holder created and reused for all later ones; "window"
        // is the window service name.
        if (this.displayMetrics == null) {
            WindowManager wm = (WindowManager)context.getSystemService("window");
            this.displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(this.displayMetrics);
        }
        // Screens up to 1920 px high use the compact layout
        if (this.displayMetrics.heightPixels <= 1920) {
            itemLayout = R.layout.adapter_shooting_item_low;
        } else {
            itemLayout = R.layout.adapter_shooting_item;
        }
        View view = inflater.inflate(itemLayout, parent, false);
        return new ShootingViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShootingViewHolder shootingHolder = (ShootingViewHolder)holder;
        if (position != -1 && this.imageResIds.length > 0) {
            // For example, with five images, positions 2, 7 and 12 all map to index 2.
            int index = position % this.imageResIds.length;
            int imageResId = this.imageResIds[index];
            shootingHolder.image.setImageResource(imageResId);

            int textResId = this.textResIds[index];
            shootingHolder.label.setText(textResId);
        }
    }

    // Practically endless list; items repeat through the modulo in onBindViewHolder
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public final class ShootingViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView label;
        public final AppCompatImageView image;

        public ShootingViewHolder(View view) {
            super(view);
            this.image = (AppCompatImageView)view.findViewById(R.id.adapter_shooting_img);
            this.label = (AppCompatTextView)view.findViewById(R.id.adapter_shooting_txt);
        }
    }
}
