/*
 * Holds the live data for the media picker, covering album lists, media items and the album
 * children with their markers. It also holds two load trackers. loadAlbums hands work to
 * AlbumListLoader, and loadAlbumChildren hands work to SelectAlbumChildrenCoroutine, which writes
 * childrenResult.
 */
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
    val childrenResult = MutableLiveData<Resource<TimedItem>>()
    /** The tab (1 photos, 2 videos) the picker shows after each selection update. */
    val selectMediaType = MutableLiveData<Int>()

    /**
     * These are separate instances, so album-list loading and children loading are tracked on
     * their own.
     */
    val albumLoader = LoadState()
    val loadState = LoadState()

    suspend fun loadAlbums(mediaType: Int) = albumLoader.run { AlbumListLoader(this, mediaType).load() }

    suspend fun loadAlbumChildren(album: AlbumItem?, mediaType: Int, cellSize: Int, spanCount: Int) =
        loadState.run { SelectAlbumChildrenCoroutine(this, album, mediaType, cellSize, spanCount)() }
}
