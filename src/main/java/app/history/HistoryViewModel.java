/*
 * Gathers the history group and the other categories into one list for the UI. loadHistory runs
 * HistoryCallback and HistoryLoader as two sources, zips them, and posts the combined list to
 * results. The database and its photo DAO are set up once in the constructor, and HistoryCallback
 * reads them through the photos field.
 */
package app.history;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.startup.AppInitializer;

import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer;
import com.fenvaro.photos.id.common.data.IDPhotoDatabase;

import app.base.DetectionCallback;
import app.idphoto.model.CategoryItem;
import app.idphoto.ui.HistoryLoader;
import app.photo.db.PhotoDao;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.functions.ObjectHelper;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableZip;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class HistoryViewModel extends AndroidViewModel {
    public final IDPhotoDatabase database;
    public final PhotoDao photos;
    /**
     * Holds the latest combined list, and each loadHistory call that succeeds sets it again.
     */
    public final MutableLiveData<List<CategoryItem>> results;

    public HistoryViewModel(Application application) {
        super(application);
        // AppInitializer returns the database it already created if this initializer ran before,
        // so view models share one instance.
        this.database = AppInitializer.getInstance(application).initializeComponent(IDPhotoDatabaseInitializer.class);
        this.photos = this.database.photoDao();
        this.results = new MutableLiveData<>();
    }

    /**
     * Both sources run their work on the background pool. The zip pairs their first items, the
     * history group before the categories, and delivers the list to results on the main thread.
     * Nothing is delivered unless both sources emit.
     */
    @SuppressLint(value={"RestrictedApi"})
    public final void loadHistory(int i) {
        // ObservableCreate calls the callback's subscribe method once for each subscription.
        Observable<CategoryItem> historyStream = new ObservableCreate<>(new HistoryCallback(this, i)).observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
        Observable<List<CategoryItem>> loaderStream = new ObservableCreate<>(new HistoryLoader(this)).observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
        // Zip hands its items over as an Object array, and toFunction adapts the two-argument
        // lambda to that form. With three categories the resulting list holds four items.
        Function<Object[], List<CategoryItem>> combiner = Functions.toFunction((CategoryItem history, List<CategoryItem> categories) -> {
            List<CategoryItem> list = new ArrayList<>();
            list.add(history);
            list.addAll(categories);
            return list;
        });
        int bufferSize = Observable.bufferSize();
        ObservableSource<?>[] sources = {historyStream, loaderStream};
        // bufferSize is Rx's default per-source buffer, and verifyPositive throws if it is not
        // above zero.
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        // The null argument means the sources come from the array. false makes an error from
        // either source end the zip at once instead of waiting for the other.
        new ObservableZip<>(sources, null, combiner, bufferSize, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetectionCallback(this.results)::onResult);
    }
}
