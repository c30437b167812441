/*
 * Detail screen for picking items, using a SelectDetailFragment with a selection cap and an
 * orientation read from preferences.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import app.detail2.DetailActivity
import app.detail2.DetailFragmentBase
import app.detail2.SelectDetailFragment
import idphoto.ai.portrait.passport.R
import secure.prefs.SecurePrefs
import ui.setupSystemBars

class SelectDetailActivity : DetailActivity() {
    override fun createDetailFragment(arguments: Bundle?): DetailFragmentBase {
        // Falls back to 9 both when the key is missing and when there are no arguments.
        val maxCount = arguments?.getInt("args-max-select-count", 9) ?: 9
        return SelectDetailFragment().apply {
            this.maxSelectCount = maxCount
        }
    }

    override fun resolveTheme(): Boolean = true

    override fun applyTheme(nightMode: Boolean) {
        setTheme(if (nightMode)
            R.style.CGallery_Select_Detail_Dark
        else
            R.style.CGallery_Select_Detail_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            setupDetailFragment()
        }
        setupSystemBars(true)
        // On first launch the global key_screen_flip value (-1 when unset) is copied to
        // key-detail-screen-flip. After recreation that copy is read instead, so the screen keeps
        // the orientation it started with even if the global setting has changed since.
        val orientation = if (savedInstanceState == null) {
            val prefs = SecurePrefs.getInstance(this).prefs
            val mode = prefs.getInt("key_screen_flip", -1)
            val editor = SecurePrefs.getInstance(this).prefs.edit()
            editor.putInt("key-detail-screen-flip", mode)
            editor.apply()
            mode
        } else {
            SecurePrefs.getInstance(this).prefs.getInt("key-detail-screen-flip", -1)
        }
        setOrientationMode(orientation)
    }
}
