/*
 * Centers the text together with a left or right compound drawable by shifting the canvas before
 * the normal draw. Only the trimmed text is measured.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val leftDrawable = drawables[0]
        val rightDrawable = drawables[2]
        val textPaint = paint
        val text = text.toString()

        //去除首尾空白字符后再测量文字宽度
        var first = 0
        var last = text.length - 1
        var startWhite = false
        while (first <= last) {
            val c = text[if (!startWhite) first else last]
            val isWhite = c <= ' '
            if (!startWhite) {
                if (!isWhite)
                    startWhite = true
                else
                    first++
            } else {
                if (!isWhite)
                    break;
                else
                    last--
            }
        }
        val text2 = text.subSequence(first, last + 1)
        val textWidth = textPaint.measureText(text2.toString()).toInt()
        val drawablePadding = compoundDrawablePadding

        if (leftDrawable != null) {
            // Example: width 300, text 100, padding 10 and icon 40 give content 150, so the canvas
            // moves right by 75.
            val rect_text = textWidth + drawablePadding + leftDrawable.intrinsicWidth
            canvas.save()
            canvas.translate((width - rect_text) / 2f, 0f)
        } else if (rightDrawable != null) {
            // With only a right drawable the shift is to the left by half the spare width. When
            // both drawables exist, the left one takes priority.
            val rect_text = textWidth + drawablePadding + rightDrawable.intrinsicWidth
            canvas.save()
            //仅在控件宽度大于内容宽度时平移
            if (width - rect_text > 0) {
                canvas.translate(-(width - rect_text) / 2f, 0f)
            }
        }
        super.onDraw(canvas)
    }

}
