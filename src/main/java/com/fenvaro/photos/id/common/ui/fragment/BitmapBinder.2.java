package com.fenvaro.photos.id.common.ui.fragment;

import android.graphics.Bitmap;

import app.ipc.BitmapAidl;

/**
 * Wraps one bitmap so that a Bundle can carry it as a binder.
 */
public final class BitmapBinder extends BitmapAidl.Stub {
    public final Bitmap bitmap;

    public BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final Bitmap getBitmap() {
        return bitmap;
    }
}
