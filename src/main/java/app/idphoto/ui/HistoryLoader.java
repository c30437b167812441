package app.idphoto.ui;

import app.history.HistoryViewModel;
import app.idphoto.model.CategoryItem;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the categories with their specifications, in the categories' order. Blocking.
 */
public final class HistoryLoader implements Callable<List<CategoryItem>> {
    public final HistoryViewModel viewModel;

    public HistoryLoader(HistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public List<CategoryItem> call() {
        return viewModel.photos.getCategoriesWithPhotos();
    }
}
