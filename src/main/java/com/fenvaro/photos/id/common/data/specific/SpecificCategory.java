/*
 * A category entry built on the shared base, with an ordering position and an expanded flag. When
 * it is declared in XML, both key and title are mandatory, and its constructor reads its two extra
 * attributes after the base ones.
 */
package com.fenvaro.photos.id.common.data.specific;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;

import res.Styleable;

public class SpecificCategory extends Specific<Void> {

    public int position;
    public boolean expanded;

    public SpecificCategory(String key) {
        super(key);
    }

    public SpecificCategory(String key, int titleRes) {
        super(key, titleRes);
    }

    @Override
    public boolean requiresKey() {
        return true;
    }

    @Override
    public boolean requiresTitle() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the base fields are parcelled, so a parcelled copy comes back with position 0
        // and expanded false.
        super.writeToParcel(parcel, flags);
    }

    public static final Creator<SpecificCategory> CREATOR = new Creator<SpecificCategory>() {
        @Override
        public SpecificCategory createFromParcel(Parcel parcel) {
            return new SpecificCategory(parcel);
        }

        @Override
        public SpecificCategory[] newArray(int i) {
            return new SpecificCategory[i];
        }
    };

    public SpecificCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SpecificCategory, 0, 0);
        // index 0: expanded
        if (array.hasValue(0)) {
            expanded = array.getBoolean(0, false);
        }
        // index 1: position among the categories
        if (array.hasValue(1)) {
            position = array.getInteger(1, -1);
        }
        array.recycle();
    }

    /**
     * Reads only the base fields, matching writeToParcel.
     */
    public SpecificCategory(Parcel parcel) {
        super(parcel);
    }
}
