/*
 * Base for named entries that can be declared in XML, restored from a Parcel or built from a Pb
 * message. Each path fills key, titleRes and iconRes, but only the XML constructor sets the title
 * text. Subclasses choose through requiresKey and requiresTitle which XML attributes are
 * mandatory. Their own Parcel code must write and read after these three base fields.
 */
package com.fenvaro.photos.id.common.data.specific;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.fragment.app.q_2;

import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificPb;

import res.Styleable;

public abstract class Specific<V> extends q_2<V> implements Parcelable {
    public String key;
    public int titleRes;
    public String title;
    public int iconRes;

    public Specific(String key) {
        super(null);
        this.key = key;
    }

    public Specific(String key, int titleRes) {
        this(key);
        this.titleRes = titleRes;
    }

    /**
     * Called from the XML constructor before the subclass's own fields are assigned, so
     * implementations cannot rely on those fields.
     */
    public abstract boolean requiresKey();

    public abstract boolean requiresTitle();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(key);
        parcel.writeInt(titleRes);
        parcel.writeInt(iconRes);
    }

    public Specific(Context context, AttributeSet attrs) {
        super(null);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.Specific, 0, 0);
        // index 1: key
        if (array.hasValue(1))
            key = array.getString(1);
        // The array is recycled before the throw, so a missing key does not leave the TypedArray
        // held.
        if (key == null && requiresKey()) {
            array.recycle();
            throw new IllegalArgumentException(getClass().getSimpleName() + " does not have a key assigned.");
        }

        // index 2: title
        if (array.hasValue(2)) {
            // titleRes stays 0 when the attribute holds a literal string rather than a resource
            // reference; in that case title alone holds the text.
            titleRes = array.getResourceId(2, 0);
            CharSequence cs = array.getText(2);
            title = cs != null ? cs.toString() : null;
        } else if (requiresTitle()) {
            array.recycle();
            throw new IllegalArgumentException(getClass().getSimpleName() + " must have a title description.");
        }

        // index 0: icon
        if (array.hasValue(0)) {
            iconRes = array.getResourceId(0, 0);
            array.getDrawable(0);
        }

        array.recycle();
    }

    public Specific(Parcel parcel) {
        super(null);
        key = parcel.readString();
        titleRes = parcel.readInt();
        iconRes = parcel.readInt();
    }

    public Specific(IDPhotosPb$SpecificPb specificPb) {
        super(specificPb);
        key = specificPb.getKey();
        titleRes = specificPb.getTitleRes();
        iconRes = specificPb.getIconRes();
    }
}
