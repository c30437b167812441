/*
 * Runs the home screen: wires the toolbar and gift badge, sets up the banner ad, and routes five
 * feature entries either straight to a navigation action or through the image picker. While
 * AppData.updateChecked is false, creating the view also starts an update check, preloads native
 * ads for the rate and exit dialogs into fresh FrameLayouts stored on AdsHelper, and may start the
 * statistics upload. For the three editing flows, onClick stores a choice in pendingAction and
 * launchImagePicker opens the gallery. onActivityResult then keeps and loads the first URI, and
 * onFaceCropped sends the result to the flow pendingAction names.
 */
package com.fenvaro.photos.id.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.k_2
import androidx.appcompat.widget.y0_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ads.callback.AdCallback
import app.ads.holder.AdHolder
import app.ads.listener.ExitDialogAdListener
import app.ads.listener.RateDialogAdListener
import app.base.BaseFaceDetectionFragment
import app.device.DeviceUtils
import app.dialog.FaceLoadDialog
import app.home.listener.AdLayoutAnimationListener
import app.home.listener.MenuItemClickListener
import app.idphoto.StorageConfig
import app.util.BitmapDecoder
import app.promotion.AppData
import app.promotion.GiftData
import app.promotion.ResultListener
import app.statistics.StatisticsTask
import app.window.WindowUtils
import app.utils.AppUtils
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.gms.ads.nativead.NativeAdView
import gallery.launcher.GalleryLauncher
import idphoto.ai.portrait.passport.R
import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.update.UpdateManager
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import java.math.BigDecimal

class HomeFragment : BaseFaceDetectionFragment(), ResultListener, View.OnClickListener {
    /**
     * Assigned in onViewCreated; adCallback and onDestroy read it and so depend on that method
     * having run.
     */
    lateinit var adLayout: FrameLayout
    /**
     * True when the ad container's bottom is constrained to the parent (bottomToBottom equals
     * ConstraintLayout's PARENT_ID, 0). It selects both the setup call in onViewCreated and the
     * teardown in onDestroy.
     */
    private var useDefaultAdLayout = false
    /**
     * Set only by adCallback.onAdLoaded; while it stays null, onAdHidden and the non-default
     * branch of onDestroy do nothing.
     */
    private var nativeAd: AdHolder? = null
    private lateinit var giftBadgeView: GiftBadgeActionView
    /**
     * URI of the picked image, kept so onFaceCropped can pass it to the next screen.
     */
    private var imageUri: Uri? = null
    /**
     * Flow the next cropped face goes to: 0 trim, 1 change background, 2 annotation, as set by
     * onClick. At -1, before any choice, onFaceCropped does nothing.
     */
    private var pendingAction = -1

    private val menuItemClickListener = MenuItemClickListener(this, 0)

    // 广告回调
    private val adCallback: AdCallback = object :
        AdCallback {
        override fun shouldShowAd(): Boolean = true

        override fun onAdFailed(message: String) {
        }

        override fun onAdLoaded(extra: Any) {
            // The cast expects an AdHolder; any other type throws ClassCastException.
            val ad = extra as AdHolder
            nativeAd = ad
            var view: View? = null
            var i = 0
            val childCount = adLayout.childCount
            // The loop never stops at a match, so with several NativeAdView children the last one
            // is animated.
            while (i < childCount) {
                val childAt = adLayout.getChildAt(i)
                if (childAt is NativeAdView) {
                    view = childAt
                }
                i++
            }
            if (view != null) {
                val loadAnimation = AnimationUtils.loadAnimation(
                    adLayout.context,
                    R.anim.anim_native_translate_enter
                )
                loadAnimation.setAnimationListener(
                    AdLayoutAnimationListener(
                        this@HomeFragment
                    )
                )
                view.startAnimation(loadAnimation)
            }
        }

        override fun onAdHidden() {
            // The container is hidden only once an ad has loaded at least once.
            if (nativeAd != null) {
                adLayout.visibility = View.GONE
            }
        }

        override fun onAdStarted() {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.home_toolbar)
        toolbar.setOnMenuItemClickListener(menuItemClickListener)
        val giftItem = toolbar.getMenu().findItem(R.id.cgallery_action_gift_view)
        giftBadgeView = giftItem.actionView as GiftBadgeActionView
        val context = this.activity
        if (context != null) {
            // The flag lives on AppData and is set only at the end of this block, after the update
            // check, both ad preloads and the statistics step. Later view creations skip the whole
            // block while it stays true.
            if (!AppData.updateChecked) {
                val manager = UpdateManager()
                AppData.updateManager = manager
                manager.checkForUpdate(context)
                // Posted to the main looper, so it runs about 300 ms later, after this method has
                // returned.
                Handler(Looper.getMainLooper()).postDelayed(y0_2(context, 4), 300L)
                if (context.application is AbstractApplication) {
                    context.application as AbstractApplication
                }
                val adsHelper = AdsHelper.getInstance(context.application)
                if (!adsHelper.adSources.isEmpty()) {
                    // Any earlier rate-dialog ad is released before a fresh FrameLayout replaces
                    // the stored layout.
                    adsHelper.releaseRateDialogAd()
                    val frameLayout = FrameLayout(context)
                    adsHelper.rateDialogAdLayout = frameLayout
                    val resources = context.resources
                    val maxDialogHeight =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            250f,
                            context.resources.displayMetrics
                        ).toInt()
                    val screenHeight = resources.displayMetrics.heightPixels
                    val resourceId = context.resources.getIdentifier(
                        "status_bar_height",
                        "dimen",
                        "android"
                    )
                    // Height left after the status bar and the rate dialog content; the status bar
                    // counts as 0 when its system resource is not found. Example: a 1920 px screen
                    // with a 72 px status bar and 1400 px of content leaves 448 px. That is below
                    // 250 dp at density 3 (750 px), so 203 is passed rather than 204.
                    val remainingHeight = screenHeight - (if (resourceId > 0) context.resources.getDimension(resourceId).toInt() else 0) - resources.getDimensionPixelSize(
                        R.dimen.promotion_ads_exit_rate_dialog_content_height
                    )
                    // The ad type depends on whether the space left beside the rate dialog content is large enough.
                    AdsHelper.loadNativeAd(
                        adsHelper,
                        context,
                        adsHelper.adSources.listIterator(),
                        frameLayout,
                        if (remainingHeight < maxDialogHeight) 203 else 204,
                        "",
                        -1,
                        RateDialogAdListener(adsHelper, null)
                    )
                }
                val exitAdsHelper = AdsHelper.getInstance(context.application)
                if (!exitAdsHelper.adSources.isEmpty()) {
                    exitAdsHelper.releaseExitDialogAd()
                    val exitAdLayout = FrameLayout(context)
                    // HomeActivity.onBackPressed reads this layout and treats the exit ad as ready
                    // once it holds a child view.
                    exitAdsHelper.exitDialogAdLayout = exitAdLayout
                    val exitAdListener = ExitDialogAdListener(exitAdsHelper, null)
                    if (!exitAdsHelper.adSources.isEmpty()) {
                        exitAdsHelper.loadAd(context, exitAdsHelper.adSources.listIterator(), exitAdLayout, 308, "", 0, 0, exitAdListener)
                    }
                }
                // AppData.statistics must already be set here; the !! throws if it is null.
                val temp = AppData.statistics!!
                val sharedPreferences = context.getSharedPreferences("statistics", Context.MODE_PRIVATE)
                val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                var tomorrowTime = sharedPreferences.getLong("tomorrow_time", 0L)
                // Take over the next upload time from the default preferences when it is not stored yet.
                if (tomorrowTime == 0L) {
                    val savedTime = defaultSharedPreferences.getLong("tomorrow_time", 0L)
                    if (savedTime != 0L) {
                        sharedPreferences.edit().putLong("tomorrow_time", savedTime).apply()
                        tomorrowTime = savedTime
                    }
                }
                // A time of 0, never stored in either place, is always reached, so the upload
                // starts at once. A stored time one hour ahead skips the upload on this run.
                if (System.currentTimeMillis() >= tomorrowTime) {
                    val uploadStatisticsTask = StatisticsTask(
                        temp,
                        context,
                        defaultSharedPreferences,
                        sharedPreferences
                    )
                    // The upload runs on the statistics worker's executor rather than in this
                    // call.
                    temp.worker.executor.execute(uploadStatisticsTask)
                }
                AppData.updateChecked = true
            }
            // Unlike the block above, this runs on every view creation.
            AppData.initAds(context.application, context.filesDir.path, this)
            if (AppUtils.isGiftEnabled(context)) {
                giftBadgeView.setVisibility(View.VISIBLE)
                giftBadgeView.setGiftImage(R.drawable.ic_nav_gift)
            } else {
                giftBadgeView.setVisibility(View.GONE)
            }
        }
        adLayout = view.findViewById(R.id.home_banner_ad)
        useDefaultAdLayout = (adLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom == 0
        if (useDefaultAdLayout) {
            k_2.c(this, adLayout)
        } else {
            k_2.f(this, adLayout, adCallback)
        }
        // The first three entries go through the image picker; the last two navigate directly (see
        // onClick).
        view.findViewById<View>(R.id.home_trim_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.home_change_bg_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.home_annotation_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.home_create_photo_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.home_my_photo_bg_layout).setOnClickListener(this)
    }

    /**
     * Normalises first, then rotates for 90, 180 or 270 degrees. Other angles are left as they
     * are.
     */
    override fun preprocessBitmap(bitmap: Bitmap, orientation: Float): Bitmap {
        var bmp = BitmapDecoder.normalize(bitmap)
        if (orientation == 90f || orientation == 180f || orientation == 270f) {
            bmp = BitmapDecoder.rotate(bmp, orientation)
        }
        return bmp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the value launchImagePicker passes to
        // GalleryLauncher.launchSelect. Cancelled picks and null data are ignored, and
        // pendingAction keeps its value.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val list = ArrayList<Uri>()
            if (data.hasExtra("key-select-uris")) {
                val sUris = data.getParcelableArrayListExtra<Uri>("key-select-uris")
                if (sUris != null) {
                    list.addAll(sUris)
                }
            }
            // Only the first selected URI is used; with no URIs nothing is stored or loaded.
            if (list.isNotEmpty()) {
                val uri = list[0]
                imageUri = uri
                loadImage(uri)
            }
        }
    }

    override fun onFaceCropped(bitmap: Bitmap, bounds: Rect) {
        val arguments = Bundle()
        // Only the change-background flow receives the bitmap itself; the other two receive just
        // the image URI.
        when (pendingAction) {
            0 -> {
                arguments.putParcelable("imageUri", imageUri)
                navigateWithAd(R.id.action_home_to_trim, arguments)
            }
            1 -> {
                // This size serves as dots per inch, both for the dpi field and for the millimetre
                // conversion below.
                val mmSize = StorageConfig.getInstance().size
                val width = bitmap.width
                val height = bitmap.height
                val specificIDPhoto = SpecificIDPhoto(
                    "ChangeBackground",
                    4
                )
                specificIDPhoto.categoryKey = "ChangeBackground"
                specificIDPhoto.titleRes = R.string.idPhotos_photo_edit
                specificIDPhoto.dpi = mmSize
                specificIDPhoto.setBackgroundColor(Color.parseColor("#428eda"))
                // Millimetres = pixels / dpi * 25.4, cut to one decimal with ROUND_DOWN: 413 px at
                // 300 dpi gives 34.966… and becomes 34.9. Building the BigDecimal from toString
                // keeps the float's printed digits rather than its exact binary value.
                val decimal = BigDecimal((width * 1.0f / mmSize * 25.4f).toString())
                val set = decimal.setScale(1, BigDecimal.ROUND_DOWN)
                specificIDPhoto.pixelWidth = width
                var tmpWidth = set.toString()
                specificIDPhoto.mmWidth = tmpWidth.toFloat()
                val decimal1 = BigDecimal((height * 1.0f / mmSize * 25.4f).toString())
                val set1 = decimal1.setScale(1, BigDecimal.ROUND_DOWN)
                specificIDPhoto.pixelHeight = height
                tmpWidth = set1.toString()
                specificIDPhoto.mmHeight = tmpWidth.toFloat()
                arguments.putParcelable("specific", specificIDPhoto)
                // The bitmap travels in the arguments as a binder object, not as bitmap data; the
                // receiving screen gets it back through BitmapAidl.getBitmap.
                arguments.putBinder("bitmapBinder", BitmapBinder(bitmap))
                arguments.putParcelable("imageUri", imageUri)
                navigateWithAd(R.id.action_home_to_change_bg_position, arguments)
            }
            2 -> {
                arguments.putParcelable("imageUri", imageUri)
                navigateWithAd(R.id.action_home_to_annotation, arguments)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown follows the setup branch chosen in onViewCreated; in the other mode it runs
        // only if a native ad has loaded.
        if (useDefaultAdLayout) {
            k_2.h(this, adLayout)
        } else if (nativeAd != null) {
            k_2.i(this, adLayout)
        }
    }

    fun launchImagePicker() {
        // Without permission the picker stays closed; onStoragePermissionGranted calls this method
        // again.
        if (hasStoragePermission()) {
            // With no context, nothing opens and nothing is reported.
            if (context != null) {
                GalleryLauncher.launchSelect(
                    this,
                    1,
                    1,
                    false
                )
            }
        } else {
            requestStoragePermission()
        }
    }

    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.home_trim_layout -> {
                // On an unsupported device or without OpenGL ES the click does nothing, and
                // pendingAction keeps its old value.
                if (DeviceUtils.isSupportedDevice() && isOpenGlEsSupported()) {
                    pendingAction = 0
                    launchImagePicker()
                }
            }

            R.id.home_change_bg_layout -> {
                if (DeviceUtils.isSupportedDevice() && isOpenGlEsSupported()) {
                    pendingAction = 1
                    launchImagePicker()
                }
            }

            R.id.home_annotation_layout -> {
                if (DeviceUtils.isSupportedDevice() && isOpenGlEsSupported()) {
                    pendingAction = 2
                    launchImagePicker()
                }
            }

            R.id.home_create_photo_layout -> {
                this.navigateWithAd(R.id.action_home_to_specifications, null)
            }

            R.id.home_my_photo_bg_layout -> {
                this.navigateWithAd(R.id.action_home_to_my_id_photos, null)
            }

            else -> {}
        }
    }

    override fun onStoragePermissionGranted() {
        launchImagePicker()
    }

    override fun getDestinationId(): Int = R.id.home_fragment

    override fun getStatusBarColor(): Int  = R.color.home_system_bar_color

    override fun getDetectionConfig(): FaceLoadDialog.FaceLoadCallback {
        return object : FaceLoadDialog.FaceLoadCallback {
            override fun onReupload() {
            }

            /**
             * The picker reopens with pendingAction unchanged, so the new image goes to the same
             * flow.
             */
            override fun onReshot() {
                launchImagePicker()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, setting the navigation bar to home_bg and the light status-bar
        // setting, which replaces what HomeActivity.onCreate applied.
        if (activity != null) {
            activity?.window?.setNavigationBarColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.home_bg
                )
            )
        }
        activity?.let { WindowUtils.setLightStatusBar(it, true) }
    }

    override fun refreshGiftBadge(gifts: ArrayList<GiftData>) {
        // The gifts are stored in AppData before loadGifts and giftCount use them.
        AppData.setGifts(gifts)
        val activity = this.activity
        if (activity != null) {
            // An IllegalStateException from loadGifts is printed and swallowed, so the badge is
            // still updated.
            try {
                AppData.loadGifts(activity)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            if (AppUtils.isGiftEnabled(activity)) {
                val widget: GiftBadgeActionView = this.giftBadgeView
                val textView = widget.badgeTextView
                if (textView != null) {
                    // With a count of 0 the badge is hidden, but its text is still set to the
                    // count.
                    textView.visibility = if (AppData.giftCount() > 0) View.VISIBLE else View.GONE
                    widget.badgeTextView.text = AppData.giftCount().toString() + ""
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    companion object {
        const val DEFAULT_ACTION =  0
    }
}
