/*
 * Wraps one Bitmap in a BitmapAidl binder whose getBitmap returns it.
 */
package com.fenvaro.photos.id.activity

import android.graphics.Bitmap
import app.ipc.BitmapAidl

class BitmapBinder(private val bitmap: Bitmap) : BitmapAidl.Stub() {
    override fun getBitmap(): Bitmap = bitmap
}
