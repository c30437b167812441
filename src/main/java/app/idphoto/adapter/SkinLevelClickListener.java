/*
 * Handles a click on a BeautyAdapter item. It moves the selection to the clicked position, redraws
 * the old and new items, and sets four beauty intensities to the position divided by 5, so
 * position 3 gives 0.6 and position 5 gives 1.0.
 */
package app.idphoto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SkinLevelClickListener implements View.OnClickListener {
    public final BeautyAdapter adapter;

    public final BeautyAdapter.BeautyViewHolder holder;

    @Override
    public final void onClick(View view) {
        BeautyAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        // Clicking the item that is already selected changes nothing.
        if (adapter.selectedIndex != holder.getAdapterPosition()) {
            int previousIndex = adapter.selectedIndex;
            adapter.selectedIndex = holder.getAdapterPosition();
            adapter.notifyItemChanged(previousIndex);
            adapter.notifyItemChanged(adapter.selectedIndex);
            // The same value is written to all four intensities, so they always move together.
            float value = adapter.selectedIndex / 5.0F;
            adapter.beauty.params.setFloat("skin_smooth_intensity", value);
            adapter.beauty.params.setFloat("eye_magnify_intensity", value);
            adapter.beauty.params.setFloat("face_slim_intensity", value);
            adapter.beauty.params.setFloat("skin_color_intensity", value);
        }

    }

    public SkinLevelClickListener(BeautyAdapter adapter, BeautyAdapter.BeautyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
