package app.history;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import java.util.List;

import app.idphoto.model.CategoryItem;

import java.util.concurrent.Callable;

/**
 * Runs a blocking DAO query, so it must be called on a background thread. It gives exactly one
 * item.
 */
public final class HistoryCallback implements Callable<CategoryItem> {
    public final HistoryViewModel viewModel;
    public final int categoryId;

    @Override
    public final CategoryItem call() {
        List<SpecificIDPhoto> photos = this.viewModel.photos.getHistoryPhotos();
        // The category is always named "history" and carries the id given to the constructor.
        return new CategoryItem(new SpecificCategory("history", this.categoryId), photos);
    }

    public HistoryCallback(HistoryViewModel viewModel, int categoryId) {
        this.viewModel = viewModel;
        this.categoryId = categoryId;
    }
}
