package com.fenvaro.photos.gallery.simple.ui.select

import app.album.SelectFragment
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.device.ThemeHelper
import event.SelectedMediaEvent
import idphoto.ai.portrait.passport.R
import je.b_2
import app.permission.PermissionActivity
import secure.prefs.SecurePrefs
import ui.WindowStyler
import java.lang.ref.WeakReference

class CGallerySelectActivity : PermissionActivity() {

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // Sets the app's class loader so the MediaItem parcel in the extras can be read.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val sharedMedia = data.getParcelableExtra<MediaItem>("key-result-shared")
            val from = data.getStringExtra("args-from-fragment")
            if (sharedMedia != null) {
                // Posts only when a shared item came back; `from` may be null.
                b_2.b().f(SelectedMediaEvent(sharedMedia, from))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val helper = ThemeHelper.instance
        if (helper == null) {
            ThemeHelper.instance = ThemeHelper().apply {
                // -1 is the value used when no theme has been stored yet.
                nightModeSetting = SecurePrefs.getInstance(this@CGallerySelectActivity).prefs.getInt("key_theme", -1)
                contextRef = WeakReference(this@CGallerySelectActivity)
            }
        } else {
            // Points the shared helper at this activity. The weak reference keeps it from holding
            // the activity alive.
            helper.contextRef = WeakReference(this@CGallerySelectActivity)
        }

        val isDark = ThemeHelper.instance!!.isNightMode
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // will not use it.
        setTheme(if (isDark) R.style.CGallery_Select_Dark else R.style.CGallery_Select_Light)
        WindowStyler.setupSystemBars(this, isDark, 0, false, 30)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select)

        setOrientationMode(SecurePrefs.getInstance(this).prefs.getInt("key_screen_flip", -1))
        // Falls back to an empty bundle so a launch with no extras still gets arguments.
        val args = intent.extras ?: Bundle()
        // For a pick request from another app, the media type is 1 for images, 2 for videos and 0
        // otherwise. The activity finishes after the pick, and the limit is 10 items with
        // EXTRA_ALLOW_MULTIPLE or 1 without it.
        if (intent.action != null && TextUtils.equals(Intent.ACTION_PICK, intent.action)) {
            val mediaType = when (intent.type) {
                "image/*" -> 1
                "video/*" -> 2
                else -> 0
            }
            args.putInt("args-media-type", mediaType)
            args.putBoolean("args-finish-activity", true)
            if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                args.putInt("args-max-select-count", 10)
            } else {
                args.putInt("args-max-select-count", 1)
            }
        }

        // After recreation the fragment manager restores the fragment, so adding it again would
        // create a duplicate.
        if (savedInstanceState == null) {
            val selectFragment = SelectFragment().apply {
                arguments = args
            }
            val fragmentTag = SelectFragment::class.java.simpleName
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, 0, 0, 0)
                .add(R.id.select_container, selectFragment, fragmentTag)
                .commit()
        }

        requestStoragePermissions()

    }


}
