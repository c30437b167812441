/*
 * Extends GroupItem with a groupType integer, default 2, which is appended after the parent's
 * parcel data, read back at that same position and carried over by the copy constructor that clone
 * uses.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

class TimeLineGroupItem : GroupItem {
    var groupType: Int = 2

    constructor() : super()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // groupType must follow the parent's fields because the Parcel constructor reads super
        // first.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(groupType)
    }

    constructor(parcel: Parcel) : super(parcel) {
        groupType = parcel.readInt()
    }

    // 复制构造函数
    constructor(other: TimeLineGroupItem) : super(other) {
        groupType = other.groupType
    }

    override fun clone(): Any {
        return TimeLineGroupItem(this)
    }

    class TimeLineGroupItemCreator : Parcelable.Creator<TimeLineGroupItem> {
        override fun createFromParcel(parcel: Parcel): TimeLineGroupItem {
            return TimeLineGroupItem(parcel)
        }

        override fun newArray(size: Int): Array<TimeLineGroupItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeLineGroupItem> = TimeLineGroupItemCreator()
    }
}
