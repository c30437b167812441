package gallery.launcher

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity

/**
 * Starts the gallery selection screen from a fragment with the selection limits passed as intent
 * extras, and also offers a lazily created shared instance. launchSelect lives in the companion
 * object, so it does not need getInstance first.
 */
class GalleryLauncher private constructor() {

    companion object {
        private var instance: GalleryLauncher? = null

        fun launchSelect(
            fragment: Fragment,
            mediaType: Int = 0,
            maxSelectCount: Int = 9,
            containVideo4K: Boolean = true,
            finishActivity: Boolean = true
        ): Boolean {
            // Returns false without launching when the fragment has no context; otherwise it
            // starts the activity for request code 1, so the result comes back to the fragment's
            // own onActivityResult. The minimum selection count is always 1 and full screen always
            // off.
            fragment.context?.let {
                val intent = Intent(it, CGallerySelectActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        putInt("args-media-type", mediaType)
                        putInt("args-max-select-count", maxSelectCount)
                        putInt("args-min-select-count", 1)
                        putBoolean("args-contain-video-4K", containVideo4K)
                        putBoolean("args-finish-activity", finishActivity)
                        putBoolean("key-full-screen", false)
                    })
                }
                fragment.startActivityForResult(intent, 1, null)
                return true
            }
            return false
        }

        @Synchronized
        fun getInstance(): GalleryLauncher {
            if (instance == null) {
                instance = GalleryLauncher()
            }
            return instance!!
        }
    }

}
