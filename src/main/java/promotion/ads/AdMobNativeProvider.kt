/*
 * Loads AdMob native ads in batches and fills a supplied NativeAdView from one loaded ad. loadAd
 * configures a client loader, stores the built loader in adLoader, gives it to an
 * AdMobLoadListener and then sends one request for count ads. loadAd and the listener share a
 * two-slot counter array. The listener uses it to report through onResult how many requested ads
 * never arrived. preloadAd starts loading through the inherited loadInternal unless the app
 * reports that ads are off.
 */
package promotion.ads

import a8.c_2
import a8.d_2
import a8.k_2
import a8.r_2
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.ads.core.AdApplication
import app.ads.core.AdCallback
import app.ads.holder.AdHolder
import app.ads2.AdProvider
import app.idphoto.ui.NativeAdAdapter
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.internal.client.zzff
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbls
import h8.d2_2
import h8.e2_2
import h8.f0_2
import h8.i_2
import h8.j3_2
import h8.o
import h8.u2_2
import h8.v2_2
import idphoto.ai.portrait.passport.R
import m9.f60
import m9.fy
import m9.q00
import m9.s00
import o8.b_2

/**
 * AdMob native ad provider.
 */
class AdMobNativeProvider : AdProvider() {

    override val tag: String = AdMobNativeProvider::class.java.simpleName
    /**
     * Holds the loader from the most recent loadAd call. Each AdMobLoadListener keeps the loader
     * of its own loadAd call.
     */
    var adLoader: d_2? = null

    /**
     * Returns false without touching anything when the view is not a NativeAdView or the holder's
     * ad is not a b_2, and returns true after filling the view. A missing headline, body, icon or
     * rating hides its view with GONE. Missing media, call to action and advertiser use INVISIBLE,
     * so their space stays in the layout.
     */
    override fun bindAdView(holder: AdHolder, view: View): Boolean {
        if (view !is NativeAdView) return false
        val nativeAd = holder.ad
        if (nativeAd !is b_2) return false

        // A fresh center-cropped MediaView replaces the layout's children, so binding the same
        // view again does not stack media views.
        val mediaLayout = view.findViewById<FrameLayout>(R.id.ads_media_view_layout)
        if (mediaLayout != null) {
            val mediaView = MediaView(view.context)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            mediaLayout.removeAllViews()
            mediaLayout.addView(mediaView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view.mediaView = mediaView
        }

        val headlineView = view.findViewById<TextView>(R.id.ads_headline_text_view)
        val bodyView = view.findViewById<TextView>(R.id.ads_body_text_view)
        val ctaView = view.findViewById<View>(R.id.ads_call_to_action_button)
        val advertiserView = view.findViewById<TextView>(R.id.ads_advertiser_text_view)
        val iconView = view.findViewById<ImageView>(R.id.ads_app_icon_image_view)

        // A lookup that finds nothing registers null, and the matching let block below is then
        // skipped.
        view.headlineView = headlineView
        view.bodyView = bodyView
        view.callToActionView = ctaView
        view.iconView = iconView
        view.advertiserView = advertiserView

        view.headlineView?.let { headline ->
            if (nativeAd.e() != null) { headline.visibility = View.VISIBLE; (headline as TextView).text = nativeAd.e() }
            else headline.visibility = View.GONE
        }

        view.mediaView?.let { media ->
            if (nativeAd.g() != null) {
                mediaLayout?.visibility = View.VISIBLE
                media.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                val content = nativeAd.g()
                media.setMediaContent(content!!)
            } else {
                mediaLayout?.visibility = View.INVISIBLE
            }
        }

        view.bodyView?.let { body ->
            if (nativeAd.c() != null) { body.visibility = View.VISIBLE; (body as TextView).text = nativeAd.c() }
            else body.visibility = View.GONE
        }

        view.callToActionView?.let { cta ->
            if (nativeAd.d() != null) { cta.visibility = View.VISIBLE; (cta as TextView).text = nativeAd.d() }
            else cta.visibility = View.INVISIBLE
        }

        view.iconView?.let { icon ->
            val image = nativeAd.f()
            // The image from f() must be a q00, and the icon shows only when both the image and
            // its b drawable are non-null.
            val drawable: Drawable? = if (image == null) null else (image as q00).b
            if (image != null && drawable != null) { icon.visibility = View.VISIBLE; (icon as ImageView).setImageDrawable(drawable) }
            else icon.visibility = View.GONE
        }

        // starRatingView is not looked up above, so this branch runs only if the view already
        // carries one.
        view.starRatingView?.let { rating ->
            if (nativeAd.i() != null) { rating.visibility = View.VISIBLE; (rating as RatingBar).rating = nativeAd.i()!!.toFloat() }
            else rating.visibility = View.GONE
        }

        view.advertiserView?.let { advertiser ->
            if (nativeAd.b() != null) { advertiser.visibility = View.VISIBLE; (advertiser as TextView).text = nativeAd.b() }
            else advertiser.visibility = View.INVISIBLE
        }

        // Called last, after every asset view is registered and filled.
        view.setNativeAd(nativeAd)
        return true
    }

    override fun preloadAd(
        context: Context,
        style: Int,
        count: Int,
        scene: String,
        extra: Int,
        callback: AdCallback?,
    ) {
        val app = context.applicationContext
        // The shouldShowAds check applies only when the application context is an AdApplication.
        // Any other context still loads, with a null container.
        if (app is Application) {
            if (app is AdApplication && !app.shouldShowAds()) return
        }
        loadInternal(context, style, null, count, scene, extra, 0, callback)
    }

    override fun showAd(
        context: Context,
        style: Int,
        container: ViewGroup,
        scene: String,
        layoutRes: Int,
        nativeRes: Int,
        callback: AdCallback?,
    ) {
    }

    // ---- Card info ----

    override fun getTitleText(packageContext: Context, style: Int): String {
        // 6319, 6320 and 6318 are the default ids handed to lookupText for title, description and
        // action.
        return resolveText(packageContext, style, 6319)
    }

    override fun getDescriptionText(packageContext: Context, style: Int): String {
        return resolveText(packageContext, style, 6320)
    }

    override fun getActionText(packageContext: Context, style: Int): String {
        return resolveText(packageContext, style, 6318)
    }

    /**
     * Returns an empty string when the application context is not an Application.
     */
    fun resolveText(packageContext: Context, style: Int, defaultResId: Int): String {
        return if (packageContext.applicationContext is Application) {
            val app = packageContext.applicationContext as Application
            lookupText(app, style, defaultResId)
        } else ""
    }

    override fun loadAd(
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
        // A zero or negative count sends no request and never calls onResult.
        if (count <= 0) return
        // [0]: ads loaded so far, [1]: ads still missing after a failure
        val adStatusCount = arrayOf(0, 0)
        val optionsBuilder = r_2.a_2()
        optionsBuilder.a = true
        val options = r_2(optionsBuilder)
        val clientBuilder = o.f.b
        val clientAdLoader = i_2(clientBuilder, context, adId, fy()).d(context, false) as f0_2
        // Each configuration step logs a RemoteException and continues, so one failed step does
        // not stop the later steps or the request.
        try {
            clientAdLoader.a1(zzbls(4, false, -1, false, layoutRes, zzff(options), false, 2))
        } catch (e: RemoteException) {
            f60.h("Failed to specify native ad options", e)
        }
        val ha = AdMobLoadListener(adStatusCount, this, count, onResult)
        try {
            clientAdLoader.B2(j3_2(ha))
        } catch (e: RemoteException) {
            f60.h("Failed to set AdListener.", e)
        }
        val nativeAdapter = NativeAdAdapter(callback)
        try {
            clientAdLoader.X0(s00(nativeAdapter))
        } catch (e: RemoteException) {
            f60.h("Failed to add google native ad listener", e)
        }
        try {
            // On failure a loader over u2_2(v2_2()) is stored instead, so adLoader is non-null
            // below and adLoader!! holds.
            adLoader = d_2(context, clientAdLoader.a())
        } catch (e: RemoteException) {
            f60.e("Failed to build AdLoader.", e)
            adLoader = d_2(context, u2_2(v2_2()))
        }
        val rb = d2_2()
        rb.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
        val extras = Bundle()
        // npa set to "1" is AdMob's extra for non-personalized ads, attached under the
        // AdMobAdapter class name.
        extras.putString("npa", "1")
        rb.b.putBundle(AdMobAdapter::class.java.name, extras)
        if (AdMobAdapter::class.java == AdMobAdapter::class.java &&
            extras.getBoolean("_emulatorLiveAds")) {
            rb.d.remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
        val adRequest = e2_2(rb)
        val loader = adLoader!!
        // This must happen before the request is sent, because the listener's e() asks this loader
        // whether ads are still loading.
        ha.loader = loader
        try {
            loader.c.V3(loader.a.a(loader.b, adRequest), count)
        } catch (e: RemoteException) {
            f60.e("Failed to load ads.", e)
        }
    }

    /**
     * Counts results for one loadAd call against adCount in the shared array: integers[0] is the
     * number of ads received, and integers[1] is the shortfall after a failure.
     */
    class AdMobLoadListener(
        val integers: Array<Int>,
        val provider: AdMobNativeProvider,
        val adCount: Int,
        val onResult: (String, Int) -> Unit,
    ) : c_2() {

        /**
         * While this is null, e() treats loading as finished.
         */
        var loader: d_2? = null

        override fun c(error: k_2) {
            // Example: with adCount 3 and one ad received, integers[1] becomes 2, and 2 is passed
            // along with the error text.
            integers[1] = adCount - integers[0]
            onResult(error.toString(), integers[1])
        }

        /**
         * Once the loader reports it is no longer loading, any shortfall is reported with an empty
         * message. For example, adCount 3 with two ads received gives onResult("", 1), while a
         * full batch reports nothing. A RemoteException counts as not loading.
         */
        override fun e() {
            integers[0]++
            val loading = loader?.let {
                try { it.c.g() } catch (e: RemoteException) {
                    f60.h("Failed to check if ad is loading.", e); false
                }
            } ?: false
            if (!loading) {
                val left = adCount - integers[0]
                if (left > 0) onResult("", left)
            }
        }
    }

    override fun clearAd(container: ViewGroup) {
    }

    override fun getProviderTag(): String = tag
}
