/*
 * Drives a row of eight category tabs with fixed icons: the last tab opens a custom size dialog,
 * and each of the others scrolls the specifications list to its category. Tab labels come from
 * categories at the same index, so that list must hold the tab categories in icon order for the
 * first seven positions. selectedIndex marks the highlighted tab and previousIndex the one to
 * refresh when the selection moves; both start at -1, so no tab is highlighted at first. The click
 * handler reaches the list and its adapter through the listener, which must be a
 * SpecificationsFragment.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CustomizeDialog;
import app.idphoto.model.CategoryItem;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.SpecificationsFragment;

import idphoto.ai.portrait.passport.R;

import java.util.List;

public final class SpecificationsTableAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public List<CategoryItem> categories;
    /**
     * The length sets the tab count, and the last index is the custom entry that binding and
     * clicks handle separately.
     */
    public final int[] iconResIds = new int[]{R.drawable.btn_photo_type_history, R.drawable.btn_photo_type_common, R.drawable.btn_photo_type_visa, R.drawable.btn_photo_type_passport, R.drawable.btn_photo_type_idcard, R.drawable.btn_photo_type_other, R.drawable.btn_photo_type_social, R.drawable.btn_photo_type_customize};
    public int selectedIndex = -1;
    public int previousIndex = -1;
    public TableSelectionListener listener;

    public SpecificationsTableAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.iconResIds.length;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_specifications_table_item, parent, false);
        return new TableItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TableItemViewHolder item = (TableItemViewHolder)holder;
        if (position != -1) {
            // The last tab is the custom size entry
            if (position == this.iconResIds.length - 1) {
                item.text.setText(R.string.fenvaro_custom);
            } else {
                CategoryItem categoryItem = null;
                if (this.categories != null) {
                    // When categories is set, a position beyond its size throws. When it is null,
                    // the label keeps whatever text the recycled view had.
                    categoryItem = (CategoryItem)this.categories.get(position);
                }

                if (categoryItem != null && categoryItem.category != null) {
                    item.text.setText(categoryItem.category.titleRes);
                }
            }

            // Both the label and the icon take the selected state, so a tab looks highlighted only
            // when its index equals selectedIndex.
            item.text.setSelected(this.selectedIndex == position);
            item.icon.setImageResource(this.iconResIds[position]);
            item.icon.setSelected(this.selectedIndex == position);
        }
    }

    public final void setSelectedPosition(int position) {
        // Any index below the tab count is accepted, including -1, which clears the highlight;
        // larger values are ignored. The whole list is rebound, and previousIndex is reset to
        // match.
        if (position < this.iconResIds.length) {
            this.selectedIndex = position;
            this.previousIndex = position;
            this.notifyDataSetChanged();
        }
    }

    public interface TableSelectionListener {
    }

    public final class TableItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView text;
        public final AppCompatImageView icon;

        public TableItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.text = (AppCompatTextView)view.findViewById(R.id.adapter_specifications_table_txt);
            this.icon = (AppCompatImageView)view.findViewById(R.id.adapter_specifications_table_img);
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            int pos = this.getAdapterPosition();
            // Taps on the highlighted tab do nothing, and so does every tap while no listener is
            // set.
            if (pos != -1 && pos != SpecificationsTableAdapter.this.selectedIndex && SpecificationsTableAdapter.this.listener != null) {
                // The custom tab leaves selectedIndex unchanged, so the tab that was highlighted
                // before stays highlighted.
                if (pos == SpecificationsTableAdapter.this.iconResIds.length - 1) {
                    SpecificationsFragment fragment = (SpecificationsFragment)SpecificationsTableAdapter.this.listener;
                    CustomizeDialog customizeDialog = new CustomizeDialog(fragment.getContext(), fragment);
                    SpecificIDPhoto photo = fragment.selectedPhoto;
                    // The dialog's unit is switched to the size type of the fragment's selected
                    // photo only when the two differ. The values 4, 8 and 2 check the pixel,
                    // millimetre and inch buttons, the same flag values the list rows read.
                    if (photo != null && customizeDialog.unitType != photo.requiredSizeType) {
                        customizeDialog.unitType = photo.requiredSizeType;
                        if (photo.requiredSizeType == 4) {
                            customizeDialog.unitGroup.check(R.id.dialog_customize_unit_px);
                        } else if (photo.requiredSizeType == 8) {
                            customizeDialog.unitGroup.check(R.id.dialog_customize_unit_mm);
                        } else if (photo.requiredSizeType == 2) {
                            customizeDialog.unitGroup.check(R.id.dialog_customize_unit_inches);
                        }
                    }

                    customizeDialog.show();
                } else {
                    SpecificationsTableAdapter.this.selectedIndex = pos;
                    // Only the old tab and the new tab are rebound, and previousIndex then catches
                    // up so the next move refreshes this tab.
                    SpecificationsTableAdapter.this.notifyItemChanged(SpecificationsTableAdapter.this.previousIndex);
                    SpecificationsTableAdapter.this.notifyItemChanged(SpecificationsTableAdapter.this.selectedIndex);
                    SpecificationsTableAdapter.this.previousIndex = SpecificationsTableAdapter.this.selectedIndex;
                    CategoryItem categoryItem = null;
                    if (SpecificationsTableAdapter.this.categories != null) {
                        categoryItem = (CategoryItem)SpecificationsTableAdapter.this.categories.get(pos);
                    }

                    if (categoryItem != null) {
                        SpecificCategory specificCategory = categoryItem.category;
                        if (specificCategory != null) {
                            SpecificationsFragment fragment = (SpecificationsFragment)SpecificationsTableAdapter.this.listener;
                            fragment.scrollEnabled = false;
                            int targetPosition;
                            // The history category always jumps to position 0. The others use the
                            // list adapter's flat header position, for example 3 when the earlier
                            // groups hold 3 rows.
                            if ("history".equals(specificCategory.key)) {
                                targetPosition = 0;
                            } else {
                                targetPosition = fragment.listAdapter.indexOfCategory(specificCategory);
                            }

                            fragment.recyclerView.scrollToPosition(targetPosition);
                            LinearLayoutManager layoutManager = (LinearLayoutManager)fragment.recyclerView.getLayoutManager();
                            if (layoutManager != null) {
                                // With an offset of 0, scrollToPositionWithOffset lines the header
                                // up with the top edge, whereas scrollToPosition only brings it
                                // into view.
                                layoutManager.scrollToPositionWithOffset(targetPosition, 0);
                            }
                        }
                    }
                }
            }

        }
    }
}
