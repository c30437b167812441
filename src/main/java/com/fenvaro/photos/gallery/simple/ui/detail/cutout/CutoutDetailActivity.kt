/*
 * Detail screen for cutout images, themed dark or light. It uses a DetailFragment that receives
 * the launch arguments unchanged, with fileSourceType set to 0.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import app.detail2.DetailActivity
import app.detail2.DetailFragmentBase
import app.gallery.detail.DetailFragment
import idphoto.ai.portrait.passport.R

class CutoutDetailActivity : DetailActivity() {
    override fun createDetailFragment(arguments: Bundle?): DetailFragmentBase {
        return DetailFragment().apply {
            this.arguments = arguments
            this.fileSourceType = 0
        }
    }

    override fun applyTheme(nightMode: Boolean) {
        setTheme(if (nightMode)
            R.style.CGallery_Cutout_Detail_Dark
        else
            R.style.CGallery_Cutout_Detail_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation; it is not repeated after recreation.
        if (savedInstanceState == null) {
            setupDetailFragment()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also forwarded to the detail fragment.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

}
