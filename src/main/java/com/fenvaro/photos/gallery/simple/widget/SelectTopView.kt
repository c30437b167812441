/*
 * A selection-mode top bar that shows the selected count in its title. It forwards cancel and
 * select-all clicks to the optional SelectCallback. Child views are bound in onFinishInflate, so
 * setSelectCount needs the layout inflated first.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import bottombar.SelectCallback
import idphoto.ai.portrait.passport.R

@Suppress("unused")
class SelectTopView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0),
    View.OnClickListener {

    lateinit var title: AppCompatTextView
    lateinit var btnSelectAll: AppCompatImageView
    lateinit var mCancelButton: AppCompatImageView
    var selectCallback: SelectCallback? = null

    fun setSelectCount(count: Int) {
        title.text = context.getString(R.string.other_project_music_eq_selected_s, count.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_cancel -> {
                selectCallback?.onCancel()
            }
            R.id.select_all -> {
                // The selected state acts as the toggle. When it is set, it is cleared here before
                // onDeselectAll is called; otherwise onSelectAll is called, and this branch does
                // not set the state.
                if (btnSelectAll.isSelected) {
                    btnSelectAll.isSelected = false
                    selectCallback?.onDeselectAll()
                } else {
                    selectCallback?.onSelectAll()
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.select_title)
        btnSelectAll = findViewById(R.id.select_all)
        mCancelButton = findViewById(R.id.select_cancel)
        mCancelButton.setOnClickListener(this)
        btnSelectAll.setOnClickListener(this)
    }
}
