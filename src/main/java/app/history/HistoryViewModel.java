package app.history;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.s_2;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;

import app.base.DetectionCallback;
import app.idphoto.ui.HistoryLoader;
import app.idphoto.model.CategoryItem;
import app.photo.db.PhotoDao;
import app.reactive.BufferConfig;
import app.reactive.Stream;
import app.reactive.StreamSource;
import app.reactive.functions.Combiners;
import app.reactive.observers.ConsumerObserver;
import app.reactive.operators.CreateStream;
import app.reactive.operators.ZipStream;
import app.reactive.schedulers.SchedulerPool;
import app.reactive.scheduling.MainThreadScheduler;
import app.startup.DatabaseProvider;
import app.util.collect.CollectionHelper;

import java.util.List;

public final class HistoryViewModel extends AndroidViewModel {
    public final IDPhotoDatabase database;
    public final PhotoDao photos;
    public final s_2<List<CategoryItem>> results;

    public HistoryViewModel(Application application) {
        super(application);
        // The database comes from the startup initializer rather than being built here, so all
        // users share the instance it provides.
        this.database = DatabaseProvider.getInstance(application).initializeComponent(IDPhotoDatabaseInitializer.class);
        this.photos = this.database.photoDao();
        this.results = new s_2<>();
    }

    /**
     * Both sources run their work on the background pool. The zip pairs their first items and
     * delivers the pair to results on the main thread. Nothing is delivered unless both sources
     * emit.
     */
    @SuppressLint(value={"RestrictedApi"})
    public final void loadHistory(int i) {
        Stream historyStream = new CreateStream(new HistoryCallback(this, i)).observeOn(SchedulerPool.background).subscribeOn(SchedulerPool.background);
        Stream loaderStream = new CreateStream(new HistoryLoader(this)).observeOn(SchedulerPool.background).subscribeOn(SchedulerPool.background);
        Combiners.PairCombiner combiner = new Combiners.PairCombiner();
        int bufferSize = BufferConfig.bufferSize;
        StreamSource[] sources = {historyStream, loaderStream};
        // Validated before the zip is built, because the zip allocates per-source buffers of this
        // size.
        CollectionHelper.checkBufferSize(bufferSize);
        new ZipStream(sources, combiner, bufferSize).subscribeOn(SchedulerPool.background).observeOn(new MainThreadScheduler()).subscribe(new ConsumerObserver(new DetectionCallback(this.results)));
    }
}
