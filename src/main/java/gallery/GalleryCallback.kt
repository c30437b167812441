package gallery

/**
 * What the host app hears from the gallery: the picker's confirmation and the item handed on from a
 * detail screen. The host supplies it as the generated proxy class that CutoutUtils loads by name.
 */
interface GalleryCallback {
    val cGalleryCallback: CGalleryCallback

    interface CGalleryCallback {
        fun onSelectionConfirmed()
        fun onImageItem()
        fun onVideoItem()
    }

}
