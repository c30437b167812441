/*
 * Backs a media detail screen with rename, permanent delete and trash actions on the shared
 * GalleryRepository, plus loading an album's children into mediaResult. The rename and delete
 * actions return early while the repository is preloading. All of the work is launched in
 * viewModelScope, so it is cancelled when the view model is cleared.
 */
package gallery.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.GalleryRepository
import gallery.data.renameItem
import app.callback.ItemChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimpleDetailViewModel(application: Application) : AndroidViewModel(application) {
    val mediaResult = MutableLiveData<Pair<Int, List<MediaItem>>>()

    val repository = GalleryRepository.getInstance(application)


    fun renameItem(
        item: MediaItem,
        newName: String,
        newPath: String,
        itemChangeListener: ItemChangeListener
    ) {
        // While preloading, the rename is dropped without notice and the listener is never called.
        if (repository.isDataPreloading()) {
            return
        }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repository.renameItem(item, newName, newPath)
            }
            // A null rename result leaves the listener uncalled, so callers get no failure signal.
            if (result !=null){
                itemChangeListener.onItemChanged(result)
            }
        }
    }

    fun deleteMediaForever(mediaItems: List<MediaItem>) {
        if (repository.isDataPreloading()) {
            return
        }
        viewModelScope.launch {
            // This runs in viewModelScope without switching dispatchers, and passes null as the
            // second argument.
            repository.deleteMediaForever(mediaItems, null)
        }
    }

    suspend fun loadAlbumChildrenByPath(uri: Uri, path: String?) = AlbumChildrenByPathCoroutine(this, uri, path)()

    fun markMediaTrashed(mediaItems: List<MediaItem>) {
        // This is fire-and-forget. The work is done inside MarkMediaTrashedCoroutine on the IO
        // dispatcher, and no result reaches observers.
        viewModelScope.launch { MarkMediaTrashedCoroutine(this@SimpleDetailViewModel, mediaItems)() }
    }

}
