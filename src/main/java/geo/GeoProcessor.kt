/*
 * Fills in location data for gallery media in two phases. On Android 10 and later, it first reads
 * EXIF GPS tags from the original files of images that the DAO reports as missing location, and
 * stores the coordinates. It then reverse-geocodes images and videos. When the stored language
 * differs from the current locale, every located item is redone so the address text follows the
 * new language; otherwise only items without an address are processed. Resolved items are saved in
 * batches and passed to contract.onDataLoaded, and two preference keys record the language used
 * and a success flag.
 */
package geo

import android.content.ContentResolver
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.media.ExifInterface
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.edit
import app.data.DataSourceContract
import app.db.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import secure.prefs.SecurePrefs
import java.io.IOException
import java.util.Locale

/**
 * 地理位置信息处理器
 *
 * 负责从媒体文件中提取GPS坐标并通过Geocoder转换为可读地址。
 * 支持Android 10+的媒体文件原始URI访问。
 */
class GeoProcessor(private val context: Context, private val repository: MediaDao, private val contentResolver: ContentResolver, private val contract: DataSourceContract) {

    fun processGeoLocations(): Boolean {
        val prefs = SecurePrefs.getInstance(context)
        val currentLanguage = Locale.getDefault().language
        Log.i(SecurePrefs::class.simpleName, "Locale.getDefault().language: $currentLanguage")
        // A null stored value, as on first run, also counts as a change, so every located item is
        // geocoded. For example, stored "en" with current "zh" gives true.
        val isLanguageChange = prefs.prefs.getString("key_prefs_current_language", null) != Locale.getDefault().language
        Log.i("GeoProcessor", "isLanguageChange = $isLanguageChange")


        //Android 10 及以上 部分照片没有经纬度，需要通过exif信息获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each image is saved on its own as soon as its EXIF coordinates are found, rather
            // than in one batch.
            repository.getImagesMissingLocation().forEach { imageItem ->
                try {
                    // setRequireOriginal asks for the unredacted file, so location tags are not
                    // stripped. An item with a null fileUri is skipped, because return@forEach
                    // moves on to the next item.
                    val originalUri = MediaStore.setRequireOriginal(imageItem.fileUri() ?: return@forEach)
                    contentResolver.openInputStream(originalUri)?.use { inputStream ->
                        val exifInterface = ExifInterface(inputStream)
                        val latLong = FloatArray(2)
                        // getLatLong puts latitude at index 0 and longitude at index 1. It returns
                        // false when the tags are absent, and the item is then left untouched.
                        val hasLatLong = exifInterface.getLatLong(latLong)
                        inputStream.close()
                        if (hasLatLong) {
                            imageItem.latitude = latLong[0].toDouble()
                            imageItem.longitude = latLong[1].toDouble()
                            repository.updateImages(listOf(imageItem))
                        }
                    }
                } catch (securityException: Exception) {
                    // Every exception lands here. An UnsupportedOperationException ends the whole
                    // method with false, before any geocoding and before either preference is
                    // written. Any other exception is printed and the loop continues.
                    if (securityException is UnsupportedOperationException) {
                        Log.i("GeoProcessor", "没有后台读取位置的权限")
                        return false
                    } else {
                        securityException.printStackTrace()
                    }
                }
            }
        }


        // ==================== 处理图片地理位置 ====================
        val imageList = if (isLanguageChange) repository.getAllLocatedImages() else repository.getImagesWithoutAddress()
        val imageItemsToUpdate = mutableListOf<ImageItem>()
        val succeedList: MutableList<MediaItem> = mutableListOf()

        imageList.forEach { imageItem ->
            // 使用Geocoder将坐标转换为地址
            val addresses: MutableList<Address>? = try {
                // A new Geocoder is made for each item. An IO or argument failure yields null, so
                // the item is skipped and keeps its previous address fields.
                Geocoder(context).getFromLocation(
                    imageItem.latitude,
                    imageItem.longitude,
                    1 //只需要一个结果
                )
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }

            // Only the first result is used, matching the maxResults of 1 passed above.
            val address: Address? = if (addresses.isNullOrEmpty()) null else addresses[0]
            address?.let {
                // 将地址信息存入不同字段：
                // thumbnailPath 地址行,
                // previewPath: 行政区(省份或直辖市),
                // editedPath: 城市,
                // sourceUriText: 街道,
                // albumName: 国家
                imageItem.thumbnailPath = it.getAddressLine(0)
                imageItem.previewPath = it.adminArea
                // When locality is null, the city falls back to the province-level adminArea. For
                // example, a place where the Geocoder gives no locality stores its adminArea name
                // in both previewPath and editedPath.
                imageItem.editedPath = it.locality ?: imageItem.previewPath
                imageItem.sourceUriText = it.thoroughfare
                imageItem.albumName = it.countryName

                imageItemsToUpdate.add(imageItem)
            }
        }
        // All resolved images are written in a single update call.
        if (imageItemsToUpdate.isNotEmpty()) {
            repository.updateImages(imageItemsToUpdate)
            succeedList.addAll(imageItemsToUpdate)
        }

        // ==================== 处理视频地理位置 ====================
        // 查询并更新视频的地址信息
        val videoList = if (isLanguageChange) repository.getAllLocatedVideos() else repository.getVideosWithoutAddress()
        val videoItemsToUpdate = mutableListOf<VideoItem>()

        videoList.forEach { videoItem ->
            val addresses: MutableList<Address>? = try {
                Geocoder(context).getFromLocation(videoItem.latitude, videoItem.longitude, 1)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }

            val address: Address? = if (addresses.isNullOrEmpty()) null else addresses[0]
            address?.let {
                videoItem.thumbnailPath = it.getAddressLine(0)
                videoItem.previewPath = it.adminArea
                // Unlike the image path, there is no fallback here, so editedPath can end up null
                // for videos.
                videoItem.editedPath = it.locality
                videoItem.sourceUriText = it.thoroughfare
                videoItem.albumName = it.countryName
                videoItemsToUpdate.add(videoItem)
            }
        }

        if (videoItemsToUpdate.isNotEmpty()) {
            repository.updateVideos(videoItemsToUpdate)
            succeedList.addAll(videoItemsToUpdate)
        }

        // ==================== 持久化语言设置 ====================
        // 如果语言变更，保存当前语言以便下次比较
        if (isLanguageChange) {
            // This is saved only after a change, so the next run compares against it. It is
            // written even if every geocoding attempt failed.
            SecurePrefs.getInstance(context).prefs.edit { putString("key_prefs_current_language", Locale.getDefault().language) }
        }
        // The success flag is set whenever execution reaches this point, whatever the geocoding
        // results.
        SecurePrefs.getInstance(context).prefs.edit { putBoolean("key_geo_process_success", true) }
        // Returns true only when at least one image or video got an address. The listener receives
        // the images followed by the videos.
        if (succeedList.isNotEmpty()) {
            contract.onDataLoaded(succeedList)
            return true
        } else {
            return false
        }
    }
}
