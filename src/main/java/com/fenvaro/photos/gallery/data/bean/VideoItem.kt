/*
 * Video media entry built from MediaStore rows: fromCursor turns one row of the projection columns
 * into a VideoItem, filling times, size, dimensions and, where requested, location and expiry. The
 * item resolves to URIs in priority order: a cached copy first, then for expiring items either the
 * MediaStore row or legacyPath, else the MediaStore row. It appends duration and resolution to the
 * parent's parcel data and copy constructor, and builds a SignatureKey from mime type and
 * modification time.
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
import app.cache.key.SignatureKey
import app.util.StorageHelper
import app.files.FileNameUtils
import java.io.File
import kotlin.math.pow

open class VideoItem : MediaItem {
    @JvmField
    var duration: Long = 0
    @JvmField
    var resolution: String? = null

    /**
     * Holds the last key made by createInfo; it is neither parcelled nor copied.
     */
    var signatureKey: SignatureKey? = null

    /**
     * Parent fields are read first, then duration and resolution, mirroring writeToParcel below.
     */
    constructor(parcel: Parcel) : super(parcel) {
        duration = parcel.readLong()
        resolution = parcel.readString()
    }

    /**
     * For example mediaId 42 gives the external video content URI with /42 appended.
     */
    final override fun mediaUri(): Uri = Uri.withAppendedPath(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString()
    )

    /**
     * Checks in order: a cached file when hasCachedFile, then for hasExpiry items either the
     * MediaStore row under scoped storage or legacyPath as a file URI, otherwise the MediaStore
     * row. A null path on the chosen branch returns null instead of falling through to another
     * branch.
     */
    override fun fileUri(): Uri? {
        val u: Uri? = if (hasCachedFile) {
            val path = cachedPath
            if (path == null) return null
            Uri.fromFile(File(path))
        } else if (hasExpiry) {
            if (StorageHelper.isScopedStorage()) {
                Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    mediaId.toString()
                )
            } else {
                val path = legacyPath
                if (path == null) return null
                Uri.fromFile(File(path))
            }
        } else {
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
        return u
    }

    /**
     * Same branch order as fileUri, but local files go through FileProvider with the authority
     * packageName plus .fileprovider, producing content URIs; MediaStore rows are returned
     * unchanged.
     */
    override fun providerUri(context: Context): Uri? {
        val u: Uri? = if (hasCachedFile) {
            val path = cachedPath
            if (path == null) return null
            val file = File(path)
            FileProvider.getUriForFile(
                context, context.packageName + ".fileprovider", file
            )
        } else if (hasExpiry) {
            if (StorageHelper.isScopedStorage()) {
                Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    mediaId.toString()
                )
            } else {
                val path = legacyPath
                if (path == null) return null
                val file = File(path)
                FileProvider.getUriForFile(
                    context, context.packageName + ".fileprovider", file
                )
            }
        } else {
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
        return u
    }

    // Removes the MediaStore row, then the file itself
    override fun isPresent(contentResolver: ContentResolver): Boolean {
        // A failing delete call becomes -1 instead of throwing, so the file removal below still
        // runs.
        val deleted = try {
            contentResolver.delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "_id=?",
                arrayOf(mediaId.toString())
            )
        } catch (e: Exception) {
            -1
        }
        if (deleted == -1) {
            "RemoteException 2 delete : $filePath"
        }
        // Expects filePath to be set. A missing file counts as success; false comes back only when
        // an existing file cannot be deleted.
        val file = File(filePath!!)
        if (file.exists()) {
            if (!file.delete()) {
                "File.delete failed : $filePath"
                return false
            }
        }
        return true
    }

    /**
     * Every call builds a new key from mimeType, seq (the modification time set by fromCursor) and
     * 0, and stores it in signatureKey.
     */
    final override fun createInfo(): SignatureKey {
        if (signatureKey != null) signatureKey = null
        val info = SignatureKey(mimeType, seq, 0)
        signatureKey = info
        return info
    }

    /**
     * Parent data first, then duration and resolution, the order the Parcel constructor reads
     * them.
     */
    final override fun writeToParcel(parcel: Parcel, i: Int) {
        super.writeToParcel(parcel, i)
        parcel.writeLong(duration)
        parcel.writeString(resolution)
    }

    class VideoItemCreator : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(source: Parcel): VideoItem {
            return VideoItem(source)
        }

        override fun newArray(size: Int): Array<VideoItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Expects the cursor positioned on a row of the projection columns. Returns null for rows
         * that are skipped, an MPEG program stream by mime type or a .mpg extension, and when the
         * read throws IllegalStateException or CursorIndexOutOfBoundsException.
         */
        fun fromCursor(cursor: Cursor, hasExpiresDate: Boolean): VideoItem? {
            var item: VideoItem? = null
            try {
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                val _data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                val title =
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE))
                val displayName =
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                val mime_type =
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE))
                val bucket_id =
                    cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID))
                val bucket_display_name =
                    cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME))
                var datetaken: Long =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN))
                val dateadded: Long =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED))
                var datemodified: Long =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
                var size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE))
                // This row is dropped before the remaining columns are read.
                if ("video/mp2p" == mime_type) {
                    return null
                }

                val fileExt: String? = FileNameUtils.getExtension(displayName)
                // A .mpg name is skipped even when its mime type is not video/mp2p.
                if ("mpg" == fileExt) {
                    return null
                }

                var width = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH))
                var height = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT))
                val resolution =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION))
                val duration =
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                var latitude = 0.0
                var longitude = 0.0
                // With a path, the file on disk fills gaps: a zero modification time takes the
                // file's lastModified value and a non-positive size takes the file length.
                if (_data != null) {
                    val file = File(_data)
                    if (datemodified == 0L) {
                        if (file.exists() && datemodified != file.lastModified()) {
                            datemodified = file.lastModified()
                        }
                    }
                    if (size <= 0) {
                        size = file.length()
                    }
                }
                // Without a date taken, scale the modification time up to 13 digits
                if (datetaken <= 0) {
                    // A seconds value such as 1600000000 has 10 digits, so count is 3 and
                    // datetaken becomes 1600000000000; a 13-digit value from lastModified is used
                    // as is, a longer one leaves datetaken unchanged, and a zero modification time
                    // gives 0.
                    val count = 13 - datemodified.toString().length
                    if (count > 0) {
                        val base = 10
                        datetaken = datemodified * base.toDouble().pow(count).toLong()
                    } else if (count == 0) {
                        datetaken = datemodified
                    }
                }
                item = VideoItem(id)
                item.title = title
                item.displayName = displayName
                item.mimeType = mime_type
                item.bucketId = bucket_id
                item.bucketName = bucket_display_name
                item.timeMillis = datetaken
                item.rank = dateadded
                item.seq = datemodified
                item.width = width
                item.height = height
                item.resolution = resolution
                // The projection requests location columns only below Android 10, so they are read
                // only there; elsewhere latitude and longitude stay 0.0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    latitude =
                        cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.VideoColumns.LATITUDE))
                    longitude =
                        cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.VideoColumns.LONGITUDE))
                    item.latitude = latitude
                    item.longitude = longitude
                }
                item.duration = duration
                item.fileSize = size
                item.filePath = _data
                // hasExpiresDate should be set only with a projection holding DATE_EXPIRES, which
                // is added only under scoped storage.
                if (hasExpiresDate) {
                    item.hasExpiry = true
                    item.expiresSeconds =
                        cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_EXPIRES))
                    // Converted to Long before multiplying so the product does not overflow Int,
                    // e.g. 1700000000 seconds becomes 1700000000000 ms.
                    item.expiresMillis = item.expiresSeconds.toLong() * 1000
                }
                return item
            } catch (e: IllegalStateException) {
                "IllegalStateException " + e.message
            } catch (e: CursorIndexOutOfBoundsException) {
                "CursorIndexOutOfBoundsException  " + e.message
            }
            // Reached only when one of the two caught exceptions was thrown.
            return null
        }
    }

    /**
     * Copy constructor
     *
     * @param item copy from VideoItem
     */
    constructor(item: VideoItem) : super(item) {
        // signatureKey is not copied; the copy gets one only when createInfo is called on it.
        duration = item.duration
        resolution = item.resolution
    }

    /**
     * Used by fromCursor: mediaId and sourceId both start as the MediaStore row id, and every
     * other field keeps its default.
     */
    constructor(id: Int) {
        mediaId = id
        sourceId = id
    }

    /**
     * clone and copy both return a new VideoItem through the copy constructor.
     */
    final override fun clone(): Any {
        return VideoItem(this)
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun copy(): MediaItem {
        return VideoItem(this)
    }

    companion object {
        @JvmField
        val CREATOR = VideoItemCreator()

        /** The projection for underlying database of video MediaItem.  */
        @JvmField
        val projectionList: ArrayList<String> = arrayListOf(
            MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.MIME_TYPE, MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.WIDTH, MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.RESOLUTION, MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATA,
        )

        /**
         * Built once when the companion initialises, after projectionList, and appends to that
         * shared list, so projectionList also holds the extra columns afterwards. Scoped storage
         * adds DATE_EXPIRES and ORIENTATION; otherwise location columns are added only below
         * Android 10.
         */
        @JvmField
        val projection: Array<String> = if (StorageHelper.isScopedStorage()) {
            projectionList.add(MediaStore.Video.VideoColumns.DATE_EXPIRES)
            projectionList.add(MediaStore.Video.VideoColumns.ORIENTATION)
            projectionList.toTypedArray()
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // Android 10 미만
                projectionList.add(MediaStore.Video.VideoColumns.LATITUDE)
                projectionList.add(MediaStore.Video.VideoColumns.LONGITUDE)
            }
            projectionList.toTypedArray()
        }
    }
}
