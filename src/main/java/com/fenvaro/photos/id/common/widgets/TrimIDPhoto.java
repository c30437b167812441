/*
 * Holds the transform and crop state for positioning a photo behind a crop area. A pinch
 * post-scales the matrix about editRect's centre and calls updateCropPath, which maps cropRect and
 * its corners into displayRect, cropPath and cropRegion. When the pinch ends, isOutOfBounds checks
 * whether all four corners of cropBounds still fall inside cropRegion; if not, three 500 ms
 * animators run toward targetRect while animating blocks further pinches. The second constructor
 * rebuilds editRect, the matrix and cropBounds from a protobuf message.
 */
package com.fenvaro.photos.id.common.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.k_2;
import androidx.fragment.app.q_2;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$RectFPb;
import com.fenvaro.photos.id.common.pb.IDPhotosPb$TrimIDPhotoPb;

import animators.TrimScaleUpdater;
import animators.TrimTranslateYUpdater;

import java.math.BigDecimal;
import java.util.List;

import app.idphoto.ui.TrimTranslateXUpdater;

public class TrimIDPhoto extends q_2 {


    public Bitmap bitmap;
    public SpecificIDPhoto specificPhoto;
    /**
     * Integer rectangle whose four corners must lie inside cropRegion; the Context constructor
     * leaves it null, and while null isOutOfBounds reports false.
     */
    public Rect cropBounds;
    /**
     * Copied into targetRect by resetRotation when not empty.
     */
    public RectF fitRect;
    public RectF leftMask;
    public RectF topMask;
    public RectF rightMask;
    public RectF bottomMask;
    public Rect clipRect;
    public Paint paint;
    public int handleSize;
    // The current transform applied to the image
    public final Matrix matrix;
    // The rectangle containing the current transformed image
    public RectF displayRect;
    // The rectangle the image is animated back to
    public RectF targetRect;
    // The crop rectangle
    public RectF cropRect;
    // The rectangle that defines the editable area of the image
    public final RectF editRect;
    public Matrix scratchMatrix;
    // Drawing scratch rectangles
    public RectF scratchRect;
    // Listener supplied by the caller
    public Callback callback;
    // Rotation angle
    public float rotation = 0;
    // Multi-touch scaling
    public ScaleGestureDetector scaleDetector;
    public float pivotX;
    public float pivotY;
    // Cached drawing objects
    public Paint.FontMetrics fontMetrics;

    public float rotationDelta = 0;

    // Cached decoded corners of the crop rectangle
    public final float[] cropCorners = new float[8];
    /**
     * Canvas-space copy of cropCorners written by updateCropPath; the input array stays untouched.
     */
    public final float[] mappedCorners = new float[8];
    /**
     * Pixels inside cropPath, used by isOutOfBounds for point tests.
     */
    public final Region cropRegion = new Region();
    public final Path cropPath = new Path();
    // Current gesture mode, -1 when idle
    public int dragMode = -1;
    // Animation progress
    public float animTranslateX = 0f;
    public float animTranslateY = 0f;
    public float animScale = 0f;
    public boolean animating = false;
    // Callback routines
    public interface Callback {
    }

    /**
     * Constructor
     *
     * @param photoEditListener application listener
     */
    public TrimIDPhoto(Context context, Callback photoEditListener) {
        // Creates every rectangle and the pinch detector, but leaves cropBounds, bitmap and
        // specificPhoto null; the detector reacts only to touch events the caller passes to it.
        super(null);
        callback = photoEditListener;
        matrix = new Matrix();
        displayRect = new RectF();
        targetRect = new RectF();
        cropRect = new RectF();
        fitRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        editRect = new RectF();
        leftMask = new RectF();
        topMask = new RectF();
        rightMask = new RectF();
        bottomMask = new RectF();
        clipRect = new Rect();
        scratchRect = new RectF();
        scratchMatrix = new Matrix();
        fontMetrics = new Paint.FontMetrics();
        handleSize = k_2.t(context, 8);
        // Scaling using multi-touch
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous event, and returning true makes
                // the next factor relative to this one, so successive post-scales multiply up to
                // the whole pinch; while animating the factor is dropped.
                if (!animating) {
                    // Set the scale
                    float s = detector.getScaleFactor();
                    matrix.postScale(s, s, editRect.centerX(), editRect.centerY());
                    // Update the path
                    updateCropPath();
                }
                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning false while animating makes the detector ignore this pinch, so neither
                // onScale nor onScaleEnd runs for it; 3 marks a pinch in dragMode.
                if (animating) {
                    return false;
                }
                dragMode = 3;
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector) {
                // Returns dragMode to idle and animates the image back toward targetRect only if
                // the crop bounds are no longer covered.
                dragMode = -1;
                if (isOutOfBounds()) {
                    animating = true;
                    animTranslateX = 0f;
                    animTranslateY = 0f;
                    animScale = 0f;
                    // X and Y animators run from 0 to the centre gap, and the scale animator from
                    // the current width to the target width; each updater receives this object and
                    // all three share one 500 ms duration.
                    ValueAnimator transXAnimator = ValueAnimator.ofFloat(0f,
                            targetRect.centerX() - displayRect.centerX());
                    transXAnimator.addUpdateListener(new TrimTranslateXUpdater(TrimIDPhoto.this, 1));
                    transXAnimator.setDuration(500);
                    ValueAnimator transYAnimator = ValueAnimator.ofFloat(0f,
                            targetRect.centerY() - displayRect.centerY());
                    transYAnimator.addUpdateListener(new TrimTranslateYUpdater(TrimIDPhoto.this));
                    transYAnimator.setDuration(500);
                    ValueAnimator scaleAnimator =
                            ValueAnimator.ofFloat(displayRect.width(), targetRect.width());
                    scaleAnimator.addUpdateListener(new TrimScaleUpdater(TrimIDPhoto.this));
                    scaleAnimator.setDuration(500);
                    transXAnimator.start();
                    transYAnimator.start();
                    scaleAnimator.start();
                    // The listener sits on the X animator only, so animating is cleared when that
                    // animation ends; it has the same duration as the other two.
                    transXAnimator.addListener(new AnimatorListenerAdapter() {
                        public final void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);
                            animating = false;
                        }
                        public final void onAnimationStart(final Animator animation) {
                            super.onAnimationStart(animation);
                            animating = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Update the path for drawing the crop border lines
     */
    public final void updateCropPath() {
        // Determined rotated rectangle
        matrix.mapRect(displayRect, cropRect);
        // displayRect now holds the axis-aligned bounds of the transformed cropRect, while the
        // corners are mapped one by one so a rotated matrix keeps the true shape of the path.
        matrix.mapPoints(mappedCorners, cropCorners);
        cropPath.reset();
        cropPath.moveTo(mappedCorners[0], mappedCorners[1]);
        cropPath.lineTo(mappedCorners[2], mappedCorners[3]);
        cropPath.lineTo(mappedCorners[4], mappedCorners[5]);
        cropPath.lineTo(mappedCorners[6], mappedCorners[7]);
        cropPath.close();
        // Save the region defined by the crop path
        Region r = new Region();
        // The clip is displayRect truncated to ints; setPath intersects the path with it, so
        // cropRegion covers the inside of the quadrilateral.
        r.set((int) displayRect.left,
                (int) displayRect.top,
                (int) displayRect.right,
                (int) displayRect.bottom);
        cropRegion.setPath(cropPath, r);
    }

    /**
     * Calculate the baseline that vertically centers text in the given bounds
     */
    public final int textBaseline(RectF bounds, Paint.FontMetrics metrics) {
        // Example: ascent -46.4 and descent 12.2 give a height of 58.6 and an offset of 29.3 -
        // 12.2 = 17.1, so bounds centred at y 100 give baseline 117, placing the glyph box from
        // 70.6 to 129.2 around the centre.
        float textHeight = metrics.descent - metrics.ascent;
        float textOffset = (textHeight / 2) - metrics.descent;
        return (int) (bounds.centerY() + textOffset);
    }

    public final boolean isOutOfBounds() {

        // With no cropBounds nothing counts as out of bounds, so onScaleEnd starts no snap-back.
        if (cropBounds == null) {
            return false;
        }
        // Only the four corners are tested, each as an integer point with Region.contains; all
        // four inside means in bounds.
        if (cropRegion.contains(cropBounds.left, cropBounds.top)
                && cropRegion.contains(cropBounds.right, cropBounds.top)
                && cropRegion.contains(cropBounds.right, cropBounds.bottom)
                && cropRegion.contains(
                cropBounds.left, cropBounds.bottom)) {
            return false;
        }
        return true;
    }

    /**
     * Reset to saved rotation
     */
    public final void resetRotation() {
        // rotation must hold the net angle in degrees applied about editRect's centre, since this
        // rotates back by its negative; afterwards the crop path is refreshed and fitRect, if not
        // empty, becomes the snap-back target.
        matrix.postRotate(-rotation, editRect.centerX(), editRect.centerY());
        rotation = 0;
        updateCropPath();
        if (!fitRect.isEmpty()) {
            targetRect.set(fitRect);
        }
    }


    public TrimIDPhoto(IDPhotosPb$TrimIDPhotoPb trimID) {
        // Restores only editRect, specificPhoto, the matrix and cropBounds; the rectangles, paint
        // and pinch detector built by the other constructor stay null here.
        super(trimID);

        IDPhotosPb$RectFPb rectFPb = trimID.getEditRectF();
        editRect = new RectF();
        editRect.set(rectFPb.getLeft(), rectFPb.getTop(), rectFPb.getRight(), rectFPb.getBottom());

        specificPhoto = new SpecificIDPhoto(trimID.getSpecificIDPhoto().getSpecific(), trimID.getSpecificIDPhoto());

        // Values are applied in Matrix.setValues order; with fewer than nine entries the rest stay
        // 0.
        List<Float> floats = trimID.getBitmapMatrixList();
        float[] matrixF = new float[9];
        for (int i = 0; i < floats.size(); i++) {
            matrixF[i] = floats.get(i);
        }

        matrix = new Matrix();
        matrix.setValues(matrixF);

        // Each edge is rounded half up through BigDecimal, so left 10.5 becomes 11 and right 300.4
        // becomes 300; the crop bounds are then inset by 1 px to 12 and 299, so the corner test
        // points sit just inside editRect.
        int newLeft = new BigDecimal(editRect.left).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int newRight = new BigDecimal(editRect.right).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int newTop = new BigDecimal(editRect.top).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int newBottom = new BigDecimal(editRect.bottom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        cropBounds = new Rect(newLeft + 1, newTop + 1, newRight - 1, newBottom - 1);

    }


}
