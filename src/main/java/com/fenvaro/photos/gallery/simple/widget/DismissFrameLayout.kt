/*
 * Turns touch drags into dismiss gestures. onInterceptTouchEvent watches touches headed for
 * children and takes over the stream once movement passes the touch slop; onTouchEvent then feeds
 * the moves to the DragGestureDetector's listener. Both methods share the detector's state: the
 * gesture origin, the last position in deltaX/deltaY, the dragging flag and dragState (4 for
 * horizontal, 1 for vertical). UP or CANCEL ends the gesture through endDrag.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.detail.DismissDragCallback
import app.detail.DragGestureDetector
import kotlin.math.abs

@Suppress("unused")
class DismissFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, NO_FLAGS) {

    var dragEnabled = true
    var scaleProgress = 0F
    val gestureHelper = DragGestureDetector(context, DismissDragCallback(this))
    var dismissListener: DismissListener? = null

    var initLeft = 0
    var initTop = 0
    var initWidth = 0
    var initHeight = 0
    var currentMarginLeft = 0
    var currentMarginTop = 0
    var currentWidth = 0
    var currentHeight = 0

    /**
     * Returns true from the first move past the slop, so the children get a cancel and the later
     * events arrive at onTouchEvent. Raw screen coordinates keep the values independent of where
     * this view currently sits.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val gestureHelper = this.gestureHelper

        val action = ev.actionMasked
        var x = ev.rawX
        var y = ev.rawY
        var intercept = gestureHelper.dragging

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // 拖动开始
                gestureHelper.deltaX = x
                gestureHelper.originX = x
                gestureHelper.deltaY = y
                gestureHelper.originY = y
            }
            MotionEvent.ACTION_MOVE -> {
                if (!gestureHelper.dragging) {
                    val dx = abs(x - gestureHelper.originX)
                    val dy = abs(y - gestureHelper.originY)
                    val touchSlop = gestureHelper.touchSlop
                    // The larger axis wins. With a slop of 16, dx 30 and dy 10 start a horizontal
                    // drag; equal dx and dy start neither.
                    if (dx > touchSlop && dx > dy) {
                        // 满足横向拖动条件
                        gestureHelper.dragging = true
                        gestureHelper.dragState = 4
                    } else if (dy > touchSlop && dy > dx) {
                        // 满足垂直拖动条件
                        gestureHelper.dragging = true
                        gestureHelper.dragState = 1
                    }
                }
                intercept = gestureHelper.dragging
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // This path passes the gesture's starting point to endDrag, not the release point.
                x = gestureHelper.originX
                y = gestureHelper.originY
                gestureHelper.endDrag(x, y)
                intercept = false
            }
        }

        return intercept
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val gestureHelper = this.gestureHelper

        val action = event.actionMasked
        val x = event.rawX
        val y = event.rawY
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // 拖动开始
                gestureHelper.deltaX = x
                gestureHelper.originX = x
                gestureHelper.deltaY = y
                gestureHelper.originY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Step since the previous event; deltaX/deltaY then advance to the current point,
                // so the next move measures from here.
                val deltaX = (x - gestureHelper.deltaX)
                val deltaY = (y - gestureHelper.deltaY)
                gestureHelper.deltaX = x
                gestureHelper.deltaY = y
                if (gestureHelper.dragging) {
                    when (gestureHelper.dragState) {
                        // 横向拖动
                        4 -> {
                            gestureHelper.listener.onDragStart()
                            return true
                        }
                        // 垂直拖动
                        1 -> {
                            // Reports the step plus the total vertical offset, e.g. origin y 200
                            // and current y 260 give 60.
                            gestureHelper.listener.onDragMove(deltaX, deltaY, (y - gestureHelper.originY))
                        }
                    }
                } else {
                    // Reached when no child was intercepted, so the slop test repeats here. The
                    // first horizontal move past the slop is consumed without calling the
                    // listener.
                    val dx = abs(x - gestureHelper.originX)
                    val dy = abs(y - gestureHelper.originY)
                    val touchSlop = gestureHelper.touchSlop
                    if (dx > touchSlop && dx > dy) {
                        // 满足横向拖动条件
                        gestureHelper.dragging = true
                        gestureHelper.dragState = 4
                        return true
                    } else if (dy > touchSlop && dy > dx) {
                        // 满足垂直拖动条件
                        gestureHelper.dragging = true
                        gestureHelper.dragState = 1
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                gestureHelper.endDrag(x, y)
            }
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }


    interface DismissListener {
        fun canDismiss(): Boolean
        fun onDrag(percent: Float)
        fun onCancel()
        fun onDismiss()
    }

    companion object {
        const val NO_FLAGS = 0
    }

}
