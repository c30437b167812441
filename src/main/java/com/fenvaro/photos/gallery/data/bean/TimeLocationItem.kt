/*
 * Summarises a group of media for a time or location entry: title, counts, type, an optional cover
 * item and total size. The Parcel form writes a 0 or 1 flag before the cover so a missing cover
 * adds nothing more, and mediaList is never written, so an unparcelled item starts with an empty
 * list.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

data class TimeLocationItem(
    var title: String?,
    var count: Int,
    var imageCount: Int = 0,
    var videoCount: Int = 0,
    var type: Int,
    var cover: MediaItem?,
    var mediaList: List<MediaItem> = arrayListOf(),
    var fileSize: Long,
) : Parcelable {
    constructor() : this(null, 0, 0, 0, 0, null, arrayListOf(), 0L)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(count)
        dest.writeInt(imageCount)
        dest.writeInt(videoCount)
        dest.writeInt(type)
        dest.writeInt(if (cover == null) 0 else 1)
        if (cover != null) {
            dest.writeParcelable(cover, flags)
        }
        dest.writeLong(fileSize)
    }

    override fun describeContents(): Int = 0

    class TimeLocationItemCreator : Parcelable.Creator<TimeLocationItem> {
        override fun createFromParcel(ts: Parcel): TimeLocationItem {
            val dummy = TimeLocationItem()
            dummy.title = ts.readString()
            dummy.count = ts.readInt()
            dummy.imageCount = ts.readInt()
            dummy.videoCount = ts.readInt()
            dummy.type = ts.readInt()
            val hasCover = ts.readInt()
            // Only the flag value 1 leads to a cover read; 0 leaves cover null and keeps the
            // following reads aligned with the writes.
            if (hasCover == 1) {
                // MediaItem's class loader lets the parcel find the concrete subclass named in it,
                // such as VideoItem, and its CREATOR.
                dummy.cover = ts.readParcelable(MediaItem::class.java.classLoader)
            }
            dummy.fileSize = ts.readLong()
            return dummy
        }

        override fun newArray(size: Int): Array<TimeLocationItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeLocationItem> = TimeLocationItemCreator()
    }
}
