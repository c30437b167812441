/*
 * Delegates renaming item from oldName to newName directly to dataSource.
 */
package gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

suspend fun GalleryRepository.renameItem(item: MediaItem, oldName: String, newName: String) = dataSource.renameItem(item, oldName, newName)
