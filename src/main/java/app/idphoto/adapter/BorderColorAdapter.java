/*
 * Offers three fixed border colors, each a drawable swatch paired by index with a hex string. The
 * first color is selected at the start. selectColor moves the check mark to the entry whose parsed
 * hex equals a given color int. A click redraws the old and new items and passes the parsed color
 * to colorListener.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import idphoto.ai.portrait.passport.R;

public final class BorderColorAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final int itemMargin;
    /**
     * Its length gives the item count, and colorHexes is read at the same index, so both arrays
     * must keep the same length and order.
     */
    public final int[] colorResIds;
    public final String[] colorHexes;
    /**
     * May be null; clicks then only move the check mark.
     */
    public OnColorSelectedListener colorListener;
    public int selectedIndex;

    /**
     * Color.parseColor gives #RRGGBB full alpha, so "#0099ff" becomes 0xFF0099FF, and the caller
     * must pass an opaque color for a match. The loop has no break, so if several entries matched
     * the last would win. If none matches, the selection is unchanged.
     */
    public final void selectColor(int color) {
        int i = 0;

        for (int length = this.colorHexes.length; i < length; ++i) {
            if (Color.parseColor(this.colorHexes[i]) == color) {
                this.selectedIndex = i;
                this.notifyDataSetChanged();
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_border_color_layout, parent, false);
        // viewType equals the position, so with three items only the middle one gets margins on
        // both sides. The outer items keep the layout's own margins.
        if (viewType == 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            RecyclerView.LayoutParams params = layoutParams;
            layoutParams.setMarginStart(this.itemMargin);
            params.setMarginEnd(this.itemMargin);
            view.setLayoutParams(params);
        }

        return new BorderColorViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BorderColorViewHolder borderColorViewHolder = (BorderColorViewHolder) holder;
        boolean isSelected = this.selectedIndex == position;
        int colorResId = this.colorResIds[position];
        borderColorViewHolder.image.setBackgroundResource(colorResId);
        // The swatch is the background, and the check mark is laid over it as the image.
        if (isSelected) {
            borderColorViewHolder.image.setImageResource(R.mipmap.ic_bg_select);
        } else {
            borderColorViewHolder.image.setImageResource(0);
        }
    }

    @Override
    public final int getItemCount() {
        return this.colorResIds.length;
    }

    // Each position is its own view type so the middle item can get extra margins.
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    public BorderColorAdapter(Context context) {
        this.colorResIds = new int[]{R.drawable.ic_border_color_white, R.drawable.ic_border_color_grey, R.drawable.ic_border_color_blue};
        this.colorHexes = new String[]{"#FFFFFF", "#f0f0f0", "#0099ff"};
        this.selectedIndex = 0;
        this.inflater = LayoutInflater.from(context);
        this.itemMargin = context.getResources().getDimensionPixelSize(R.dimen.idPhotos_background_item_margin);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public final class BorderColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            if (position != -1 && position != BorderColorAdapter.this.selectedIndex) {
                // The color is read from the clicked position before the selection changes, so the
                // listener gets the new color.
                int color = Color.parseColor(BorderColorAdapter.this.colorHexes[position]);
                int previousSelectedIndex = BorderColorAdapter.this.selectedIndex;
                BorderColorAdapter.this.selectedIndex = position;
                // Both the old and the new item are redrawn, so only one check mark stays visible.
                BorderColorAdapter.this.notifyItemChanged(previousSelectedIndex);
                BorderColorAdapter.this.notifyItemChanged(BorderColorAdapter.this.selectedIndex);
                OnColorSelectedListener listener = BorderColorAdapter.this.colorListener;
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }

        }

        public BorderColorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            View imgView = itemView.findViewById(R.id.border_color_item_img);

            this.image = (AppCompatImageView) imgView;
        }
    }
}
