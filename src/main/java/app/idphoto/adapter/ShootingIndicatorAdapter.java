/*
 * Draws a fixed number of indicator images and marks one of them through the view's selected
 * state. setSelectedPosition stores the new position and redraws every item.
 */
package app.idphoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import idphoto.ai.portrait.passport.R;

public final class ShootingIndicatorAdapter extends RecyclerView.Adapter {
    public final int count;
    public final int selectedResId;

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.count;
    }

    /**
     * -1 means no indicator is marked.
     */
    public int selectedPosition = -1;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shooting_indicator_item, parent, false);
        return new IndicatorViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndicatorViewHolder indicatorHolder = (IndicatorViewHolder) holder;
        // Unselected items are cleared here too, because recycled holders may still carry the
        // selected state.
        indicatorHolder.image.setSelected(this.selectedPosition == position);
    }

    public ShootingIndicatorAdapter(int count, int selectedResId) {
        this.count = count;
        this.selectedResId = selectedResId;
    }

    public final class IndicatorViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView image;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            this.image = (AppCompatImageView) itemView.findViewById(R.id.adapter_shooting_indicator_img);
            // When selectedResId is 0, the image from the item layout is kept.
            if (ShootingIndicatorAdapter.this.selectedResId != 0) {
                this.image.setImageResource(ShootingIndicatorAdapter.this.selectedResId);
            }

        }
    }
}
