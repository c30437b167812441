/*
 * Serves as a (String) -> Unit failure callback for a banner request. When invoked, it logs the
 * message if the loader's prepareApplication returns true. It then calls loadCommonBanner with the
 * context, index, container, view, colour, ic_ads, padding and listener captured at construction.
 * The captured defaultAdView is passed on, so the common tier resolves its unit from the same
 * starting view, and a failure there continues to loadFallbackBanner.
 */
package app.ads2

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import ads.AdListener

// Falls back to the common quality banner after the high quality request failed.
class BannerHighQualityFallback(
    private val loader: BaseBannerLoader,
    private val context: Context,
    private val adIndex: Int,
    private val adContainer: ViewGroup,
    private val defaultAdView: View,
    private val backgroundColor: Int,
    private val ic_ads: Int,
    private val padding: Int,
    private val listener: AdListener?
) : (String) -> Unit {
    override fun invoke(anyMessage: String) {
        val message = anyMessage
        val value = loader.prepareApplication(context)
        if (value) {
            Log.i(loader.getTag(), "Load high quality failed")
            Log.i(loader.getTag(), message)
        }
        loader.loadCommonBanner(
            context,
            adIndex,
            adContainer,
            defaultAdView,
            backgroundColor,
            ic_ads,
            padding,
            listener
        )
    }
}
