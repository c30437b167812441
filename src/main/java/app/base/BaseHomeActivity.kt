package app.base

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import app.photo.db.PhotoDao
import com.fenvaro.media.grapher.GrapherNativeBridge
import com.fenvaro.photos.id.common.IDPhotoDatabaseInitializer
import com.fenvaro.photos.id.common.data.bean.IDPhotoItem
import com.fenvaro.promotion.ads.helper.AdsHelper
import idphoto.ai.portrait.passport.R
import java.io.File
import java.util.Arrays
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portrait.PortraitSegmenter
import portrait.prepareSegmenter
import promotion.AppState
import region.CountryList
import region.RegionChecker

open class BaseHomeActivity : AppCompatActivity() {

    private lateinit var mDao: PhotoDao
    private lateinit var mObserver: MediaObserver
    private lateinit var updateHandler: Handler
    private var navHostFragment: NavHostFragment? = null

    /**
     * Runs at construction, before onCreate assigns mDao. Message 1 is only sent from onResume and
     * MediaObserver, both after that assignment.
     */
    init {
        val thread = HandlerThread("update_dao")
        thread.start()
        // Removes the records whose image files are gone, together with their leftover files.
        updateHandler = Handler(thread.looper, Handler.Callback {
            if (it.what == 1) {
                val listDb = mDao.getAllMyPhotos()
                if (listDb.isNotEmpty()) {
                    val selectedPath = ArrayList<IDPhotoItem>()
                    listDb.forEach { item ->
                        val path = item.sizeName
                        var fileName: File? = null
                        var fileSize: File? = null
                        val thumbPath = item.sizeLabel
                        var delete = false
                        if (path == null) {
                            delete = !File(item.mimeType).exists()
                        } else {
                            fileName = File(path)
                            delete = !fileName.exists()

                            // Records with sizeType 4 need only the main file. All others are
                            // dropped when the second path is null or its file is missing.
                            if (item.sizeType != 4) {
                                if (thumbPath != null) {
                                    fileSize = File(thumbPath)
                                    if (!fileSize.exists()) {
                                        delete = true
                                    }
                                } else {
                                    delete = true
                                }
                            }
                        }
                        if (delete) {
                            selectedPath.add(item)
                            // A dropped record loses whichever of its files still exists, so a
                            // record missing only one file has the other removed too.
                            if (fileSize != null && fileSize.exists()) {
                                fileSize.delete()
                            }
                            if (fileName != null && fileName.exists()) {
                                fileName.delete()
                            }
                        }
                    }
                    // One batch delete after the scan, which may be given an empty list.
                    mDao.deleteMyPhotos(selectedPath)
                }
                true
            } else {
                false
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs once until onDestroy clears the flag. Outside the EU branch, only the prefs and the
        // open counters are loaded.
        if (!AppState.initialized) {
            AppState.prefs = PreferenceManager.getDefaultSharedPreferences(this@BaseHomeActivity)
            AppState.openCount = 0
            AppState.appOpenTimes = AppState.prefs.getInt("app_open_times", 0)

            if (RegionChecker.isEuRegion(this@BaseHomeActivity)) {
                var countryList = CountryList.euCountries(this@BaseHomeActivity)
                val country = Locale.getDefault().country

                val countryArr =
                    ArrayList(Arrays.asList(*resources.getStringArray(R.array.target_country)))

                // A code listed in target_country is used as-is, an EU country not listed becomes
                // "eu", and anything else becomes empty.
                if (countryArr.contains(country.lowercase(Locale.getDefault()))) {
                    AppState.countryCode = country.lowercase(Locale.getDefault())
                } else if (countryList.contains(country.uppercase(Locale.getDefault()))) {
                    AppState.countryCode = "eu"
                } else {
                    AppState.countryCode = ""
                }

                // The slash is added only to a non-empty code, so the list path never gets an
                // empty segment. E.g. "eu" gives "V3/eu/PhotoAppList.xml".
                if (!TextUtils.isEmpty(AppState.countryCode)) {
                    AppState.countryCode = "/" + AppState.countryCode
                    AppState.iconListPath =
                        "V3" + AppState.countryCode + "/PhotoAppList.xml"
                } else {
                    AppState.countryCode = ""
                    AppState.iconListPath = "V3/PhotoAppList.xml"
                }

                AppState.iconDir = filesDir.toString() + File.separator + "icon" + File.separator
                AppState.flashDir =
                    filesDir.toString() + File.separator + "flashimg" + File.separator
                val iconFile = File(AppState.iconDir)
                if (!iconFile.exists()) {
                    iconFile.mkdirs()
                }
                val flashFile = File(AppState.flashDir)
                if (!flashFile.exists()) {
                    flashFile.mkdirs()
                }

                AppState.startDialogTimes = AppState.prefs.getInt("start_dialog_times", 0)
                AppState.playIconIndex = AppState.prefs.getInt("PLAY_ICON_INDEX", 0);
                AppState.exitDialogShowedCount =
                    AppState.prefs.getInt("exit_dialog_showed_count", 0)
            }

            AppState.initialized = true
        }

        val preferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // Only selects the layout. The flag is not written back here.
        var firstStart = preferences.getBoolean("appFirstStart", true)

        if (firstStart) {
            setContentView(R.layout.activity_home_first)
        } else {
            setContentView(R.layout.activity_home)
        }

        mDao = AppInitializer.getInstance(this)
            .initializeComponent(IDPhotoDatabaseInitializer::class.java)
            .photoDao()
        mObserver = MediaObserver(updateHandler)

        val navHost = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (navHost is NavHostFragment) {
            navHostFragment = navHost
        }

        // MainScope runs on Dispatchers.IO, so the singleton check runs off the main thread.
        // prepare runs in a separate scope not tied to this activity.
        MainScope().launch {
            if (PortraitSegmenter.instance == null) {
                PortraitSegmenter.ready = true
                PortraitSegmenter.instance = PortraitSegmenter()
            }

            val segmenter = PortraitSegmenter.instance!!

            CoroutineScope(Dispatchers.IO).launch {
                prepareSegmenter(this@BaseHomeActivity, segmenter)
            }
        }

    }

    private class MainScope : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO
    }

    final override fun onDestroy() {
        super.onDestroy()
        val application = application
        AppState.running = false
        val prefs = AppState.prefs

        if (prefs != null) {
            val edit = prefs.edit()
            // The counters are stored incremented by one and written asynchronously through apply.
            edit.putInt("app_open_times", AppState.appOpenTimes + 1)
            edit.putInt("exit_dialog_showed_count", AppState.exitDialogShowedCount + 1)
            edit.putInt("PLAY_ICON_INDEX", AppState.playIconIndex);
            edit.apply()
        }

        // Reset so the next onCreate repeats the one-time setup.
        AppState.initialized = false
        AppState.sessionActive = false
        AppState.appOpenTimes = 0
        AppState.pendingAd = null
        AppState.nativeAd = null
        AppState.interstitial = null
        AppState.rewardAd = null

        AppState.exitDialogShowedCount = 0

        AdsHelper.getInstance(application).release()

        // Queued scans are dropped first, so quitSafely only lets a scan already running finish.
        updateHandler.removeCallbacksAndMessages(null)
        updateHandler.looper.quitSafely()

        if (PortraitSegmenter.instance == null) {
            PortraitSegmenter.ready = true
            PortraitSegmenter.instance = PortraitSegmenter()
        }

        val portraitSegmenter: PortraitSegmenter = PortraitSegmenter.instance!!

        // ready is cleared before the native release, so a second onDestroy does not release the
        // same handle twice.
        if (PortraitSegmenter.ready) {
            PortraitSegmenter.ready = false
            portraitSegmenter.nativeHandle?.let {
                GrapherNativeBridge.releasePortraitSeg(
                    portraitSegmenter.nativeHandle!!
                )
            }
        }
    }

    final override fun onPause() {
        super.onPause()
        val resolver = this.contentResolver
        // Paired with the registration in onResume, so no change triggers a scan while paused.
        resolver.unregisterContentObserver(mObserver)
    }

    final override fun onResume() {
        super.onResume()

        AppState.pendingAd?.let {
            AppState.showPendingAd(this)
        }
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            mObserver
        )
        // Each resume scans once, catching files removed while the activity was paused.
        updateHandler.obtainMessage(1).sendToTarget()
    }

    inner class MediaObserver(private val handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // Clearing pending messages first collapses a burst of media changes into a single
            // queued scan.
            handler.removeCallbacksAndMessages(null)
            handler.obtainMessage(1).sendToTarget()
        }
    }
}
