/*
 * Callbacks reporting preload start and finish, and delivering loaded media items.
 */
package app.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

interface DataSourceContract {
    fun onPreloadStart()
    fun onPreloadFinish()
    fun onDataLoaded(data: List<MediaItem>)
}
