/*
 * Fetches the media under one album path on the IO dispatcher and publishes the list to
 * AlbumViewModel.mediaItems.
 */
package gallery.viewmodel

import gallery.data.provideAlbumChildListByPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the media items under an album path into [AlbumViewModel.mediaItems].
 */
class AlbumChildrenLoader(
    private val viewModel: AlbumViewModel,
    private val path: String,
    private val mediaTypes: Int,
    private val sortType: Int,
) {

    suspend fun load() {
        // postValue hands the list to the main thread. If several loads post before it runs,
        // observers see only the last one.
        viewModel.mediaItems.postValue(withContext(Dispatchers.IO) {
            viewModel.repository.provideAlbumChildListByPath(path, mediaTypes, sortType)
        })
    }

}
