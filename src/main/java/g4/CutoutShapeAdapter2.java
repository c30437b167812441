/*
 * Lists the shape group titles with one selected at a time. A tap rebinds all rows so the
 * highlight moves to the tapped title, then hands its position to the listener.
 */
package g4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.cutout.ShapeFrame;
import idphoto.ai.portrait.passport.R;

/**
 * The titles of the shape groups; a tap selects a group.
 */
public class CutoutShapeAdapter2 extends RecyclerView.Adapter<CutoutShapeAdapter2.Holder> {
    public final Context context;
    public final ArrayList<ShapeFrame> items = new ArrayList<>();
    public OnTitleSelectedListener listener;
    /**
     * This starts at 0, so the first title is highlighted before any tap.
     */
    public int selectedPosition;

    public CutoutShapeAdapter2(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // notifyDataSetChanged rebinds every row, which clears the old highlight as well as
        // setting the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cutout_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(items.get(position).pathIndex);
        text.setSelected(position == selectedPosition);
        text.setOnClickListener(v -> {
            // The holder's current position, not the bound one, is used so a moved row reports
            // where it is now.
            int pos = holder.getAdapterPosition();
            setSelectedPosition(pos);
            // With a null listener, the tap still moves the highlight.
            if (listener != null) listener.onTitleSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTitleSelectedListener {
        void onTitleSelected(int position);
    }
}
