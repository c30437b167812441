package gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.model3.TimedItem
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.result.Resource

class SelectViewModel(application: Application) : BaseViewModel(application) {
    val albumItems = MutableLiveData<List<AlbumItem>>()
    val mediaItems = MutableLiveData<List<MediaItem>>()
    /**
     * SelectAlbumChildrenCoroutine sets this twice per load: once plain, then with counted items.
     */
    val childrenResult = MutableLiveData<Resource<TimedItem>>()
}
