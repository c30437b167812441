/*
 * Shows six photo category icons on the trim screen and reports which group the user picks. The
 * icon at each position pairs with the group key at the same index in groupKeys. A tap on a
 * different icon updates selectedIndex, rebinds all icons and passes that key to the listener,
 * which must be a PhotoTrimFragment. The first icon starts selected.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.id.common.ui.fragment.PhotoTrimFragment;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;

public final class TrimCategoryAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final TrimCategorySelectionListener listener;
    public int selectedIndex = 0;
    public final int[] iconResIds;
    /**
     * Parallel to iconResIds: both hold six entries in the same order, and the click handler looks
     * a key up by the tapped position.
     */
    public final ArrayList groupKeys;

    public TrimCategoryAdapter(Context context, TrimCategorySelectionListener listener) {
        this.iconResIds = new int[]{R.drawable.btn_photo_type_common, R.drawable.btn_photo_type_visa, R.drawable.btn_photo_type_passport, R.drawable.btn_photo_type_idcard, R.drawable.btn_photo_type_other, R.drawable.btn_photo_type_social};
        this.groupKeys = new ArrayList();
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.groupKeys.add("specific_group_common_key");
        this.groupKeys.add("specific_group_visa_key");
        this.groupKeys.add("specific_group_passport_key");
        this.groupKeys.add("specific_group_idcard_key");
        this.groupKeys.add("specific_group_other_key");
        this.groupKeys.add("specific_group_social_key");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_trim_category_layout, parent, false);
        return new TrimCategoryViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrimCategoryViewHolder category = (TrimCategoryViewHolder)holder;
        if (position != -1) {
            int iconRes = this.iconResIds[position];
            category.image.setImageResource(iconRes);
            // The selected icon gets both the selected state and its own background, while the
            // others get the plain one, so rebinding moves the highlight.
            category.image.setSelected(this.selectedIndex == position);
            if (this.selectedIndex == position) {
                category.image.setBackgroundResource(R.drawable.ic_trim_category_item_select);
            } else {
                category.image.setBackgroundResource(R.drawable.ic_photo_tirm_custom_bg);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.iconResIds.length;
    }

    public interface TrimCategorySelectionListener {
    }

    public final class TrimCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;

        public TrimCategoryViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.image = (AppCompatImageView)view.findViewById(R.id.trim_category_image);
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            // Taps on the current icon are ignored. When no listener is set, the selection still
            // changes but no key is sent.
            if (position != -1 && position != TrimCategoryAdapter.this.selectedIndex) {
                TrimCategoryAdapter.this.selectedIndex = position;
                // All icons are rebound because only the new index is kept.
                TrimCategoryAdapter.this.notifyDataSetChanged();
                TrimCategorySelectionListener selectionListener = TrimCategoryAdapter.this.listener;
                if (selectionListener != null) {
                    String curKey = (String)TrimCategoryAdapter.this.groupKeys.get(position);
                    PhotoTrimFragment fragment = (PhotoTrimFragment)selectionListener;
                    fragment.selectGroup(curKey);
                }
            }

        }
    }
}
