/*
 * A base activity that asks for storage permissions and reloads the shared BaseViewModel once they
 * are granted. requestStoragePermissions asks with code 18, and onRequestPermissionsResult sorts
 * the denials. A permanent denial leads through a dialog to the app settings screen with code 20,
 * and onActivityResult then asks again. A denial that can still be retried re-asks after a dialog.
 * On API 29+ a full grant is followed by a request for ACCESS_MEDIA_LOCATION with code 19. It also
 * applies window and orientation settings in onCreate and onStart.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.detail2.DetailActivity
import app.device.PermissionChecker
import app.device.StateCallback
import gallery.data.GalleryRepository
import gallery.dialogs.BaseControlDialog
import gallery.viewmodel.BaseViewModel
import idphoto.ai.portrait.passport.R

open class PermissionActivity : AppCompatActivity() {
    /**
     * Read from the "key-full-screen" intent extra in onCreate and applied in onStart, so it must
     * be set before the activity starts.
     */
    var fullScreen = false
    private val viewModel: BaseViewModel by viewModels()

    fun getPermissionModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Mode 0 is portrait, 1 is landscape and 2 is user-chosen; any other mode keeps the current
     * request. On API 26 nothing is changed, in line with onCreate clearing the orientation for
     * translucent or floating windows on that version.
     */
    fun setOrientationMode(mode: Int) {
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = when (mode) {
                0 -> {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                1 -> {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                2 -> {
                    ActivityInfo.SCREEN_ORIENTATION_USER
                }
                else -> {
                    requestedOrientation
                }
            }

        }
    }

    /**
     * Returns false whenever any permission still has to be asked for, so callers must wait for
     * onRequestPermissionsResult. For example, with two storage permissions and one missing, only
     * that one is requested with code 18. When nothing is missing, the result comes from
     * PermissionChecker.hasStoragePermissions.
     */
    fun requestStoragePermissions(): Boolean {
        val permissions = PermissionChecker.getStoragePermissions()
        val needPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission)
            }
        }
        if (needPermissions.size > 0) {
            ActivityCompat.requestPermissions(
                this@PermissionActivity,
                needPermissions.toTypedArray(),
                18
            )
            return false
        }
        return PermissionChecker.hasStoragePermissions(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 20 is the return from the app settings screen opened by the dialog below; missing
        // permissions are asked for again, and the model reloads only if all are now held.
        if (requestCode == 20) {
            if (requestStoragePermissions()) {
                getPermissionModel().reloadAll()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26 the hidden isTranslucentOrFloating check is run against the window attributes.
        // If it matches, the activity's recorded screenOrientation is set to unspecified. This
        // happens before super.onCreate so the cleared value is already in place when the base
        // class runs.
        if (Build.VERSION.SDK_INT == 26) {
            var isTranslucentOrFloating = false
            var ta: TypedArray? = null
            try {
                val styleableRes = Class.forName("com.android.internal.R\$styleable")
                    .getField("Window")[null] as IntArray
                ta = obtainStyledAttributes(styleableRes)
                val m = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                m.isAccessible = true
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                m.isAccessible = false
            } catch (ec: Exception) {
                ec.printStackTrace()
            } finally {
                ta?.recycle()
            }

            if (isTranslucentOrFloating) {
                try {
                    val field = Activity::class.java.getDeclaredField("mActivityInfo")
                    field.isAccessible = true
                    val o = field[this] as ActivityInfo
                    o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    field.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)
        // The gallery repository is created here only when read permission is already held.
        if (PermissionChecker.hasReadPermission(this)) {
            GalleryRepository.getInstance(applicationContext)
        }

        intent?.extras?.apply {
            fullScreen = getBoolean("key-full-screen")
        }
    }

    final override fun onStart() {
        super.onStart()
        // Landscape always gets the fullscreen flag and portrait clears it; fullScreen then
        // re-adds the flag in either orientation.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (this !is DetailActivity) {
                // Keep the content below the status bar area
                val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
                val statusBarHeight =
                    if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
                window?.decorView?.setPadding(0, statusBarHeight, 0, 0)
            }
        }
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            18 -> {

                val needRequestPermissions = ArrayList<String>()
                val needSettingPermissions = ArrayList<String>()
                // Denied permissions split by rationale: true means the system will still show the
                // prompt, and false goes to the settings route. An empty grantResults array leaves
                // both lists empty and falls through to the final branch.
                for (index in grantResults.indices) {
                    if (PackageManager.PERMISSION_GRANTED != grantResults[index]) {
                        permissions[index]?.let {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                                needRequestPermissions.add(it)
                            } else {
                                needSettingPermissions.add(it)
                            }
                        }
                    }
                }

                // The settings route wins when both lists are non-empty, so only one dialog is
                // shown.
                if (needSettingPermissions.size > 0) {
                    val dialog = BaseControlDialog(this, 0)
                    dialog.setMessage(R.string.fenvaro_permission_read_external_storage)
                    dialog.setCancelable(false)
                    dialog.listener = StateCallback {

                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data =
                                Uri.fromParts("package", packageName, null)
                        }
                        startActivityForResult(
                            intent,
                            20
                        )
                    }
                    dialog.show()

                } else if (needRequestPermissions.size > 0) {
                    val dialog = BaseControlDialog(this, 0)
                    dialog.setMessage(R.string.fenvaro_permission_read_external_storage)
                    dialog.setCancelable(false)
                    // Re-asks with code 18, so this dialog can come back on every further
                    // retryable denial.
                    dialog.listener = StateCallback {
                        requestStoragePermissions()
                    }
                    dialog.show()
                } else {
                    // needRequestMore always holds one entry, so on API 29+ the reload is always
                    // left to the code 19 result.
                    var needRequest = true
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val needRequestMore = ArrayList<String>()

                        needRequestMore.add(Manifest.permission.ACCESS_MEDIA_LOCATION)

                        if (needRequestMore.size > 0) {
                            needRequest = false
                            ActivityCompat.requestPermissions(
                                this,
                                needRequestMore.toTypedArray(),
                                19
                            )
                        }
                    }
                    if (needRequest) {
                        getPermissionModel().reloadAll()
                    }
                }
            }
            19 -> {
                // The model reloads whatever the media-location result was.
                getPermissionModel().reloadAll()
            }
        }
    }
}
