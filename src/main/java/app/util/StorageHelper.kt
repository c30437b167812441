/*
 * Builds the app's private and recycle-bin folder paths, creates those folders, and records the
 * camera and screenshot folders when they exist on shared storage. The folder name is the
 * provider's non-empty path, or else the package name, and always starts with a dot. On API 30 and
 * above the folders sit under the app-specific external files directory, or the internal files
 * directory when that is null. Below API 30 they sit under the storage root inside a .nomedia
 * folder.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Environment
import app.storage.PathProvider
import java.io.File

object StorageHelper {

    init {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
    }

    /**
     * These stay null until prepareFolders finds the folder. A later call that doesn't find it
     * keeps the old value.
     */
    var cameraPath: String? = null
    var screenshotPath: String? = null


    fun prepareFolders(context: Context, provider: PathProvider?) {
        val root = Environment.getExternalStorageDirectory()
        val rawPath = provider?.path?.takeIf { it.isNotEmpty() } ?: context.packageName

        // Example: "Gallery" becomes ".Gallery", while ".Gallery" is kept as it is.
        val normalizedPath = if (rawPath.startsWith(".")) rawPath else ".$rawPath"

        // From Android 11 (API 30) the path sits under the app-specific directory, without the
        // storage root or the .nomedia segment.
        val appDir = context.getExternalFilesDir(null) ?: context.filesDir
        val privatePath = if (isScopedStorage()) {
            "$appDir/$normalizedPath/private"
        } else {
            "$root/$normalizedPath/.nomedia/private"
        }

        val recycleBinPath = if (isScopedStorage()) {
            "$appDir/$normalizedPath/recycleBin"
        } else {
            "$root/$normalizedPath/.nomedia/recycleBin"
        }

        val privateFolder = File(privatePath)
        val recycleBinFolder = File(recycleBinPath)

        if (!privateFolder.exists()) {
            // mkdirs also creates any missing parent directories, such as the .nomedia level.
            privateFolder.mkdirs()
        }
        if (!recycleBinFolder.exists()) {
            recycleBinFolder.mkdirs()
        }

        privateFolder.takeIf { it.exists() }?.absolutePath
        recycleBinFolder.takeIf { it.exists() }?.absolutePath
        File(root, "/DCIM/Screenshots").takeIf { it.exists() }?.absolutePath?.let { screenshotPath = it }
        File(root, "/DCIM/Camera").takeIf { it.exists() }?.absolutePath?.let { cameraPath = it }
    }

    /**
     * Same check as isRAndAbove: true from API 30 (Android 11).
     */
    fun isScopedStorage(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun isRAndAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
