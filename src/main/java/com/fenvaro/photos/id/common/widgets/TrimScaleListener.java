/*
 * Pinch-zoom and snap-back logic for an image under a transform matrix, acting as its own
 * ScaleGestureDetector listener. Each pinch step post-scales the matrix about pivotRect's centre
 * and calls updateDisplayPath, which maps imageRect and imageCorners into displayRect, cropPath
 * and cropRegion. When the pinch ends, isOutOfBounds tests the four corners of cropBounds against
 * cropRegion, and if any lies outside, three 500 ms animators drive the image toward targetRect
 * while animating blocks new pinches.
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

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import animators.ScaleUpdater;
import animators.TranslateXUpdater;
import animators.TranslateYUpdater;

/**
 * The listener methods run only for touch events that the caller forwards to scaleDetector.
 */
public final class TrimScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    // Original bitmap
    public Bitmap bitmap;

    public SpecificIDPhoto specificPhoto;

    /**
     * Starts as an empty rectangle at the origin, so until it is set all four test points in
     * isOutOfBounds are 0,0.
     */
    public Rect cropBounds;

    /**
     * Untransformed image bounds that updateDisplayPath maps through the matrix.
     */
    public RectF imageRect;

    public final Paint paint;

    // The current transform applied to the image
    public final Matrix matrix;

    // The rectangle containing the current transformed image
    public final RectF displayRect;

    // The rectangle the image is animated back to
    public final RectF targetRect;
    /**
     * Copied into targetRect by resetRotation when not empty.
     */
    public final RectF cropRect;
    /**
     * Its centre is the pivot for pinch scaling and for undoing rotation.
     */
    public final RectF pivotRect;
    public final Matrix scratchMatrix; // Drawing scratch rectangles
    public final RectF scratchRect1;
    public final RectF scratchRect2;
    public final RectF scratchRect3;
    public final RectF scratchRect4;
    public final Rect textBounds;
    public final RectF scratchRect5;
    public final Callback callback;

    // Rotation angle
    public float rotation = 0f;

    // Rotation angle delta
    public float rotationDelta = 0f;

    // Multi-touch scaling
    public final ScaleGestureDetector scaleDetector;

    public float lastX;
    public float lastY;

    // Cached drawing objects
    public final int handleSize;
    public final Paint.FontMetrics fontMetrics;

    // Cached decoded corners of the crop rectangle
    public final float[] imageCorners;
    /**
     * Canvas-space copy of imageCorners written by updateDisplayPath.
     */
    public final float[] mappedCorners;

    /**
     * Inside of the transformed image outline; isOutOfBounds tests the cropBounds corners against
     * it.
     */
    public final Region cropRegion;
    public final Path cropPath;

    // Current gesture mode, -1 when idle
    public int dragMode = -1;

    // Animation progress
    public float animTranslateX = 0f;
    public float animTranslateY = 0f;
    public float animScale = 0f;
    public boolean animating = false;

    // Callback routines
    public interface Callback {
        void postInvalidate();
    }

    /**
     * Constructor
     *
     * @param photoEditListener application listener
     */
    public TrimScaleListener(Context context, Callback photoEditListener) {
        // Creates all state at once, with an empty cropBounds and imageRect, and registers this
        // object as the pinch listener.
        callback = photoEditListener;
        imageCorners = new float[8];
        mappedCorners = new float[8];
        cropRegion = new Region();
        cropPath = new Path();
        matrix = new Matrix();
        displayRect = new RectF();
        imageRect = new RectF();
        targetRect = new RectF();
        cropRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pivotRect = new RectF();
        cropBounds = new Rect();
        scratchRect1 = new RectF();
        scratchRect2 = new RectF();
        scratchRect3 = new RectF();
        scratchRect4 = new RectF();
        textBounds = new Rect();
        scratchRect5 = new RectF();
        scratchMatrix = new Matrix();
        fontMetrics = new Paint.FontMetrics();
        handleSize = k_2.t(context, 8);
        // Scaling using multi-touch
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Update the path for drawing the crop border lines
     */
    public final void updateDisplayPath() {
        // Determined rotated rectangle
        matrix.mapRect(displayRect, imageRect);
        // Corners go through the matrix one by one so a rotated matrix keeps the true outline,
        // while displayRect gets only the axis-aligned bounds of imageRect.
        matrix.mapPoints(mappedCorners, imageCorners);
        cropPath.reset();
        cropPath.moveTo(mappedCorners[0], mappedCorners[1]);
        cropPath.lineTo(mappedCorners[2], mappedCorners[3]);
        cropPath.lineTo(mappedCorners[4], mappedCorners[5]);
        cropPath.lineTo(mappedCorners[6], mappedCorners[7]);
        cropPath.close();
        // Save the region defined by the crop path
        Region r = new Region();
        // The region is clipped to displayRect truncated to ints, so cropRegion covers the inside
        // of the mapped outline.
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
        // Same centring as for text: ascent -46.4 and descent 12.2 give an offset of 17.1, so a
        // centre at y 100 gives baseline 117.
        float textHeight = metrics.descent - metrics.ascent;
        float textOffset = (textHeight / 2) - metrics.descent;
        return (int) (bounds.centerY() + textOffset);
    }

    public final boolean isOutOfBounds() {
        // Every corner of cropBounds must be inside the image region; a single corner outside is
        // enough to start the snap-back.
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
        // Undoes the net rotation in degrees about pivotRect's centre, refreshes the outline, and
        // aims the next snap-back at cropRect when it is not empty.
        matrix.postRotate(-rotation, pivotRect.centerX(), pivotRect.centerY());
        rotation = 0;
        updateDisplayPath();
        if (!cropRect.isEmpty()) {
            targetRect.set(cropRect);
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous event, and returning true makes the next one
        // relative to this, so scales compound over the pinch; steps during an animation are
        // ignored.
        if (!animating) {
            // Set the scale
            float s = detector.getScaleFactor();
            matrix.postScale(s, s, pivotRect.centerX(), pivotRect.centerY());
            updateDisplayPath(); // Update the crop path
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Refusing the pinch while animating keeps the detector from calling onScale and
        // onScaleEnd for it.
        if (animating) {
            return false;
        }
        dragMode = 3;
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        dragMode = -1;
        // Animation progress is zeroed first; X and Y animate from 0 to the centre gap, and scale
        // from the current to the target width.
        if (isOutOfBounds()) {
            animating = true;
            animTranslateX = 0f;
            animTranslateY = 0f;
            animScale = 0f;
            ValueAnimator transXAnimator = ValueAnimator.ofFloat(0f,
                    targetRect.centerX() - displayRect.centerX());
            transXAnimator.addUpdateListener(new TranslateXUpdater(this));
            transXAnimator.setDuration(500);
            ValueAnimator transYAnimator = ValueAnimator.ofFloat(0f,
                    targetRect.centerY() - displayRect.centerY());
            transYAnimator.addUpdateListener(new TranslateYUpdater(this));
            transYAnimator.setDuration(500);
            ValueAnimator scaleAnimator =
                    ValueAnimator.ofFloat(displayRect.width(), targetRect.width());
            scaleAnimator.addUpdateListener(new ScaleUpdater(this));
            scaleAnimator.setDuration(500);
            transXAnimator.start();
            transYAnimator.start();
            scaleAnimator.start();
            // Only the X animator clears animating; it has the same 500 ms duration as the other
            // two.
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

}
