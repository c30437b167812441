package com.fenvaro.photos.id.common.ui.fragment;

import android.graphics.Bitmap;

import app.ipc.BitmapAidl;

/**
 * 缓存bitmap到binder对象
 */
final class BitmapBinder extends BitmapAidl.Stub {
    /**
     * The same bitmap instance is returned for the binder's whole lifetime.
     */
    private final Bitmap bitmap;

    BitmapBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
