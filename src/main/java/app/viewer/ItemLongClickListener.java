/*
 * Passes a long click on a list row to the item listener's long-click handler without any position
 * and always returns true, so the event counts as consumed and no ordinary click follows it.
 */
package app.viewer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ItemClickListener listener;

    public final RecyclerView.ViewHolder holder;
    public ItemLongClickListener(ItemClickListener listener, RecyclerView.ViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        ItemClickListener listener = this.listener;
        RecyclerView.ViewHolder holder = this.holder;
        holder.getBindingAdapterPosition();
        listener.onItemLongClick();
        return true;
    }
}
