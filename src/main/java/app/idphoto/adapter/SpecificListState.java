/*
 * Drives the trim screen's size list: each row is a TrimCategoryChildItem bound from the
 * SpecificIDPhoto at its position in items, and the check is drawn only on the row at
 * selectedPosition. A tap stores that position, copies currentPath to selectedPath and redraws
 * every row. It then pushes the chosen photo into the trim screen's current photo, title and size.
 * The listener passed in must be a PhotoTrimFragment, because the click handler casts it to one.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;
import com.fenvaro.photos.id.common.ui.widget.TrimCategoryChildItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim screen's list of sizes in the chosen category, one TrimCategoryChildItem a row with a
 * check on the selected one. Tapping a row applies that size to the trim screen.
 */
public final class SpecificListState extends RecyclerView.Adapter<SpecificListState.ChildHolder> {
    public final Context context;
    public final SpecificListListener listener;
    public List<SpecificIDPhoto> items = new ArrayList<>();
    /**
     * -1 means no row is checked, since no bound position equals it; with 3 items, rows 0 to 2 all
     * bind with the check cleared.
     */
    public int selectedPosition = -1;
    public int defaultSelectedPosition = -1;
    public int checkedIndex = -1;
    public String currentGroupKey;
    public String defaultGroupKey;
    public String currentPath;
    public String selectedPath;

    public SpecificListState(Context context, SpecificListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface SpecificListListener {
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TrimCategoryChildItem item = new TrimCategoryChildItem(context, null);
        // The row takes the list's full width and only the height its content needs.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChildHolder(item);
    }

    @Override
    public void onBindViewHolder(ChildHolder holder, int position) {
        SpecificIDPhoto photo = items.get(position);
        TrimCategoryChildItem item = (TrimCategoryChildItem) holder.itemView;
        item.iconView.setImageResource(photo.iconRes);
        item.titleText.setText(context.getString(photo.titleRes));
        // requiredSizeType picks which size format the subtitle shows.
        item.subtitleText.setText(photo.formatSizeDetailed(photo.requiredSizeType));
        item.checkView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        // items is public and may be set to null from outside; the list then shows no rows.
        return items == null ? 0 : items.size();
    }

    public final class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ChildHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, given when the row is no longer bound to a position,
            // so such taps are dropped.
            if (position == -1) {
                return;
            }
            selectedPosition = position;
            selectedPath = currentPath;
            // Only the default group remembers its selection for when it is shown again.
            if (currentGroupKey == null || currentGroupKey.equals(defaultGroupKey)) {
                defaultSelectedPosition = position;
            }
            // The whole list is redrawn, so the previously checked row loses its check while the
            // new one gains it.
            notifyDataSetChanged();
            // The listener is the trim screen, which applies the size.
            PhotoTrimFragment fragment = (PhotoTrimFragment) listener;
            SpecificIDPhoto photo = items.get(position);
            fragment.currentPhoto = photo;
            fragment.typeText.setText(fragment.buildTitle(photo));
            fragment.applySpecificSize(photo);
            fragment.resetProgress();
            // The custom button is deselected after the listed size is applied.
            fragment.customButton.setSelected(false);
        }
    }
}
