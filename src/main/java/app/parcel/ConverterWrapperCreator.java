/*
 * Rebuilds a zaa from a parcel, walking field headers up to the end position given by
 * validateHeader. Field 1 is the version and field 2 a nested StringToIntConverter; any other
 * field is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ConverterWrapperCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        StringToIntConverter converter = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char) header;
            if (field == 1) {
                version = ParcelReader.readInt(parcel, header);
            } else if (field != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                // StringToIntConverter.CREATOR decodes the nested object with its own field walk.
                converter = ParcelReader.readParcelable(parcel, header, StringToIntConverter.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Without field 2 the converter is null, and without field 1 the version is 0.
        return new zaa(version, converter);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}
