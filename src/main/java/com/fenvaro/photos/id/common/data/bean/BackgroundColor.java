/*
 * Holds one background choice for an ID photo: either a single color or a gradient between a start
 * and an end color, plus an icon resource. It converts to and from a Pb message and to and from a
 * Parcel. The Parcel form carries all five values, but the message form leaves out iconRes.
 */
package com.fenvaro.photos.id.common.data.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.q_2;

import com.fenvaro.photos.id.common.pb.IDPhotosPb$BackgroundColorPb;

public class BackgroundColor extends q_2 implements Parcelable {

    public final boolean isGradient;
    public int gradientStartColor;
    public int gradientEndColor;
    public int iconRes;
    /**
     * Starts as opaque white, so a background made with the first constructor shows white until
     * color is assigned.
     */
    public int color = Color.WHITE;

    public BackgroundColor(boolean isGradient, int iconRes) {
        super(null);
        this.isGradient = isGradient;
        this.iconRes = iconRes;
    }

    /**
     * Copies the gradient flag and the three colors into a new message and leaves iconRes out, so
     * a copy rebuilt from this message has no icon.
     */
    public IDPhotosPb$BackgroundColorPb toProto() {
        IDPhotosPb$BackgroundColorPb.BackgroundColorBuilder builder = IDPhotosPb$BackgroundColorPb.newBuilder();
        builder.setIsGradient(isGradient);
        builder.setGradientStartColor(gradientStartColor);
        builder.setGradientEndColor(gradientEndColor);
        builder.setColor(color);
        return builder.build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor exactly: the flag as 1 or 0, then start,
        // end, icon and color.
        parcel.writeInt(isGradient ? 1 : 0);
        parcel.writeInt(gradientStartColor);
        parcel.writeInt(gradientEndColor);
        parcel.writeInt(iconRes);
        parcel.writeInt(color);
    }

    public static final Creator<BackgroundColor> CREATOR = new Creator<BackgroundColor>() {

        @Override
        public BackgroundColor createFromParcel(Parcel parcel) {
            return new BackgroundColor(parcel);
        }

        @Override
        public BackgroundColor[] newArray(int size) {
            return new BackgroundColor[size];
        }
    };

    public BackgroundColor(Parcel parcel) {
        super(null);
        // Any stored value other than 1 reads back as false.
        isGradient = parcel.readInt() == 1;
        gradientStartColor = parcel.readInt();
        gradientEndColor = parcel.readInt();
        iconRes = parcel.readInt();
        color = parcel.readInt();
    }

    /**
     * iconRes is not read from the message, so it keeps its default of 0 here.
     */
    public BackgroundColor(IDPhotosPb$BackgroundColorPb backgroundColorPb) {
        super(backgroundColorPb);
        isGradient = backgroundColorPb.getIsGradient();
        gradientStartColor = backgroundColorPb.getGradientStartColor();
        gradientEndColor = backgroundColorPb.getGradientEndColor();
        color = backgroundColorPb.getColor();
    }
}
