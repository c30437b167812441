/*
 * Thumbnail strip for a help dialog whose entries show which position is selected and, when
 * tapped, move the dialog's pager to that page. Selection lives in selectedPosition; a tap updates
 * it and redraws the old and the new row so only one keeps the selected background. The listener
 * must be the dialog itself, because the click handler casts it to that type to reach its pager
 * and thumbnail adapter.
 */
package app.help.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.help.HelpDialog;
import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;

public final class CutoutHelpAdapter extends RecyclerView.Adapter {
    public ArrayList items = new ArrayList();
    public int selectedPosition = 0;
    public OnHelpSelectedListener listener;
    public LayoutInflater inflater;

    public interface OnHelpSelectedListener{}

    public CutoutHelpAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if(items != null && items.size() > 0){
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HelpViewHolder helpViewHolder = (HelpViewHolder) holder;
        // Rows are rebound after notifyItemChanged, so this comparison is what moves the highlight
        // from one row to another.
        if(position == selectedPosition){
            helpViewHolder.label.setBackgroundResource(R.drawable.editor_help_select_shape);
        } else {
            helpViewHolder.label.setBackgroundResource(R.drawable.editor_help_default_shape);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cutout_adapter_help, parent, false);
        return new HelpViewHolder(view);
    }

    public final class HelpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView label;

        public HelpViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.iv_cutout_help_adapter_img);
            itemView.setOnClickListener(HelpViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // position of this holder in the adapter
            int position = getAdapterPosition();
            // Ignores taps while the holder has no adapter position, or before any listener is
            // set.
            if (position != RecyclerView.NO_POSITION && listener != null) {
                HelpDialog dialog = (HelpDialog) listener;
                dialog.viewPager.setCurrentItem(position);
                // The adapter is taken from the dialog, not the enclosing instance, so the
                // dialog's thumbnail adapter must be this one for the highlight to follow the tap.
                CutoutHelpAdapter adapter = dialog.thumbnailAdapter;
                int oldPosition = adapter.selectedPosition;
                adapter.selectedPosition = position;
                // refresh the previously and the newly selected items
                adapter.notifyItemChanged(oldPosition);
                adapter.notifyItemChanged(adapter.selectedPosition);
            }
        }
    }
}
