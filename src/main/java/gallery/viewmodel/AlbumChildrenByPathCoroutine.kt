/*
 * Loads an album's media list for a Uri and optional path on the IO dispatcher, then publishes it
 * to the detail view model's mediaResult.
 */
package gallery.viewmodel

import android.net.Uri
import gallery.data.provideCameraAlbumChildList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumChildrenByPathCoroutine(private val viewModel: SimpleDetailViewModel,private  val uri: Uri,private val path: String?) {

    /**
     * Get current album's media list and update live data for subscribers.
     */
    suspend operator fun invoke() {
        val result  = withContext(Dispatchers.IO) {
            viewModel.repository.provideCameraAlbumChildList(uri, path)
        }
        // This assignment runs after withContext returns, so it is back on the caller's
        // dispatcher; LiveData.value must be set on the main thread.
        viewModel.mediaResult.value = result
    }
}
