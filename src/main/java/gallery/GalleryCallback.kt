package gallery

import android.util.Log

/**
 * What the host app hears from the gallery: the picker's confirmation and the item handed on from a
 * detail screen. The host supplies it as the generated proxy class loaded by name below.
 */
interface GalleryCallback {
    val cGalleryCallback: CGalleryCallback

    interface CGalleryCallback {
        fun onSelectionConfirmed()
        fun onImageItem()
        fun onVideoItem()
    }

    companion object {
        /**
         * The class is loaded by name and needs an accessible no-argument constructor. Only the
         * three listed exceptions are logged and turned into null. A ClassCastException from the
         * cast, or an exception thrown by the constructor, propagates.
         */
        @JvmStatic
        fun create(): GalleryCallback? = try {
            Class.forName("com.fenvaro.photos.gallery.simple.puzzle.GeneratedCGalleryCallbackProxyImpl").newInstance() as GalleryCallback
        } catch (e: ClassNotFoundException) {
            Log.e("CGalleryCallbackUtils", "ClassNotFoundException  ${e.message}")
            null
        } catch (e: InstantiationException) {
            Log.e("CGalleryCallbackUtils", "InstantiationException  ${e.message}")
            null
        } catch (e: IllegalAccessException) {
            Log.e("CGalleryCallbackUtils", "IllegalAccessException  ${e.message}")
            null
        }
    }
}
