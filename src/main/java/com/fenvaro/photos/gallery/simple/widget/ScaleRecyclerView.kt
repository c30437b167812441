/*
 * Turns pinch gestures into discrete zoom-in and zoom-out callbacks. Every event goes to the
 * ScaleGestureDetector, while onTouch tracks the pointer count. While two or more pointers are
 * down, a scale is running or scaleLocked is set, onTouchEvent consumes the events instead of
 * scrolling. Change animations stay off except between onScaleBegin and onScaleEnd.
 */
package com.fenvaro.photos.gallery.simple.widget

import app.gallery.adapter.ViewTask
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager

class ScaleRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs, NO_FLAGS), ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    val scaleDetector = ScaleGestureDetector(context, this)
    var pointerCount = 0
    var lastScaleTime = 0L
    var scaleLocked = false
    var onScaleListener: ScaleListener? = null

    init {
        setOnTouchListener(this)
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * Stops the parent from taking the touch stream and stops MediaLayoutManager scrolling.
     * scaleLocked keeps normal handling off until ACTION_UP clears it.
     */
    fun disallowInterceptForScale() {

        this.parent.requestDisallowInterceptTouchEvent(true)
        if (layoutManager is MediaLayoutManager) {
            (layoutManager as MediaLayoutManager).canScroll = false
        }
        scaleLocked = true
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {

        disallowInterceptForScale()

        // The thresholds test this event's scaleFactor: 1.4 or above zooms in, 0.7 or below zooms
        // out, and callbacks are spaced at least 500 ms apart. Returning true resets the
        // detector's baseline. Returning false lets the factor build up across events until it
        // crosses a threshold.
        return if (detector != null && detector.scaleFactor >= 1.4) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()

                onScaleListener?.onZoomIn()
            }

            true

        } else if (detector != null && detector.scaleFactor <= 0.7) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomOut()
            }

            true
        } else {
            false
        }
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = true
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * As the view's own OnTouchListener, this runs before onTouchEvent, and returning false lets
     * each event continue. A second finger's POINTER_DOWN is the exception: it is consumed after
     * locking, so it never reaches onTouchEvent or the detector.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action!! and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pointerCount = 1
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount++
                disallowInterceptForScale()
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                pointerCount--
            }
            MotionEvent.ACTION_UP -> {
                pointerCount = 0
                scaleLocked = false
                // Posted, so it runs on a later message-queue pass after this UP has been handled.
                post(ViewTask(this, 1))
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        scaleDetector.onTouchEvent(event)
        // A single pointer with no active or locked scale scrolls normally.
        return if (pointerCount < 2 && !scaleDetector.isInProgress && !scaleLocked) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }

    interface ScaleListener {
        fun onZoomOut()
        fun onZoomIn()
    }


}
