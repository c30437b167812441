/*
 * Fills in missing pixel sizes for image items. It reads the EXIF width and length tags and falls
 * back to a bounds-only decode when a tag reads zero. The two values are swapped for rotated
 * images. Changed items, and any featured entries that match them, are saved in two batch DAO
 * updates. The input list is returned as it came in.
 */
package gallery.sync

import android.graphics.BitmapFactory
import android.media.ExifInterface
import app.db.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem

class ExifSizeReader(val mediaDao: MediaDao) {

    fun process(data: List<ImageItem>): List<ImageItem> {
        val updatedList = ArrayList<ImageItem>()
        val updateFeaturedList = ArrayList<FeaturedImageItem>()

        for (imageItem in data) {
            val featuredItem: FeaturedImageItem?
            try {
                // Only items with a zero dimension and a known file path are changed; every other
                // item passes through untouched and is not saved.
                if (imageItem.width == 0 || imageItem.height == 0) {
                    val filePath = imageItem.filePath
                    if (filePath != null) {
                        val exifInterface = ExifInterface(filePath)
                        // getAttribute returns null when a tag is absent. A value that is not a
                        // number makes toInt throw, and the catch below then ends the loop.
                        val attributeWidth =
                            exifInterface.getAttribute("ImageWidth")?.toInt()
                        val attributeHeight =
                            exifInterface.getAttribute("ImageLength")?.toInt()
                        val orientation =
                            exifInterface.getAttribute("Orientation")?.toInt() ?: 0

                        var width = attributeWidth
                        var height = attributeHeight

                        // A null tag does not equal 0, so the file is decoded only when a tag was
                        // present and read as 0.
                        if (width == 0 || height == 0) {
                            val options = BitmapFactory.Options()
                            // With inJustDecodeBounds set, only outWidth and outHeight are filled
                            // and no pixels are allocated; both stay non-positive if decoding
                            // fails.
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(filePath, options)
                            if (options.outWidth > 0 && options.outHeight > 0) {
                                width = options.outWidth
                                height = options.outHeight
                            }
                        }

                        // The two values are swapped only when orientation2 / 90 is odd and the
                        // EXIF orientation is 5 to 8. For example, orientation2 = 90 with EXIF 6
                        // stores a width of 4000 into height.
                        width?.let { w ->
                            if (imageItem.orientation2 / 90 % 2 == 0 || orientation !in ExifInterface.ORIENTATION_TRANSPOSE..ExifInterface.ORIENTATION_ROTATE_270) {
                                imageItem.width = w
                            } else {
                                imageItem.height = w
                            }
                        }
                        height?.let { h ->
                            if (imageItem.orientation2 / 90 % 2 == 0 || orientation !in ExifInterface.ORIENTATION_TRANSPOSE..ExifInterface.ORIENTATION_ROTATE_270) {
                                imageItem.height = h
                            } else {
                                imageItem.width = h
                            }
                        }

                        updatedList.add(imageItem)
                        // The featured copy receives the final dimensions, so both tables hold the
                        // same size for this media id.
                        featuredItem = mediaDao.getFeaturedImage(imageItem.mediaId)
                        if (featuredItem != null) {
                            featuredItem.width = imageItem.width
                            featuredItem.height = imageItem.height
                            updateFeaturedList.add(featuredItem)
                        }
                    }
                }
            } catch (ignored: Exception) {
                // A failing item ends the scan; what was collected so far is still saved.
                break
            }
        }

        // Both updates run even when the lists are empty, including after the loop stopped early.
        mediaDao.updateImages(updatedList)
        mediaDao.updateFeaturedImages(updateFeaturedList)
        return data
    }
}
