package app.idphoto.ui;

import app.history.HistoryViewModel;
import app.idphoto.model.CategoryItem;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

/**
 * Reads the categories with their specifications, in the categories' order. Blocking, so it is
 * subscribed on a background scheduler; it emits one list, then completes.
 */
public final class HistoryLoader implements ObservableOnSubscribe<List<CategoryItem>> {
    public final HistoryViewModel viewModel;

    public HistoryLoader(HistoryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void subscribe(ObservableEmitter<List<CategoryItem>> emitter) {
        emitter.onNext(viewModel.photos.getCategoriesWithPhotos());
        emitter.onComplete();
    }
}
