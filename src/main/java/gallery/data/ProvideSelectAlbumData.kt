/*
 * Builds a picker's album list from a single dataSource query. A leading aggregate entry holds
 * image and video counts and a cover for the chosen mediaType. The same collector then walks the
 * matching items through addItemToAlbum, which receives groupItems to add to.
 */
package gallery.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import java.util.concurrent.atomic.AtomicInteger

// mediaType: 0 = all items, 1 = images, 2 = videos
suspend fun GalleryRepository.provideSelectAlbumData(mediaType: Int): List<AlbumItem> {
    val albumCollector = dataSource.createQuery()
    val groupItems: MutableList<AlbumItem> = mutableListOf()
    // The excluded type's count is zeroed. mediaType 1 keeps the image count and sets videos to 0,
    // while mediaType 0 or any other value keeps both counts.
    val imageCount = if (mediaType == 2) AtomicInteger(0) else AtomicInteger(albumCollector.images.size)
    val videoCount = if (mediaType == 1) AtomicInteger(0) else AtomicInteger(albumCollector.videos.size)
    val allPhotoData = AlbumItem(imageCount, videoCount)
    // The cover is the first item of the matching list. An empty list, or a mediaType outside
    // 0..2, leaves cover unset.
    if (mediaType == 0 && albumCollector.sortedItems.isNotEmpty()) {
        allPhotoData.cover = albumCollector.sortedItems[0]
    } else if (mediaType == 1 && albumCollector.images.isNotEmpty()) {
        allPhotoData.cover = albumCollector.images[0]
    } else if (mediaType == 2 && albumCollector.videos.isNotEmpty()) {
        allPhotoData.cover = albumCollector.videos[0]
    }
    groupItems.add(allPhotoData)
    albumCollector.albumsById.clear()
    when (mediaType) {
        0 -> for (item in albumCollector.sortedItems) {
            albumCollector.addItemToAlbum(item, groupItems)
        }
        1 -> for (item in albumCollector.images) {
            albumCollector.addItemToAlbum(item, groupItems)
        }
        2 -> for (item in albumCollector.videos) {
            albumCollector.addItemToAlbum(item, groupItems)
        }
    }
    return groupItems
}
