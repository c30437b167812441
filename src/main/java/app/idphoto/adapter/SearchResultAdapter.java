/*
 * Shows the ID photo specs that match a search. SearchResultFilter fills items from
 * filteredSource, so a caller must set filteredSource before filtering can return anything. A
 * click hides the keyboard and then either returns to the previous screen, passing the spec
 * through the shared LiveDataHolder, or navigates forward to the spec screen. The listener is cast
 * to SearchFragment, so it must be that fragment.
 */
package app.idphoto.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.SearchFragment;

import cutout.OnSearchResultListener;

import idphoto.ai.portrait.passport.R;

import shared.LiveDataHolder;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter implements Filterable {
    public final LayoutInflater inflater;

    /**
     * The rows on screen. The filter either replaces this list with its results or clears it.
     */
    public List<SpecificIDPhoto> items;

    /**
     * The full set of candidates the filter searches. While it is null, every search publishes an
     * empty result.
     */
    public List<SpecificIDPhoto> filteredSource;

    public final OnSearchResultListener listener;
    /**
     * Lets the filter turn title resource ids into text it can match.
     */
    public final Resources resources;

    @Override
    public final Filter getFilter() {
        // A new filter is made on each call, and each one writes into this adapter.
        return new SearchResultFilter(this);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.adapter_search_result_item_layout, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;
        SpecificIDPhoto photo = this.items.get(position);
        // A null entry leaves the recycled row showing its previous contents.
        if (photo != null) {
            searchResultViewHolder.icon.setImageResource(photo.iconRes);
            searchResultViewHolder.title.setText(photo.titleRes);
            // The size text is formatted in the unit given by the spec's requiredSizeType.
            searchResultViewHolder.size.setText(photo.formatSizeDetailed(photo.requiredSizeType));
            // The divider is hidden only on the last row, so it appears only between rows.
            if (position == -1 || position != this.getItemCount() - 1) {
                searchResultViewHolder.split.setVisibility(0);
            } else {
                searchResultViewHolder.split.setVisibility(8);
            }
        }

    }

    public SearchResultAdapter(Context context, OnSearchResultListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.listener = listener;
        this.resources = context.getResources();
    }

    public final class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView title;
        public final TextView size;
        public final View split;

        @Override
        public final void onClick(View v) {
            if (SearchResultAdapter.this.listener != null) {
                int position = this.getAdapterPosition();
                if (position != -1) {
                    SpecificIDPhoto specific = SearchResultAdapter.this.items.get(position);
                    if (specific != null) {
                        SearchFragment searchFragment = (SearchFragment) SearchResultAdapter.this.listener;
                        InputMethodManager inputMethodManager = searchFragment.inputMethodManager;
                        if (inputMethodManager != null) {
                            // The keyboard is hidden through tipsLayout's window token.
                            inputMethodManager.hideSoftInputFromWindow(searchFragment.tipsLayout.getWindowToken(), 0);
                        }

                        SearchFragment fragment = searchFragment;
                        // When keepFragment is false, the search screen is popped and the spec is
                        // posted to the shared LiveData for the screen below. setValue must run on
                        // the main thread, where clicks are delivered.
                        if (!fragment.keepFragment) {
                            androidx.navigation.Navigation.findNavController(fragment.requireView()).popBackStack();
                            if (LiveDataHolder.instance == null) {
                                LiveDataHolder.instance = new LiveDataHolder();
                            }

                            LiveDataHolder.instance.specificLiveData.setValue(specific);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("specific", specific);
                            // Otherwise the search screen stays on the back stack and the spec is
                            // passed under the key "specific".
                            fragment.navigateWithAd(R.id.action_search_to_specific, bundle);
                        }
                    }
                }
            }

        }

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.search_icon);
            this.title = (TextView) itemView.findViewById(R.id.search_title);
            this.size = (TextView) itemView.findViewById(R.id.search_main_size);
            this.split = itemView.findViewById(R.id.search_split);
            itemView.setOnClickListener(this);
        }
    }
}
