/*
 * Launch screen built on BaseLaunchActivity, with no titles and nothing extra done when launch
 * finishes.
 */
package com.fenvaro.photos.id.activity

import app.launch.BaseLaunchActivity

class LaunchActivity : BaseLaunchActivity() {
    override fun onLaunchFinished() {}

    override fun getTitles(): MutableList<CharSequence> {
        return mutableListOf()
    }
}
