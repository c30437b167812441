/*
 * Base class for the gallery ViewModels, giving each one the repository from
 * GalleryRepository.getInstance, a general LiveData and a main-thread scope.
 */
package gallery.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import gallery.data.GalleryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val repository = GalleryRepository.getInstance(application)
    val liveData = MutableLiveData<Any>()
    val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * Runs repository.onPreloadFinish in viewModelScope, so the call stops if the ViewModel is
     * cleared.
     */
    fun reloadAll() {
        viewModelScope.launch {
            repository.onPreloadFinish()
        }
    }
}
