/*
 * Rebuilds a zac from a SafeParcel-style parcel. It reads a header that gives the object's end
 * position, then walks field headers until it reaches that end. Field 1 is the version, field 2
 * the key string and field 3 the int value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

import com.google.android.gms.common.server.converter.zac;

public final class ConverterEntryCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        String key = null;
        int value = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id, so header
            // 0x00040003 gives field 3.
            char field = (char) header;
            if (field == 1) {
                version = ParcelReader.readInt(parcel, header);
            } else if (field != 2) {
                if (field != 3) {
                    // Unknown ids are skipped, so a parcel with extra fields is still read.
                    ParcelReader.skipField(parcel, header);
                } else {
                    value = ParcelReader.readInt(parcel, header);
                }
            } else {
                key = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Fields absent from the parcel keep their defaults: version 0, a null key and value 0.
        return new zac(version, key, value);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Only allocates a zac array of length i.
        return new zac[i];
    }
}
