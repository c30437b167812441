/*
 * Abstract base for one media entry: public fields hold its identity, size, location, paths and
 * expiry, and subclasses supply its URIs, copies and cache key. The fields move through three
 * paths that must stay in step: the Parcel constructor reads them in exactly the order
 * writeToParcel writes them, and the copy constructor assigns them one by one. Sorting uses the
 * inherited TimedItem order with a mediaId tie-break, and reverseOrder inverts it.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.cache.key.SignatureKey
import app.model3.ContentChecker
import app.model3.TimedItem
import java.util.Comparator

/**
 * timeMillis, rank and seq are not declared here; they come from TimedItem and are carried through
 * the parcel, the copy constructor and equals like the fields below.
 */
abstract class MediaItem : TimedItem, Cloneable, ContentChecker, Parcelable {
    @JvmField
    var mediaId: Int = 0
    @JvmField
    var sourceId = 0
    @JvmField
    var title: String? = null
    @JvmField
    var displayName: String? = null
    @JvmField
    var mimeType: String? = null
    @JvmField
    var width = 0
    @JvmField
    var height = 0
    @JvmField
    var fileSize = 0L
    @JvmField
    var filePath: String? = null
    @JvmField
    var bucketId = 0
    @JvmField
    var bucketName: String? = null
    @JvmField
    var latitude = 0.0
    @JvmField
    var longitude = 0.0
    @JvmField
    var isHidden = false
    @JvmField
    var hasCachedFile = false
    @JvmField
    var cachedPath: String? = null
    @JvmField
    var hasExpiry = false

    @JvmField
    var groupKey: String? = null
    /**
     * -1 means no expiry time is set; with hasExpiry, VideoItem.fromCursor fills it as
     * expiresSeconds times 1000.
     */
    @JvmField
    var expiresMillis = -1.toLong()
    @JvmField
    var expiresSeconds = -1

    @JvmField
    var legacyPath: String? = null
    @JvmField
    var thumbnailPath: String? = null
    @JvmField
    var previewPath: String? = null
    @JvmField
    var editedPath: String? = null
    @JvmField
    var sourceUriText: String? = null
    @JvmField
    var albumName: String? = null
    @JvmField
    var orientation = 0

    constructor()

    /**
     * Reads must follow writeToParcel's order field by field; booleans arrive as bytes where any
     * non-zero value is true. Subclasses read their own fields after this, so a field added here
     * at another position would shift every later value.
     */
    constructor(parcel: Parcel) {
        mediaId = parcel.readInt()
        sourceId = parcel.readInt()
        title = parcel.readString()
        displayName = parcel.readString()
        mimeType = parcel.readString()
        timeMillis = parcel.readLong()
        rank = parcel.readLong()
        seq = parcel.readLong()
        width = parcel.readInt()
        height = parcel.readInt()
        fileSize = parcel.readLong()
        filePath = parcel.readString()
        bucketId = parcel.readInt()
        bucketName = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        isHidden = parcel.readByte().toInt() != 0
        hasCachedFile = parcel.readByte().toInt() != 0
        cachedPath = parcel.readString()
        hasExpiry = parcel.readByte().toInt() != 0
        expiresMillis = parcel.readLong()
        legacyPath = parcel.readString()
        thumbnailPath = parcel.readString()
        previewPath = parcel.readString()
        editedPath = parcel.readString()
        sourceUriText = parcel.readString()
        albumName = parcel.readString()
        orientation = parcel.readInt()
        expiresSeconds = parcel.readInt()
        groupKey = parcel.readString()
    }

    abstract fun mediaUri(): Uri
    abstract fun fileUri(): Uri?
    abstract fun providerUri(context: Context): Uri?
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as 1 or 0 bytes; expiresSeconds and groupKey are last, after orientation,
     * matching the read order above.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(mediaId)
        parcel.writeInt(sourceId)
        parcel.writeString(title)
        parcel.writeString(displayName)
        parcel.writeString(mimeType)
        parcel.writeLong(timeMillis)
        parcel.writeLong(rank)
        parcel.writeLong(seq)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(fileSize)
        parcel.writeString(filePath)
        parcel.writeInt(bucketId)
        parcel.writeString(bucketName)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeByte((if (isHidden) 1 else 0).toByte())
        parcel.writeByte((if (hasCachedFile) 1 else 0).toByte())
        parcel.writeString(cachedPath)
        parcel.writeByte((if (hasExpiry) 1 else 0).toByte())
        parcel.writeLong(expiresMillis)
        parcel.writeString(legacyPath)
        parcel.writeString(thumbnailPath)
        parcel.writeString(previewPath)
        parcel.writeString(editedPath)
        parcel.writeString(sourceUriText)
        parcel.writeString(albumName)
        parcel.writeInt(orientation)
        parcel.writeInt(expiresSeconds)
        parcel.writeString(groupKey)
    }

    /**
     * Copy constructor
     *
     * @param item copy from MediaItem
     */
    constructor(item: MediaItem) {
        // Each field is assigned directly, so a new field needs a line here as well as in both
        // parcel methods.
        mediaId = item.mediaId
        sourceId = item.mediaId
        title = item.title
        displayName = item.displayName
        mimeType = item.mimeType
        timeMillis = item.timeMillis
        rank = item.rank
        seq = item.seq
        width = item.width
        height = item.height
        fileSize = item.fileSize
        filePath = item.filePath
        bucketId = item.bucketId
        bucketName = item.bucketName
        latitude = item.latitude
        longitude = item.longitude
        isHidden = item.isHidden
        hasCachedFile = item.hasCachedFile
        cachedPath = item.cachedPath
        hasExpiry = item.hasExpiry
        expiresMillis = item.expiresMillis
        legacyPath = item.legacyPath
        thumbnailPath = item.thumbnailPath
        previewPath = item.previewPath
        editedPath = item.editedPath
        sourceUriText = item.sourceUriText
        albumName = item.albumName
        orientation = item.orientation
        expiresSeconds = item.expiresSeconds
        groupKey = item.groupKey
    }

    abstract fun copy(): MediaItem
    abstract fun createInfo(): SignatureKey
    /**
     * Items match on mediaId, the three inherited time values, the hidden, cached and expiry flags
     * and groupKey; title, size and the other paths are ignored. a.equals(b) checks filePath only
     * when b.filePath is non-null.
     */
    override fun equals(other: Any?): Boolean {
        if (!(other is MediaItem)) return false
        if (other.mediaId != mediaId) return false
        if (other.filePath != null) {
            if (other.filePath != filePath) return false
        }
        if (other.seq != seq) return false
        if (other.rank != rank) return false
        if (other.timeMillis != timeMillis) return false
        if (other.isHidden != isHidden) return false
        if (other.hasCachedFile != hasCachedFile) return false
        if (other.groupKey != groupKey) return false
        return if (other.hasExpiry != hasExpiry) false else true
    }

    final override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * The inherited TimedItem order decides first; on a tie the lower mediaId sorts first, e.g.
     * ids 7 and 3 give 7 - 3 = 4, so id 3 comes before. A tied TimedItem that is not a MediaItem
     * gives 1.
     */
    final override fun compareTo(other: TimedItem): Int {
        var result = super.compareTo(other)
        if (result == 0) {
            result = if (other is MediaItem) mediaId - other.mediaId else 1
        }
        return result
    }

    /**
     * Compares item2 to item1, so the natural order is inverted; if either argument is null the
     * result is -1.
     */
    class ReverseOrderComparator : Comparator<MediaItem?> {
        override fun compare(item1: MediaItem?, item2: MediaItem?): Int {
            return if (item2 == null || item1 == null) {
                -1
            } else {
                item2.compareTo(item1)
            }
        }
    }

    companion object {
        /**
         * The comparator holds no state, so this one instance serves every sort.
         */
        @JvmField
        val reverseOrder = ReverseOrderComparator()
    }
}
