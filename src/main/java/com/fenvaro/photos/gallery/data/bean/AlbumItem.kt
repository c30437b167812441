/*
 * Represents one gallery album as a group item with a type code, bucket name, folder path and
 * image and video counters. It can be built from a cover media item, a copy, a parcel or bare
 * counters. The counters drive equality, hashing and the total count. The type code breaks
 * ordering ties and, with the folder path, picks the display name. Parcel fields come after those
 * GroupItem writes, so the read and write order must stay the same.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import idphoto.ai.portrait.passport.R
import app.model3.TimedItem
import app.util.StorageHelper
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class AlbumItem : GroupItem {
    var bucketName: String? = null
    var folderPath: String? = null
    var albumType: Int = 0
    /**
     * Null only after the no-argument constructor; the copy constructor, writeToParcel and
     * getTotalCount dereference both counters with !!, so they must be set first.
     */
    var imageCount: AtomicInteger? = null
    var videoCount: AtomicInteger? = null
    var selected = false

    constructor() : super()

    /**
     * Gives the copy fresh counters with the same values, so later changes to one item's counts
     * leave the other's unchanged.
     */
    constructor(other: AlbumItem) : super(other) {
        albumType = other.albumType
        bucketName = other.bucketName
        folderPath = other.folderPath
        imageCount = AtomicInteger(other.imageCount!!.toInt())
        videoCount = AtomicInteger(other.videoCount!!.toInt())
    }

    /**
     * Builds a type-6 item that keeps the caller's counter objects, so updates made through those
     * references show here; the bucket name and path are the literal string "null", not missing
     * values.
     */
    constructor(imageCount: AtomicInteger, videoCount: AtomicInteger) {
        albumType = 6
        this.imageCount = imageCount
        this.videoCount = videoCount
        bucketName = "null"
        folderPath = "null"
    }

    constructor(cover: MediaItem) : super(cover) {
        albumType = cover.bucketId
        bucketName = cover.bucketName
        folderPath = cover.filePath?.let { File(it).parent }
        imageCount = AtomicInteger(0)
        videoCount = AtomicInteger(0)
    }

    constructor(parcel: Parcel) : super(parcel) {
        albumType = parcel.readInt()
        bucketName = parcel.readString()
        folderPath = parcel.readString()
        imageCount = AtomicInteger(parcel.readInt())
        videoCount = AtomicInteger(parcel.readInt())
        selected = parcel.readInt() == 1
    }

    final override fun clone(): Any {
        return AlbumItem(this)
    }

    /**
     * Orders by the GroupItem comparison first; on a tie with another album the lower type sorts
     * first (types 1 and 6 give -5), and a tie with any other TimedItem returns 1.
     */
    final override fun compareTo(other: TimedItem): Int {
        val diff = super.compareTo(other)
        return when {
            diff != 0 -> diff
            other is AlbumItem -> albumType - other.albumType
            else -> 1
        }
    }

    final override fun equals(other: Any?): Boolean {
        if (other !is AlbumItem) return false
        if (other.albumType == 5) return false
        return other.albumType == albumType &&
                other.getTotalCount() == getTotalCount()
    }

    /**
     * Uses the same fields as equals: type 6 with 3 images and 2 videos gives 31 * 6 + 5 = 191.
     */
    final override fun hashCode(): Int {
        var result = albumType
        result = 31 * result + (imageCount?.get() ?: 0) + (videoCount?.get() ?: 0)
        return result
    }

    /**
     * The first matching branch wins, so types 1, 2, 4 and 5 keep fixed labels even in the
     * screenshot or camera folder, while those folders outrank types 3, 6 and 8; type 18 gets the
     * clean label only when bucketName is the string "null", and anything unmatched returns
     * bucketName, which may be null.
     */
    fun getDisplayName(context: Context): String? {
        return when {
            albumType == 1 ->
                context.resources.getString(R.string.cgallery_album_top_all_images)
            albumType == 2 ->
                context.resources.getString(R.string.cgallery_album_top_video)
            albumType == 4 ->
                context.resources.getString(R.string.cgallery_action_recyclebin)
            albumType == 5 ->
                context.resources.getString(R.string.cgallery_album_more_album)
            folderPath == StorageHelper.screenshotPath ->
                context.resources.getString(R.string.cgallery_album_top_screenshot)
            folderPath == StorageHelper.cameraPath ->
                context.resources.getString(R.string.cgallery_album_top_camera)
            albumType == 3 ->
                context.resources.getString(R.string.cgallery_action_favorites)
            albumType == 6 ->
                context.resources.getString(R.string.fenvaro_recent)
            albumType == 8 ->
                context.resources.getString(R.string.cloud_share_private)
            TextUtils.equals(folderPath, "/storage/emulated/0") ->
                context.resources.getString(R.string.cgallery_sdcard)
            albumType == 18 ->
                if (TextUtils.equals("null", bucketName))
                    context.resources.getString(R.string.cgallery_clean) else bucketName
            else -> bucketName
        }
    }

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(albumType)
        dest.writeString(bucketName)
        dest.writeString(folderPath)
        dest.writeInt(imageCount!!.toInt())
        dest.writeInt(videoCount!!.toInt())
        dest.writeByte((if (selected) 1 else 0).toByte())
    }

    fun getTotalCount() = imageCount!!.get() + videoCount!!.get()

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<AlbumItem> {
        override fun createFromParcel(parcel: Parcel): AlbumItem {
            return AlbumItem(parcel)
        }

        override fun newArray(size: Int): Array<AlbumItem?> {
            return arrayOfNulls(size)
        }
    }
}
