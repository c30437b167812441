/*
 * Lists saved ID photos with a thumbnail, name, type icon and size text. In selection mode each
 * row shows a check box. The selected positions are kept sorted and found by binary search with
 * IntegerComparator. A click either toggles a row's selection or opens the photo's detail screen,
 * and a long click adds the row and asks the fragment to enter select mode. The listener is cast
 * to MyIdPhotosFragment, so it must be that fragment.
 */
package app.idphoto.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.ui.fragment.MyIdPhotosFragment;

import idphoto.ai.portrait.passport.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MyIdPhotosAdapter extends RecyclerView.Adapter {
    /**
     * Decides whether bound rows show a check box and whether clicks toggle selection. What the
     * fragment does after a click depends on the fragment's own selectMode flag.
     */
    public boolean selectionMode = false;
    public List<IDPhotoItem> items = new ArrayList<>();
    /**
     * Kept ascending and free of duplicates, because every insert goes at the binary-search
     * insertion point. It holds adapter positions as they were when each row was clicked.
     */
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();
    public OnItemSelectListener listener;

    /**
     * Returns null for a position at or past the end. Callers filter out -1 before calling.
     */
    public final IDPhotoItem getItem(int position) {
        return position < this.getItemCount() ? (IDPhotoItem) this.items.get(position) : null;
    }

    /**
     * Returns the index when the position is found, or -(insertion point) - 1 when it is not. For
     * example, searching [2, 5] for 4 returns -2, so 4 belongs at index 1.
     */
    public static int indexOfSelected(MyIdPhotosAdapter adapter, Integer position) {
        return Collections.binarySearch(adapter.selectedPositions, position, IntegerComparator.INSTANCE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_idphotos_item, parent, false);
        return new MyIdPhotosViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyIdPhotosViewHolder myIdPhotosViewHolder = (MyIdPhotosViewHolder) holder;
        IDPhotoItem item = this.getItem(position);
        if (item != null) {
            // sizeName is treated as a file path. When the file exists the thumbnail loads from
            // it, and otherwise from the item's URI.
            if (item.sizeName != null && (new File(item.sizeName)).exists()) {
                Glide.with(myIdPhotosViewHolder.photo).load(item.sizeName).into(myIdPhotosViewHolder.photo);
            } else {
                Glide.with(myIdPhotosViewHolder.photo).load(item.getUri()).into(myIdPhotosViewHolder.photo);
            }

            // dataPath supplies the name, sizeKind is used as the icon resource, and dpi is used
            // as a string resource id for the type text.
            myIdPhotosViewHolder.name.setText(item.dataPath);
            myIdPhotosViewHolder.icon.setImageResource(item.sizeKind);
            myIdPhotosViewHolder.type.setText(item.dpi);
            // Edited photos always show pixel size. Other photos show the first size unit that is
            // non-zero, in the order mm, inch, pixels. For example, widthMm 35 gives the mm text
            // even when pixelWidth is set. When all three are zero the text is empty.
            if (item.dpi == R.string.idPhotos_photo_edit) {
                myIdPhotosViewHolder.size.setText(item.getPixelSizeText());
            } else if (item.widthMm != 0.0F) {
                myIdPhotosViewHolder.size.setText(item.getMmSizeText());
            } else if (item.widthInch != 0.0F) {
                myIdPhotosViewHolder.size.setText(item.getInchSizeText());
            } else if (item.pixelWidth != 0) {
                myIdPhotosViewHolder.size.setText(item.getPixelSizeText());
            } else {
                myIdPhotosViewHolder.size.setText("");
            }
        }

        if (this.selectionMode) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            myIdPhotosViewHolder.check.setVisibility(0);
            myIdPhotosViewHolder.check.setSelected(indexOfSelected(this, position) >= 0);
        } else {
            myIdPhotosViewHolder.check.setVisibility(8);
        }

    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final class MyIdPhotosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final AppCompatImageView photo;
        public final AppCompatImageView check;
        public final AppCompatTextView name;
        public final AppCompatImageView icon;
        public final AppCompatTextView type;
        public final AppCompatTextView size;

        @Override
        public final void onClick(View view) {
            int position = this.getAdapterPosition();
            if (position != -1) {

                if (MyIdPhotosAdapter.this.selectionMode) {
                    int index = MyIdPhotosAdapter.indexOfSelected(MyIdPhotosAdapter.this, position);
                    // Example: with [2, 5] selected, clicking 4 gives index -2, so 4 is inserted
                    // at 1. Clicking 5 again gives index 1, which removes it.
                    if (index < 0) {
                        // binarySearch returns -(insertion point) - 1 for a missing value
                        MyIdPhotosAdapter.this.selectedPositions.add(Math.abs(index) - 1, position);
                    } else {
                        MyIdPhotosAdapter.this.selectedPositions.remove(index);
                    }

                    // Redraws the row so its check box reflects the toggle.
                    MyIdPhotosAdapter.this.notifyItemChanged(position);
                }

                // The fragment is told about every click. In select mode it recounts the
                // selection. Otherwise it navigates to the detail screen with the item under the
                // key "idPhotoItem".
                IDPhotoItem item = MyIdPhotosAdapter.this.getItem(position);
                OnItemSelectListener listener = MyIdPhotosAdapter.this.listener;
                if (listener != null) {
                    MyIdPhotosFragment fragment = (MyIdPhotosFragment) listener;
                    if (fragment.selectMode) {
                        fragment.updateSelectionCount();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("idPhotoItem", item);
                        fragment.navigateWithAd(R.id.action_my_id_photo_to_detail, bundle);
                    }
                }
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            // Only acts outside selection mode and when a listener is set. It always returns true,
            // which consumes the long press so no click follows.
            if (!MyIdPhotosAdapter.this.selectionMode && MyIdPhotosAdapter.this.listener != null) {
                int position = this.getAdapterPosition();
                if (position != -1) {
                    int index = MyIdPhotosAdapter.indexOfSelected(MyIdPhotosAdapter.this, position);
                    if (index < 0) {
                        // Seeds the selection with the pressed row. A row that is already present
                        // is left as it is.
                        MyIdPhotosAdapter.this.selectedPositions.add(Math.abs(index) - 1, position);
                    }

                    MyIdPhotosFragment fragment = (MyIdPhotosFragment) MyIdPhotosAdapter.this.listener;
                    if (!fragment.selectMode) {
                        fragment.setSelectMode(true);
                    }
                }
            }

            return true;
        }

        public MyIdPhotosViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.photo = (AppCompatImageView) itemView.findViewById(R.id.adapter_my_idPhotos_img);
            this.check = (AppCompatImageView) itemView.findViewById(R.id.adapter_my_idPhotos_check);
            this.name = (AppCompatTextView) itemView.findViewById(R.id.adapter_my_idPhtos_name);
            this.icon = (AppCompatImageView) itemView.findViewById(R.id.adapter_my_idPhotos_icon);
            this.type = (AppCompatTextView) itemView.findViewById(R.id.adapter_my_idPhotos_type);
            this.size = (AppCompatTextView) itemView.findViewById(R.id.adapter_my_idPhotos_size1);
        }
    }

    /**
     * Has no methods; the adapter reaches the fragment by casting the listener.
     */
    public interface OnItemSelectListener {
    }
}
