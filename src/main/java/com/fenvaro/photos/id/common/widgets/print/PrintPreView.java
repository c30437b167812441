/*
 * Ties a PrintLayout to a decode thread owned by the view. setPhotoItem sends message 1 with the
 * item to decodeHandler, whose PreviewDecodeCallback does the decoding; setPaper and setSpacing
 * mark the layout as needing work, onLayout and setSpacing call layoutBitmaps with the view's
 * size, and onDraw hands the canvas to the layout. The thread starts in the constructor and quits
 * on detach.
 */
package com.fenvaro.photos.id.common.widgets.print;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.print.PreviewDecodeCallback;
import app.print.PrintLayout;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

/**
 * Shows the print sheet: the paper with as many copies of the photo as fit. The photo is decoded
 * on a worker thread (PreviewDecodeCallback) and handed back through handler.
 */
public class PrintPreView extends View {
    public final PrintLayout layout = new PrintLayout();
    /**
     * Bound to the main looper so work posted from the decode thread runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HandlerThread decodeThread = new HandlerThread("PrintPreView");
    public final Handler decodeHandler;

    public PrintPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        decodeThread.start();
        // The thread must be started first: getLooper returns null for a thread that is not alive.
        decodeHandler = new Handler(decodeThread.getLooper(), new PreviewDecodeCallback(this));
    }

    public final void setPaper(SpecificPaper paper) {
        layout.paper = paper;
        layout.needsLayout = true;
        requestLayout();
        // postInvalidate may be called from any thread.
        postInvalidate();
    }

    public final void setPhotoItem(IDPhotoItem item) {
        layout.photoItem = item;
        layout.needsLayout = true;
        decodeHandler.obtainMessage(1, item).sendToTarget();
    }

    /** Sets the gap between copies and returns how many copies fit with it. */
    public final int setSpacing(int spacing) {
        layout.spacing = spacing;
        layout.fitted = false;
        layout.needsLayout = true;
        // Lays out at once with the current size, rather than waiting for onLayout, so the
        // returned count matches the new spacing.
        layout.layoutBitmaps(0, 0, getWidth(), getHeight());
        invalidate();
        return layout.count;
    }

    public final PrintLayout getElement() {
        // Returns null while the layout holds no bitmap.
        return layout.bitmap == null ? null : layout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The layout works in view coordinates, so it gets 0,0 and the view's size.
        layout.layoutBitmaps(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layout.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // quitSafely runs the messages already due and then ends the loop; messages sent after
        // that are dropped.
        decodeThread.quitSafely();
    }
}
