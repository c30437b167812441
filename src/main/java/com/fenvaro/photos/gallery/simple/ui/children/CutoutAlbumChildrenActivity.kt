/*
 * Hosts a CutoutChildrenFragment built from the launching intent's extras, themed light or night
 * through a shared ThemeHelper. Results returned to the activity are passed to the fragment
 * through onActivityResult. The item handed back when a shared-element transition re-enters the
 * activity is posted as a ResultEvent on EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.cutout2.CutoutChildrenFragment
import app.device.ThemeHelper
import event.ResultEvent
import idphoto.ai.portrait.passport.R
import org.greenrobot.eventbus.EventBus
import app.permission.PermissionActivity
import secure.prefs.SecurePrefs
import ui.setupSystemBars
import java.lang.ref.WeakReference

class CutoutAlbumChildrenActivity : PermissionActivity() {

    private lateinit var mChildrenFragment: CutoutChildrenFragment

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The extra holds a MediaItem Parcelable, so its class loader must be set before
            // getParcelableExtra can read it. Nothing is posted if the item is absent.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val currentPosFrom = data.getStringExtra("args-from-fragment")
            item?.let {
                EventBus.getDefault().post(ResultEvent(it, currentPosFrom))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mChildrenFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        // The first activity to get here creates the shared ThemeHelper and reads key_theme, which
        // is -1 when unset. Later activities only point its weak context reference at themselves.
        if (ThemeHelper.instance == null) {
            val themeHelper = ThemeHelper()
            val securePrefs = SecurePrefs.getInstance(this)
            themeHelper.nightModeSetting = securePrefs.prefs.getInt("key_theme", -1)
            themeHelper.contextRef = WeakReference(this)
            ThemeHelper.instance = themeHelper
        } else
            ThemeHelper.instance?.contextRef = WeakReference(this)
        val isNightMode = ThemeHelper.instance!!.isNightMode()
        // The theme is applied before setContentView so that the inflated layout uses it.
        setTheme(if (isNightMode)
            R.style.CGallery_Cutout_Children_Night
        else
            R.style.CGallery_Cutout_Children_Light)
        setContentView(R.layout.activity_album_children)
        setupSystemBars(isNightMode)

        intent.extras?.let {
            val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? CutoutChildrenFragment
            // After recreation the fragment manager has already restored the fragment, so it is
            // reused rather than replaced by a new one.
            if (savedInstanceState != null && restored != null) {
                mChildrenFragment = restored
                return@let
            }
            mChildrenFragment = CutoutChildrenFragment().apply { arguments = it }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, mChildrenFragment)
                .commit()
        }
    }
}
