package gallery.viewmodel

import gallery.data.provideSelectAlbumData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A utility class loading a list of albums
 */
class AlbumListLoader(
    private val selectViewModel: SelectViewModel,
    private val groupType: Int
) {

    suspend fun load() {
        // The album list is built on Dispatchers.IO, then handed to albumItems on the caller's
        // dispatcher.
        selectViewModel.albumItems.l(withContext(Dispatchers.IO) {
            selectViewModel.repository.provideSelectAlbumData(groupType)
        })
    }

}
