/*
 * Describes an ID-photo size specification: dimensions in millimetres, inches and pixels, a dpi, a
 * background color with a matching tint, and homeShow and history flags. sizeType is a bit set of
 * the units that carry values. In XML a bit is set when that unit's width attribute is present,
 * and the Parcel form writes the mm and inch pairs only when their bits are set. It converts to
 * and from a Pb message that nests the base message, and the formatting methods pick a unit from a
 * bit set the caller passes in.
 */
package com.fenvaro.photos.id.common.data.specific;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;

import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificIDPhotoPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$SpecificPb;

import res.Styleable;

public class SpecificIDPhoto extends Specific<IDPhotosPb$SpecificIDPhotoPb> {

    public int requiredSizeType;
    // bit flags: 8 = mm, 2 = inch, 4 = pixel
    public int sizeType = 0;

    public float mmWidth;
    public float mmHeight;
    public float inchWidth;
    public float inchHeight;
    public int pixelWidth;
    public int pixelHeight;

    public int dpi;
    public int backgroundColor;

    /**
     * The message and Parcel constructors and setBackgroundColor keep this equal to
     * ColorStateList.valueOf(backgroundColor). The XML constructor sets it only when a color
     * attribute is given, and assigning backgroundColor directly does not update it.
     */
    public ColorStateList backgroundTint;

    public boolean homeShow = false;
    /**
     * Stays -1 until set; the XML constructor reads it only when attribute 3 is present.
     */
    public int homeShowPosition = -1;

    public boolean history;
    public long historyTime;

    public int categoryRes;
    public String categoryKey;

    public SpecificIDPhoto(String key, int requiredSizeType) {
        super(key);
        this.requiredSizeType = requiredSizeType;
    }

    @Override
    public boolean requiresKey() {
        return true;
    }

    @Override
    public boolean requiresTitle() {
        return true;
    }

    public String getMmSizeText() {
        return mmWidth + "x" + mmHeight + " mm";
    }

    public String getPixelSizeText() {
        return pixelWidth + "x" + pixelHeight + " px";
    }

    /**
     * Returns the width in the first unit whose bit is in pr, in the order mm, inch, pixel. For
     * example, pr = 10 (8|2) gives the mm width. If pr has none of these bits, the method runs
     * again with sizeType, and uses pixel when sizeType holds none of them either.
     */
    public String formatSizeShort(int pr) {
        if ((pr & 8) == 8) {
            return mmWidth + " mm";
        } else if ((pr & 2) == 2) {
            return inchWidth + " inch";
        } else if ((pr & 4) == 4) {
            return pixelWidth + " px";
        } else {
            return formatSizeShort(sizeType | 4);
        }
    }

    /**
     * Picks the unit in the same order as formatSizeShort but gives width and height together. For
     * example, pr = 2 with inches 1.5 by 2.0 gives "1.5x2.0 inches".
     */
    public String formatSizeDetailed(int pr) {
        if ((pr & 8) == 8) {
            return mmWidth + "x" + mmHeight + " mm";
        } else if ((pr & 2) == 2) {
            return inchWidth + "x" + inchHeight + " inches";
        } else if ((pr & 4) == 4) {
            return pixelWidth + "x" + pixelHeight + " px";
        } else {
            return formatSizeShort(sizeType);
        }
    }

    /**
     * Returns the height, whatever the name says, choosing the unit in the same order as
     * formatSizeShort. pr = 4 with pixelHeight 600 gives "600 px". A pr with no unit bit retries
     * with sizeType plus the pixel bit.
     */
    public String formatSizeMm(int pr) {
        if ((pr & 8) == 8) {
            return mmHeight + " mm";
        } else if ((pr & 2) == 2) {
            return inchHeight + " inch";
        } else if ((pr & 4) == 4) {
            return pixelHeight + " px";
        } else {
            return formatSizeMm(sizeType | 4);
        }
    }

    /**
     * Builds the nested base message from key, titleRes and iconRes first, then wraps the photo
     * message around it. Title text and backgroundTint are not carried. categoryKey is set only
     * when it is non-null.
     */
    public IDPhotosPb$SpecificIDPhotoPb toProto() {
        IDPhotosPb$SpecificPb.Builder specificBuilder = IDPhotosPb$SpecificPb.newBuilder();
        specificBuilder.setKey(key);
        specificBuilder.setTitleRes(titleRes);
        specificBuilder.setIconRes(iconRes);

        IDPhotosPb$SpecificPb specificPb = specificBuilder.build();

        IDPhotosPb$SpecificIDPhotoPb.Builder builder = IDPhotosPb$SpecificIDPhotoPb.newBuilder();
        builder.setSpecific(specificPb);
        builder.setRequiredSizeType(requiredSizeType);
        builder.setSizeTye(sizeType);
        builder.setMmWidth(mmWidth);
        builder.setMmHeight(mmHeight);
        builder.setInchWidth(inchWidth);
        builder.setInchHeight(inchHeight);
        builder.setPixelWidth(pixelWidth);
        builder.setPixelHeight(pixelHeight);
        builder.setDpi(dpi);
        builder.setBackgroundColor(backgroundColor);
        builder.setHomeShow(homeShow);
        builder.setHomeShowPosition(homeShowPosition);
        builder.setHistory(history);
        builder.setHistoryTime(historyTime);
        builder.setCategoryRes(categoryRes);
        if (categoryKey != null) {
            builder.setCategoryKey(categoryKey);
        }
        return builder.build();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields come first. After them the order must match the Parcel constructor: required
        // type, sizeType, the mm pair if bit 8 is set, the inch pair if bit 2 is set, then pixel
        // size, dpi and color. homeShow, history and the category fields are not written, so a
        // parcelled copy returns them at their defaults.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(requiredSizeType);
        parcel.writeInt(sizeType);
        //mm
        if ((sizeType & 8) == 8) {
            parcel.writeFloat(mmWidth);
            parcel.writeFloat(mmHeight);
        }
        //inch
        if ((sizeType & 2) == 2) {
            parcel.writeFloat(inchWidth);
            parcel.writeFloat(inchHeight);
        }
        //pixel
        parcel.writeInt(pixelWidth);
        parcel.writeInt(pixelHeight);
        parcel.writeInt(dpi);
        parcel.writeInt(backgroundColor);
    }

    public static final Creator<SpecificIDPhoto> CREATOR = new Creator<SpecificIDPhoto>() {
        @Override
        public SpecificIDPhoto createFromParcel(Parcel parcel) {
            return new SpecificIDPhoto(parcel);
        }

        @Override
        public SpecificIDPhoto[] newArray(int i) {
            return new SpecificIDPhoto[i];
        }
    };

    public SpecificIDPhoto(Parcel parcel) {
        super(parcel);
        requiredSizeType = parcel.readInt();
        // sizeType is read before the sizes because its bits decide whether the mm and inch pairs
        // are in the stream.
        sizeType = parcel.readInt();
        //mm
        if ((sizeType & 8) == 8) {
            mmWidth = parcel.readFloat();
            mmHeight = parcel.readFloat();
        }
        //inch
        if ((sizeType & 2) == 2) {
            inchWidth = parcel.readFloat();
            inchHeight = parcel.readFloat();
        }
        //pixel
        pixelWidth = parcel.readInt();
        pixelHeight = parcel.readInt();
        dpi = parcel.readInt();
        backgroundColor = parcel.readInt();
        backgroundTint = ColorStateList.valueOf(backgroundColor);
    }

    public SpecificIDPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.SpecificIDPhoto, 0, 0);
        //inch
        if (array.hasValue(6)) {
            sizeType |= 2;
            inchWidth = array.getFloat(6, 0.0f);
        }
        if (array.hasValue(5)) {
            inchHeight = array.getFloat(5, 0.0f);
        }

        //mm
        if (array.hasValue(9)) {
            sizeType |= 8;
            mmWidth = array.getFloat(9, 0.0f);
        }
        if (array.hasValue(8)) {
            mmHeight = array.getFloat(8, 0.0f);
        }

        //pixel
        if (array.hasValue(11)) {
            // The pixel bit is tracked here, but pixel sizes are parcelled whether or not it is
            // set.
            sizeType |= 4;
            pixelWidth = array.getInteger(11, 0);
        }
        if (array.hasValue(10)) {
            pixelHeight = array.getInteger(10, 0);
        }

        if (array.hasValue(2)) {
            dpi = array.getInteger(2, 0);
        }
        if (array.hasValue(0)) {
            backgroundColor = array.getColor(0, -1);
            backgroundTint = ColorStateList.valueOf(backgroundColor);
        }
        if (array.hasValue(3)) {
            homeShow = array.getBoolean(3, false);
            // The position is read only together with homeShow, and defaults to -1 when attribute
            // 4 is missing.
            homeShowPosition = array.getInt(4, -1);
        }
        // Defaults to 1 when attribute 12 is absent.
        requiredSizeType = array.getInt(12, 1);
        array.recycle();
    }

    @SuppressLint("WrongConstant")
    public SpecificIDPhoto(IDPhotosPb$SpecificPb specificPb, IDPhotosPb$SpecificIDPhotoPb idPhotoPb) {
        super(specificPb);
        requiredSizeType = idPhotoPb.getRequiredSizeType();
        // Every size is copied whatever sizeType holds, unlike the Parcel path, which reads only
        // the pairs whose bits are set.
        sizeType = idPhotoPb.getSizeTye();
        //mm
        mmWidth = idPhotoPb.getMmWidth();
        mmHeight = idPhotoPb.getMmHeight();
        //inch
        inchWidth = idPhotoPb.getInchWidth();
        inchHeight = idPhotoPb.getInchHeight();
        //pixel
        pixelWidth = idPhotoPb.getPixelWidth();
        pixelHeight = idPhotoPb.getPixelHeight();
        dpi = idPhotoPb.getDpi();
        backgroundColor = idPhotoPb.getBackgroundColor();
        backgroundTint = ColorStateList.valueOf(backgroundColor);
        homeShow = idPhotoPb.getHomeShow();
        homeShowPosition = idPhotoPb.getHomeShowPosition();
        history = idPhotoPb.getHistory();
        historyTime = idPhotoPb.getHistoryTime();
        categoryRes = idPhotoPb.getCategoryRes();
        categoryKey = idPhotoPb.getCategoryKey();
    }

    /**
     * Assigning through this method keeps backgroundTint in step with the color.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundTint = ColorStateList.valueOf(backgroundColor);
    }
}
