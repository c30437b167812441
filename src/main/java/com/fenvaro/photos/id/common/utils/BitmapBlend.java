/*
 * Loads the bitmap-mix native library when the class is first used and exposes its single native
 * call that mixes two bitmaps by alpha.
 */
package com.fenvaro.photos.id.common.utils;

import android.graphics.Bitmap;

public class BitmapBlend {
    static {
        System.loadLibrary("bitmap-mix");
    }

    public native void mixBitmapByAlpha(int mode, int alpha, Bitmap src, Bitmap dst);
}
