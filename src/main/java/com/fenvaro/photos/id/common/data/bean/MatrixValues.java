/*
 * Wraps a float array so it can be carried in a Parcel and rebuilt on the other side.
 */
package com.fenvaro.photos.id.common.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MatrixValues implements Parcelable {

    public float[] matrix;

    public MatrixValues(float[] matrix) {
        this.matrix = matrix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloatArray(matrix);
    }

    public static final Creator<MatrixValues> CREATOR = new Creator<MatrixValues>() {
        @Override
        public MatrixValues createFromParcel(Parcel parcel) {
            return new MatrixValues(parcel);
        }

        @Override
        public MatrixValues[] newArray(int i) {
            return new MatrixValues[i];
        }
    };

    public MatrixValues(Parcel parcel) {
        // The reader allocates exactly nine slots, so readFloatArray fills it only when the
        // written array also held nine values.
        matrix = new float[9];
        parcel.readFloatArray(matrix);
    }
}
