/*
 * Holds a value in -max..max. onDraw maps the value to an x position through xOf, and onTouchEvent
 * maps the touch x back with the inverse formula, clamps it and tells the listeners only when it
 * changes. setValue clamps too but tells no one.
 */
package com.fenvaro.photos.id.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import cutout.ProgressListener;

/**
 * A seek bar centred on 0 that runs from -max to +max; the part between 0 and the thumb is
 * filled. Dragging tells the listeners; setValue does not.
 */
public class DoubleSideSeekbar extends View {
    public final ArrayList<ProgressListener> listeners = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int max = 45;
    public int value;

    public DoubleSideSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds like addListener: an earlier listener stays, and one added twice is called twice.
     */
    public void setProgressListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Clamped with the current max, e.g. max 45 and 60 gives 45.
        this.value = Math.max(-max, Math.min(max, value));
        invalidate();
    }

    /**
     * The thumb's radius is a third of the height; the track is inset by it at both ends so the
     * thumb stays inside the view.
     */
    private float radius() {
        return getHeight() / 3f;
    }

    private float xOf(int v) {
        float half = getWidth() / 2f - radius();
        // Width 300, height 30: radius 10, half 140, so value 45 of max 45 lies at 150 + 140 = 290
        // and -45 at 10.
        return getWidth() / 2f + half * v / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(cy / 4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), cy, getWidth() - radius(), cy, paint);
        paint.setColor(Color.rgb(0x42, 0x8e, 0xda));
        canvas.drawLine(getWidth() / 2f, cy, xOf(value), cy, paint);
        canvas.drawCircle(xOf(value), cy, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            for (ProgressListener l : listeners) l.onTrackingStarted();
        }
        float half = getWidth() / 2f - radius();
        // Inverse of xOf: on that view x 220 gives (220 - 150) / 140 * 45 = 22.5, which rounds to
        // 23; a view too narrow for the thumb gives 0.
        int v = half <= 0 ? 0 : Math.round((event.getX() - getWidth() / 2f) / half * max);
        v = Math.max(-max, Math.min(max, v));
        // Moves that stay at the same value tell nobody.
        if (v != value) {
            value = v;
            invalidate();
            for (ProgressListener l : listeners) {
                l.onProgressChanged(v);
                l.onSeekValueChanged();
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (ProgressListener l : listeners) l.onTrackingStopped();
        }
        // Always true, so the view keeps getting the moves and the up of a gesture it saw start.
        return true;
    }
}
