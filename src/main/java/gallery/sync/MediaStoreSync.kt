/*
 * Merges an incoming image list into the stored rows, with one call at a time per instance. An
 * empty table is filled directly and preload starts. Otherwise, each incoming item is found among
 * the stored rows and inherits their user-set fields, and items that still differ are updated
 * along with their featured entries. Preload also starts whenever the geo-process flag is unset.
 */
package gallery.sync

import android.content.Context
import app.data.DataSourceContract
import app.data.MediaItemComparator
import app.data.ReverseNaturalComparator
import app.db.dao.MediaDao
import app.util.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import secure.prefs.SecurePrefs
import java.util.Collections

class MediaStoreSync(
    val context: Context,
    val mediaDao: MediaDao,
    val dataSourceContract: DataSourceContract
) {

    @Synchronized
    fun process(data: List<ImageItem>): List<ImageItem> {
        val dbImages = mediaDao.queryImages()

        if (dbImages.isEmpty()) {
            mediaDao.insertImages(data)
            dataSourceContract.onPreloadStart()
            return data
        }

        val geoProcessSuccess =
            SecurePrefs.getInstance(context).prefs.getBoolean("key_geo_process_success", false)

        if (!geoProcessSuccess) {
            dataSourceContract.onPreloadStart()
        }

        val updatedList = ArrayList<ImageItem>()
        val featuredYearList = ArrayList<FeaturedImageItem>()
        val featuredList = ArrayList<FeaturedImageItem>()

        var iterator = data.listIterator()
        while (iterator.hasNext()) {
            val media = iterator.next()
            var oldMedia: MediaItem?

            val binarySearch = Collections.binarySearch(dbImages, media, MediaItemComparator.INSTANCE)
            if (binarySearch < 0) {
                oldMedia = null
            } else {
                oldMedia = dbImages[binarySearch]
            }

            // The stored values overwrite these fields first, so a difference in hidden state,
            // paths, album or group never on its own causes an update.
            oldMedia?.let {
                media.isHidden = it.isHidden
                media.orientation = it.orientation
                media.thumbnailPath = it.thumbnailPath
                media.previewPath = it.previewPath
                media.editedPath = it.editedPath
                media.sourceUriText = it.sourceUriText
                media.albumName = it.albumName
                media.groupKey = it.groupKey

                // Only differences in fields that were not copied above make this comparison true
                // and cause the item to be saved.
                if (it != media) {
                    updatedList.add(media)
                    val featuredItem = mediaDao.getFeaturedImage(media.mediaId)
                    if (featuredItem != null) {
                        featuredList.add(featuredItem)
                        val featureLabel = featuredItem.featureLabel
                        // A replacement featured entry is built from the new media only when the
                        // old label still equals the year formatted from media.timeMillis. The
                        // label is kept as it was.
                        if (featureLabel == TimeFormatter.formatYear(media.timeMillis)) {
                            val item = FeaturedImageItem(media)
                            item.featureLabel = featureLabel
                            featuredYearList.add(item)
                        }
                    }
                }
            }
        }

        if (updatedList.size > 0) {
            mediaDao.updateImages(updatedList)
        }
        if (!featuredList.isEmpty()) {
            mediaDao.updateFeaturedImages(featuredList)
        }

        // Entries rebuilt for the year label are written in a separate call after the plain
        // featured updates.
        if (!featuredYearList.isEmpty()) {
            mediaDao.updateFeaturedImages(featuredYearList)
        }

        // This re-sort affects only the order of dbImages; it runs after all the lookups above.
        Collections.sort(dbImages, ReverseNaturalComparator.INSTANCE)
        return data
    }
}
