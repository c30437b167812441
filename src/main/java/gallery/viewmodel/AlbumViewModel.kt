/*
 * Holds an album's media list and deletes media through the shared repository.
 */
package gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.SyncListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.launch

class AlbumViewModel(application: Application) : BaseViewModel(application) {
    val mediaItems = MutableLiveData<List<MediaItem>>()

    fun deleteMediaForever(mUpdatedMediaItems: List<MediaItem>, listener: SyncListener?) {
        // Nothing is deleted while the repository is preloading. Otherwise the deletion runs in
        // viewModelScope and is cancelled if the ViewModel is cleared first.
        if (repository.isDataPreloading()) return
        viewModelScope.launch {
            repository.deleteMediaForever(mUpdatedMediaItems, listener)
        }
    }
}
