/*
 * Runs a swipeable media detail screen: a ViewPager2 of per-item page fragments built from
 * `items`, with `currentIndex` tracking the selected page. Pages report loading, video events and
 * drag-to-dismiss gestures back through `playbackCallback` and `dismissCallback`, which forward
 * them to the open hooks that subclasses override. On attach, a device performance level is
 * computed into CpuInfo unless it is already marked loaded, and is passed on to pages. `onCreate`
 * postpones the activity's enter transition until the argument item's page reports it has loaded.
 * Selecting a page updates `currentIndex` and starts playback, retrying every 100 ms until the
 * page fragment exists.
 */
package app.detail2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.device.CpuInfo
import idphoto.ai.portrait.passport.R
import listener.PlaybackCallback
import listener.TransitionEndListener
import gallery.data.GalleryLiveData
import app.util.isLandscape
import androidx.transition.Fade
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import kotlin.math.abs

abstract class DetailFragmentBase : Fragment() {
    companion object { const val defaultPosition = 0 }

    /**
     * Set at construction, so the fade transitions are in place before the fragment is added.
     */
    init {
        enterTransition = Fade()
        exitTransition = Fade()
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    lateinit var viewPager: ViewPager2
    lateinit var mainView: View
    lateinit var bannerAdLayout: FrameLayout
    lateinit var pagerAdapter: DetailPagerAdapter
    /**
     * Handed to DetailPagerAdapter when the view is created. `currentIndex` may point past its
     * end, so reads go through `getCurrentItem`'s bounds check.
     */
    @JvmField
    val items = ArrayList<MediaItem>()
    /**
     * Restored from saved state in `onCreate` and updated in `onPageSelected`.
     */
    @JvmField
    var currentIndex = 0
    /**
     * Flipped only by `toggleImmersive`. While true, backgrounds are black and the toolbar, info
     * and banner are hidden.
     */
    var immersive = false
    /**
     * Read from the "args-items" argument. Only this item's page load ends the postponed enter
     * transition.
     */
    var argItem: MediaItem? = null
    @JvmField
    var restoredItem: MediaItem? = null
    /**
     * True when the fragment is recreated from saved state. The postponed shared transition is
     * then skipped, and the chrome is shown directly.
     */
    var restoring = false
    @JvmField
    var audioManager: AudioManager? = null
    /**
     * Stays 1 until `onAttach` replaces it with CpuInfo.generation, which the code below always
     * sets to 0, 1 or 2.
     */
    var performanceLevel = 1

    abstract fun setupViews(view: View)
    open fun getLayoutId() = R.layout.fragment_detail_base
    abstract fun getInfoContainer(): ViewGroup?
    open fun getToolbarContainer(): ViewGroup? = null
    abstract fun showItem(item: MediaItem?)
    abstract fun canDismiss(): Boolean
    open fun onDragProgress() {}
    open fun onDragCancelled() {}

    open fun onVideoStarted() {}
    open fun onVideoCompleted() {}
    open fun onVideoPaused() {}
    open fun onVideoProgress(position: Long, duration: Long) {}
    open fun onVideoPrepared() {}
    open fun onImmersiveChanged(hide: Boolean) {}
    open fun onMediaResume() {}
    open fun onMediaPause() {}
    /** The camera's simple detail plays without its own controls. */
    open fun isSimpleDetail() = false

    val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so `removeCallbacks` can cancel a pending retry before another
     * is posted.
     */
    private val retryPlay = Runnable { playCurrentItem() }

    /**
     * Passed to every page through the adapter. It turns page events into this fragment's hooks
     * and handles audio focus.
     */
    val playbackCallback: PlaybackCallback = object : PlaybackCallback {
        // Events for items other than `argItem` are ignored. On a fresh shared-transition launch,
        // the postponed transition is started and the listener from `onCreate` shows the chrome
        // when it ends. Otherwise the chrome and image are shown at once.
        override fun onItemLoaded(mediaItem: MediaItem) {
            val argItem = argItem
            if (argItem != null && argItem.mediaId == mediaItem.mediaId) {
                if (supportsSharedTransition() && !restoring) {
                    activity?.supportStartPostponedEnterTransition()
                } else {
                    getInfoContainer()?.visibility = View.VISIBLE
                    getToolbarContainer()?.visibility = View.VISIBLE
                    getCurrentImageFragment()?.let { if (it.mediaItem is ImageItem) it.scheduleImageShow() }
                }
            }
        }

        override fun getPerformanceLevel() = performanceLevel

        override fun isImmersive() = immersive

        override fun toggleImmersive() {
            // The flags are OR-ed in or masked out, so any other system UI bits already set are
            // kept.
            immersive = !immersive
            val window = activity?.window
            if (window != null) {
                val decorView = window.decorView
                val systemUiVisibility = decorView.systemUiVisibility
                // fullscreen, hidden navigation and immersive flags
                decorView.systemUiVisibility = if (immersive) {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and View.SYSTEM_UI_FLAG_IMMERSIVE.inv()
                }
            }
            applyDetailMode(immersive)
        }

        override fun onVideoPause() {
            onVideoPaused()
            onMediaPause()
            // Abandons focus with the same null listener that `onVideoStart` requested it with.
            audioManager?.abandonAudioFocus(null)
        }

        override fun isSimpleMode() = isSimpleDetail()

        override fun onVideoStart() {
            onVideoStarted()
            onMediaResume()
            audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        override fun onVideoComplete() {
            // Leaves immersive mode first, so `applyDetailMode` shows the chrome again once
            // playback ends.
            if (immersive) toggleImmersive()
            onVideoCompleted()
            audioManager?.abandonAudioFocus(null)
        }

        override fun onVideoPrepare() {
            onVideoPrepared()
        }

        override fun onVideoStop() {}

        override fun onProgress(position: Long, duration: Long) {
            onVideoProgress(position, duration)
        }
    }

    /**
     * Drives the pager's drag-to-dismiss. Paging is disabled while dragging and restored on
     * cancel. Theme colours fall back to magenta if the attribute is missing.
     */
    val dismissCallback = object : DismissFrameLayout.DismissListener {
        override fun onCancel() {
            // Restores the same backgrounds that `applyDetailMode` uses. The banner is shown only
            // in portrait and outside immersive mode.
            viewPager.isUserInputEnabled = true
            val baseColor = if (immersive) Color.BLACK else {
                val array = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                val color = array.getColor(0, Color.MAGENTA)
                array.recycle()
                color
            }
            mainView.setBackgroundColor(baseColor)
            val bgColor = if (immersive) Color.BLACK else {
                val array = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg))
                val color = array.getColor(0, Color.MAGENTA)
                array.recycle()
                color
            }
            viewPager.setBackgroundColor(bgColor)
            val bannerVisible = !bannerAdLayout.context.isLandscape && !immersive
            bannerAdLayout.visibility = if (bannerVisible) View.VISIBLE else View.GONE
            if (canDismiss()) onDragCancelled()
        }
        override fun onDrag(fraction: Float) {
            viewPager.isUserInputEnabled = false
            // The background fades with drag distance in either direction, for example fraction
            // -0.5 gives alpha 255 - 127 = 128.
            val alpha = 255 - (abs(fraction) * 255).toInt()
            val baseColor = if (immersive) Color.BLACK else {
                val array = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.systemBarBg))
                val color = array.getColor(0, Color.MAGENTA)
                array.recycle()
                color
            }
            mainView.setBackgroundColor(Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)))
            viewPager.setBackgroundColor(Color.TRANSPARENT)
            bannerAdLayout.visibility = View.GONE
            // The pager and background react to every drag, but the subclass hook runs only when
            // dismissal is allowed.
            if (!canDismiss()) return
            onDragProgress()
        }
        override fun onDismiss() { activity?.finishAfterTransition() }
        override fun canDismiss() = this@DetailFragmentBase.canDismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val simpleName = javaClass.simpleName
        // Keys are prefixed with the concrete class name. `onCreate` reads them back with the same
        // prefix.
        outState.putInt(simpleName + "key-detail-index", currentIndex)
        val item = getCurrentItem()
        if (item != null) {
            outState.putParcelable(simpleName + "key-detail-item", item)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Memory tier: totalMem is in bytes, so dividing by 1048576 gives MiB. For example, 3800
        // MiB falls in tier 2.
        if (!CpuInfo.loaded) {
            var maxFreqKHz = -1
            CpuInfo.generation = -1
            val memoryInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
            val totalMemMb = memoryInfo.totalMem / 1048576L
            val memoryLevel = when {
                totalMemMb <= 2000L -> 0
                totalMemMb <= 3000L -> 1
                totalMemMb <= 4000L -> 2
                totalMemMb <= 6000L -> 3
                else -> 4
            }

            // hardware name, not used by the level calculation
            var hardware: String? = null
            try {
                // Reads the whole file but keeps only its last line. If that line mentions
                // "Hardware", the text after the first colon and its following whitespace is
                // taken.
                var lastLine = ""
                BufferedReader(FileReader("/proc/cpuinfo")).use { reader ->
                    while (true) {
                        val line = reader.readLine() ?: break
                        lastLine = line
                    }
                }
                if (lastLine.contains("Hardware")) {
                    hardware = lastLine.split(Regex(":\\s+"), 2)[1]
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (hardware == null) {
                hardware = Build.HARDWARE
            }

            // Finds the highest per-core cpuinfo_max_freq value in kHz. The core count is re-read
            // on every iteration: from "possible", then "present", then by counting cpu
            // directories. A SecurityException or NullPointerException gives -1, which ends the
            // loop at once.
            try {
                var coreIndex = 0
                var maxFreq = -1
                while (true) {
                    val cores = try {
                        var count = CpuInfo.readNextIndex("/sys/devices/system/cpu/possible")
                        if (count == -1) {
                            count = CpuInfo.readNextIndex("/sys/devices/system/cpu/present")
                        }
                        if (count == -1) {
                            count = File("/sys/devices/system/cpu/").listFiles(CpuInfo.cpuDirFilter)!!.size
                        }
                        count
                    } catch (e: SecurityException) {
                        -1
                    } catch (e: NullPointerException) {
                        -1
                    }
                    if (coreIndex >= cores) break
                    val file = File("/sys/devices/system/cpu/cpu$coreIndex/cpufreq/cpuinfo_max_freq")
                    if (file.exists() && file.canRead()) {
                        val buffer = ByteArray(128)
                        val stream = FileInputStream(file)
                        try {
                            stream.read(buffer)
                            var length = 0
                            // Counts leading digits only, so a trailing newline is not passed to
                            // `parseInt`.
                            while (Character.isDigit(buffer[length].toInt()) && length < 128) {
                                length++
                            }
                            val freq = Integer.parseInt(String(buffer, 0, length))
                            if (freq > maxFreq) {
                                maxFreq = freq
                            }
                        } catch (e: NumberFormatException) {
                        } finally {
                            stream.close()
                        }
                    }
                    coreIndex++
                }
                // With no readable per-core value, the MHz figure from /proc/cpuinfo is used,
                // scaled by 1000 to kHz. The stream is closed on both the failure and success
                // paths.
                if (maxFreq == -1) {
                    val stream = FileInputStream("/proc/cpuinfo")
                    val mhz = try {
                        CpuInfo.parseCpuMhz(stream)
                    } catch (e: Throwable) {
                        stream.close()
                        throw e
                    }
                    val freq = mhz * 1000
                    if (freq > maxFreq) {
                        maxFreq = freq
                    }
                    stream.close()
                }
                maxFreqKHz = maxFreq
            } catch (e: IOException) {
            }

            // If the frequency was never found, maxFreqKHz is -1, and integer division gives 0
            // MHz, which is CPU tier 0. For example, 2400000 kHz is 2400 MHz, which is tier 2.
            val freqMHz = maxFreqKHz / 1000
            var cpuLevel = 3
            if (freqMHz <= 1600) {
                cpuLevel = 0
            } else if (freqMHz <= 2000) {
                cpuLevel = 1
            } else if (freqMHz <= 2500) {
                cpuLevel = 2
            }
            // combine memory and CPU levels into the device performance level
            if (memoryLevel != 0 && memoryLevel != 1 && cpuLevel != 0) {
                // For example, 5000 MiB (memory tier 3) with a 2400 MHz CPU (tier 2) gives
                // generation 2. Memory tier 2 with any nonzero CPU tier gives 1. Memory up to 3000
                // MiB, or a CPU up to 1600 MHz, gives 0.
                if (memoryLevel == 2 && cpuLevel >= 1) {
                    CpuInfo.generation = 1
                } else if (memoryLevel > 2) {
                    CpuInfo.generation = if (cpuLevel > 1) 2 else 1
                }
            } else {
                CpuInfo.generation = 0
            }
        }
        // Once loaded is set, later attaches skip the probing and reuse the stored generation.
        CpuInfo.loaded = true
        performanceLevel = CpuInfo.generation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { argItem = it.getParcelable("args-items") }
        val activity = activity
        if (activity != null) {
            // Postponed here and resumed by `onItemLoaded`. The listener shows the image and
            // containers only after the shared element transition ends.
            ActivityCompat.postponeEnterTransition(activity)
            activity.window.sharedElementEnterTransition?.addListener(object : TransitionEndListener() {
                override fun onTransitionEnd(transition: Transition) {
                    getCurrentImageFragment()?.let { if (it.mediaItem is ImageItem) it.scheduleImageShow() }
                    getInfoContainer()?.visibility = View.VISIBLE
                    getToolbarContainer()?.visibility = View.VISIBLE
                }
            })
        }
        restoring = savedInstanceState != null
        if (savedInstanceState != null) {
            val key = javaClass.simpleName
            currentIndex = savedInstanceState.getInt(key + "key-detail-index")
            restoredItem = savedInstanceState.getParcelable(key + "key-detail-item")
        }
    }

    /**
     * Final, so every subclass layout must contain `detail_pager`. `viewPager` and `mainView` are
     * ready before `onViewCreated` runs.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        mainView = view
        viewPager = view.findViewById(R.id.detail_pager)
        return mainView
    }
    /**
     * The adapter and page listener are installed before `setupViews` and `observeData`, so
     * subclasses can rely on `pagerAdapter` existing.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bannerAdLayout = view.findViewById(R.id.detail_banner_ad_layout)
        val application = activity?.application
        if (application != null) {
            AdsHelper.getInstance(application).showBannerAd(view.context, bannerAdLayout)
        }
        bannerAdLayout.visibility = if (!view.context.isLandscape) View.VISIBLE else View.GONE
        pagerAdapter = DetailPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, items, playbackCallback, dismissCallback)
        viewPager.adapter = pagerAdapter
        // Keeps one neighbouring page alive on each side of the current one.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentIndex = position
                // `restoredItem` follows the selection, so it is the item saved into state when
                // the page changes.
                restoredItem = getCurrentItem()
                playCurrentItem()
                showItem(restoredItem)
            }
        })
        setupViews(view)
        observeData()
        if (supportsSharedTransition()) {
            val activity = activity
            if (activity != null) {
                ActivityCompat.setEnterSharedElementCallback(activity, DetailSharedElementCallback(this))
            }
        }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending retry, so `playCurrentItem` does not run against a destroyed view.
        handler.removeCallbacks(retryPlay)
        val context = context
        if (context != null) {
            val application = activity?.application
            if (application != null) {
                AdsHelper.getInstance(application).destroyBannerAd(bannerAdLayout)
            }
        }
    }

    /**
     * Applies the theme or black background to the root view and pager, and toggles the banner,
     * toolbar and info container.
     */
    open fun applyDetailMode(immersive: Boolean) {
        val bgColor = if (immersive) Color.BLACK else {
            val array = viewPager.context.obtainStyledAttributes(intArrayOf(R.attr.detailWindowBg))
            val color = array.getColor(0, Color.MAGENTA)
            array.recycle()
            color
        }
        view?.setBackgroundColor(bgColor)
        viewPager.setBackgroundColor(bgColor)
        bannerAdLayout.visibility = if (!immersive) View.VISIBLE else View.GONE
        getToolbarContainer()?.visibility = if (!immersive) View.VISIBLE else View.GONE
        getInfoContainer()?.visibility = if (immersive) View.GONE else View.VISIBLE
        onImmersiveChanged(immersive)
        // Checked last, so landscape hides the banner after `onImmersiveChanged` has run.
        if (bannerAdLayout.context.isLandscape) bannerAdLayout.visibility = View.GONE
    }

    fun getCurrentItem(): MediaItem? {
        // Returns null for an empty list or an out-of-range index, for example index 3 with 3
        // items.
        return if (currentIndex in 0 until items.size) items[currentIndex] else null
    }
    fun getCurrentImageFragment(): MediaDetailFragment? {
        // Returns a page only while this fragment is attached and that page fragment is visible.
        if (isAdded && !isDetached) {
            // FragmentStateAdapter tags its pages with "f" + item id
            val fragment = childFragmentManager.findFragmentByTag("f" + pagerAdapter.getItemId(currentIndex))
            if (fragment is MediaDetailFragment && !fragment.isDetached && fragment.isVisible) {
                return fragment
            }
        }
        return null
    }

    open fun supportsSharedTransition(): Boolean = !isSimpleDetail()

    open fun observeData() {
        // Any update or deletion rebinds all pages through the adapter.
        GalleryLiveData.mediaUpdated.observe(viewLifecycleOwner) { pagerAdapter.notifyDataSetChanged() }
        GalleryLiveData.mediaDeleted.observe(viewLifecycleOwner) { pagerAdapter.notifyDataSetChanged() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Marks the shared AdsHelper as suspended whenever any activity result arrives.
        activity?.let { AdsHelper.getInstance(it.application).isSuspended = true }
    }

    /**
     * Retries every 100 ms until the current page fragment exists. Removing the callback first
     * keeps at most one retry pending, and retrying stops once the view is gone or the index is
     * invalid.
     */
    fun playCurrentItem() {
        val fragment = getCurrentImageFragment()
        if (fragment == null) {
            // page fragment not ready yet, retry shortly
            handler.removeCallbacks(retryPlay)
            if (view != null && getCurrentItem() != null) {
                handler.postDelayed(retryPlay, 100L)
            }
            return
        }
        val item = fragment.mediaItem

        if (item is VideoItem) {
            // For a video, flags the page as play-requested, configures its video view with the
            // file URI and the page callback's simple mode, then opens it. Nothing happens if the
            // URI is null.
            fragment.resumeVideoAfterPause = false
            val uri = item.fileUri()
            if (uri != null) {
                fragment.playRequested = true
                fragment.imageView.visibility = View.VISIBLE
                val videoView = fragment.videoView
                if (videoView != null) {
                    val callback = fragment.pagerCallback
                    val simpleMode = callback != null && callback.isSimpleMode()
                    videoView.videoUri = uri
                    videoView.isSimpleMode = simpleMode
                    videoView.openVideo()
                }
            }
        } else if (item is ImageItem) {
            // Images are only scheduled for display, with no playback.
            fragment.scheduleImageShow()
        }
    }

}
