/*
 * Custom view that overlays a dotted face guide and white reference lines on a face rectangle.
 * setFaceRect copies the rect, derives the guide's bounds from it and requests a redraw. onDraw
 * draws the guide and lines only once that has happened, and outlines the face rect whenever one
 * is set.
 */
package com.fenvaro.photos.id.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import idphoto.ai.portrait.passport.R;

public class HeadOutlineView extends View {
    public final Drawable guideDrawable;
    public final Paint linePaint;
    public RectF faceRect;
    public Rect guideBounds;

    public HeadOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        guideDrawable = ContextCompat.getDrawable(context, R.drawable.img_face_guide_dotted);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        // 153 of 255, about 60% opacity, for the guide lines.
        linePaint.setAlpha(153);
    }

    public final void setFaceRect(RectF rectF) {
        if (guideBounds ==null) {
            guideBounds = new Rect();
        }
        faceRect = new RectF(rectF);
        float hh = rectF.height();
        // Guide spans from 10% below the top to 20% above the bottom, keeping the drawable's aspect ratio
        guideBounds.top = (int) (rectF.top + hh * 0.1f);
        guideBounds.bottom = (int) (rectF.bottom - hh * 0.2f) ;
        // The drawable's width-to-height ratio sets the half width around the rect's centre, e.g.
        // a face height of 500 gives a guide 350 tall and, with a ratio of 0.8, a half width of
        // 140.
        float v = guideDrawable.getIntrinsicWidth() * 1f / (guideDrawable.getIntrinsicHeight());
        int i = (int) (guideBounds.height() * v / 2f);
        guideBounds.left = (int) (rectF.centerX() - i);
        guideBounds.right = (int) (rectF.centerX() + i);
        guideDrawable.setBounds(guideBounds);
        // Schedules the redraw through postInvalidate, which may be called off the UI thread.
        postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // guideBounds is set only by setFaceRect, which also sets faceRect, so faceRect is
        // non-null inside this block.
        if (guideBounds != null) {
            guideDrawable.draw(canvas);
            linePaint.setAlpha(153);
            // Width 0 draws hairlines; this resets the width of 2 left on the shared paint by the
            // previous draw's outline.
            linePaint.setStrokeWidth(0);
            canvas.drawLine(faceRect.left, guideBounds.top, faceRect.right, guideBounds.top, linePaint);
            canvas.drawLine(guideBounds.left, faceRect.top, guideBounds.left, faceRect.bottom, linePaint);
            canvas.drawLine(guideBounds.right, faceRect.top, guideBounds.right, faceRect.bottom, linePaint);
            // Lower line 380px below the guide top, or at the guide bottom when that falls outside the face rect
            if ((guideBounds.top + 380) < faceRect.bottom) {
                float y0 = guideBounds.top + 380;
                canvas.drawLine(faceRect.left, y0, faceRect.right, y0, linePaint);
            } else {
                canvas.drawLine(faceRect.left, guideBounds.bottom, faceRect.right, guideBounds.bottom, linePaint);
            }
        }

        if (faceRect != null) {
            // These settings persist on the shared paint into the next onDraw, where only the
            // alpha and width are reset; drawLine ignores the style.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(Color.WHITE);
            linePaint.setStrokeWidth(2);
            canvas.drawRect(faceRect, linePaint);
        }
    }
}
