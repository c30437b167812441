/*
 * Extension helpers let gallery screens act on media items: request system delete or write consent
 * for their Uris, print, share, set wallpaper through vendor-specific screens, show details and
 * build a themed popup context. Consent results reach the fragment's activity-result callback
 * under request codes 2 (delete) and 3 (write), and wallpaper screens use 1001. The permission
 * requests clear the ad helper's suspended flag first, and popup theming creates or updates the
 * shared ThemeHelper.instance before reading night mode.
 */
@file:JvmName("MediaShareHelper")

package ui

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import app.device.PermissionChecker
import app.device.ThemeHelper
import app.device.WallpaperUtils
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.promotion.ads.helper.AdsHelper
import cutout.CutoutUtils
import gallery.dialogs.DetailDialog
import idphoto.ai.portrait.passport.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.Locale
import secure.prefs.SecurePrefs

/**
 * Builds one Uri per item in input order, so an empty list yields an empty list and the request
 * helpers then launch nothing.
 */
fun collectUris(mediaList: List<MediaItem>): List<Uri> {
    val uris = mutableListOf<Uri>()

    for (media in mediaList) {
        uris.add(media.mediaUri())
    }
    return uris
}

fun Fragment.requestDeletePermission(mediaList: List<MediaItem>) {
    setAdsSuspended(false)
    val uris = collectUris(mediaList)

    if (uris.isNotEmpty()) {
        val context = activity ?: return
        // MediaStore.createDeleteRequest exists from API 30; it returns a PendingIntent for one
        // system consent dialog covering every Uri at once.
        val editPendingIntent =
            MediaStore.createDeleteRequest(context.contentResolver, uris)
        // Request code 2 marks this dialog's outcome in the activity-result callback; no fill-in
        // intent, flags or options are passed.
        startIntentSenderForResult(
            editPendingIntent.intentSender,
            2, null, 0, 0, 0, null
        )
    }
}

/**
 * 按媒体类型通知相册回调
 */
fun Fragment.notifyMediaCallback(mediaItem: MediaItem, updateType: Int) {
    val context = activity ?: return
    // Nothing is notified when the fragment has no activity or createGalleryCallback returns null,
    // and items that are neither VideoItem nor ImageItem trigger no callback.
    CutoutUtils.createGalleryCallback()?.let {
        val callback = it.cGalleryCallback
        mediaItem.providerUri(context)
        if (mediaItem is VideoItem) {
            callback.onVideoItem()
        } else if (mediaItem is ImageItem) {
            callback.onImageItem()
        }
    }
}

fun Fragment.setAdsSuspended(suspended: Boolean) {
    val context = activity ?: return
    // The flag is set on the helper obtained for the application context rather than on anything
    // held by this fragment.
    val adsHelper = AdsHelper.getInstance(context.application)
    adsHelper.isSuspended = suspended
}

fun Context.getPopupThemedContext(): ContextThemeWrapper {
    val current = ThemeHelper.instance
    // First use creates the shared helper with the night-mode setting stored under key_theme, or
    // -1 when none is stored; later calls only repoint its weak context at this one.
    if (current == null) {
        val themeHelper = ThemeHelper()
        themeHelper.nightModeSetting = SecurePrefs.getInstance(this).prefs.getInt("key_theme", -1)
        themeHelper.contextRef = WeakReference<Context>(this)
        ThemeHelper.instance = themeHelper
    } else {
        current.contextRef = WeakReference<Context>(this)
    }
    // The !! relies on the instance assigned in either branch above; isNightMode alone picks the
    // dark or light popup menu style.
    val style = if (ThemeHelper.instance!!.isNightMode()) {
        R.style.PopupMenuStyle_Dark
    } else {
        R.style.PopupMenuStyle_Light
    }
    return ContextThemeWrapper(this, style)
}

fun Fragment.requestWritePermission(list: List<MediaItem>?) {
    setAdsSuspended(false)
    // A null list throws NullPointerException here, after the ad flag has already been cleared.
    val uris = collectUris(list!!)

    if (uris.isNotEmpty()) {
        val context = activity ?: return
        // MediaStore.createWriteRequest also needs API 30; its result returns under request code
        // 3, distinct from the delete request's 2.
        val editPendingIntent =
            MediaStore.createWriteRequest(context.contentResolver, uris)
        startIntentSenderForResult(
            editPendingIntent.intentSender,
            3,
            null,
            0,
            0,
            0,
            null
        )
    }
}

fun Activity.printItem(mediaItem: MediaItem) {
    val printHelper = androidx.print.PrintHelper(this)
    printHelper.scaleMode = 1
    // Without a provider Uri nothing is printed; the job name is the item's displayName, falling
    // back to the fenvaro_print string.
    val path = mediaItem.providerUri(this) ?: return
    printHelper.printBitmap(mediaItem.displayName ?: getString(R.string.fenvaro_print), path)
}

fun Fragment.setAsWallpaper(mediaItem: MediaItem) {
    /**
     * 魅族判断
     */
    if (!Build.DISPLAY.contains("Flyme")) {
        // Default path: a read-granted provider Uri goes to an ACTION_ATTACH_DATA chooser, letting
        // the user pick which app applies it.
        val mimeType = mediaItem.mimeType
        val uri: Uri? = mediaItem.providerUri(requireContext())
        val setAsIntent = Intent(Intent.ACTION_ATTACH_DATA)
        setAsIntent.setDataAndType(uri, mimeType)
        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(
            Intent.createChooser(
                setAsIntent,
                getString(R.string.fenvaro_set_as)
            ),
            null
        )
    } else {
        // File path priority: cachedPath when hasCachedFile, otherwise legacyPath when hasExpiry,
        // otherwise filePath; the result may still be empty or null.
        val path: String?
        if (mediaItem.hasCachedFile) {
            path = mediaItem.cachedPath
        } else if (mediaItem.hasExpiry) {
            path = mediaItem.legacyPath
        } else {
            path = mediaItem.filePath
        }

        // Looks up this app's package name to build the '<package>.fileprovider' authority used
        // below; any exception, including context!! on a detached fragment, leaves it null.
        val packageName: String? = synchronized(WallpaperUtils::class.java) {
            try {
                val appContext = context!!
                appContext.packageManager.getPackageInfo(appContext.packageName, 0).packageName
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        val wallpaperManager = WallpaperManager.getInstance(context)
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())

        //华为判断
        if ("HUAWEI" == Build.BRAND || "HUAWEI" == Build.MANUFACTURER) {
            // For the fixed brand string, a non-empty path is parsed into a Uri for a fixed
            // gallery wallpaper activity; an empty path or any exception sets the wallpaper
            // directly.
            try {
                if (!TextUtils.isEmpty(path)) {
                    val myUri = Uri.parse(path)
                    val huaweiResolver = ComponentName(
                        "com.android.gallery3d",
                        "com.android.gallery3d.app.Wallpaper"
                    )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(myUri, "image/*")
                    intent.putExtra("mimeType", "image/*")
                    intent.setComponent(huaweiResolver)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // Request code 1001 is shared by every wallpaper screen launched in this
                    // function.
                    startActivityForResult(intent, 1001, null)
                } else {
                    WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
            }
        } else {
            /**
             * 小米判断
             */
            var line: String? = null
            var input: BufferedReader? = null
            try {
                // Reads a system property via getprop; a non-empty first line selects the
                // theme-manager branch, while an IOException or no output falls through to the
                // manufacturer checks.
                val p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name")
                input = BufferedReader(
                    InputStreamReader(p.inputStream), 1024
                )
                line = input.readLine()
                input.close()
            } catch (e: IOException) {
                line = null
            } finally {
                try {
                    // Repeats the close for the case where readLine threw before the inline close
                    // ran; a failing close is ignored.
                    input?.close()
                } catch (e: IOException) {
                }
            }
            if (!TextUtils.isEmpty(line)) {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // Unlike the parse in the brand branch, this Uri comes from
                        // WallpaperUtils.getFileUri with the '<package>.fileprovider' authority.
                        val myUri = WallpaperUtils.getFileUri(
                            context,
                            path,
                            "$packageName.fileprovider"
                        )
                        val miuimComponent = ComponentName(
                            "com.android.thememanager",
                            "com.android.thememanager.activity.WallpaperDetailActivity"
                        )
                        val intent = Intent("miui.intent.action.START_WALLPAPER_DETAIL")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(myUri, "image/*")
                        intent.putExtra("mimeType", "image/*")
                        intent.component = miuimComponent
                        startActivityForResult(intent, 1001, null)
                    } else {
                        WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
                    }
                } catch (e: ActivityNotFoundException) {
                    WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
                } catch (e: Exception) {
                    WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
                }
            } else {
                // For this one lowercase manufacturer name the wallpaper is set directly with no
                // picker, and failures are only printed.
                if (manufacturer == "vivo") {
                    try {
                        WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val currentapiVersion = Build.VERSION.SDK_INT
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            val uri = WallpaperUtils.getFileUri(
                                context,
                                path,
                                "$packageName.fileprovider"
                            )
                            val wallpaperManager2 =
                                WallpaperManager.getInstance(context!!.applicationContext)
                            // getCropAndSetWallpaperIntent opens the system crop-and-set screen
                            // and throws IllegalArgumentException for a non-content Uri, which the
                            // catch turns into a direct set.
                            val it = wallpaperManager2.getCropAndSetWallpaperIntent(uri)
                            if (currentapiVersion >= Build.VERSION_CODES.N) {
                                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            startActivityForResult(it, 1001, null)
                        } else {
                            WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
                        }
                    } catch (e: Exception) {
                        WallpaperUtils.setWallpaperAsync(path, wallpaperManager)
                    }
                }
            }
        }
    }
}

fun Fragment.shareMedia(uri: Uri, mimeType: String?) {
    // Returns silently when detached and starts the chooser from the Context rather than the
    // fragment, so no result comes back.
    val context = context ?: return
    val mIntent = Intent(Intent.ACTION_SEND)
    mIntent.putExtra(Intent.EXTRA_STREAM, uri) //Intent.EXTRA_STREAM是指图片或视频的Uri地址
    mIntent.type = mimeType //此处可发送多种文件
    context.startActivity(Intent.createChooser(mIntent,
        context.getString(R.string.fenvaro_whichShare)))
}

fun Context.isLandscape(): Boolean {
    val configuration = resources.configuration
    return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * The info dialog (DetailDialog) on the item, handed to it as a Parcelable argument under
 * "media_item"; the position is the caller's, unused.
 */
fun Fragment.showMediaInfo(mediaItem: MediaItem, position: Int) {
    val dialog = DetailDialog()
    dialog.arguments = Bundle().apply { putParcelable("media_item", mediaItem) }
    dialog.show(childFragmentManager, DetailDialog::class.java.simpleName)
}

/** Runs the action only while the app may use the storage. */
fun Context.checkStoragePermission(action: () -> Unit) {
    // A missing permission drops the action silently; nothing asks for the permission here.
    if (PermissionChecker.hasStoragePermissions(this)) action()
}
