package app.videodetail;

import androidx.lifecycle.Observer;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import app.idphoto.adapter.SearchResultAdapter;

import java.util.List;

/**
 * Gives the search adapter the specifications its filter searches. kind 1 is the search screen's.
 */
public final class SearchResultObserver implements Observer<List<SpecificIDPhoto>> {
    public final SearchResultAdapter adapter;
    public final int kind;

    public SearchResultObserver(SearchResultAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<SpecificIDPhoto> list) {
        adapter.filteredSource = list;
    }
}
