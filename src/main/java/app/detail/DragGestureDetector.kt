/*
 * Holds the position, offset and state fields for a drag gesture, and passes the end of a drag to
 * a DragListener. endDrag reports dragState only while dragging is true, then clears dragging, so
 * a repeated call reports nothing.
 */
package app.detail

import android.content.Context
import android.view.ViewConfiguration

class DragGestureDetector(
    context: Context,
    val listener: DragListener
) {
    /**
     * The platform's scaled touch slop for this context, in pixels.
     */
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var dragging = false
    var dragState = 0
    var originX = 0f
    var originY = 0f

    var deltaX = 0f

    var deltaY = 0f



    fun endDrag(lastX: Float, lastY: Float) {
        if (dragging) {
            listener.onDragStateChanged(dragState)
        }
        dragging = false
    }

    interface DragListener {
        /**
         * 拖动开始  
         */
        fun onDragStart()

        /**
         * 拖动状态发生更改  
         *
         * @param dragState 拖动状态，1 表示释放手指
         */
        fun onDragStateChanged(dragState: Int)

        /**
         * 拖动中  
         *
         * @param deltaX 横向拖动距离
         * @param deltaY 纵向拖动距离
         * @param offsetDistance 根据改变的值算出的偏移值
         */
        fun onDragMove(deltaX: Float, deltaY: Float, offsetDistance: Float)
    }
}
