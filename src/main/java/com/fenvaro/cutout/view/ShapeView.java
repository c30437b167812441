/*
 * Lays a movable shape outline over a fit-centred image and cuts the image along it. onDraw fits
 * the bitmap into the view and draws the outline that viewShape places, using scale, angle and the
 * drag offsets. ShapeTask maps the same outline back into image pixels through the inverse of
 * imageMatrix, clips a new bitmap to it, and hands the result and its placement to the listener.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.cutout.CutoutState;

/**
 * Cuts the image out along a shape: the shape's outline sits over the image and is moved by
 * dragging; ShapeTask keeps the pixels inside it.
 */
public class ShapeView extends View {
    public Bitmap bitmap;
    public Path shapePath;
    public String saveName;
    public ShapeViewListener listener;
    public int taskStatus;
    public float translateX, translateY, scale = 1f, centerX, centerY, rotation, lastScale = 1f,
            startAngle, startDistance, pivotX, pivotY, lastX, lastY, downX, downY, moveX, moveY,
            midX, midY, startX, startY, angle, offsetX, offsetY;
    /**
     * Set in onDraw; ShapeTask inverts it, so the view must have drawn once with the current
     * bitmap before a cut.
     */
    public final Matrix imageMatrix = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setShapePath(Path path) {
        shapePath = path;
        if (listener != null) listener.onShapeChanged();
        invalidate();
    }

    public void setShapeViewListener(ShapeViewListener listener) {
        this.listener = listener;
    }

    /** The shape in view coordinates: fitted to 60% of the view, then scaled, turned and moved. */
    public Path viewShape() {
        RectF bounds = new RectF();
        shapePath.computeBounds(bounds, true);
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        // Scales the shape's longer side to 60% of the view's shorter side, times scale; in a
        // 1000x800 view, a shape 100 wide and 50 tall gets 480/100 = 4.8. The max with 1 keeps an
        // empty shape from dividing by zero.
        float fit = side / Math.max(1f, Math.max(bounds.width(), bounds.height())) * scale;
        Matrix m = new Matrix();
        // The shape is centred on the origin first, so scaling and rotation turn it around its own
        // middle before it is moved to the view's centre plus the drag offset.
        m.postTranslate(-bounds.centerX(), -bounds.centerY());
        m.postScale(fit, fit);
        m.postRotate(angle);
        m.postTranslate(getWidth() / 2f + translateX, getHeight() / 2f + translateY);
        Path path = new Path();
        shapePath.transform(m, path);
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The same fit-centre placement as the cut-out view, kept in imageMatrix for ShapeTask.
        imageMatrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, imageMatrix, paint);
        if (shapePath != null) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(4);
            p.setColor(Color.WHITE);
            canvas.drawPath(viewShape(), p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Each move adds only the change since the last event, so the shape follows the
            // finger; touch never changes scale or angle here.
            translateX += event.getX() - lastX;
            translateY += event.getY() - lastY;
            lastX = event.getX();
            lastY = event.getY();
            invalidate();
        }
        return true;
    }

    /** Keeps the image's pixels inside the shape and hands them, with the placement, on. */
    public class ShapeTask {
        public void execute() {
            // Does nothing, not even onFinished, when the bitmap, the shape or the listener is
            // missing.
            if (bitmap == null || shapePath == null || listener == null) {
                return;
            }
            taskStatus = 1;
            Matrix toImage = new Matrix();
            // The outline is built in view coordinates and then taken into the bitmap's own
            // pixels.
            imageMatrix.invert(toImage);
            Path path = viewShape();
            path.transform(toImage);
            // Same size as the source, so pixels outside the shape stay transparent.
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // The clip keeps only the part of the bitmap that falls inside the path.
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            CutoutState state = new CutoutState();
            state.translateX = translateX;
            state.translateY = translateY;
            state.scale = scale;
            state.angle = angle;
            state.lastX = lastX;
            state.lastY = lastY;
            state.downX = downX;
            state.downY = downY;
            taskStatus = 0;
            listener.onShapeSaved(out, saveName, state);
            listener.onFinished(true);
        }
    }

    public interface ShapeViewListener {
        void onShapeSaved(Bitmap bitmap, String path, CutoutState state);

        void onShapeChanged();

        void onFinished(boolean dismiss);
    }
}
