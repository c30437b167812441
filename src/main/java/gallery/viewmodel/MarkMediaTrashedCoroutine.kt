/*
 * Marks a list of media items as trashed through the repository, on the IO dispatcher, and
 * publishes nothing back to the view model.
 */
package gallery.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.data.markMediaTrashed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkMediaTrashedCoroutine(
    private val viewModel: SimpleDetailViewModel,
    private val mediaList: List<MediaItem>
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            viewModel.repository.markMediaTrashed(mediaList)
        }
    }
}
