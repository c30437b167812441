/*
 * Shows the background color choices as a row of swatches and keeps track of which one is
 * selected. The color list comes from the shared PendingHolder singleton, which must be marked
 * ready before the constructor runs. Callers may preselect an entry with selectColor; after that,
 * each click moves the check mark, redraws the old and new items and passes the clicked
 * BackgroundColor to colorListener. Item margins are chosen per position, because getItemViewType
 * returns the position itself.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ipc.PendingHolder;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;

import cutout.OnBackgroundColorSelectedListener;

import idphoto.ai.portrait.passport.R;

import java.util.ArrayList;

public final class BackgroundColorAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;

    /**
     * May be null; clicks then only move the check mark.
     */
    public OnBackgroundColorSelectedListener colorListener;
    /**
     * The same list object as PendingHolder's entries, holding BackgroundColor elements; its size
     * is the item count.
     */
    public final ArrayList colors;

    public final int itemMargin;

    public final int edgeMargin;

    /**
     * -1 means no item is selected, so no item shows a check mark.
     */
    public int selectedIndex = -1;

    /**
     * Remembers the last highlighted position so the next click can redraw it and clear its check
     * mark.
     */
    public int previousIndex = -1;

    /**
     * A solid entry matches on color alone, and a gradient entry matches on both end colors; the
     * gradient flags must agree, so a solid never matches a gradient. The first match wins. If
     * nothing matches, the selection stays as it was and no redraw happens. Passing null throws.
     */
    public final void selectColor(BackgroundColor lockedColor) {
        if (lockedColor == null) {
            throw new RuntimeException("Need default color");
        } else {
            int defaultColor = lockedColor.color;
            boolean isGradient = lockedColor.isGradient;

            int i = 0;

            for (int itemCount = this.getItemCount(); i < itemCount; ++i) {
                BackgroundColor color = (BackgroundColor) this.colors.get(i);
                if (!color.isGradient && !isGradient && color.color == defaultColor) {
                    this.selectedIndex = i;
                    this.previousIndex = i;
                    // The whole list is redrawn because the old selection could be at any
                    // position.
                    this.notifyDataSetChanged();
                    break;
                }

                if (color.isGradient && isGradient && color.gradientStartColor == lockedColor.gradientStartColor && color.gradientEndColor == lockedColor.gradientEndColor) {
                    this.selectedIndex = i;
                    this.previousIndex = i;
                    this.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_editor_background_item, parent, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // viewType is the position. For five items, item 0 gets the edge margin at its start and
        // the item margin at its end, items 1 to 3 get only the item margin at their end, and item
        // 4 gets the edge margin at its end. A single item takes the first branch.
        if (viewType == 0) {
            layoutParams.setMarginStart(this.edgeMargin);
            layoutParams.setMarginEnd(this.itemMargin);
        } else if (viewType == this.getItemCount() - 1) {
            layoutParams.setMarginEnd(this.edgeMargin);
        } else {
            layoutParams.setMarginEnd(this.itemMargin);
        }

        view.setLayoutParams(layoutParams);
        return new BackgroundViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
        BackgroundColor color = (BackgroundColor) this.colors.get(position);
        boolean isSelected = this.selectedIndex == position;
        // The swatch is drawn as the background, which leaves the foreground image free for the
        // check mark.
        backgroundViewHolder.image.setBackgroundResource(color.iconRes);
        if (!isSelected) {
            // Resource 0 clears the check mark from an unselected item.
            backgroundViewHolder.image.setImageResource(0);
        } else if (position != 1 && position != 3) {
            backgroundViewHolder.image.setImageResource(R.mipmap.ic_bg_select_white);
        } else {
            backgroundViewHolder.image.setImageResource(R.mipmap.ic_bg_select);
        }

    }

    @Override
    public final int getItemCount() {
        return this.colors.size();
    }

    public BackgroundColorAdapter(Context context) {
        // Creates the shared holder on first use. It throws unless its entries were prepared
        // beforehand.
        if (PendingHolder.instance == null) {
            PendingHolder.instance = new PendingHolder();
        }
        PendingHolder holder = PendingHolder.instance;
        if (holder.ready) {
            this.colors = holder.entries;
            this.inflater = LayoutInflater.from(context);
            Resources resources = context.getResources();
            this.edgeMargin = resources.getDimensionPixelSize(R.dimen.idPhotos_background_item_parent_margin);
            this.itemMargin = resources.getDimensionPixelSize(R.dimen.idPhotos_background_item_margin);
        } else {
            throw new RuntimeException("ID Photo Need prepare");
        }
    }

    // Each position is its own view type so margins can be chosen per position.
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    public final class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView image;

        @Override
        public final void onClick(View v) {
            int position = this.getAdapterPosition();
            // -1 is RecyclerView's NO_POSITION, which occurs while an item is removed or before
            // layout. A click on the item that is already selected is ignored.
            if (position != -1 && position != BackgroundColorAdapter.this.selectedIndex) {
                BackgroundColorAdapter.this.selectedIndex = position;
                // The old item is redrawn first. The new index is then stored as previousIndex in
                // the same expression and redrawn.
                BackgroundColorAdapter.this.notifyItemChanged(BackgroundColorAdapter.this.previousIndex);
                BackgroundColorAdapter.this.notifyItemChanged(BackgroundColorAdapter.this.previousIndex = BackgroundColorAdapter.this.selectedIndex);
                OnBackgroundColorSelectedListener listener = BackgroundColorAdapter.this.colorListener;
                if (listener != null) {
                    listener.onBackgroundColorSelected((BackgroundColor) BackgroundColorAdapter.this.colors.get(position));
                }
            }

        }

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            View imgView = itemView.findViewById(R.id.background_item_img);

            this.image = (AppCompatImageView) imgView;
        }
    }
}
