/*
 * A selection-mode bottom bar whose share and delete areas forward their clicks to the optional
 * BottomBarActions callback. Views are looked up in onFinishInflate, so the lateinit fields stay
 * unset until the layout has inflated.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.callback.BottomBarActions
import idphoto.ai.portrait.passport.R

@Suppress("unused")
class CutoutSelectBottomControlBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), View.OnClickListener {

    lateinit var mShareLayout: View
    lateinit var mDeleteLayout: View

    lateinit var mShareButton: View
    lateinit var mDeleteButton: View

    var mCallback: BottomBarActions? = null


    /**
     * Only the container ids are matched; the inner button views get no listener here, and nothing
     * happens while mCallback is null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_share -> {
                mCallback?.onShare()
            }
            R.id.select_delete -> {
                mCallback?.onDelete()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById(R.id.select_share)
        mDeleteLayout = findViewById(R.id.select_delete)

        mShareLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)

        mShareButton = findViewById(R.id.select_share_btn)
        mDeleteButton = findViewById(R.id.select_delete_btn)

    }

}
