/*
 * Shows ID photo specifications as one flat scrolling list built from groups, where each group
 * gives a category header row, when it has a category, followed by its photo rows. getItemCount,
 * getSpecificAt, isLastInGroup and indexOfCategory convert between flat positions and groups by
 * summing each group's getItemCount in list order. Rows are styled by whether they close a group.
 * Tapping a photo row hands the chosen specification in a Bundle to the listener fragment for
 * navigation, and the history header's clear button starts database work on a new thread.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.y0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;

import app.idphoto.model.CategoryItem;
import app.photo.db.PhotoDao;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;
import com.fenvaro.photos.id.common.data.specific.Specific;
import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.SpecificationsFragment;

import cutout.SpecificationsListener;

import idphoto.ai.portrait.passport.R;

import java.util.Iterator;
import java.util.List;

public final class SpecificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SpecificationsListener listener;
    public final LayoutInflater inflater;
    public List<CategoryItem> groups;
    public final PhotoDao dao;

    public SpecificationsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The DAO comes from the database component set up through AndroidX App Startup, whose
        // initializeComponent builds it on first use and returns the cached instance afterwards.
        this.dao = ((IDPhotoDatabase) AppInitializer.getInstance(context).initializeComponent(IDPhotoDatabaseInitializer.class)).photoDao();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // A null group list gives zero rows; otherwise the total is the sum of every group's own
        // row count, empty groups included.
        int totalCount = 0;
        if (this.groups != null) {
            for (CategoryItem group : this.groups) {
                totalCount += group.getItemCount();
            }
        }

        return totalCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Header rows get view type 0 and photo rows 1. A position that resolves to null or to
        // another kind of Specific gets -1, which onCreateViewHolder handles like 1.
        Specific specific = this.getSpecificAt(position);
        if (specific instanceof SpecificCategory) {
            return 0;
        } else {
            return specific instanceof SpecificIDPhoto ? 1 : -1;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Specific specific = this.getSpecificAt(position);
        if (holder instanceof SpecificItemViewHolder && specific instanceof SpecificIDPhoto) {
            // A row closes its group when the running total of group counts lands exactly on
            // position + 1, and it then takes the closing-row background.
            boolean isLast = this.isLastInGroup(position);
            if (isLast) {
                holder.itemView.setBackgroundResource(R.drawable.specifications_last_item_bg);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.specification_item_bg);
            }

            boolean isLast2 = this.isLastInGroup(position);
            SpecificItemViewHolder item = (SpecificItemViewHolder)holder;
            SpecificIDPhoto specificIDPhoto = (SpecificIDPhoto)specific;
            item.icon.setImageResource(specificIDPhoto.iconRes);
            item.title.setText(specificIDPhoto.titleRes);
            // Size type flags: 4 = pixels, 2 = inches, 8 = millimetres
            if ((specificIDPhoto.requiredSizeType & 4) == 4) {
                item.mainSize.setText(specificIDPhoto.getPixelSizeText());
            } else if ((specificIDPhoto.requiredSizeType & 2) == 2) {
                item.mainSize.setText(specificIDPhoto.inchWidth + "x" + specificIDPhoto.inchHeight + " inches");
            } else if ((specificIDPhoto.requiredSizeType & 8) == 8) {
                item.mainSize.setText(specificIDPhoto.getMmSizeText());
            }

            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)item.itemView.getLayoutParams();
            if (isLast2) {
                item.divider.setVisibility(View.GONE);
                Context context = item.itemView.getContext();
                if (context != null) {
                    // The closing row of a group takes its bottom margin from the dimension
                    // resource, or 30 pixels when the view has no context; every other row gets a
                    // margin of 0.
                    layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.specific_margin_bottom);
                } else {
                    layoutParams.bottomMargin = 30;
                }
            } else {
                layoutParams.bottomMargin = 0;
            }

            item.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof SpecificGroupViewHolder && specific instanceof SpecificCategory) {
            SpecificGroupViewHolder group = (SpecificGroupViewHolder)holder;
            SpecificCategory specificCategory = (SpecificCategory)specific;
            group.title.setText(specificCategory.titleRes);
            // Only the header whose title is the history string shows the clear button.
            if (specificCategory.titleRes == R.string.idPhotos_historical_choice) {
                group.clearButton.setVisibility(View.VISIBLE);
            } else {
                group.clearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.layout_specific_group, parent, false);
            return new SpecificGroupViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.layout_specific_item, parent, false);
            return new SpecificItemViewHolder(view);
        }
    }

    /**
     * Adds up every group's count in order, so for groups of 3 and 4 rows it returns true only for
     * positions 2 and 6. groups must be non-null here.
     */
    public final boolean isLastInGroup(int specificPosition) {
        int total = 0;
        for (CategoryItem group : this.groups) {
            total += group.getItemCount();
            if (total == specificPosition + 1) {
                return true;
            }
        }

        return false;
    }

    // Maps a flat list position to a group header or a photo in that group
    public final Specific getSpecificAt(int specificPosition) {
        int total = 0;
        Iterator groupIt = this.groups.iterator();

        while(true) {
            while(true) {
                CategoryItem group;

                // Groups with no photos are skipped and add nothing to the running total. Running
                // out of groups returns null.
                do {
                    if (!groupIt.hasNext()) {
                        return null;
                    }

                    group = (CategoryItem)groupIt.next();
                } while(group.getPhotoCount() == 0);

                int groupCount = group.getItemCount();
                total += groupCount;
                // The first group whose running total reaches position + 1 holds the row. Example:
                // with groups of 3 and 4 rows, position 4 passes the first group (total 3) and
                // stops at the second (total 7), giving groupStart 3 and groupOffset 1; with a
                // header present, childOffset is 0, which is the second group's first photo.
                if (total >= specificPosition + 1) {
                    int groupStart = total - groupCount;
                    int groupOffset = specificPosition - groupStart;
                    int childOffset = groupOffset;
                    if (group.category != null) {
                        // Offset 0 is the header when the group has a category, and its photos
                        // then start at offset 1.
                        if (groupOffset == 0) {
                            return group.category;
                        }

                        childOffset = groupOffset - 1;
                    }

                    // An offset outside the photo list, or a missing list, gives null rather than
                    // an exception.
                    if (group.photos != null && childOffset >= 0 && childOffset < group.photos.size()) {
                        return (Specific)group.photos.get(childOffset);
                    }

                    return null;
                }
            }
        }
    }

    /**
     * Returns the flat position of the category's header, which is the sum of all earlier groups'
     * counts: with groups of 3 and 4 rows, the second category gives 3. A category that is not
     * found also gives 0, the same as the first group. specificCategory must be non-null because
     * equals is called on it.
     */
    public final int indexOfCategory(SpecificCategory specificCategory) {
        int index = 0;
        int total = 0;
        for (CategoryItem group : this.groups) {
            if (specificCategory.equals(group.category)) {
                index = total;
                break;
            }
            total += group.getItemCount();
        }

        return index;
    }

    public final class SpecificGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView clearButton;

        public SpecificGroupViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.idPhotos_specificGroupTitle);
            this.clearButton = view.findViewById(R.id.idPhotos_specific_title_clear);
            this.clearButton.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            if (v.getId() == R.id.idPhotos_specific_title_clear) {
                // Database work runs off the main thread
                new Thread(new y0_2(SpecificationsAdapter.this.dao, 3)).start();
            }

        }
    }

    public final class SpecificItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView title;
        public final TextView mainSize;
        public final View divider;

        public SpecificItemViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.specificIcon);
            this.title = view.findViewById(R.id.idPhotos_specificTitle);
            this.mainSize = view.findViewById(R.id.idPhotos_specificMainSize);
            this.divider = view.findViewById(R.id.idPhotos_specific_split);
            view.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the row has no current
            // adapter position, and such taps are ignored.
            int position = this.getAdapterPosition();

            if (position != -1) {
                Specific specific = SpecificationsAdapter.this.getSpecificAt(position);
                if (specific != null && SpecificationsAdapter.this.listener != null) {
                    // The listener must be a SpecificationsFragment because it is cast to one
                    // here. Any non-null Specific, header or photo, is passed under the "specific"
                    // key.
                    SpecificationsFragment fragment = (SpecificationsFragment)SpecificationsAdapter.this.listener;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("specific", specific);
                    fragment.navigateWithAd(R.id.action_specifications_to_specific, bundle);
                }
            }
        }
    }
}
