/*
 * Emits one CategoryItem that groups the saved history photos under a category named "history",
 * then completes. The DAO query runs on the subscribing thread, which HistoryViewModel puts on the
 * io scheduler.
 */
package app.history;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import java.util.List;

import app.idphoto.model.CategoryItem;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class HistoryCallback implements ObservableOnSubscribe<CategoryItem> {
    public final HistoryViewModel viewModel;
    public final int categoryId;

    @Override
    public final void subscribe(ObservableEmitter<CategoryItem> emitter) {
        List<SpecificIDPhoto> photos = this.viewModel.photos.getHistoryPhotos();
        // categoryId is whatever loadHistory receives; when HistoryChoiceCallback calls it, this
        // is a string resource id.
        CategoryItem item = new CategoryItem(new SpecificCategory("history", this.categoryId), photos);
        emitter.onNext(item);
        // One item and then completion, so a zip pairs it with exactly one item from the other
        // source.
        emitter.onComplete();
    }

    public HistoryCallback(HistoryViewModel viewModel, int categoryId) {
        this.viewModel = viewModel;
        this.categoryId = categoryId;
    }
}
