/*
 * Hosts the home screen. Before creation it sets up edge-to-edge system bars with fixed bar
 * colours. When the home fragment is showing, it replaces the default back action with a rate
 * dialog, an exit dialog or finishing the activity. The choice depends on stored preferences,
 * rating state, promotion items and whether the exit-dialog ad layout already holds a view. That
 * exit layout is the one HomeFragment creates and stores on AdsHelper the first time its view is
 * created.
 */
package com.fenvaro.photos.id.activity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.BaseHomeActivity
import app.promotion.AppData
import app.utils.AppUtils
import com.fenvaro.promotion.ads.helper.AdsHelper
import idphoto.ai.portrait.passport.R
import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.dialog.ExitDialog
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog

class HomeActivity : BaseHomeActivity() {

    override fun onBackPressed() {
        // Stays false unless the checked fragment is a HomeFragment; only then is
        // super.onBackPressed skipped.
        var handled = false
        // On the home screen, back leads through the rate or exit dialog instead of closing at once.
        val checkFragmentOnBack: (Fragment) -> Unit = { fragment ->
            if (fragment is HomeFragment) {
                val activity = this@HomeActivity
                // Landscape skips every dialog and closes at once.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.finish()
                } else {
                    val app = activity.application as AbstractApplication
                    // If the activity is already finishing nothing is shown, yet handled still
                    // becomes true, so the default back action does not run as well.
                    if (!activity.isFinishing) {
                        // AppData.preferences may still be null here, so it is filled lazily; the
                        // !! on the next check depends on this.
                        if (AppData.preferences == null) {
                            AppData.preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                        }
                        // While APP_RATE is false or missing, back always shows the rate dialog;
                        // none of the exit paths below can be reached until it is true.
                        if (AppData.preferences!!.getBoolean("APP_RATE", false)) {
                            if (AppData.isAppRated(activity)) {
                                activity.finish()
                            } else {
                                val homeBannerAdContainer = AdsHelper.getInstance(activity.application).exitDialogAdLayout
                                // The exit ad counts as ready only when its layout exists and
                                // already holds a child view.
                                val isBannerAdSuccess = homeBannerAdContainer != null && homeBannerAdContainer.childCount > 0
                                val items = AppData.items
                                if (items != null && !items.isEmpty()) {
                                    val size = items.size
                                    // An out-of-range index falls back to the first item: with 3
                                    // items and selectedIndex 5, items[0] is used.
                                    val selectItem = items[if (size <= AppData.selectedIndex) 0 else AppData.selectedIndex]
                                    // Closing directly needs both conditions: the selected item
                                    // already reported by AppUtils.isItemSelected and no ready ad.
                                    // Otherwise the exit dialog shows.
                                    if (AppUtils.isItemSelected(activity, selectItem.id) && !isBannerAdSuccess) {
                                        activity.finish()
                                    } else {
                                        ExitDialog().show(activity.supportFragmentManager, ExitDialog.TAG)
                                    }
                                } else if (isBannerAdSuccess && !AppData.hasPendingAd(activity)) {
                                    ExitDialog().show(activity.supportFragmentManager, ExitDialog.TAG)
                                } else {
                                    activity.finish()
                                }
                            }
                        } else {
                            RateDialog().show(activity.supportFragmentManager, RateDialog.TAG)
                        }
                    }
                }
                handled = true
            }
        }
        val host = navHostFragment
        if (host != null) {
            // Relies on the nav controller always having a current destination; the !! throws
            // otherwise.
            val destination = host.navController.currentDestination!!
            if (destination.id == R.id.home_fragment) {
                val fragments = host.childFragmentManager.fragments
                if (!fragments.isEmpty()) {
                    // Only the last fragment in the child manager's list is checked, so if another
                    // fragment sits after HomeFragment the default back action runs.
                    checkFragmentOnBack(fragments[fragments.size - 1])
                }
            }
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val decorView: View = window.getDecorView()
        var sysUi = decorView.getSystemUiVisibility()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clearing the light-bar flags gives light icons on both bars; the status-bar flag
            // exists from API M and the navigation-bar flag from API O, hence the two checks.
            sysUi = sysUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sysUi = sysUi and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
        // These three flags lay the content out behind the status and navigation bars while
        // keeping the insets stable.
        sysUi = sysUi or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        sysUi = sysUi or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        sysUi = sysUi or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.setSystemUiVisibility(sysUi)
        // The two bar colours set next are only drawn while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.idPhotos_home_navigation_color))
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.idPhotos_home_status_color))
        super.onCreate(savedInstanceState)
    }
}
