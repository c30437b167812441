/*
 * Shows a bitmap behind a fixed crop frame whose shape follows the ID photo's pixel aspect ratio.
 * The user can drag it, pinch it through the controller's scale detector, rotate it and flip it,
 * and getResult renders the framed area into a bitmap of the photo's exact pixel size. All editing
 * state lives in the TrimScaleListener controller: the image matrix, the frame pivotRect, the four
 * dimming rectangles, the corner arrays and the crop and target rects. Setting a bitmap or a spec
 * resets the matrix to identity, so the next layout pass calls onBitmapLayout to fit the frame and
 * the image. After recycle nulls the controller, the public methods do nothing or return null, and
 * touch falls back to View defaults.
 */
package com.fenvaro.photos.id.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import cutout.CutoutUtils;

/**
 * 适用于任意比例的长宽裁剪区域的截图View
 */
public class PositionPhotoView extends View implements TrimScaleListener.Callback {

    /**
     * Receives the frame rect on every layout pass so the head outline overlay can follow it; it
     * is set through setHeadView and may stay null.
     */
    public HeadOutlineView headOutlineView;
    /**
     * Holds the editing state shared by this view and its scale listener; it is created in the
     * constructor, and only recycle sets it to null.
     */
    public TrimScaleListener controller;

    public PositionPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Passing this view as the callback lets the listener's pinch handling act on the same
        // matrix that the touch and rotate methods change.
        controller = new TrimScaleListener(context, this);
    }

    /*----------------------------------------------- View的生命周期 -------------------------------------------*/
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Order matters: onBitmapLayout rebuilds pivotRect and the matrix, and only then can
        // imageRect be mapped into targetRect. cropRect keeps that unrotated result. It runs once
        // for each new bitmap or spec (setBitmap, loadBitmap and setSpecific reset the matrix to
        // identity), so later passes keep the moves made since.
        super.onLayout(changed, left, top, right, bottom);

        if (controller != null) {
            if (controller.bitmap != null && controller.specificPhoto != null && controller.matrix.isIdentity()) {
                onBitmapLayout(left, top, right, bottom); // 先重布局Bitmap

                controller.matrix.mapRect(controller.targetRect, controller.imageRect);
                controller.cropRect.set(controller.targetRect);
            }
            // faceRect is the controller's pivotRect object itself, handed on whether or not the
            // fit above ran on this pass.
            RectF faceRect = controller.pivotRect;

            if (headOutlineView != null) {
                headOutlineView.setFaceRect(faceRect);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (controller == null) {
            return;
        }

        if (controller.bitmap == null) {
            return;
        }
        if (controller.specificPhoto == null) {
            return;
        }

        controller.paint.setColor(controller.specificPhoto.backgroundColor);
        controller.paint.setStyle(Paint.Style.FILL);

        // The paint is shared with drawEditBoundsInfo, which sets a shadow layer, so the shadow is
        // cleared here before the image and dimming rects are drawn.
        controller.paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

        canvas.save();
        // mappedCorners holds four x,y pairs (eight floats), and the path joins them in order, so
        // both the background fill and the bitmap are clipped to that quadrilateral.
        Path dstPath = new Path();
        dstPath.moveTo(controller.mappedCorners[0], controller.mappedCorners[1]);
        dstPath.lineTo(controller.mappedCorners[2], controller.mappedCorners[3]);
        dstPath.lineTo(controller.mappedCorners[4], controller.mappedCorners[5]);
        dstPath.lineTo(controller.mappedCorners[6], controller.mappedCorners[7]);
        dstPath.lineTo(controller.mappedCorners[0], controller.mappedCorners[1]);
        dstPath.close();
        canvas.clipPath(dstPath);

        // The background color is painted before the bitmap, so any transparent pixels in the
        // bitmap show the spec's background color.
        canvas.drawColor(controller.specificPhoto.backgroundColor);
        controller.paint.setColor(Color.WHITE);
        // When a bitmap is drawn, only the paint's alpha matters, so full alpha draws it opaque.
        controller.paint.setAlpha(0xFF);

        canvas.drawBitmap(controller.bitmap, controller.matrix, controller.paint);
        canvas.restore();

        canvas.save();
        controller.paint.setStyle(Paint.Style.FILL);
        controller.paint.setColor(Color.BLACK);
        // 0xB2 is 178 of 255, about 70% black, and it is laid over the four rects that
        // onBitmapLayout places around the frame.
        controller.paint.setAlpha(0xB2);
        canvas.drawRect(controller.scratchRect1, controller.paint);
        canvas.drawRect(controller.scratchRect2, controller.paint);
        canvas.drawRect(controller.scratchRect3, controller.paint);
        canvas.drawRect(controller.scratchRect4, controller.paint);
        canvas.restore();

        if (controller.specificPhoto != null) {
            drawEditBoundsInfo(canvas, controller.paint);
        }
    }

    /**
     * Labels the frame: short sizes go centered at the bottom and top, and mm sizes go rotated at
     * the left and right, all at text size handleSize. The bottom and left labels always use size
     * type 4. The top and right labels use the spec's requiredSizeType, replaced by 8 when bit 4
     * is set. For each label, textBaseline turns the placed text box and the font metrics into the
     * y passed to drawText.
     */
    private void drawEditBoundsInfo(Canvas canvas, Paint paint) {
        controller.paint.setColor(Color.WHITE);
        controller.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        controller.paint.setTextSize(controller.handleSize);
        controller.paint.setAlpha(0xFF);
        controller.paint.setShadowLayer(1, 2, 2, Color.parseColor("#414245"));
        controller.paint.getFontMetrics(controller.fontMetrics); // 每次选取FontMetrics,
        // 此变量用于计算baseLine坐标
        {//绘制底边尺寸提示
            int requireSizeType = 4;
            String text = controller.specificPhoto.formatSizeShort(requireSizeType);
            controller.paint.getTextBounds(text, 0, text.length(), controller.textBounds);
            controller.scratchRect5.set(controller.textBounds);
            // Example: pivotRect.bottom 900, text height 30 and textBounds centerY -11 give dy =
            // 900 - 10 - 15 + 11 = 886, so the box spans 860 to 890, which is 10 px inside the
            // bottom edge.
            float dx = controller.pivotRect.centerX() - controller.textBounds
                    .centerX();
            float dy = controller.pivotRect.bottom - 10 - controller.scratchRect5.height() / 2f - controller.textBounds
                    .centerY();
            controller.scratchMatrix.reset();
            controller.scratchMatrix.postTranslate(dx, dy);
            controller.scratchMatrix.mapRect(controller.scratchRect5);
            int baseline = controller.textBaseline(controller.scratchRect5, controller.fontMetrics);
            canvas.save();
            canvas.drawText(text, controller.scratchRect5.left, baseline, controller.paint);
            canvas.restore();
        }

        {//绘制左侧尺寸提示
            int requireSizeType = 4;
            String text = controller.specificPhoto.formatSizeMm(requireSizeType);
            controller.paint.getTextBounds(text, 0, text.length(), controller.textBounds);
            controller.scratchRect5.set(controller.textBounds);
            controller.scratchMatrix.reset();
            // The box's left edge is aligned with the frame's left edge and its center with the
            // frame's vertical center; the rotation then turns the text to read bottom to top.
            float dx = controller.pivotRect.left - controller.textBounds.left;
            float dy = controller.pivotRect.centerY() - controller.textBounds.centerY();
            controller.scratchRect5.offset(dx, dy);
            controller.scratchMatrix.postTranslate(-12, 0);
            int baseline = controller.textBaseline(controller.scratchRect5, controller.fontMetrics);
            canvas.save();
            canvas.rotate(-90, controller.scratchRect5.centerX(), controller.scratchRect5.centerY());
            // After rotate(-90), local +y points to screen right, so translating by -12 moves the
            // label 12 px to the left on screen.
            canvas.translate(0, -12);
            canvas.drawText(text, controller.scratchRect5.left, baseline, controller.paint);
            canvas.restore();
        }

        {//绘制顶部提示
            int requireSizeType = controller.specificPhoto.requiredSizeType;
            // If bit 4 of the required type is set, size type 8 is shown here instead.
            if ((requireSizeType & 4) == 4) {
                requireSizeType = 8;
            }
            String text = controller.specificPhoto.formatSizeShort(requireSizeType);
            controller.paint.getTextBounds(text, 0, text.length(), controller.textBounds);
            controller.scratchRect5.set(controller.textBounds);
            float dx = controller.pivotRect.centerX() - controller.textBounds.centerX();
            // The box is placed 10 px below the frame's top edge, mirroring the bottom label's
            // inset.
            float dy = controller.pivotRect.top + 10 + controller.scratchRect5.height() / 2f - controller.textBounds
                    .centerY();
            controller.scratchMatrix.reset();
            controller.scratchMatrix.postTranslate(dx, dy);
            controller.scratchMatrix.mapRect(controller.scratchRect5);
            int baseline = controller.textBaseline(controller.scratchRect5, controller.fontMetrics);
            canvas.save();
            canvas.drawText(text, controller.scratchRect5.left, baseline, controller.paint);
            canvas.restore();
        }

        {//绘制右侧尺寸
            int requireSizeType = controller.specificPhoto.requiredSizeType;
            if ((requireSizeType & 4) == 4) {
                requireSizeType = 8;
            }
            String text = controller.specificPhoto.formatSizeMm(requireSizeType);
            controller.paint.getTextBounds(text, 0, text.length(), controller.textBounds);
            controller.scratchRect5.set(controller.textBounds);
            controller.scratchMatrix.reset();
            // The box's right edge is aligned with the frame's right edge before the rotation.
            float dx = controller.pivotRect.right - controller.textBounds.right;
            float dy = controller.pivotRect.centerY() - controller.textBounds.centerY();
            controller.scratchRect5.offset(dx, dy);
            controller.scratchMatrix.postTranslate(20, 0);
            int baseline = controller.textBaseline(controller.scratchRect5, controller.fontMetrics);
            canvas.save();
            canvas.rotate(-90, controller.scratchRect5.centerX(), controller.scratchRect5.centerY());
            // In the rotated canvas, +20 on y moves the label 20 px to the right on screen.
            canvas.translate(0, 20);
            canvas.drawText(text, controller.scratchRect5.left, baseline, controller.paint);
            canvas.restore();
        }
    }

    /*----------------------------------------------- 指尖动作 -------------------------------------------*/
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (controller != null) {
            float x = event.getX();
            float y = event.getY();
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN enables panning. Any other action besides MOVE, including a
                // second finger going down, sets dragMode to -1, so one-finger drag stays off
                // until the next DOWN and the scale detector handles the rest of the gesture.
                controller.dragMode = 0;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (controller.dragMode == 0) {
                    // lastX and lastY are updated on every event, including DOWN, so the first
                    // MOVE measures from the touch-down point.
                    float dx = x - controller.lastX;
                    float dy = y - controller.lastY;
                    // 分别按X、Y方向平移,越界则撤销该方向的平移
                    controller.matrix.postTranslate(dx, 0);
                    controller.updateDisplayPath();
                    if (controller.isOutOfBounds()) {
                        controller.matrix.postTranslate(-dx, 0);
                    }
                    controller.matrix.postTranslate(0, dy);
                    controller.updateDisplayPath();
                    if (controller.isOutOfBounds()) {
                        controller.matrix.postTranslate(0, -dy);
                    }
                    // Refreshes the derived state once more so it matches the matrix after any
                    // undo.
                    controller.updateDisplayPath();
                }
            } else {
                controller.dragMode = -1;
            }
            controller.lastX = x;
            controller.lastY = y;
            // Every event is passed on to the scale detector, including DOWN and MOVE events
            // already handled above.
            controller.scaleDetector.onTouchEvent(event);
            postInvalidate();

            // Consuming every event keeps the rest of the gesture arriving at this view.
            return true;
        }

        return super.onTouchEvent(event);
    }

    /*----------------------------------------------- 行为触发 -------------------------------------------*/
    public void setBitmap(Bitmap bitmap) {
        // No layout is requested here; the identity matrix makes the next layout pass refit the
        // image, whatever triggers that pass.
        if (controller != null) {
            controller.bitmap = bitmap;
            controller.rotation = 0;
            controller.rotationDelta = 0;
            controller.matrix.reset();
        }
    }

    public final void loadBitmap(Bitmap bitmap) {
        if (controller != null) {
            controller.bitmap = bitmap;
            controller.rotationDelta = 0;
            controller.rotation = 0;
            controller.matrix.reset();

            requestLayout();
        }
    }

    public void setSpecific(SpecificIDPhoto specificPhoto) {
        if (controller != null) {
            // The spec sets the frame's aspect ratio and the background color, so the matrix is
            // reset to identity to force onLayout to refit.
            controller.specificPhoto = specificPhoto;
            controller.rotation = 0;
            controller.rotationDelta = 0;
            controller.matrix.reset();

            requestLayout(); // 尺寸发生改变,需要布局
        }
    }

    public void setHeadView(HeadOutlineView headOutlineView) {
        this.headOutlineView = headOutlineView;
    }

    /**
     * The 60 and 110 margins only limit the available height; the final frame is centered in the
     * view. Example: for a 1080x1920 view and a 295x413 spec (ratio 0.714), the available area is
     * 980x1750. The assumed width is 1750 * 0.714 = 1250, which is more than 980, so the height
     * becomes 980 / 0.714 = 1372. The frame then spans left 50, top 274, right 1030, bottom 1646.
     */
    private void onBitmapLayout(int left, int top, int right, int bottom) {
        Rect parentRect = new Rect(0, 0, right - left, bottom - top);
        final int parentWidth = parentRect.width();
        final int parentHeight = parentRect.height();

        final float parentCx = parentRect.centerX();
        final float parentCy = parentRect.centerY();

        controller.pivotRect.top = 60;
        controller.pivotRect.bottom = parentHeight - 110;
        float rectHeight = controller.pivotRect.height();
        float rectWidth = parentWidth - 100;

        SpecificIDPhoto data = controller.specificPhoto;
        float ratio = data.pixelWidth * 1.0f / data.pixelHeight;
        if (ratio > 1) { // 宽大于高
            float assumeHeight = rectWidth / ratio;
            if (assumeHeight > rectHeight) { // 按照矩形的高缩放
                rectWidth = rectHeight * ratio;
            } else { // 按照矩形的宽缩放
                rectHeight = assumeHeight;
            }

        } else if (ratio == 1) {
            float tmp = Math.min(rectWidth, rectHeight);
            rectWidth = tmp;
            rectHeight = tmp;

        } else { // 宽小于高
            float assumeWidth = rectHeight * ratio;
            if (assumeWidth > rectWidth) { // 按照矩形的宽缩放
                rectHeight = rectWidth / ratio;
            } else { // 按照矩形的高缩放
                rectWidth = assumeWidth;
            }
        }

        controller.pivotRect.top = parentCy - (rectHeight / 2);
        controller.pivotRect.bottom = parentCy + (rectHeight / 2);
        controller.pivotRect.left = parentCx - (rectWidth / 2);
        controller.pivotRect.right = parentCx + (rectWidth / 2);

        // The four rects are a full-height strip to the left of the frame, a strip above it, a
        // strip to its right below the top strip, and a strip under the frame. Together they cover
        // the view outside the frame without overlapping.
        controller.scratchRect1.set(0, 0, controller.pivotRect.left, parentHeight);
        controller.scratchRect2.set(controller.pivotRect.left, 0, parentWidth, controller
                .pivotRect.top);
        controller.scratchRect3.set(controller.pivotRect.right, controller.pivotRect.top,
                parentWidth, parentHeight);
        controller.scratchRect4.set(controller.pivotRect.left, controller.pivotRect.bottom,
                controller.pivotRect.right, parentHeight);

        // The frame is truncated to ints and then inset by 1 px on each side.
        controller.cropBounds = new Rect(
                (int) controller.pivotRect.left + 1,
                (int) controller.pivotRect.top + 1,
                (int) controller.pivotRect.right - 1,
                (int) controller.pivotRect.bottom - 1
        );

        // recenter image，将图像的中心向矩框的中心重合
        final float maxRectWidth = controller.pivotRect.width();
        final float maxRectHeight = controller.pivotRect.height();

        controller.matrix.reset(); // 重置矩阵

        SpecificIDPhoto specificIDPhoto = controller.specificPhoto;

        float ratioX = (specificIDPhoto.pixelWidth * 1.0f) / specificIDPhoto.pixelHeight;

        final int imageWidth = controller.bitmap.getWidth();
        final int imageHeight = controller.bitmap.getHeight();

        final float imageRefPointX = (imageWidth * 1.0f) / 2; // 缩放参考点X
        final float imageRefPointY = (imageHeight * 1.0f) / 2; // 缩放参考点Y

        final Rect imageOriginRect = new Rect(0, 0, imageWidth, imageHeight);
        controller.imageRect = new RectF(imageOriginRect);
        RectF imageScaleRect = new RectF(imageOriginRect);

        final float dx = controller.pivotRect.centerX() - imageOriginRect.centerX();
        final float dy = controller.pivotRect.centerY() - imageOriginRect.centerY();

        // The image is scaled about its own center by the first axis the spec ratio chooses, then
        // rescaled by the other axis if it would fall short, so it always covers the frame.
        // Example: a 1000x1000 image in a 980x1372 frame gets scale 1.372, and its width of 1372
        // is already at least 980, so the scale is kept.
        if (ratioX >= 1) { // 宽大于高
            float scale = 1.0f * maxRectWidth / imageWidth;
            controller.matrix.postScale(scale, scale, imageRefPointX, imageRefPointY);
            controller.matrix.mapRect(imageScaleRect);

            if (imageScaleRect.height() < maxRectHeight) {
                // 按照高度缩放
                scale = 1.0f * maxRectHeight / imageHeight;

                controller.matrix.reset();
                controller.matrix.postScale(scale, scale, imageRefPointX, imageRefPointY);
            }
        } else { // 宽小于高
            float scale = 1.0f * maxRectHeight / imageHeight;
            controller.matrix.postScale(scale, scale, imageRefPointX, imageRefPointY);
            controller.matrix.mapRect(imageScaleRect);

            if (imageScaleRect.width() < maxRectWidth) {
                // 按照宽度缩放
                scale = 1.0f * maxRectWidth / imageWidth;

                controller.matrix.reset();
                controller.matrix.postScale(scale, scale, imageRefPointX, imageRefPointY);
            }
        }

        // Scaling about the image center leaves that point in place, so this shift moves the image
        // center onto the frame center.
        controller.matrix.postTranslate(dx, dy);

        // The unscaled bitmap corners are stored clockwise from top-left, as x,y pairs in bitmap
        // coordinates.
        controller.imageCorners[0] = controller.imageRect.left;
        controller.imageCorners[1] = controller.imageRect.top;
        controller.imageCorners[2] = controller.imageRect.right;
        controller.imageCorners[3] = controller.imageRect.top;
        controller.imageCorners[4] = controller.imageRect.right;
        controller.imageCorners[5] = controller.imageRect.bottom;
        controller.imageCorners[6] = controller.imageRect.left;
        controller.imageCorners[7] = controller.imageRect.bottom;

        // 矩阵变换后，起点的位置
        controller.updateDisplayPath(); // 立刻更新
    }


    /*-----------------------------------------------对外提供的方法-------------------------------------------*/
    public float[] getMatrixArray() {
        if (controller != null) {
            // Returns a fresh array in Matrix.getValues order, so the caller cannot change the
            // view's matrix through it.
            float[] matrixArray = new float[9];
            controller.matrix.getValues(matrixArray);
            return matrixArray;
        }
        return null;
    }

    public RectF getEditRectF() {
        if (controller != null) {
            // Returns the controller's own rect, so a caller that changes it moves the frame.
            return controller.pivotRect;
        }
        return null;
    }

    public Bitmap getResult() {
        //输出位图 规定长宽
        if (controller != null) {
            Bitmap bitmap = Bitmap.createBitmap(controller.specificPhoto.pixelWidth,
                    controller.specificPhoto.pixelHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            RectF scala = new RectF(0, 0, controller.specificPhoto.pixelWidth,
                    controller.specificPhoto.pixelHeight);

            // First shifts the frame center onto the output center, then scales about that point
            // by pixelWidth over the frame width. Example: frame left 50, width 980 and pixelWidth
            // 295 give 50 + (147.5 - 540) = -342.5, and 147.5 + (-342.5 - 147.5) * 0.301 = 0.
            // Because the frame's aspect ratio equals the spec's, this one factor also fits the
            // height.
            float dx = scala.centerX() - controller.pivotRect.centerX();
            float dy = scala.centerY() - controller.pivotRect.centerY();

            float sc = controller.specificPhoto.pixelWidth / controller.pivotRect.width();

            Matrix exportMatrix = new Matrix(controller.matrix);
            exportMatrix.postTranslate(dx, dy);
            exportMatrix.postScale(sc, sc, scala.centerX(), scala.centerY());
            // The background color is painted first, so transparent parts of the bitmap and any
            // uncovered area take the spec color.
            canvas.drawColor(controller.specificPhoto.backgroundColor);
            canvas.drawBitmap(controller.bitmap, exportMatrix, controller.paint);

            return bitmap;
        }
        return null;
    }

    public final void resetTransform() {
        if (controller != null) {
            controller.resetRotation();
            postInvalidate();
        }
    }

    public final void rotateLeft() {
        if (controller != null) {
            // rotationDelta steps through -90, -180 and -270, and the fourth press wraps it back
            // to 0.
            controller.rotationDelta += -90;
            if (controller.rotationDelta == -360) {
                controller.rotationDelta = 0;
            }
            controller.resetRotation();
            // The turn is about displayRect's center rather than the frame center used by rotate
            // and flipHorizontal.
            controller.matrix.postRotate(-90, controller.displayRect.centerX(),
                    controller.displayRect.centerY());
            controller.updateDisplayPath();
            if (controller.isOutOfBounds()) {
                // 此部分的逻辑是,旋转之后,矩形需要更大 或者更小
                float rW = controller.displayRect.width();
                float rH = controller.displayRect.height();
                float rCx = controller.displayRect.centerX();
                float rCy = controller.displayRect.centerY();

                // Takes the larger gap on each axis. Example: a 980-wide displayRect centered in a
                // 1000-wide frame gives a gap of 10 and a factor of (980 + 20) / 980 ≈ 1.02. The
                // larger of the two axis factors is applied, so both axes cover the frame.
                float deltaY = Math.max(controller.displayRect.left - controller.pivotRect.left,
                        controller.pivotRect.right - controller.displayRect.right);
                // 哪边的偏移更大,就用哪边的
                float deltaX = Math.max(controller.displayRect.top - controller.pivotRect.top,
                        controller.pivotRect.bottom - controller.displayRect.bottom);

                float currentWidth = rW + (deltaY * 2);
                float currentHeight = rH + (deltaX * 2);

                float scaleFactorX = currentWidth / rW; // 放大的系数
                float scaleFactorY = currentHeight / rH;
                float finalFactor = Math.max(scaleFactorX, scaleFactorY);
                controller.matrix.postScale(finalFactor, finalFactor, rCx, rCy);

                controller.updateDisplayPath();

                controller.matrix.mapRect(controller.targetRect, controller.imageRect);
            } else {
                float rW = controller.displayRect.width();
                float rH = controller.displayRect.height();
                float rCx = controller.displayRect.centerX();
                float rCy = controller.displayRect.centerY();

                // This branch computes the shrink factor on a copy, endMatrix, and uses it only to
                // set targetRect; controller.matrix keeps its size.
                float deltaY = Math.min(controller.pivotRect.left - controller.displayRect.left,
                        controller.displayRect.right - controller.pivotRect.right);
                // 哪边的偏移更小,就用哪边的
                float deltaX = Math.min(controller.pivotRect.top - controller.displayRect.top,
                        controller.displayRect.bottom - controller.pivotRect.bottom);

                float currentWidth = rW - (deltaY * 2);
                float currentHeight = rH - (deltaX * 2);

                float scaleFactorX = currentWidth / rW;
                float scaleFactorY = currentHeight / rH;

                float finalFactor = Math.max(scaleFactorX, scaleFactorY);

                Matrix endMatrix = new Matrix(controller.matrix);
                endMatrix.postScale(finalFactor, finalFactor, rCx, rCy);
                endMatrix.mapRect(controller.targetRect, controller.imageRect);

            }
            // After a full turn, targetRect goes back to the unrotated rect saved in cropRect.
            if (controller.rotationDelta == 0) {
                controller.targetRect.set(controller.cropRect);
            }
            postInvalidate();
        }
    }

    public final void flipHorizontal() {
        if (controller != null) {
            controller.resetRotation();

            // Mirrors the image across the vertical line through the frame center, so the image
            // stays centered on the frame.
            controller.matrix.postScale(-1, 1, controller.pivotRect.centerX(), controller.pivotRect.centerY());
            controller.updateDisplayPath();

            postInvalidate();
        }
    }

    public final void rotate(float degress) {
        /*
         * 注意  计算起点位置的变化,首先应该考虑的问题是,矩形图形缩小之后，无论如何都不能超出可视区域，如果超出了，就需要保持矩形框缩放，
         * 并且始终能放入可视区域
         * */
        if (controller != null) {
            // Before the first rotation away from zero, the current targetRect is saved into
            // cropRect.
            if (controller.rotation == 0) {
                controller.cropRect.set(controller.targetRect);
            }
            if (degress != 0) {
                // 旋转
                controller.matrix.postRotate(degress, controller.pivotRect.centerX(),
                        controller.pivotRect.centerY());
                controller.updateDisplayPath();

                if (controller.isOutOfBounds()) {
                    // The value returned from CutoutUtils is applied as a uniform scale about the
                    // frame center, the same point the rotation used.
                    float targetRatio = CutoutUtils.computeEdgeRatio(
                            (controller.rotation + degress),
                            controller.pivotRect, controller.mappedCorners,
                            controller.rotationDelta, controller.cropRegion
                    );
                    controller.matrix.postScale(targetRatio, targetRatio, controller.pivotRect
                            .centerX(), controller.pivotRect.centerY());
                    controller.updateDisplayPath();
                }

                // rotation builds up across calls and is not wrapped; a degress of 0 only triggers
                // a redraw.
                controller.rotation += degress;
                controller.matrix.mapRect(controller.targetRect, controller.imageRect);
            }
            postInvalidate();
        }
    }

    public final void recycle() {
        if (controller != null) {
            // The bitmap given to setBitmap or loadBitmap is recycled here, so the caller must not
            // draw it afterwards.
            if (controller.bitmap != null && !controller.bitmap.isRecycled()) {
                controller.bitmap.recycle();
                controller.bitmap = null;
            }
            controller = null;
        }
    }
}
