/*
 * Builds one album's media list from a fresh dataSource query, keeping only items whose bucketId
 * equals the album's albumType.
 */
package gallery.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

// mediaType: 0 = all items, 1 = images, 2 = videos
suspend fun GalleryRepository.provideSelectAlbumChildren(album: AlbumItem?, mediaType: Int): List<MediaItem> = dataSource.createQuery().let { albumCollector ->
    val items: MutableList<MediaItem> = mutableListOf()
    // A null album or albumType 6 skips filtering. For example, albumType 6 with mediaType 1
    // returns every image.
    if (album != null && album.albumType != 6) {
        val albumId: Int = album.albumType
        // This when has no else branch, so a mediaType outside 0..2 returns an empty list, the
        // same as the fallback below.
        when (mediaType) {
            0 -> for (item in albumCollector.sortedItems) {
                if (item.bucketId == albumId) {
                    items.add(item)
                }
            }
            1 -> for (item in albumCollector.images) {
                if (item.bucketId == albumId) {
                    items.add(item)
                }
            }
            2 -> for (item in albumCollector.videos) {
                if (item.bucketId == albumId) {
                    items.add(item)
                }
            }
        }
    } else {
        items.addAll(
            when (mediaType) {
                1 -> albumCollector.images
                2 -> albumCollector.videos
                0 -> albumCollector.sortedItems
                else -> listOf()
            }
        )
    }
    items
}
