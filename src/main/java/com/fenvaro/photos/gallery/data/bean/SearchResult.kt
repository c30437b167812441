/*
 * Holds one search hit: the time or place fields that describe it, a match count and the matching
 * media list. Results sort by count, largest first, and travel as a Parcel carrying every field
 * except mList, which the creator replaces with an empty list.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

data class SearchResult(
    var mYear: String?,
    var mMonth: String?,
    var mCount: Int,
    val mList: List<MediaItem> = arrayListOf(),
    var mAddress: String?,
    var mAdmin: String?,
    var mLocality: String?,
    var mThoroughfare: String?,
    var mCountryName: String?,
    var mTitle: String?,
    var mSearchText: String?,
    var mLabel: String?,
) : Comparable<SearchResult>, Parcelable {

    constructor() : this(null, null, 0, arrayListOf(), null,
        null, null, null,
        null, null, null, null)

    /**
     * Compares the other count against this one, so larger counts sort first: counts 5 and 2 give
     * 2.compareTo(5) = -1, putting the 5 first.
     */
    override fun compareTo(other: SearchResult): Int = other.mCount.compareTo(mCount)

    /**
     * This write order must match the argument order read in createFromParcel; mList is not
     * written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mYear)
        dest.writeString(mMonth)
        dest.writeInt(mCount)
        dest.writeString(mAddress)
        dest.writeString(mAdmin)
        dest.writeString(mLocality)
        dest.writeString(mThoroughfare)
        dest.writeString(mCountryName)
        dest.writeString(mTitle)
        dest.writeString(mSearchText)
        dest.writeString(mLabel)
    }

    override fun describeContents(): Int = 0

    class SearchResultCreator : Parcelable.Creator<SearchResult> {
        override fun createFromParcel(ts: Parcel): SearchResult {
            // Arguments are read in write order; the fourth is a fresh empty list because the
            // parcel holds no media list.
            val dummy = SearchResult(
                ts.readString(),
                ts.readString(),
                ts.readInt(),
                arrayListOf(),
                ts.readString(),
                ts.readString(),
                ts.readString(),
                ts.readString(),
                ts.readString(),
                ts.readString(),
                ts.readString(),
                ts.readString()
            )
            return dummy
        }

        override fun newArray(size: Int): Array<SearchResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResult> = SearchResultCreator()
    }

}
