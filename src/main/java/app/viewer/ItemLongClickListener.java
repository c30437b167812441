package app.viewer;

import android.view.View;

import app.listener.ItemClickListener;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ItemClickListener listener;

    public final ItemViewHolder holder;
    public ItemLongClickListener(ItemClickListener listener, ItemViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        ItemClickListener listener = this.listener;
        ItemViewHolder holder = this.holder;
        holder.h();
        listener.onItemLongClick();
        return true;
    }
}
