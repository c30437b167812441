/*
 * Describes a paper size in millimetres and inches and converts it to pixels for a given dpi.
 * flags is a bit set of the units that were declared. The XML constructor sets a bit when that
 * unit's width attribute is present, and the Parcel form writes each pair only when its bit is
 * set.
 */
package com.fenvaro.photos.id.common.data.specific;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;

import res.Styleable;

public class SpecificPaper extends Specific<Void> {

    // bit flags: 8 = mm, 2 = inch
    public int flags = 0;
    public float mmWidth;
    public float mmHeight;
    public float inchWidth;
    public float inchHeight;

    public SpecificPaper(String key) {
        super(key);
    }

    @Override
    public boolean requiresKey() {
        return true;
    }

    @Override
    public boolean requiresTitle() {
        return true;
    }

    public String getInchSizeText() {
        return inchWidth + "x" + inchHeight + " in";
    }

    public String getMmSizeText() {
        return mmWidth + "x" + mmHeight + " mm";
    }

    /**
     * Prefers mm over inches by testing for a non-zero value rather than the flag bits, and
     * truncates the result. mmWidth 210 at 300 dpi gives 210 / 25.4 times 300 = 2480.3, so 2480.
     * inchWidth 4 at 300 dpi gives 1200. Returns 0 when both widths are 0.
     */
    public int toPixelWidth(int dpi) {
        float input = 0;
        if (mmWidth != 0) {
            input = mmWidth / 25.4f;
        } else if (inchWidth != 0) {
            input = inchWidth;
        } else {
            return 0;
        }
        return (int) (input * dpi);
    }

    /**
     * Same rule as toPixelWidth, applied to the heights.
     */
    public int toPixelHeight(int dpi) {
        float input = 0;
        if (mmHeight != 0) {
            input = mmHeight / 25.4f;
        } else if (inchHeight != 0) {
            input = inchHeight;
        } else {
            return 0;
        }
        return (int) (input * dpi);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.flags);
        //mm
        if ((this.flags & 8) == 8) {
            parcel.writeFloat(mmWidth);
            parcel.writeFloat(mmHeight);
        }
        //inch
        if ((this.flags & 2) == 2) {
            parcel.writeFloat(inchWidth);
            parcel.writeFloat(inchHeight);
        }
    }

    public static final Creator<SpecificPaper> CREATOR = new Creator<SpecificPaper>() {
        @Override
        public SpecificPaper createFromParcel(Parcel parcel) {
            return new SpecificPaper(parcel);
        }

        @Override
        public SpecificPaper[] newArray(int i) {
            return new SpecificPaper[i];
        }
    };

    public SpecificPaper(Parcel parcel) {
        super(parcel);
        // flags is read first because its bits decide which float pairs follow.
        flags = parcel.readInt();
        //mm
        if ((flags & 8) == 8) {
            mmWidth = parcel.readFloat();
            mmHeight = parcel.readFloat();
        }
        //inch
        if ((flags & 2) == 2) {
            inchWidth = parcel.readFloat();
            inchHeight = parcel.readFloat();
        }
    }

    public SpecificPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SpecificPaper, 0, 0);

        //inch
        if (array.hasValue(1)) {
            flags |= 2;
            inchWidth = array.getFloat(1, 0.0f);
        }
        // A height given without its width attribute leaves the unit bit clear, so that height is
        // not parcelled.
        if (array.hasValue(0)) {
            inchHeight = array.getFloat(0, 0.0f);
        }
        //mm
        if (array.hasValue(3)) {
            flags |= 8;
            mmWidth = array.getFloat(3, 0.0f);
        }
        if (array.hasValue(2)) {
            mmHeight = array.getFloat(2, 0.0f);
        }
        array.recycle();
    }
}
