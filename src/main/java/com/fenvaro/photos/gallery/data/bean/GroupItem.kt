/*
 * Base for parcelable, cloneable timed groups that hold an optional cover media item. The parcel
 * form is a version int, then timeMillis, a flag int, rank, seq, a cover flag and finally the
 * cover. The reader skips timeMillis or rank when the int before it is zero. Subclasses append
 * their own fields after these.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable
import app.model3.TimedItem

abstract class GroupItem : TimedItem, Parcelable, Cloneable {
    var cover: MediaItem? = null

    constructor() : super()

    constructor(cover: MediaItem) : super() {
        this.cover = cover
    }

    constructor(other: GroupItem) : super() {
        this.timeMillis = other.timeMillis
        this.rank = other.rank
        this.seq = other.seq
        // The cover is shared by reference with the source group, not copied.
        cover = other.cover
    }

    constructor(parcel: Parcel) : super() {
        val version: Int = parcel.readInt()
        if (version > 0) {
            timeMillis = parcel.readLong()
        }
        if (parcel.readInt() > 0) {
            rank = parcel.readLong()
        }
        seq = parcel.readLong()
        if (parcel.readInt() > 0) {
            cover = parcel.readParcelable(MediaItem::class.java.classLoader)
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    final override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeLong(timeMillis)
        dest.writeInt(1)
        dest.writeLong(rank)
        dest.writeLong(seq)
        dest.writeInt(if (cover == null) 0 else 1)
        cover?.let {
            dest.writeParcelable(it, flags)
        }
    }
}
