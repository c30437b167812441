/*
 * Matches a search keyword against each candidate spec's title, width and height as lower-cased
 * substrings, then publishes the matches into SearchResultAdapter. Android's Filter runs
 * performFiltering on a worker thread and publishResults on the main thread. The results replace
 * the adapter's items. The fragment then shows either its result layout or its empty-result
 * layout, and hides the tips in both cases.
 */
package app.idphoto.adapter;

import android.widget.Filter;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.ui.fragment.SearchFragment;

import cutout.OnSearchResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchResultFilter extends Filter {
    public final SearchResultAdapter adapter;

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        CharSequence it = constraint;
        // A null constraint, a null filteredSource or an empty keyword gives null results, and
        // publishResults then clears the list.
        if (constraint != null && adapter.filteredSource != null) {
            String keyword = it.toString();
            if (keyword.length() > 0) {
                ArrayList resultList = new ArrayList();
                String lowerKeyword = keyword.toLowerCase();
                SearchResultFilter filter = this;
                Iterator iterator = filter.adapter.filteredSource.iterator();

                while (iterator.hasNext()) {
                    SpecificIDPhoto specific = (SpecificIDPhoto) iterator.next();
                    boolean matched = false;
                    // Titles are stored as resource ids, so they are resolved to text before
                    // matching.
                    String showTitle = filter.adapter.resources.getString(specific.titleRes);
                    if (showTitle != null && showTitle.length() > 0) {
                        showTitle = showTitle.toLowerCase();

                        matched = showTitle.contains(lowerKeyword);
                    }

                    // width and height are matched in the unit the size type asks for
                    String pixelWidth;
                    // The flags are checked in the order 8, 2, 4. For example, a type of 10 (8 |
                    // 2) uses the mm fields. When none of these flags is set, the pixel fields are
                    // used.
                    if ((specific.requiredSizeType & 8) == 8) {
                        pixelWidth = String.valueOf(specific.mmWidth);
                    } else if ((specific.requiredSizeType & 2) == 2) {
                        pixelWidth = String.valueOf(specific.inchWidth);
                    } else if ((specific.requiredSizeType & 4) == 4) {
                        pixelWidth = String.valueOf(specific.pixelWidth);
                    } else {
                        pixelWidth = String.valueOf(specific.pixelWidth);
                    }

                    String pixelHeight;
                    if ((specific.requiredSizeType & 8) == 8) {
                        pixelHeight = String.valueOf(specific.mmHeight);
                    } else if ((specific.requiredSizeType & 2) == 2) {
                        pixelHeight = String.valueOf(specific.inchHeight);
                    } else if ((specific.requiredSizeType & 4) == 4) {
                        pixelHeight = String.valueOf(specific.pixelHeight);
                    } else {
                        pixelHeight = String.valueOf(specific.pixelHeight);
                    }

                    // Matching is against the number's text form, so the keyword "3" matches a
                    // width of 35. Once a match is found, the later checks are skipped.
                    if (pixelWidth != null && pixelWidth.length() > 0 && !matched) {
                        pixelWidth = pixelWidth.toLowerCase();

                        matched = pixelWidth.contains(lowerKeyword);
                    }

                    if (pixelHeight != null && pixelHeight.length() > 0 && !matched) {
                        pixelHeight = pixelHeight.toLowerCase();

                        matched = pixelHeight.contains(lowerKeyword);
                    }

                    // Matched specs keep their order from filteredSource.
                    if (matched) {
                        resultList.add(specific);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }
        }

        return null;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        // Null results come from an empty or missing query, and the list is then emptied in place.
        if (results != null) {
            this.adapter.items = (List) results.values;
        } else {
            this.adapter.items.clear();
        }

        this.adapter.notifyDataSetChanged();
        OnSearchResultListener listener = this.adapter.listener;
        if (listener != null) {
            // Zero matches shows the empty-result layout, and any other count shows the result
            // layout.
            int size = this.adapter.items.size();
            SearchFragment fragment = (SearchFragment) listener;
            if (size == 0) {
                fragment.tipsLayout.setVisibility(8);
                fragment.resultLayout.setVisibility(8);
                fragment.emptyResultLayout.setVisibility(0);
            } else {
                fragment.tipsLayout.setVisibility(8);
                fragment.emptyResultLayout.setVisibility(8);
                fragment.resultLayout.setVisibility(0);
            }
        }

    }

    public SearchResultFilter(SearchResultAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
