/*
 * A detail-screen bottom bar that inflates its layout in init. Clicks on the share, edit, delete
 * and more areas are all routed through one BottomBarClickListener bound to this view, while
 * mCallback holds the actions to run.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.callback.BottomBarActions
import app.detail.BottomBarClickListener
import idphoto.ai.portrait.passport.R

@Suppress("unused")
open class DetailBottomControlBar(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, NO_FLAGS) {

    val mShareLayout: ViewGroup
    val mEditLayout: ViewGroup
    val mEditAdIcon: View
    val mDeleteLayout: ViewGroup
    val mMoreLayout: ViewGroup

    val clickListener = BottomBarClickListener(this)
    @JvmField
    var mCallback: BottomBarActions? = null

    /**
     * Called from init during construction, so a subclass override runs before that subclass's own
     * fields are initialized. The returned layout must contain every id that is looked up below.
     */
    open fun getLayoutID(): Int {
        return R.layout.view_bottom_controll_bar
    }

    init {
        View.inflate(context, getLayoutID(), this)
        mShareLayout = findViewById(R.id.bottom_control_share)
        mShareLayout.setOnClickListener(clickListener)
        mEditLayout = findViewById(R.id.bottom_control_edit)
        mEditLayout.setOnClickListener(clickListener)
        mEditAdIcon = findViewById(R.id.bottom_control_edit_ad_icon)
        mDeleteLayout = findViewById(R.id.bottom_control_delete)
        mDeleteLayout.setOnClickListener(clickListener)
        mMoreLayout = findViewById(R.id.bottom_control_more)
        mMoreLayout.setOnClickListener(clickListener)
    }

    companion object {
        const val NO_FLAGS = 0
    }

}
