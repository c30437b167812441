/*
 * Loads banners into a caller's container in two tiers. loadCommonBanner asks resolveCommonAdUnit
 * for an id and a view. When the id is null or empty, or when requestBanner calls its onFailure,
 * it hands the resolved view to loadFallbackBanner, which does the same with resolveLowAdUnit. On
 * a second empty id or failure, loadFallbackBanner drops the container from containers and reports
 * onError. Subclasses resolve units and perform requests, while showAdInGroup is the shared step
 * that places a loaded ad view, with an optional icon, in its container. clear releases every
 * tracked holder and empties both collections.
 */
package app.ads2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import app.ads.holder.AdHolder
import app.idphoto.ui.ActionClickListener
import java.lang.ref.WeakReference
import ads.AdApplication
import ads.AdListener

abstract class BaseBannerLoader : BannerAdLoader {
    @JvmField
    val tag: String = BaseBannerLoader::class.java.simpleName
    /**
     * Maps each container to the holder shown in it, in insertion order; entries keep both the
     * container and the holder reachable until clear runs.
     */
    val adsByContainer = LinkedHashMap<ViewGroup, AdHolder>()
    /**
     * Tracked containers; this class only removes from this set, in loadFallbackBanner when the
     * low tier gives up, and in clear.
     */
    val containers = LinkedHashSet<ViewGroup>()

    override fun clear() {
        containers.clear()
        // Each holder is released before its container's views are removed, and the map is emptied
        // afterwards so a later load starts with no stale entries.
        for (entry in adsByContainer.entries) {
            entry.value.release()
            val parent = entry.key
            parent.removeAllViews()
        }
        adsByContainer.clear()
    }

    // With an icon, the icon is placed above the ad inside a vertical layout.
    fun showAdInGroup(
        adContainer: ViewGroup,
        adView: View,
        backgroundColor: Int,
        ic_ads: Int,
        padding: Int,
        listener: AdListener?
    ) {
        // The background is set before either branch, so it applies with or without the icon.
        adContainer.setBackgroundColor(backgroundColor)
        // A zero ic_ads means no icon: the ad view goes straight into the container.
        if (ic_ads != 0) {
            val context = adView.context
            val layout = LinearLayout(context)
            layout.setOrientation(LinearLayout.VERTICAL)
            layout.setLayoutParams(
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            val imageView = ImageView(context)
            imageView.setImageResource(ic_ads)
            imageView.setPadding(padding, padding, padding, padding)

            layout.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // END places the icon at the trailing edge of the full-width row, for example
            // right-aligned in a left-to-right layout.
            layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            layout.addView(imageView, layoutParams)
            imageView.setOnClickListener(ActionClickListener(listener, 3))
            val content2 = WeakReference<ViewGroup>(layout).get()
            var parent2: ViewGroup?
            if (content2 != null) {
                val contentLayout = content2 as LinearLayout

                parent2 =
                    if (adView.getParent() is ViewGroup) adView.getParent() as? ViewGroup
                    else null
                // A view that already has a parent cannot be added elsewhere without an
                // IllegalStateException, so the old parent is emptied first; this also removes any
                // siblings the ad view had there.
                if (parent2 != null) {
                    parent2.removeAllViews()

                }
                contentLayout.addView(
                    adView, LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                )

                // Clearing the container first drops any previous banner, so repeated calls leave
                // a single child.
                adContainer.removeAllViews()
                adContainer.addView(content2)
            } else {
                adContainer.removeAllViews()
                adContainer.addView(adView)

            }
        } else {
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
    }


    fun loadCommonBanner(
        context: Context,
        adIndex: Int,
        adContainer: ViewGroup,
        defaultAdView: View,
        backgroundColor: Int,
        ic_ads: Int,
        padding: Int,
        listener: AdListener?
    ) {
        // first is the unit id and second is the view the request should fill; that view, not
        // defaultAdView, is what gets handed on to the low tier.
        val pair = resolveCommonAdUnit(context, defaultAdView, adIndex)
        val adUnitId = pair.first
        val adUnitView = pair.second
        if (TextUtils.isEmpty(adUnitId)) {
            val shouldLog = prepareApplication(context)
            if (shouldLog) {
                Log.i(getTag(), "Common quality AdUnitId is empty")
            }
            // An empty common id skips the request entirely and tries the low tier with the
            // resolved view.
            loadFallbackBanner(
                context,
                adIndex,
                adContainer,
                adUnitView,
                backgroundColor,
                ic_ads,
                padding,
                listener
            )
        } else {
            requestBanner(
                adContainer,
                adUnitView,
                backgroundColor,
                ic_ads,
                padding,
                listener
            ) { message ->
                if (prepareApplication(context)) {
                    Log.i(getTag(), "Load common quality failed")
                    Log.i(getTag(), message)
                }
                // This is the same fallback as the empty-id case, but it is triggered only when
                // requestBanner calls onFailure; if it never does, the low tier is not tried.
                loadFallbackBanner(
                    context,
                    adIndex,
                    adContainer,
                    adUnitView,
                    backgroundColor,
                    ic_ads,
                    padding,
                    listener
                )
            }
        }
    }

    fun loadFallbackBanner(
        context: Context,
        adIndex: Int,
        adContainer: ViewGroup,
        defaultAdView: View,
        backgroundColor: Int,
        ic_ads: Int,
        padding: Int,
        listener: AdListener?
    ) {
        val pair = resolveLowAdUnit(context, defaultAdView, adIndex)
        val adUnitId = pair.first
        val adUnitView = pair.second
        if (TextUtils.isEmpty(adUnitId)) {
            prepareApplication(context)
            // An empty low id ends the chain: the container leaves containers and the listener
            // receives "AdUnitId is empty". Example: with both tiers empty, requestBanner is never
            // called and the listener gets one onError.
            if (containers.contains(adContainer)) {
                containers.remove(adContainer)
            }
            if (listener != null) {
                listener.onError("AdUnitId is empty")
            }
        } else {
            requestBanner(
                adContainer,
                adUnitView,
                backgroundColor,
                ic_ads,
                padding,
                listener
            ) { message ->
                prepareApplication(context)
                // A failed low-tier request ends the chain the same way, but forwards the
                // request's own message to onError.
                if (containers.contains(adContainer)) {
                    containers.remove(adContainer)
                }
                listener?.onError(message)
            }
        }
    }

    // Notifies an AdApplication; logging stays off either way.
    fun prepareApplication(context: Context): Boolean {
        // The application context resolves activity contexts to the app object before the
        // AdApplication check.
        val application = context.getApplicationContext()
        if (application is Application) {
            if (application is AdApplication) {
                application.isDebug()
            }
            return false
        }
        return false
    }

    open fun getTag(): String {
        return tag
    }

    abstract fun resolveLowAdUnit(
        context: Context,
        defaultAdView: View,
        adIndex: Int
    ): Pair<String, View>

    /**
     * Receives everything showAdInGroup needs plus onFailure; the fallback chain above relies on
     * onFailure being called when a request fails.
     */
    abstract fun requestBanner(
        adContainer: ViewGroup,
        adView: View,
        backgroundColor: Int,
        ic_ads: Int,
        padding: Int,
        listener: AdListener?,
        onFailure: (String) -> Unit
    )

    abstract fun resolveCommonAdUnit(
        context: Context,
        defaultAdView: View,
        adIndex: Int
    ): Pair<String, View>

    abstract fun resolveHighAdUnit(
        context: Context,
        defaultAdView: View,
        adIndex: Int
    ): Pair<String, View>
}
