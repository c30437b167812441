package app.history;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import java.util.List;

import app.idphoto.model.CategoryItem;
import app.reactive.StreamEmitter;
import app.reactive.StreamOnSubscribe;
import app.reactive.operators.CreateStream;

/**
 * Runs a blocking DAO query, so it must be subscribed on a background scheduler. It emits exactly
 * one item, then completes.
 */
public final class HistoryCallback implements StreamOnSubscribe {
    public final HistoryViewModel viewModel;
    public final int categoryId;

    @Override
    public final void subscribe(StreamEmitter emitter) {
        List<SpecificIDPhoto> photos = this.viewModel.photos.getHistoryPhotos();
        // The category is always named "history" and carries the id given to the constructor.
        CategoryItem item = new CategoryItem(new SpecificCategory("history", this.categoryId), photos);
        ((CreateStream.Emitter) emitter).onNext(item);
        ((CreateStream.Emitter) emitter).onComplete();
    }

    public HistoryCallback(HistoryViewModel viewModel, int categoryId) {
        this.viewModel = viewModel;
        this.categoryId = categoryId;
    }
}
