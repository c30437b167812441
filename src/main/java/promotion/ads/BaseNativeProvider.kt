/*
 * Loads one AdMob native ad per showAd call and builds a NativeAdView for it from a layout that a
 * subclass picks by media aspect ratio. showAd records the container in loadingViews and hands off
 * to the inherited loadInternal. loadAd wires a BaseLoadListener and an AppConfig into a client
 * loader and sends one request. populateAdView fills a new ad view and attaches it to its
 * container. clearAd undoes a container's entries in loadingViews and holders.
 */
package promotion.ads

import a8.c_2
import a8.d_2
import a8.e_2
import a8.k_2
import a8.r_2
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ads.core.AdApplication
import app.ads.core.AdCallback
import app.ads.holder.AdHolder
import app.ads2.AdProvider
import app.idphoto.ui.CloseClickListener
import com.google.android.gms.ads.internal.client.zzff
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbls
import h8.f0_2
import h8.i_2
import h8.j3_2
import h8.o
import h8.r2_2
import h8.u2_2
import h8.v2_2
import idphoto.ai.portrait.passport.R
import m9.f60
import m9.fy
import m9.r00
import m9.s00
import o8.b_2

abstract class BaseNativeProvider : AdProvider() {

    /**
     * Receives the ratio computed in populateAdView, which is 1 when the ad has no media and 0
     * when reading the ratio fails.
     */
    abstract fun getLayoutResId(mediaAspect: Float): Int

    /**
     * Passed as the last native option in loadAd, the same position where AdMobNativeProvider
     * hard-codes 2.
     */
    open fun getAdChoicesPlacement(): Int = 2

    /**
     * The default fills the container's width and wraps the height of the content.
     */
    open fun createLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Always false, because this provider builds its own view in populateAdView rather than
     * binding a supplied one.
     */
    final override fun bindAdView(holder: AdHolder, view: View): Boolean = false

    /**
     * Builds a new NativeAdView on every call. Visibility follows the same rules as
     * AdMobNativeProvider: a missing headline, body, icon or rating uses GONE, while missing
     * media, call to action and advertiser use INVISIBLE.
     */
    fun populateAdView(
        container: ViewGroup,
        ad: b_2,
        holder: AdHolder,
        closeIconRes: Int,
        callback: AdCallback?,
    ) {
        val mediaContent = ad.g()
        // Example: an ad without media gives 1f, and a RemoteException while reading the ratio
        // gives 0f. The value only chooses the layout.
        val mediaRatio = if (mediaContent != null) {
            try { (mediaContent as r2_2).a.a() }
            catch (e: RemoteException) { f60.e("", e); 0f }
        } else 1f

        val context = container.context
        val adView = NativeAdView(context)
        adView.setBackgroundColor(ContextCompat.getColor(context, R.color.promotion_native_ads_bg_color))
        adView.layoutParams = createLayoutParams()

        val layoutId = getLayoutResId(mediaRatio)
        // Inflated with attachToRoot false and then added, so the new ad view holds the inflated
        // layout as its only child.
        val inflatedView = LayoutInflater.from(context).inflate(layoutId, adView, false)
        adView.addView(inflatedView)

        val closeImage = adView.findViewById<ImageView>(R.id.ads_close_image_view)
        // A close icon res of 0 hides the close view. Otherwise the view shows that icon, and its
        // clicks go to CloseClickListener with the callback.
        if (closeIconRes != 0) {
            closeImage?.visibility = View.VISIBLE
            closeImage?.setImageResource(closeIconRes)
            closeImage?.setOnClickListener(CloseClickListener(callback, 1))
        } else {
            closeImage?.visibility = View.GONE
        }

        val mediaLayout = adView.findViewById<FrameLayout>(R.id.ads_media_view_layout)
        if (mediaLayout != null) {
            val mediaView = MediaView(adView.context)
            mediaLayout.removeAllViews()
            mediaLayout.addView(mediaView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            adView.mediaView = mediaView
        }

        val headlineView = adView.findViewById<TextView>(R.id.ads_headline_text_view)
        val bodyView = adView.findViewById<TextView>(R.id.ads_body_text_view)
        val ctaView = adView.findViewById<View>(R.id.ads_call_to_action_button)
        val advertiserView = adView.findViewById<TextView>(R.id.ads_advertiser_text_view)
        val iconView = adView.findViewById<ImageView>(R.id.ads_app_icon_image_view)

        adView.headlineView = headlineView
        adView.bodyView = bodyView
        adView.callToActionView = ctaView
        adView.iconView = iconView
        adView.advertiserView = advertiserView

        adView.headlineView?.let { view ->
            if (ad.e() != null) { view.visibility = View.VISIBLE; (view as TextView).text = ad.e() }
            else view.visibility = View.GONE
        }

        adView.mediaView?.let { view ->
            if (ad.g() != null) {
                mediaLayout?.visibility = View.VISIBLE
                view.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                val mc = ad.g()
                view.setMediaContent(mc!!)
            } else {
                mediaLayout?.visibility = View.INVISIBLE
            }
        }

        adView.bodyView?.let { view ->
            if (ad.c() != null) { view.visibility = View.VISIBLE; (view as TextView).text = ad.c() }
            else view.visibility = View.GONE
        }

        adView.callToActionView?.let { view ->
            if (ad.d() != null) { view.visibility = View.VISIBLE; (view as TextView).text = ad.d() }
            else view.visibility = View.INVISIBLE
        }

        adView.iconView?.let { view ->
            val image = (ad as r00).c
            val drawable = image?.b
            if (image != null && drawable != null) { view.visibility = View.VISIBLE; (view as ImageView).setImageDrawable(drawable) }
            else view.visibility = View.GONE
        }

        adView.starRatingView?.let { view ->
            if (ad.i() != null) { view.visibility = View.VISIBLE; (view as RatingBar).rating = ad.i()!!.toFloat() }
            else view.visibility = View.GONE
        }

        adView.advertiserView?.let { view ->
            if (ad.b() != null) { view.visibility = View.VISIBLE; (view as TextView).text = ad.b() }
            else view.visibility = View.INVISIBLE
        }

        // setNativeAd runs after all asset views are filled and before the view is attached.
        adView.setNativeAd(ad)

        // With a callback, attaching depends on shouldAttach(), but onAdAttached(holder) is called
        // either way. Without a callback, the container's children are always replaced by the ad
        // view.
        if (callback != null) {
            if (callback.shouldAttach()) {
                container.removeAllViews()
                container.addView(adView)
            }
            callback.onAdAttached(holder)
        } else {
            container.removeAllViews()
            container.addView(adView)
        }
    }

    final override fun preloadAd(
        context: Context,
        style: Int,
        count: Int,
        scene: String,
        extra: Int,
        callback: AdCallback?,
    ) {
    }

    final override fun showAd(
        context: Context,
        style: Int,
        container: ViewGroup,
        scene: String,
        layoutRes: Int,
        nativeRes: Int,
        callback: AdCallback?,
    ) {
        val app = context.applicationContext
        if (app is Application) {
            // When ads are off, nothing loads and onAdAttached(null) is reported. A null callback
            // is skipped here.
            if (app is AdApplication && !app.shouldShowAds()) {
                callback?.onAdAttached(null)
                return
            }
        }
        // clearAd removes the container from this set again, even while its ad is still loading.
        loadingViews.add(container)
        // Requests a single ad, passing nativeRes and then layoutRes as the sixth and seventh
        // arguments of loadInternal.
        loadInternal(context, style, container, 1, scene, nativeRes, layoutRes, callback)
    }

    final override fun loadAd(
        context: Context,
        container: ViewGroup?,
        adId: String,
        count: Int,
        scene: String,
        layoutRes: Int,
        nativeRes: Int,
        callback: AdCallback?,
        onResult: (String, Int) -> Unit,
    ) {
        // The options come from an unmodified builder, unlike AdMobNativeProvider, which sets a on
        // its builder first.
        val options = r_2(r_2.a_2())
        val choicesPlacement = getAdChoicesPlacement()
        val clientBuilder = o.f.b
        val clientAdLoader = i_2(clientBuilder, context, adId, fy()).d(context, false) as f0_2
        try {
            clientAdLoader.a1(zzbls(4, false, -1, false,
                layoutRes, zzff(options), false, choicesPlacement))
        } catch (e: RemoteException) {
            f60.h("Failed to specify native ad options", e)
        }
        // The listener is the only part that sees count, and it reports count in full on failure.
        val ha = BaseLoadListener(callback, onResult, count)
        try {
            clientAdLoader.B2(j3_2(ha))
        } catch (e: RemoteException) {
            f60.h("Failed to set AdListener.", e)
        }
        // AppConfig receives the container, nativeRes and callback, and is registered as the
        // native ad listener.
        val nativeAdapter = AppConfig(container, this, nativeRes, callback)
        try {
            clientAdLoader.X0(s00(nativeAdapter))
        } catch (e: RemoteException) {
            f60.h("Failed to add google native ad listener", e)
        }
        // The loader stays local and is not kept on the provider. If building fails, a loader over
        // u2_2(v2_2()) still receives the request.
        var adLoader: d_2
        try {
            adLoader = d_2(context, clientAdLoader.a())
        } catch (e: RemoteException) {
            f60.e("Failed to build AdLoader.", e)
            adLoader = d_2(context, u2_2(v2_2()))
        }
        val rb = e_2.a_2()
        val extras = Bundle()
        // This is the same non-personalized ads extra as in AdMobNativeProvider, added here
        // through the builder's a.
        extras.putString("npa", "1")
        rb.a(extras)
        adLoader.a(e_2(rb))
    }

    /**
     * Returns an empty string when the application context is not an Application. Otherwise the
     * inherited lookupText supplies the text.
     */
    fun resolveText(packageContext: Context, style: Int, defaultResId: Int): String {
        return if (packageContext.applicationContext is Application) {
            val app = packageContext.applicationContext as Application
            lookupText(app, style, defaultResId)
        } else ""
    }

    /**
     * A failure reports the error text with the whole adCount, as if no ads loaded. A success only
     * forwards onLoaded to the callback.
     */
    class BaseLoadListener(
        val callback: AdCallback?,
        val onResult: (String, Int) -> Unit,
        val adCount: Int,
    ) : c_2() {

        override fun c(error: k_2) {
            onResult(error.toString(), adCount)
        }

        override fun e() {
            callback?.onLoaded()
        }
    }

    final override fun clearAd(container: ViewGroup) {
        // Releases the holder before clearing the container's children and its map entry. A
        // container with no holder is only removed from loadingViews.
        if (loadingViews.contains(container)) {
            loadingViews.remove(container)
        }
        val holder = holders[container]
        if (holder != null) {
            holder.release()
            container.removeAllViews()
            holders.remove(container)
        }
    }
}
