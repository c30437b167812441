/*
 * Holds a Bitmap in a binder stub so it can be put into a Bundle with putBinder and read back
 * through getBitmap.
 */
package com.fenvaro.photos.id.common.ui.fragment;

import android.graphics.Bitmap;

import app.ipc.BitmapAidl;

public final class BitmapBinder extends BitmapAidl.Stub {
    public final Bitmap bitmap;

    @Override
    public final Bitmap getBitmap() {
        return bitmap;
    }

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
