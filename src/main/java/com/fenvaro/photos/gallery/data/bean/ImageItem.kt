/*
 * Describes one MediaStore image. It builds content, file and FileProvider URIs according to
 * cached, expiring and scoped-storage state, and deletes its own row and file. It parcels, copies
 * and compares itself using the MediaItem fields plus orientation2. The companion holds the query
 * projection, and fromCursor turns one row of such a query into an item, filling gaps in modified
 * time, size and date taken, and swapping the sides of rotated images.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.core.content.FileProvider
import collection.ArrayLists
import app.cache.key.SignatureKey
import app.util.StorageHelper
import java.io.File

open class ImageItem : MediaItem {
    /**
     * Raw ORIENTATION column value in degrees; it takes part in equality, the parcel tail and the
     * signature key.
     */
    @JvmField
    var orientation2: Int = 0

    /**
     * Copies through the copy constructor instead of Object.clone, so the result is always a new
     * ImageItem, as copy() below also gives.
     */
    final override fun clone(): Any {
        return ImageItem(this)
    }

    /**
     * Always the content URI for mediaId, whatever the cached or expiring state.
     */
    final override fun mediaUri(): Uri {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
    }

    /**
     * A cached copy takes priority as a file URI. Expiring items use the content URI under scoped
     * storage, and otherwise the legacy path's file URI, which is null without a path. All other
     * items get the content URI.
     */
    override fun fileUri(): Uri? {
        return when {
            hasCachedFile -> cachedPath
                ?.let {
                    Uri.fromFile(File(it))
                }
            hasExpiry -> if (StorageHelper.isScopedStorage()) {
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
            } else {
                (if (hasExpiry) legacyPath else cachedPath)?.let {
                    Uri.fromFile(File(it))
                }
            }
            else -> Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
    }

    /**
     * Same priority as fileUri, but files are shared through this app's FileProvider authority;
     * the cached branch needs cachedPath non-null whenever hasCachedFile is true.
     */
    override fun providerUri(context: Context): Uri? {
        return when {
            hasCachedFile -> FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(cachedPath!!))
            hasExpiry -> if (StorageHelper.isScopedStorage()) {
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
            } else {
                legacyPath?.let { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(it)) }
            }
            else -> Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
    }

    /**
     * Removes both the MediaStore row and the file on disk. The return value is false if the
     * MediaStore delete fails; otherwise it reflects only the file: false without a path, true if
     * already absent, otherwise the delete result.
     */
    override fun isPresent(resolver: ContentResolver): Boolean {
        // Delete from media store
        val selection = "_id=?"
        val selectionArgs = arrayOf(mediaId.toString())
        // Any exception from the resolver becomes -1. A count of 0 rows still counts as success,
        // so the file delete goes ahead.
        var deleteStatus = try {
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs)
        } catch (e: Exception) {
            -1
        }
        if (deleteStatus < 0) return false
        // Delete corresponding file if exists
        val filePath = filePath ?: return false
        var status = true
        val itemFile = File(filePath)
        if (itemFile.exists()) {
            status = itemFile.delete()
        }
        return status
    }

    /**
     * The signature combines mime type, seq (the modified time set by fromCursor) and
     * orientation2, so an edited or rotated image gives different inputs.
     */
    final override fun createInfo(): SignatureKey {
        return SignatureKey(mimeType, seq, orientation2)
    }

    /**
     * Adds the orientation check only when the MediaItem comparison already matched and the other
     * object is an ImageItem.
     */
    final override fun equals(other: Any?): Boolean {
        var result = super.equals(other)
        if (result && other is ImageItem) {
            result = other.orientation2 == orientation2
        }
        return result
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * orientation2 is written last, after every MediaItem field, matching the read order in the
     * parcel constructor.
     */
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(orientation2)
    }

    final override fun copy(): MediaItem {
        return ImageItem(this)
    }

    /**
     * sourceId starts equal to mediaId; other fields keep their defaults until set, as fromCursor
     * does.
     */
    constructor(mediaId: Int) : super() {
        this.mediaId = mediaId
        this.sourceId = mediaId
    }

    constructor(parcel: Parcel) : super(parcel) {
        orientation2 = parcel.readInt()
    }

    constructor(other: ImageItem) : super(other) {
        this.orientation2 = other.orientation2
    }

    companion object {
        @JvmField
        val CREATOR = ImageItemCreator()

        /**
         * Base columns for both projection variants; add below mutates this same list, so it ends
         * up holding the extra columns too.
         */
        val projectionList: ArrayList<String> =
            ArrayLists.of(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATA
            ) as ArrayList<String>

        /**
         * Scoped storage adds DATE_EXPIRES, which fromCursor reads when withExpiry is true;
         * otherwise latitude and longitude are added, which fromCursor reads below Android Q.
         */
        val projection: Array<String> = if (StorageHelper.isScopedStorage()) {
            projectionList.run {
                add(MediaStore.Files.FileColumns.DATE_EXPIRES)
                toTypedArray()
            }
        } else {
            projectionList.run {
                if (!StorageHelper.isScopedStorage()) {
                    add(MediaStore.Images.ImageColumns.LATITUDE)
                    add(MediaStore.Images.ImageColumns.LONGITUDE)
                }
                toTypedArray()
            }
        }
    }

    class ImageItemCreator : Parcelable.Creator<ImageItem> {

        override fun createFromParcel(parcel: Parcel): ImageItem {
            return ImageItem(parcel)
        }

        override fun newArray(size: Int): Array<ImageItem?> {
            return arrayOfNulls(size)
        }

        /**
         * This function processes the data from {@code cursor} to construct {@link ImageItem}
         * object, index of this cursor must be in valid range prior to calling this function.
         *
         * @param cursor to use on generating {@link ImageItem}, isn't closed here.
         * @return a generated {@link ImageItem} object with corresponding attributes from {@code
         *     cursor}, null will be returned on failure of generating the object.
         */
        fun fromCursor(cursor: Cursor, withExpiry: Boolean): ImageItem? {
            try {
                // Column indexes are looked up by name for each row; a column missing from the
                // cursor gives index -1.
                val mediaId: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
                val title: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE))
                val displayName: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                val mimeType: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
                val filePath: String? = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                val bucketId: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID))
                val bucketName: String? = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME))
                // MediaStore gives DATE_TAKEN in milliseconds but DATE_ADDED and DATE_MODIFIED in
                // seconds, so the fallback below has to scale seq.
                var timeMillis: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN))
                val rank: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED))
                var seq: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED))
                var fileSize: Long = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                if (filePath != null) {
                    val itemFile: File = File(filePath)
                    // A zero DATE_MODIFIED is replaced by the file's own last-modified time
                    if (seq == 0L && itemFile.exists() && seq != itemFile.lastModified()) {
                        // lastModified is in milliseconds, so a replaced seq has 13 digits and the
                        // date-taken fallback below copies it unchanged.
                        seq = itemFile.lastModified()
                    }
                    if (fileSize <= 0) {
                        // File.length returns 0 for a missing file, so the size can stay at zero.
                        fileSize = itemFile.length()
                    }
                }
                // Without DATE_TAKEN, derive it from DATE_MODIFIED scaled up to 13 digits
                if (timeMillis <= 0) {
                    // Pads seq with trailing zeros up to 13 digits: 1234567890 has 10 digits, so
                    // redundantInt is 3 and timeMillis becomes 1234567890000. A 13-digit seq is
                    // used as is, a longer one leaves timeMillis non-positive, and a seq of 0
                    // gives 0.
                    val widthInt: Int = 13

                    val redundantInt: Int = widthInt - seq.toString().length
                    if (redundantInt > 0) {
                        timeMillis = seq.times(Math.pow(10.0, redundantInt.toDouble()).toLong())
                    } else if (redundantInt == 0) {
                        timeMillis = seq
                    }
                }

                var width: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH))
                var height: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT))
                val orientation: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION))

                // Width & height exchange when orientation is 90|270
                if (orientation / 90 % 2 == 1) {
                    // 90 / 90 % 2 and 270 / 90 % 2 are both 1, while 0 and 180 give 0; a 4000 x
                    // 3000 row at 90 thus becomes width 3000, height 4000.
                    val tmpWidth: Int = width
                    width = height
                    height = tmpWidth
                }

                // The location columns are read only below Android Q, and DATE_EXPIRES only when
                // withExpiry is set; each of these reads needs its column in the cursor.
                return ImageItem(mediaId).apply {
                    this.title = title
                    this.displayName = displayName
                    this.mimeType = mimeType
                    this.bucketId = bucketId
                    this.bucketName = bucketName
                    this.timeMillis = timeMillis
                    this.rank = rank
                    this.seq = seq
                    this.width = width
                    this.height = height
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE))
                        longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE))
                    }
                    orientation2 = orientation
                    this.fileSize = fileSize
                    this.filePath = filePath

                    if (withExpiry) {
                        hasExpiry = true
                        expiresSeconds = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_EXPIRES))
                        // The 1000L operand makes the product a Long, so large second values do
                        // not overflow Int arithmetic.
                        expiresMillis = expiresSeconds * 1000L
                    }
                }
            } catch (e: IllegalStateException) {
            } catch (e: CursorIndexOutOfBoundsException) {
            } catch (e: NullPointerException) {
            }

            // Rows that cannot be read produce no item
            return null
        }
    }
}
