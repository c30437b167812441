/*
 * Lists six text colour swatches and tells the change-background screen which colour was picked.
 * The colour values are resolved once in the constructor into colors, parallel to swatchResIds. A
 * tap stores the index in selectedIndex, rebinds every swatch to move the check mark, and sets the
 * colour on the fragment's photo view. The first swatch starts selected.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.fenvaro.photos.id.common.ui.fragment.ChangeBackgroundFragment;
import com.fenvaro.photos.id.common.widgets.IDPhotoChangeBgView;

import idphoto.ai.portrait.passport.R;

public final class TextColorAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public int selectedIndex = 0;
    public final int[] swatchResIds = new int[]{R.drawable.ic_text_color1, R.drawable.ic_text_color2, R.drawable.ic_text_color3, R.drawable.ic_text_color4, R.drawable.ic_text_color5, R.drawable.ic_text_color6};
    /**
     * Same order as swatchResIds: the colour at an index is the one applied when that swatch is
     * tapped.
     */
    public final int[] colors = new int[6];
    public final ColorSelectionListener listener;

    public TextColorAdapter(Context context, ColorSelectionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.colors[0] = ContextCompat.getColor(context, R.color.idPhotos_editor_text_color1);
        this.colors[1] = ContextCompat.getColor(context, R.color.idPhotos_editor_text_color2);
        this.colors[2] = ContextCompat.getColor(context, R.color.idPhotos_editor_text_color3);
        this.colors[3] = ContextCompat.getColor(context, R.color.idPhotos_editor_text_color4);
        this.colors[4] = ContextCompat.getColor(context, R.color.idPhotos_editor_text_color5);
        this.colors[5] = ContextCompat.getColor(context, R.color.idPhotos_editor_text_color6);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_text_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder color = (ColorViewHolder)holder;
        int bgRes = this.swatchResIds[position];
        color.swatch.setBackgroundResource(bgRes);
        if (position != -1) {
            if (this.selectedIndex == position) {
                // The first swatch gets the dark check mark, the others the white one
                if (position == 0) {
                    color.swatch.setImageResource(R.mipmap.ic_bg_select);
                } else {
                    color.swatch.setImageResource(R.mipmap.ic_bg_select_white);
                }
            } else {
                // Resource 0 clears the image, which removes the check mark from unselected
                // swatches.
                color.swatch.setImageResource(0);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.swatchResIds.length;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for the same swatch.
        return position;
    }

    public interface ColorSelectionListener {
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatImageView swatch;

        public ColorViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.swatch = (AppCompatImageView)view.findViewById(R.id.text_color_img);
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View v) {
            if (TextColorAdapter.this.listener != null) {
                int position = this.getAdapterPosition();
                // Tapping the selected swatch again does nothing, and while no listener is set
                // every tap is ignored.
                if (position != -1 && position != TextColorAdapter.this.selectedIndex) {
                    int color = TextColorAdapter.this.colors[position];
                    TextColorAdapter.this.selectedIndex = position;
                    // Every swatch is rebound because the previously selected index is not kept.
                    TextColorAdapter.this.notifyDataSetChanged();
                    // The listener must be a ChangeBackgroundFragment. If its photo view is null,
                    // only the selection changes.
                    ChangeBackgroundFragment fragment = (ChangeBackgroundFragment)TextColorAdapter.this.listener;
                    IDPhotoChangeBgView changeBgView = fragment.idPhotoView;
                    if (changeBgView != null) {
                        changeBgView.setTextColor(color);
                    }
                }
            }

        }
    }
}
