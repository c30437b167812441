package app.history;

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

import java.util.ArrayList;
import java.util.List;

public final class HistoryViewModel extends AndroidViewModel {
    public final IDPhotoDatabase database;
    public final PhotoDao photos;
    public final MutableLiveData<List<CategoryItem>> results;

    public HistoryViewModel(Application application) {
        super(application);
        // The database comes from the startup initializer rather than being built here, so all
        // users share the instance it provides.
        this.database = AppInitializer.getInstance(application).initializeComponent(IDPhotoDatabaseInitializer.class);
        this.photos = this.database.photoDao();
        this.results = new MutableLiveData<>();
    }

    /**
     * Both queries run on the database's background executor: the history group first, then the
     * categories. The list goes to results from there.
     */
    public final void loadHistory(int i) {
        database.getQueryExecutor().execute(() -> {
            List<CategoryItem> list = new ArrayList<>();
            list.add(new HistoryCallback(this, i).call());
            list.addAll(new HistoryLoader(this).call());
            new DetectionCallback(this.results).onResult(list);
        });
    }
}
