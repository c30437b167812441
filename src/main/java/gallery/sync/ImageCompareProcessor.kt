/*
 * Compares the stored images with an incoming list and applies the difference to the database. The
 * stored rows are first sorted with MediaItem.reverseOrder, and then DiffEngine runs with
 * ItemEquality deciding whether two items match. Collector sorts each callback's item into one of
 * four lists. After that, deletions, featured-entry updates and inserts are written in that order,
 * and a preload is started only if something was inserted. The input list is returned unchanged in
 * every case.
 */
package gallery.sync

import android.util.Log
import app.data.DataSourceContract
import app.db.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import compare.EqualityComparator
import diff.DiffCallback
import diff.DiffEngine
import java.util.Collections

class ImageCompareProcessor(
    val mediaDao: MediaDao,
    val dataSourceContract: DataSourceContract
) {

    fun process(data: List<ImageItem>): List<ImageItem> {
        val dbImages = mediaDao.queryImages()

        // The sort is done in place on the list that queryImages returned, and DiffEngine receives
        // the stored rows in this order.
        Collections.sort(dbImages, MediaItem.reverseOrder)

        val insertedList = ArrayList<ImageItem>()
        val updatedList = ArrayList<ImageItem>()
        val deletedList = ArrayList<ImageItem>()
        val updateFeaturedList = ArrayList<FeaturedImageItem>()

        val diffResult = DiffEngine(
            dbImages,
            data,
            ItemEquality()
        )

        // Any exception while the diff is dispatched is logged, and nothing is written to the
        // database below.
        try {
            diffResult.calculate().dispatch(
                Collector(
                    insertedList,
                    updatedList,
                    deletedList,
                    this,
                    updateFeaturedList
                )
            )
        } catch (e: Exception) {
            Log.e("ProcessTimer", "ImageCompareProcessor ---> dispatch failed", e)
            return data
        }

        // Deleted rows are removed before new ones are inserted, and featured entries are re-saved
        // in between.
        if (deletedList.size > 0) {
            Log.i("ProcessTimer", "ImageCompareProcessor ---> deleteImages ${deletedList.size}")
            mediaDao.deleteImages(deletedList)
        }
        if (!updateFeaturedList.isEmpty()) {
            mediaDao.updateFeaturedImages(updateFeaturedList)
        }
        if (insertedList.size > 0) {
            Log.i("ProcessTimer", "ImageCompareProcessor ---> insertAllImages ${insertedList.size}")
            mediaDao.insertImages(insertedList)
            // Preload is started only when new rows were written, not after a run that only
            // deleted rows.
            dataSourceContract.onPreloadStart()
        }

        return data
    }

    /**
     * Collector adds to lists owned by the process call and looks up featured entries through the
     * processor's mediaDao.
     */
    private class Collector(
        private val insertedList: MutableList<ImageItem>,
        private val updatedList: MutableList<ImageItem>,
        private val deletedList: MutableList<ImageItem>,
        private val processor: ImageCompareProcessor,
        private val updateFeaturedList: MutableList<FeaturedImageItem>
    ) : DiffCallback<ImageItem> {

        /**
         * Items reported through onSkipped go only to updatedList.
         */
        override fun onSkipped(obj: ImageItem) {
            val imageItem = obj as ImageItem?
            updatedList.let {
                imageItem?.let(it::add)
            }
        }

        /**
         * An added item is put into both insertedList and updatedList.
         */
        override fun onAdded(obj: ImageItem) {
            val imageItem = obj as ImageItem?
            imageItem?.let {
                insertedList.add(it)
                updatedList.add(it)
            }
        }

        /**
         * Items reported as matched are queued for deletion. Their featured entry, if one exists,
         * is re-saved exactly as it was read.
         */
        override fun onMatched(obj: ImageItem) {
            (obj as ImageItem?)?.let { item ->
                deletedList.add(item)
                val featuredItem = processor.mediaDao.getFeaturedImage(item.mediaId)
                if (featuredItem != null) {
                    updateFeaturedList.add(featuredItem)
                }
            }
        }
    }

    private class ItemEquality : EqualityComparator<ImageItem> {

        /**
         * Equality is ImageItem's own equals. The null branches only matter if a null gets past
         * the non-null parameter types: two nulls count as equal, and a single null does not.
         */
        override fun areVideoItemsEqual(old: ImageItem, new: ImageItem): Boolean {
            val oldItem = old as ImageItem?
            val newItem = new as ImageItem?

            return if (oldItem == null || newItem == null) {
                oldItem == null && newItem == null
            } else {
                oldItem == newItem
            }
        }
    }
}
