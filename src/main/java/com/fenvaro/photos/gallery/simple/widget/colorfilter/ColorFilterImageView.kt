/*
 * Tints an image view to match its enabled, selected and pressed state. Four colors are read from
 * XML attributes, and `colorFilter` is set to the result of `b_2.b` for whichever color the state
 * change calls for.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.b_2
import idphoto.ai.portrait.passport.R

@SuppressLint("CustomViewStyleable")
class ColorFilterImageView : AppCompatImageView {
    /**
     * Each color stays white when its attribute is absent from the layout.
     */
    private var normalColor = Color.WHITE
    private var selectedColor = Color.WHITE
    private var disabledColor = Color.WHITE
    private var pressedColor = Color.WHITE

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Indices below are positions within R.styleable.ColorFilterImageView, so they must follow
        // that array's order.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorFilterImageView)
        // Attribute 0 is the normal color, 1 disabled, 2 pressed and 3 selected.
        normalColor = typedArray.getColor(0, normalColor)
        selectedColor =
            typedArray.getColor(3, selectedColor)
        disabledColor =
            typedArray.getColor(1, disabledColor)
        pressedColor =
            typedArray.getColor(2, pressedColor)
        typedArray.recycle()
        // The normal color is applied first, before any state change, whatever the view's initial
        // selected or enabled state.
        colorFilter = b_2.b(normalColor)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The disabled color always wins here; when enabled, the selected color is used if
        // selected, otherwise the normal one. Pressed state is not considered, so it is restored
        // by the next press change.
        colorFilter = b_2.b(
            if (!isEnabled) {
                disabledColor
            } else {
                if (isSelected) selectedColor else normalColor
            }
        )
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // The pressed color applies only while enabled; on release the color returns to selected
        // or normal.
        colorFilter = b_2.b(
            if (isEnabled && pressed) {
                pressedColor
            } else {
                if (!pressed && isSelected) selectedColor else normalColor
            }
        )
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Example: an enabled view going selected gets selectedColor; unselecting it gives
        // normalColor, or disabledColor if the view is disabled.
        colorFilter = b_2.b(
            if (isEnabled && selected) {
                selectedColor
            } else {
                if (!isEnabled) disabledColor else normalColor
            }
        )
    }
}
