/*
 * Shows a bitmap behind a fixed crop frame shaped to an ID photo's pixel aspect ratio, dims
 * everything outside that frame, labels the frame edges with size text, and lets the user pan the
 * image by touch. All geometry lives in the shared TrimIDPhoto object: onLayout builds the frame,
 * the four mask rectangles and the image matrix, onDraw only reads them, and onTouchEvent edits
 * the matrix. setBitmap and setSpecificIDPhoto each request a layout, and nothing is built until
 * both the bitmap and the photo spec are set.
 */
package com.fenvaro.photos.id.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import java.math.BigDecimal;

/**
 * Passes itself as the TrimIDPhoto callback, so onLayout can reach headView by casting the
 * callback back to this class.
 */
public class IDPhotoTrimView extends View implements TrimIDPhoto.Callback {

    /**
     * Holds every piece of crop state this view reads and writes: frame, masks, matrix, paint and
     * drag pivot. It is created once in the constructor with this view as the callback.
     */
    public final TrimIDPhoto photoTrim;
    /**
     * Optional outline overlay that is handed the crop frame at the end of each full layout.
     */
    public HeadOutlineView headView;

    public IDPhotoTrimView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        photoTrim = new TrimIDPhoto(context, this);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (photoTrim != null && photoTrim.bitmap != null && photoTrim.specificPhoto != null) {
            // Uses local view bounds with the origin at the view's own top-left, whatever its
            // position in the parent.
            Rect rect = new Rect(0, 0, right - left, bottom - top);
            int rectWidth = rect.width();
            int rectHeight = rect.height();
            float centerX = rect.centerX();
            RectF editRect = photoTrim.editRect;
            // The frame starts 60 px from the top and may extend to 110 px above the bottom, with
            // 50 px free on each side once centred. For a 1080x1920 view this allows up to 980
            // wide by 1750 high.
            editRect.top = (float) 60;
            editRect.bottom = (float) (rectHeight - 110);
            float height = editRect.height();
            float width = (float) (rectWidth - 100);
            // The target photo's width/height ratio decides which side limits the frame. For
            // example, a 300x400 spec gives 0.75, so _w = 0.75*1750 = 1312.5, which exceeds 980.
            // Height then becomes 980/0.75 ≈ 1306.7 and width stays 980.
            float w1 = 1.0F * (float) photoTrim.specificPhoto.pixelWidth / (float) photoTrim.specificPhoto.pixelHeight;
            if (w1 > 1.0F) {
                float _w = width / w1;
                if (_w > height) {
                    width = w1 * height;
                } else {
                    height = _w;
                }
            } else if (w1 == 1.0F) {
                width = height = Math.min(width, height);
            } else {
                float _w = w1 * height;
                if (_w > width) {
                    height = width / w1;
                } else {
                    width = _w;
                }
            }
            // This is the same object as editRect. Only bottom changes, so the frame stays
            // top-aligned at 60 rather than vertically centred.
            RectF cropFrame = photoTrim.editRect;
            cropFrame.bottom = photoTrim.editRect.top + (float) height;
            float halfWidth = width / 2.0F;
            float left2 = centerX - halfWidth;
            cropFrame.left = left2;
            cropFrame.right = centerX + halfWidth;
            // Dimmed areas around the crop frame
            photoTrim.leftMask.set(0.0F, 0.0F, left2, (float) rectHeight);
            // The four masks tile the area outside the frame without overlapping. Left is full
            // height, top sits right of the left mask, right sits below the top mask, and bottom
            // lies between left and right.
            photoTrim.topMask.set(photoTrim.editRect.left, 0.0F, (float) rectWidth, photoTrim.editRect.top);
            photoTrim.rightMask.set(photoTrim.editRect.right, photoTrim.editRect.top, (float) rectWidth, (float) rectHeight);
            photoTrim.bottomMask.set(photoTrim.editRect.left, photoTrim.editRect.bottom, photoTrim.editRect.right, (float) rectHeight);
            // Rounds each frame edge to a whole pixel with BigDecimal rounding mode 4 (HALF_UP),
            // then insets by one pixel per side. A left edge of 50.0 becomes 51 and a right edge
            // of 1030.0 becomes 1029.
            photoTrim.cropBounds = new Rect(
                    (new BigDecimal(photoTrim.editRect.left)).setScale(0, 4).intValue() + 1,
                    (new BigDecimal(photoTrim.editRect.top)).setScale(0, 4).intValue() + 1,
                    (new BigDecimal(photoTrim.editRect.right)).setScale(0, 4).intValue() - 1,
                    (new BigDecimal(photoTrim.editRect.bottom)).setScale(0, 4).intValue() - 1);
            int screenWidth = rect.width();
            int screenHeight = rect.height();
            float cropWidth = photoTrim.editRect.width();
            float cropHeight = photoTrim.editRect.height();
            // Rebuilds the image matrix from scratch on every layout, so any earlier pan is
            // discarded.
            photoTrim.matrix.reset();
            int bitmapWidth = photoTrim.bitmap.getWidth();
            int bitmapHeight = photoTrim.bitmap.getHeight();
            float fCenterX = 1.0F * (float) bitmapWidth / 2.0F;
            float fCenterY = 1.0F * (float) bitmapHeight / 2.0F;
            Rect bitmapRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
            // cropRect holds the bitmap bounds in the bitmap's own coordinates. The matrix later
            // maps it to screen space.
            photoTrim.cropRect = new RectF(bitmapRect);
            RectF bitmapRectF = new RectF(bitmapRect);
            // Scaling is always about the bitmap centre. Adding this offset afterwards therefore
            // moves the scaled centre exactly onto the frame centre.
            float dx = photoTrim.editRect.centerX() - (float) bitmapRect.centerX();
            float dy = photoTrim.editRect.centerY() - (float) bitmapRect.centerY();
            float scale;
            // A bitmap narrower than the frame is scaled up to frame width. If that still leaves
            // it shorter than the frame, it is scaled to frame height instead. For example,
            // 500x700 into 980x1306.7 gives scale 1.96 and a height of 1372, so the width scale is
            // kept.
            if ((float) bitmapWidth < cropWidth) {
                scale = cropWidth / (float) bitmapWidth;
                photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                photoTrim.matrix.mapRect(bitmapRectF);
                if (bitmapRectF.height() < cropHeight) {
                    scale = cropHeight / (float) bitmapHeight;
                    photoTrim.matrix.reset();
                    photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                }
            } else if ((float) bitmapHeight < cropHeight) {
                scale = cropHeight / (float) bitmapHeight;
                photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                photoTrim.matrix.mapRect(bitmapRectF);
                if (bitmapRectF.width() < cropWidth) {
                    scale = cropWidth / (float) bitmapWidth;
                    photoTrim.matrix.reset();
                    photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                }
            } else {
                // A bitmap larger than the frame but narrower than the view is fitted to the view
                // by its longer side. If one side then overflows the view, the scale is recomputed
                // from the other side. When no inner branch matches, the matrix stays identity and
                // the bitmap is only centred.
                if ((float) bitmapWidth > cropWidth && bitmapWidth < screenWidth && (float) bitmapHeight > cropHeight && cropWidth < (float) screenWidth) {
                    if (bitmapWidth > bitmapHeight) {
                        scale = 1.0F * (float) screenWidth / (float) bitmapWidth;
                    } else {
                        scale = 1.0F * (float) screenHeight / (float) bitmapHeight;
                    }
                    photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                    photoTrim.matrix.mapRect(bitmapRectF);
                    if (bitmapRectF.width() > (float) screenWidth) {
                        scale = 1.0F * (float) screenHeight / (float) bitmapHeight;
                    } else if (bitmapRectF.height() > (float) screenHeight) {
                        scale = 1.0F * (float) screenWidth / (float) bitmapWidth;
                    }
                    photoTrim.matrix.reset();
                    photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                } else if (bitmapWidth >= screenWidth) {
                    // Scales to frame width first, then falls back to frame height if the result
                    // would not cover the frame vertically.
                    scale = cropWidth / (float) bitmapWidth;
                    photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                    photoTrim.matrix.mapRect(bitmapRectF);
                    if (bitmapRectF.height() < cropHeight) {
                        scale = cropHeight / (float) bitmapHeight;
                        photoTrim.matrix.reset();
                        photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                    }
                } else if (bitmapHeight >= screenHeight) {
                    scale = cropHeight / (float) bitmapHeight;
                    photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                    photoTrim.matrix.mapRect(bitmapRectF);
                    if (bitmapRectF.width() < cropWidth) {
                        scale = 1.0F * (float) screenWidth / (float) bitmapWidth;
                        photoTrim.matrix.reset();
                        photoTrim.matrix.postScale(scale, scale, fCenterX, fCenterY);
                    }
                }
            }

            // Applied after the scale, so the translation is in screen pixels and is not itself
            // scaled.
            photoTrim.matrix.postTranslate(dx, dy);
            // Stores the bitmap's four corners clockwise from top-left as x,y pairs, in bitmap
            // coordinates.
            photoTrim.cropCorners[0] = photoTrim.cropRect.left;
            photoTrim.cropCorners[1] = photoTrim.cropRect.top;
            photoTrim.cropCorners[2] = photoTrim.cropRect.right;
            photoTrim.cropCorners[3] = photoTrim.cropRect.top;
            photoTrim.cropCorners[4] = photoTrim.cropRect.right;
            photoTrim.cropCorners[5] = photoTrim.cropRect.bottom;
            photoTrim.cropCorners[6] = photoTrim.cropRect.left;
            photoTrim.cropCorners[7] = photoTrim.cropRect.bottom;
            // targetRect is the bitmap's on-screen bounds, and fitRect keeps a copy of the bounds
            // as laid out. updateCropPath must follow, so it sees the new matrix.
            photoTrim.matrix.mapRect(photoTrim.targetRect, photoTrim.cropRect);
            photoTrim.fitRect.set(photoTrim.targetRect);
            photoTrim.updateCropPath();

            // The callback is this view, set in the constructor, which is why the cast to
            // IDPhotoTrimView holds.
            TrimIDPhoto.Callback callback = photoTrim.callback;
            if (callback != null) {
                RectF faceRect = photoTrim.editRect;
                HeadOutlineView outline = ((IDPhotoTrimView) callback).headView;
                if (outline != null) {
                    outline.setFaceRect(faceRect);
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Requires cropRect, which only onLayout sets, so nothing is drawn before the first full
        // layout.
        if (photoTrim != null && photoTrim.bitmap != null && photoTrim.cropRect != null) {
            photoTrim.paint.setAlpha(255);
            canvas.drawBitmap(photoTrim.bitmap, photoTrim.matrix, photoTrim.paint);
            // Draw crop mask
            photoTrim.paint.setStyle(Paint.Style.FILL);
            photoTrim.paint.setColor(Color.BLACK);
            // Alpha 178 of 255 dims the area outside the frame to roughly 70% black.
            photoTrim.paint.setAlpha(178);
            canvas.drawRect(photoTrim.leftMask, photoTrim.paint);
            canvas.drawRect(photoTrim.topMask, photoTrim.paint);
            canvas.drawRect(photoTrim.rightMask, photoTrim.paint);
            canvas.drawRect(photoTrim.bottomMask, photoTrim.paint);
            if (photoTrim.specificPhoto != null) {
                photoTrim.paint.setColor(Color.WHITE);
                photoTrim.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                photoTrim.paint.setTextSize(photoTrim.handleSize);
                photoTrim.paint.setShadowLayer(1.0F, 2.0F, 2.0F, Color.parseColor("#414245"));
                photoTrim.paint.getFontMetrics(photoTrim.fontMetrics);
                // getTextBounds returns bounds relative to the text origin on the baseline.
                // Offsetting by dx and dy centres this label horizontally, with its middle sitting
                // 10 px above the frame bottom plus half the text height.
                String width = photoTrim.specificPhoto.formatSizeShort(4);
                photoTrim.paint.getTextBounds(width, 0, width.length(), photoTrim.clipRect);
                photoTrim.scratchRect.set(photoTrim.clipRect);
                float dx = photoTrim.editRect.centerX() - photoTrim.clipRect.centerX();
                float dy = photoTrim.editRect.bottom - 10.0F - photoTrim.scratchRect.height() / 2.0F - photoTrim.clipRect.centerY();
                photoTrim.scratchMatrix.reset();
                photoTrim.scratchMatrix.postTranslate(dx, dy);
                photoTrim.scratchMatrix.mapRect(photoTrim.scratchRect);
                // The draw y comes from textBaseline, using the placed box and the font metrics,
                // not from the box top.
                int baseline = photoTrim.textBaseline(photoTrim.scratchRect, photoTrim.fontMetrics);
                canvas.save();
                canvas.drawText(width, photoTrim.scratchRect.left, (float) baseline, photoTrim.paint);
                canvas.restore();
                String height = photoTrim.specificPhoto.formatSizeMm(4);
                photoTrim.paint.getTextBounds(height, 0, height.length(), photoTrim.clipRect);
                photoTrim.scratchRect.set(photoTrim.clipRect);
                photoTrim.scratchMatrix.reset();
                // Puts the text box's left edge on the frame's left edge and its middle on the
                // frame's vertical centre. The rotation about the box centre then turns it to read
                // bottom-to-top, and the shift moves it 12 px further left.
                dx = photoTrim.editRect.left - photoTrim.clipRect.left;
                dy = photoTrim.editRect.centerY() - photoTrim.clipRect.centerY();
                photoTrim.scratchRect.offset(dx, dy);
                photoTrim.scratchMatrix.postRotate(-90.0F, photoTrim.scratchRect.centerX(), photoTrim.scratchRect.centerY());
                photoTrim.scratchMatrix.postTranslate(-12.0F, 0.0F);
                baseline = photoTrim.textBaseline(photoTrim.scratchRect, photoTrim.fontMetrics);
                canvas.save();
                // setMatrix replaces the canvas matrix for this one label. The save/restore pair
                // around it returns the canvas to its prior state.
                canvas.setMatrix(photoTrim.scratchMatrix);
                canvas.drawText(height, photoTrim.scratchRect.left, (float) baseline, photoTrim.paint);
                canvas.restore();
                // When bit 4 of requiredSizeType is set, size type 8 is used for the top and right
                // labels. Otherwise the raw requiredSizeType value is passed on.
                int requireSize = photoTrim.specificPhoto.requiredSizeType;
                if ((photoTrim.specificPhoto.requiredSizeType & 4) == 4) {
                    requireSize = 8;
                }

                width = photoTrim.specificPhoto.formatSizeShort(requireSize);
                photoTrim.paint.getTextBounds(width, 0, width.length(), photoTrim.clipRect);
                photoTrim.scratchRect.set(photoTrim.clipRect);
                dx = photoTrim.editRect.centerX() - photoTrim.clipRect.centerX();
                dy = photoTrim.editRect.top + 10.0F + photoTrim.scratchRect.height() / 2.0F - photoTrim.clipRect.centerY();
                photoTrim.scratchMatrix.reset();
                photoTrim.scratchMatrix.postTranslate(dx, dy);
                photoTrim.scratchMatrix.mapRect(photoTrim.scratchRect);
                baseline = photoTrim.textBaseline(photoTrim.scratchRect, photoTrim.fontMetrics);
                canvas.save();
                canvas.drawText(width, photoTrim.scratchRect.left, (float) baseline, photoTrim.paint);
                canvas.restore();
                height = photoTrim.specificPhoto.formatSizeMm(requireSize);
                photoTrim.paint.getTextBounds(height, 0, height.length(), photoTrim.clipRect);
                photoTrim.scratchRect.set(photoTrim.clipRect);
                photoTrim.scratchMatrix.reset();
                // This mirrors the left label, but aligns the text box's right edge to the frame's
                // right edge and shifts it 20 px right after rotating.
                dx = photoTrim.editRect.right - photoTrim.clipRect.right;
                dy = photoTrim.editRect.centerY() - photoTrim.clipRect.centerY();
                photoTrim.scratchRect.offset(dx, dy);
                photoTrim.scratchMatrix.postRotate(-90.0F, photoTrim.scratchRect.centerX(), photoTrim.scratchRect.centerY());
                photoTrim.scratchMatrix.postTranslate(20.0F, 0.0F);
                baseline = photoTrim.textBaseline(photoTrim.scratchRect, photoTrim.fontMetrics);
                canvas.save();
                canvas.setMatrix(photoTrim.scratchMatrix);
                canvas.drawText(height, photoTrim.scratchRect.left, (float) baseline, photoTrim.paint);
                canvas.restore();
            }

        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (photoTrim != null) {
            float x = event.getX();
            float y = event.getY();
            int action = event.getActionMasked();
            // Each new touch-down re-enables dragging. Any other action, including a second finger
            // going down, disables it until the next down, leaving pinches to the scale detector.
            if (action == MotionEvent.ACTION_DOWN) {
                photoTrim.dragMode = 0;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (photoTrim.dragMode == 0) {
                    // Drag each axis separately and undo the step if the image leaves the crop frame
                    float dx = x - photoTrim.pivotX;
                    float dy = y - photoTrim.pivotY;
                    // Testing each axis on its own lets the image keep sliding along one axis when
                    // the other is blocked at an edge.
                    photoTrim.matrix.postTranslate(dx, 0.0F);
                    photoTrim.updateCropPath();
                    if (photoTrim.isOutOfBounds()) {
                        photoTrim.matrix.postTranslate(-dx, 0.0F);
                    }
                    photoTrim.matrix.postTranslate(0.0F, dy);
                    photoTrim.updateCropPath();
                    if (photoTrim.isOutOfBounds()) {
                        photoTrim.matrix.postTranslate(0.0F, -dy);
                    }
                    // Refreshes the path again because the vertical step may have been undone, so
                    // the path must match the final matrix.
                    photoTrim.updateCropPath();
                }
            } else {
                photoTrim.dragMode = -1;
            }
            // The pivot is updated on every event, so each move applies only the delta since the
            // previous event.
            photoTrim.pivotX = x;
            photoTrim.pivotY = y;
            // The detector sees every event, including the down event it needs to start tracking a
            // pinch.
            photoTrim.scaleDetector.onTouchEvent(event);
            postInvalidate();
            // Returning true consumes the down event; without this, no later move events would
            // reach this view.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setBitmap(Bitmap bitmap) {
        if (photoTrim != null) {
            photoTrim.bitmap = bitmap;
        }
        // Triggers a layout pass so onLayout rebuilds the frame and matrix for the new bitmap.
        requestLayout();
    }

    public void setSpecificIDPhoto(SpecificIDPhoto specificIDPhoto) {
        if (photoTrim != null) {
            photoTrim.specificPhoto = specificIDPhoto;
            // A new spec resets rotation to zero before the new layout is requested.
            photoTrim.rotation = 0.0F;
        }
        requestLayout();
    }

    public TrimIDPhoto getIDPhoto() {
        return photoTrim;
    }

    public void setHeadView(HeadOutlineView headView) {
        this.headView = headView;
    }
}
