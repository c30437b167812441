/*
 * Rebuilds a StringToIntConverter from a parcel, walking field headers up to the end position
 * given by validateHeader and skipping unknown ids. Field 1 is the version and field 2 a typed
 * list of zac entries.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        ArrayList entries = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char) header;
            if (field == 1) {
                version = ParcelReader.readInt(parcel, header);
            } else if (field != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                // The typed list holds one zac per element, each read by zac.CREATOR.
                entries = ParcelReader.readTypedList(parcel, header, zac.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // If field 2 never appears, entries stays null rather than becoming an empty list.
        return new StringToIntConverter(version, entries);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new StringToIntConverter[i];
    }
}
