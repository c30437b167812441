/*
 * Checks and requests the storage permissions and requests the media location permission at
 * runtime. hasStoragePermissions takes its list from getStoragePermissions, so both follow the
 * same version split. hasReadPermission checks read access on its own.
 * requestMediaLocationPermission only starts a request, and the grant arrives later in the
 * activity's permission result callback under request code 19.
 */
package app.device

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.util.StorageHelper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Helpers for the storage and media location permissions.
 */
object PermissionChecker {

    var instance: PermissionChecker? = null

    /**
     * Requests the media location permission on Android Q and above.
     * @return False if a permission request was started, true otherwise
     */
    fun requestMediaLocationPermission(
        activity: Activity
    ): Boolean {
        // On Q and above, a request for ACCESS_MEDIA_LOCATION is started and false is returned.
        // Older versions have no such runtime permission, so they return true without asking.
        val isLocationGranted =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val permissions = mutableListOf<String>()
                permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION)
                if (permissions.size > 0) {
                    ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 19)
                    false
                } else {
                    true
                }
            } else {
                true
            }
        return isLocationGranted
    }

    /**
     * From M on, each permission from getStoragePermissions is checked, and the result is true
     * only when none is missing. For example, on R and above only READ_EXTERNAL_STORAGE must be
     * granted.
     */
    fun hasStoragePermissions(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Permission granted by default in lower versions
            return true
        }
        var isPermissionGranted = false
        val permissions = getStoragePermissions()
        val missingPermissions = mutableListOf<String>()
        permissions.forEach { p ->
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(p)
            }
        }
        if (missingPermissions.size == 0) {
            isPermissionGranted = true
        }
        return isPermissionGranted
    }

    /**
     * Whether the app may read external storage.
     */
    fun hasReadPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * Returns read access alone when StorageHelper.isRAndAbove() is true, otherwise read and
     * write, building a new array on each call.
     */
    fun getStoragePermissions(): Array<String> {
        val permissions =
            if (StorageHelper.isRAndAbove()) {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        return permissions
    }
}
