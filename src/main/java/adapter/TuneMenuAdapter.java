/*
 * Binds a list of Adjustment objects to title rows. selectedIndex is shared by binding and by the
 * holders' click handler. It starts at 0, so the first entry shows as selected before any tap. A
 * tap on another row rebinds the old and the new row, then tells the listener, if one is set,
 * which adjustment was chosen. A tap on the row that is already selected does nothing.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filter.Adjustment;

import idphoto.ai.portrait.passport.R;

import java.util.List;

/**
 * The tune menu: one entry per adjustment, titled by it. The chosen entry is selected, and an
 * entry whose value is not 0 is activated, so the user sees what has been changed.
 */
public final class TuneMenuAdapter extends RecyclerView.Adapter<TuneMenuAdapter.MenuViewHolder> {
    public final LayoutInflater inflater;
    /**
     * This is a raw List, cast to Adjustment on each use. An element of any other type fails with
     * ClassCastException when it is bound or clicked.
     */
    public final List adjustments;
    public Listener listener;
    public int selectedIndex;

    public TuneMenuAdapter(Context context, List adjustments) {
        this.inflater = LayoutInflater.from(context);
        this.adjustments = adjustments;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(inflater.inflate(R.layout.adapter_tune_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        Adjustment adjustment = (Adjustment) adjustments.get(position);
        holder.title.setText(adjustment.titleRes);
        holder.title.setSelected(position == selectedIndex);
        // This is an exact comparison. Any non-zero value, however small (0.001, for example),
        // marks the entry as changed.
        holder.title.setActivated(adjustment.value != 0f);
    }

    @Override
    public int getItemCount() {
        return adjustments.size();
    }

    public interface Listener {
        void onAdjustmentSelected(Adjustment adjustment);
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tune_menu_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 while the row has no position. The check below ignores such
            // taps.
            int position = getAdapterPosition();
            if (position != -1 && position != selectedIndex) {
                // The old row must be notified before selectedIndex changes, because the call
                // needs the old index. Both rows then rebind against the new index, so only one
                // stays selected.
                notifyItemChanged(selectedIndex);
                selectedIndex = position;
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onAdjustmentSelected((Adjustment) adjustments.get(position));
                }
            }
        }
    }
}
