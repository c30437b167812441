/*
 * Extension that hands the child-list lookup for uri and albumName straight to dataSource.
 */
package gallery.data

import android.net.Uri

suspend fun GalleryRepository.provideCameraAlbumChildList(uri: Uri, albumName: String?) = dataSource.provideCameraAlbumChildList(uri, albumName)
