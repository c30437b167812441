/*
 * Carries JPEG bytes and their quality setting through a Parcel. writeToParcel writes the length,
 * then the bytes, then the quality. The Parcel constructor reads them back in that same order and
 * uses the length to size the array before the bytes are read.
 */
package com.fenvaro.photos.id.common.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class JpegData implements Parcelable {
    public final byte[] data;
    public final int quality;
    public final int length;

    public JpegData(final byte[] data, final int quality) {
        this.data = data;
        this.length = data.length;
        this.quality = quality;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeInt(this.length);
        parcel.writeByteArray(this.data);
        parcel.writeInt(this.quality);
    }

    public JpegData(final Parcel parcel) {
        // The length is read first because readByteArray fills an existing array, which must
        // already match the length that was written.
        this.length = parcel.readInt();
        this.data = new byte[this.length];
        parcel.readByteArray(this.data);
        this.quality = parcel.readInt();
    }

    public static final Parcelable.Creator<JpegData> CREATOR = new Parcelable.Creator<JpegData>() {
        @Override
        public final JpegData createFromParcel(Parcel parcel) {
            return new JpegData(parcel);
        }

        @Override
        public final JpegData[] newArray(int n) {
            return new JpegData[n];
        }
    };
}
