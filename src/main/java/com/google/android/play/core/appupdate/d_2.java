package com.google.android.play.core.appupdate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The app's drawing helpers for an ID photo (kept under the shrinker's name its callers use).
 */
public final class d_2 {

    /**
     * Draws the bitmap, placed by matrix on the position screen, so that the frame chosen there
     * (src) fills dst; nothing is drawn outside dst.
     */
    public static void f(Canvas canvas, Bitmap bitmap, Matrix matrix, RectF dst, RectF src) {
        Matrix placed = new Matrix(matrix);
        Matrix frame = new Matrix();
        frame.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        placed.postConcat(frame);
        int saveCount = canvas.save();
        canvas.clipRect(dst);
        canvas.drawBitmap(bitmap, placed, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws a border of width inset inside frame: the top, bottom, left and right strips are
     * computed into the four given rects.
     */
    public static void g(Canvas canvas, Paint paint, RectF frame, RectF top, RectF bottom, RectF left, RectF right, int inset) {
        if (inset <= 0) {
            return;
        }
        top.set(frame.left, frame.top, frame.right, frame.top + inset);
        bottom.set(frame.left, frame.bottom - inset, frame.right, frame.bottom);
        left.set(frame.left, frame.top, frame.left + inset, frame.bottom);
        right.set(frame.right - inset, frame.top, frame.right, frame.bottom);
        canvas.drawRect(top, paint);
        canvas.drawRect(bottom, paint);
        canvas.drawRect(left, paint);
        canvas.drawRect(right, paint);
    }
}
