/*
 * Binds one image per shape and keeps a single selected position. A tap stores the row's current
 * position and rebinds every row so only that one shows selected, then tells the listener.
 */
package g4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.cutout.PathItem;
import idphoto.ai.portrait.passport.R;

/**
 * The shapes of every group in one row; a tap selects one.
 */
public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.Holder> {
    public final Context context;
    public final ArrayList<PathItem> dataList = new ArrayList<>();
    public OnShapeSelectedListener listener;
    /**
     * -1 means nothing is selected, so no row is highlighted until a tap or setSelectedPosition.
     */
    public int selectedPosition = -1;

    public CutoutShapeAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cutout_item_shape, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // The item's index is used as a drawable resource id.
        image.setImageResource(dataList.get(position).index);
        image.setSelected(position == selectedPosition);
        image.setOnClickListener(v -> {
            // The position is read at tap time, since the bound position can be stale after rows
            // move; it is -1 if the row is no longer in the adapter.
            int pos = holder.getAdapterPosition();
            setSelectedPosition(pos);
            if (listener != null) listener.onShapeSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnShapeSelectedListener {
        void onShapeSelected(int position);
    }
}
