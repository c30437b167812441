package com.fenvaro.photos.id.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Draws over the camera preview the outline a face should fill, centred, and while the view is
 * selected the guide lines across the whole preview.
 */
public class CameraFaceView extends View {
    private Drawable faceContour;
    private Drawable faceLines;

    public CameraFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFaceContourResources(int resId) {
        faceContour = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setFaceLineResources(int resId) {
        faceLines = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (isSelected() && faceLines != null) {
            faceLines.setBounds(0, 0, width, height);
            faceLines.draw(canvas);
        }
        if (faceContour != null) {
            // The outline keeps its own proportions and takes up to two thirds of the width.
            int w = width * 2 / 3;
            int h = faceContour.getIntrinsicWidth() > 0
                    ? w * faceContour.getIntrinsicHeight() / faceContour.getIntrinsicWidth() : w;
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            faceContour.setBounds(left, top, left + w, top + h);
            faceContour.draw(canvas);
        }
    }
}
