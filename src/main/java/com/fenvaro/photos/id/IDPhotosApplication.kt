/*
 * Application subclass that sets up app-wide state before any screen runs. getModules returns a
 * single page host whose groups map keys 0 to 3 to page groups, and each group maps numeric page
 * ids to page objects. onCreate fills the shared PendingHolder with eight background choices, six
 * solid and two gradient, and then marks it ready. It then sets the StorageConfig singleton's
 * output folder, pixel size, file prefix and compression format from two saved preferences.
 * attachBaseContext installs MultiDex only on API levels below 21.
 */
package com.fenvaro.photos.id

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import app.bootstrap.Bootstrapper
import com.fenvaro.photos.id.common.data.bean.BackgroundColor
import first.FirstPageGroup
import first.Page200
import first.Page201
import first.Page202
import first.Page203
import first.Page204
import fourth.FourthPageGroup
import fourth.Page400
import app.ipc.PendingHolder
import app.host.PageHost
import idphoto.ai.portrait.passport.R
import idphotos.IdPhotosPageHost
import java.io.File
import net.fenvaro.android.xmlparser.application.AbstractApplication
import second.Page100
import second.Page102
import second.Page103
import second.SecondPageGroup
import settings.AppSettings
import settings.DefaultAppSettings
import app.idphoto.StorageConfig
import third.Page300
import third.Page301
import third.Page302
import third.Page303
import third.Page304
import third.Page305
import third.Page306
import third.Page308
import third.ThirdPageGroup

class IDPhotosApplication : AbstractApplication() {
    /**
     * Builds a fresh host on each call. Group 0 holds pages 200–204, group 1 holds 100, 102 and
     * 103, group 2 holds 300–306 and 308, and group 3 holds 400.
     */
    override fun getModules(): List<PageHost> {
        val moduleList = ArrayList<PageHost>()
        val adLoader = IdPhotosPageHost()
        val groups = adLoader.groups

        val provider = FirstPageGroup()
        val providerPages = provider.pages
        providerPages.put(200, Page200())
        providerPages.put(201, Page201())
        providerPages.put(202, Page202())
        providerPages.put(203, Page203())
        providerPages.put(204, Page204())
        groups.put(0, provider)

        val itemHolder = SecondPageGroup()
        itemHolder.pages.put(100, Page100())
        itemHolder.pages.put(102, Page102())
        itemHolder.pages.put(103, Page103())
        groups.put(1, itemHolder)

        val ad = ThirdPageGroup()
        ad.pages.put(301, Page301())
        ad.pages.put(302, Page302())
        ad.pages.put(303, Page303())
        ad.pages.put(300, Page300())
        ad.pages.put(304, Page304())
        ad.pages.put(308, Page308())
        ad.pages.put(305, Page305())
        ad.pages.put(306, Page306())
        groups.put(2, ad)

        val listAd = FourthPageGroup()
        val listAdHolder = Page400()
        listAd.pages.put(400, listAdHolder)
        groups.put(3, listAd)

        // Only this one host is added, so the returned list always has exactly one element.
        moduleList.add(adLoader)

        return moduleList
    }

    override fun onInitialize() {

    }

    override fun createSettings(): AppSettings {
        return DefaultAppSettings()
    }

    override fun onCreate() {
        super.onCreate()
        // The holder is created only when none exists yet, so an existing instance and its entries
        // are reused.
        if (PendingHolder.instance == null) {
            PendingHolder.instance = PendingHolder()
        }

        var pendingHolder = PendingHolder.instance!!

        // The first argument false marks a solid background whose color field is used; the last
        // two entries pass true and set gradient start and end colors. Entries are added in
        // display-list order: blue, white, red, light grey, dark grey, purplish blue, gradient
        // blue, gradient grey.
        val color1 = BackgroundColor(false, R.drawable.ic_background_blue)
        color1.color = ContextCompat.getColor(this, R.color.idPhotos_editor_background_blue)
        pendingHolder.entries.add(color1)

        val color2 = BackgroundColor(false, R.drawable.ic_background_white)
        color2.color = ContextCompat.getColor(this, R.color.idPhotos_editor_background_white)
        pendingHolder.entries.add(color2)

        val color3 = BackgroundColor(false, R.drawable.ic_background_red)
        color3.color = ContextCompat.getColor(this, R.color.idPhotos_editor_background_red)
        pendingHolder.entries.add(color3)

        val color4 = BackgroundColor(false, R.drawable.ic_background_light_grey)
        color4.color = ContextCompat.getColor(this, R.color.idPhotos_editor_background_lightgrey)
        pendingHolder.entries.add(color4)

        val color5 = BackgroundColor(false, R.drawable.ic_background_dark_grey)
        color5.color = ContextCompat.getColor(this, R.color.idPhotos_editor_background_darkgrey)
        pendingHolder.entries.add(color5)

        val color6 = BackgroundColor(false, R.drawable.ic_background_pruplish_blue)
        color6.color = ContextCompat.getColor(this, R.color.idPhotos_editor_background_purplish_blue)
        pendingHolder.entries.add(color6)

        val color7 = BackgroundColor(true, R.drawable.ic_background_gradient_blue)
        color7.gradientStartColor =
            ContextCompat.getColor(this, R.color.idPhotos_editor_gradient_blue_start)
        color7.gradientEndColor = ContextCompat.getColor(this, R.color.idPhotos_editor_gradient_blue_end)
        pendingHolder.entries.add(color7)

        val color8 = BackgroundColor(true, R.drawable.ic_background_gradient_grey)
        color8.gradientStartColor =
            ContextCompat.getColor(this, R.color.idPhotos_editor_gradient_grey_start)
        color8.gradientEndColor = ContextCompat.getColor(this, R.color.idPhotos_editor_gradient_grey_end)
        pendingHolder.entries.add(color8)

        // Set only after all eight entries are in the list.
        pendingHolder.ready = true

        // 配置 output 目录
        val sp = getSharedPreferences(packageName, MODE_PRIVATE);
        // Output goes to a folder named ID_Photo inside the public DCIM directory, joined with the
        // platform file separator.
        val path = StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()).append(File.separator).append("ID_Photo")
        // Both settings are read from the preference file named after the package; a missing key
        // gives 0, so the first choice in each mapping below applies.
        val format = sp.getInt("key-photo-resolution", 0)
        val fileFormat = sp.getInt("key-photo-format", 0)
        val cfg = StorageConfig.getInstance()
        cfg.outputDir = path.toString()
        var width = 300
        // Maps the stored index to a pixel size: 0→300, 1→350, 2→450, 3→600, e.g. a stored 2 gives
        // 450. Any other index keeps the default of 300.
        when (format) {
            0 -> {
                width = 300
            }
            1 -> {
                width = 350
            }
            2 -> {
                width = 450
            }
            3 -> {
                width = 600
            }
        }
        cfg.size = width
        cfg.prefix = "ID_Photo"
        var compressFormat = Bitmap.CompressFormat.JPEG
        // Maps 0 to JPEG, 1 to PNG and 2 to WEBP; any other stored value leaves JPEG.
        when (fileFormat) {
            0 -> {
                compressFormat = Bitmap.CompressFormat.JPEG
            }
            1 -> {
                compressFormat = Bitmap.CompressFormat.PNG
            }
            2 -> {
                compressFormat = Bitmap.CompressFormat.WEBP
            }
        }
        cfg.format = compressFormat

        Bootstrapper.version = 2
    }

    override fun onRelease() {

    }

    /**
     * super is called first so the base context is attached before MultiDex reads from it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Log.i("MultiDex", "Installing application")
        // On a VM with multidex support (ART, API 21 and up) the install step below is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.")
        } else {
            try {
                // The try expression yields null when reading applicationInfo throws a
                // RuntimeException, and the null check below then returns without installing.
                val applicationInfo: ApplicationInfo? = try {
                    base.applicationInfo
                } catch (e: RuntimeException) {
                    Log.w(
                        "MultiDex",
                        "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                        e
                    )
                    null
                }
                if (applicationInfo == null) {
                    Log.i(
                        "MultiDex",
                        "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled."
                    )
                    return
                }
                // MultiDex takes the APK path and the data directory from applicationInfo.
                MultiDex.install(base)
            } catch (e: Exception) {
                Log.e("MultiDex", "MultiDex installation failure", e)
                // Any failure from the install is logged and then rethrown, which stops the
                // application from starting. Only the original message goes into the new
                // exception, not the original exception as its cause.
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
            Log.i("MultiDex", "install done")
        }
    }
}
