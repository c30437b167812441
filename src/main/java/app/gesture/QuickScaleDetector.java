/*
 * Extends ScaleGestureDetector to remember the last two pointer Y positions. onTouchEvent
 * refreshes that pair after each event. During quick scale, getScaleFactor uses the pair to accept
 * only steps that agree with the drag direction, bounded to 0.8–1.25; steps that disagree return
 * 1.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class QuickScaleDetector extends ScaleGestureDetector {
    public float currentY;
    public float previousY;

    public QuickScaleDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
        // Feed a cancel event so the detector starts from a clean state.
        long now = System.currentTimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        onTouchEvent(event);
        event.recycle();
    }

    @Override
    public final float getScaleFactor() {
        float scaleFactor = super.getScaleFactor();
        // Quick scale is taken to be active when the total span equals its Y component.
        boolean quick = isQuickScaleEnabled() && getCurrentSpan() == getCurrentSpanY();
        if (quick) {
            boolean up = currentY > previousY && scaleFactor > 1.0f;
            boolean dn = currentY < previousY && scaleFactor < 1.0f;
            if (up || dn) {
                // Example: with Y increasing, a factor of 1.6 is capped at 1.25, while 1.1 passes
                // unchanged.
                return Math.max(0.8f, Math.min(scaleFactor, 1.25f));
            } else {
                return 1.0f;
            }
        }
        return scaleFactor;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        previousY = currentY;
        currentY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN both values equal the touch Y, so no movement is seen until the next
            // event.
            previousY = event.getY();
        }
        return result;
    }
}
