/*
 * Shrinks and moves each image child of a DismissFrameLayout while the user drags, and on release
 * either asks the dismiss listener to close or animates the child back. The first move stores the
 * starting size and margins in the layout's init fields. Every move writes the current size,
 * margins and drag fraction into the layout. onDragStateChanged reads those stored values to
 * choose between closing and restoring, and to build the restore animations. Between the two
 * calls, all state lives in the layout's fields.
 */
package app.detail

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

class DismissDragCallback(private val layout: DismissFrameLayout) : DragGestureDetector.DragListener {
    override fun onDragStart() {
        // 开始拖动
    }

    /**
     * Runs on every move. dragEnabled is refreshed from canDismiss() first, so the listener can
     * block the drag at any point; with no listener, the last value stays.
     */
    override fun onDragMove(deltaX: Float, deltaY: Float, dragDistance: Float) {
        // 确定是否可以拖动
        layout.dismissListener?.also { listener ->
            layout.dragEnabled = listener.canDismiss()
        }
        // 执行拖动动画
        if (layout.dragEnabled && layout.childCount > 0) {
            // 遍历子View
            for (i in 0 until layout.childCount) {
                // Children that are not AppCompatImageView are skipped, so only image children are
                // resized.
                val child = layout.getChildAt(i) as? AppCompatImageView ?: continue
                val params = child.layoutParams as MarginLayoutParams
                // When both params are zero or negative, such as the match or wrap constants, they
                // are replaced by the measured pixel size so the subtractions below work on real
                // pixels.
                if (params.width <= 0 && params.height <= 0) {
                    params.width = child.width
                    params.height = child.height
                }
                // initHeight <= 0 means nothing has been captured yet. The first image child's
                // size and margins are stored once and then reused for every child.
                if (layout.initHeight <= 0) {
                    layout.initHeight = child.height
                    layout.initWidth = child.width
                    layout.initLeft = params.leftMargin
                    layout.initTop = params.topMargin
                }
                // 计算缩小的宽高
                val scale = deltaY / layout.height
                // Example: deltaY 30 on a layout 1500 px high gives a scale of 0.02. With
                // initWidth 1000 and initHeight 1200, this step shrinks the child by 20 by 24.
                val scaleWidth = (layout.initWidth * scale).toInt()
                val scaleHeight = (layout.initHeight * scale).toInt()
                // The size changes only while dragDistance is positive. The margins below still
                // move in either case.
                if (dragDistance > 0f) {
                    // 应用到宽高上
                    params.width -= scaleWidth
                    params.height -= scaleHeight
                }
                // 应用到边距上
                params.leftMargin += deltaX.toInt() + scaleWidth / 2
                // Adding half the shrink to each margin keeps the smaller image centred. In the
                // example, the left margin grows by deltaX + 10.
                params.topMargin += deltaY.toInt() + scaleHeight / 2
                // 存储尺寸，结束动画后使用
                layout.currentHeight = params.height
                // Each image child overwrites these values, so with several children the last one
                // is stored. These values are where the restore animation starts.
                layout.currentWidth = params.width
                layout.currentMarginLeft = params.leftMargin
                layout.currentMarginTop = params.topMargin
                // 应用在View上
                child.layoutParams = params
            }
            // Fraction of the layout height dragged. For example, 300 px on a 1500 px layout gives
            // 0.2, which is exactly the close threshold checked on release.
            val d = dragDistance / layout.height
            // 存储当前拖动的距离百分比，结束动画后使用
            layout.scaleProgress = d
            layout.dismissListener?.onDrag(d)
        }
    }

    /**
     * Only dragState 1 (finger released) has an effect, and only when a dismiss listener is set.
     */
    override fun onDragStateChanged(dragState: Int) {
        layout.dismissListener?.apply {
            if (dragState == 1) {
                // 可以释放后，进入关闭流程
                if (layout.scaleProgress >= 0.2f) {
                    // 拖动超过关闭比例，直接关闭
                    onDismiss()
                } else {
                    // Each image child gets its own set of restore animators. The guard skips the
                    // restore when no starting or current size was ever recorded.
                    for (i in 0 until layout.childCount) {
                        val child = layout.getChildAt(i)
                        val params = child.layoutParams as MarginLayoutParams
                        // 拖动未超过关闭比例，恢复原始状态
                        if (layout.initWidth > 0 && layout.initHeight > 0
                            && layout.currentWidth > 0 && layout.currentHeight > 0
                            && child is AppCompatImageView
                        ) {
                            // 恢复宽度
                            val animWidth =
                                ValueAnimator.ofInt(layout.currentWidth, layout.initWidth)
                            animWidth.interpolator = DecelerateInterpolator()
                            // All four layout animators share the same params object. Each update
                            // writes one field and then reassigns the whole params.
                            animWidth.addUpdateListener(WidthUpdateListener(params, child))

                            // 恢复高度
                            val animHeight = ValueAnimator.ofInt(
                                layout.currentHeight,
                                layout.initHeight
                            )
                            animHeight.interpolator = DecelerateInterpolator()
                            animHeight.addUpdateListener(HeightUpdateListener(params, child))

                            // 恢复水平边距
                            val animLeft = ValueAnimator.ofInt(layout.currentMarginLeft, layout.initLeft)
                            animLeft.interpolator = DecelerateInterpolator()
                            animLeft.addUpdateListener(MarginUpdateListener(params, child))

                            // 恢复垂直边距
                            val animTop = ValueAnimator.ofInt(layout.currentMarginTop, layout.initTop)
                            animTop.interpolator = DecelerateInterpolator()
                            animTop.addUpdateListener(TopMarginUpdateListener(params, child))

                            // 恢复缩放进度
                            val animMask = ValueAnimator.ofFloat(layout.scaleProgress, 0f)
                            animMask.interpolator = DecelerateInterpolator()
                            // Reports the fraction falling back to 0 through onDrag, the same call
                            // used during the drag.
                            animMask.addUpdateListener(ScaleUpdateListener(layout))

                            val animSet = AnimatorSet()
                            // The set's duration applies to all five animators, so they finish
                            // together.
                            animSet.duration = 500L
                            animSet.playTogether(
                                animWidth,
                                animHeight,
                                animLeft,
                                animTop,
                                animMask
                            )
                            animSet.addListener(DismissEndListener(layout))
                            animSet.start()
                        }
                    }
                }
            }
        }
    }
}
