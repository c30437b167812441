/*
 * Describes one image in the device's media store together with the ID-photo size chosen for it,
 * given in inches, millimetres and pixels, with a dpi. getUri turns mediaId into a content URI,
 * the text getters format the stored sizes for display, and the whole object passes through a
 * Parcel field by field.
 */
package com.fenvaro.photos.id.common.data.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class IDPhotoItem implements Parcelable {

    public long mediaId;
    public String displayName;
    public String dataPath;
    public String mimeType;
    public long dateAdded;
    public String title;
    public int rotation;

    public int sizeKind;
    //inch
    public float widthInch = 0.0f;
    public float heightInch = 0.0f;
    //mm
    public float widthMm = 0.0f;
    public float heightMm = 0.0f;
    //pixel
    public int pixelWidth;
    public int pixelHeight;
    public int dpi;

    public String sizeLabel;
    public int sizeType = -1;

    public String sizeName;

    public IDPhotoItem(long id) {
        mediaId = id;
    }

    /**
     * For mediaId 42 this appends "42" to MediaStore.Images.Media.EXTERNAL_CONTENT_URI; nothing
     * checks that the id exists in the store.
     */
    public Uri getUri() {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(mediaId));
    }

    public String getInchSizeText() {
        // Floats print with Java's default conversion, so a 2 by 2 inch size reads "2.0 x 2.0 in".
        return widthInch + " x " + heightInch + " in";
    }

    public String getMmSizeText() {
        return widthMm + " x " + heightMm + " mm";
    }

    public String getPixelSizeText() {
        return pixelWidth + " x " + pixelHeight + " px";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes eighteen values in a fixed order that the Parcel constructor reads back one for
        // one. Adding, removing or moving a field here needs the same change there, or every later
        // field is read from the wrong place.
        parcel.writeLong(mediaId);
        parcel.writeString(displayName);
        parcel.writeString(dataPath);
        parcel.writeString(mimeType);
        parcel.writeLong(dateAdded);
        parcel.writeString(title);
        parcel.writeInt(rotation);
        parcel.writeInt(sizeKind);
        parcel.writeFloat(widthInch);
        parcel.writeFloat(heightInch);
        parcel.writeFloat(widthMm);
        parcel.writeFloat(heightMm);
        parcel.writeInt(pixelWidth);
        parcel.writeInt(pixelHeight);
        parcel.writeInt(dpi);
        parcel.writeString(sizeLabel);
        parcel.writeInt(sizeType);
        parcel.writeString(sizeName);
    }

    public static final Creator<IDPhotoItem> CREATOR = new Creator<IDPhotoItem>() {
        @Override
        public IDPhotoItem createFromParcel(Parcel parcel) {
            return new IDPhotoItem(parcel);
        }

        @Override
        public IDPhotoItem[] newArray(int i) {
            return new IDPhotoItem[i];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. String fields that were written as null come
     * back as null.
     */
    public IDPhotoItem(Parcel parcel) {
        mediaId = parcel.readLong();
        displayName = parcel.readString();
        dataPath = parcel.readString();
        mimeType = parcel.readString();
        dateAdded = parcel.readLong();
        title = parcel.readString();
        rotation = parcel.readInt();
        sizeKind = parcel.readInt();
        widthInch = parcel.readFloat();
        heightInch = parcel.readFloat();
        widthMm = parcel.readFloat();
        heightMm = parcel.readFloat();
        pixelWidth = parcel.readInt();
        pixelHeight = parcel.readInt();
        dpi = parcel.readInt();
        sizeLabel = parcel.readString();
        sizeType = parcel.readInt();
        sizeName = parcel.readString();
    }
}
