package app.ads.listener

import app.ads.callback.AdCallback
import app.ads.holder.AdHolder
import com.fenvaro.promotion.ads.helper.AdsHelper

/**
 * Keeps the rate dialog's preloaded ad in the helper, lets go of its layout when none loads, and
 * passes every event on to callback.
 */
class RateDialogAdListener(private val helper: AdsHelper, private val callback: AdCallback?) : AdCallback {
    override fun shouldShowAd(): Boolean = callback?.shouldShowAd() ?: true

    override fun onAdLoaded(ad: Any) {
        helper.rateDialogAd = ad as AdHolder
        callback?.onAdLoaded(ad)
    }

    override fun onAdFailed(message: String) {
        helper.releaseRateDialogAd()
        callback?.onAdFailed(message)
    }

    override fun onAdStarted() { callback?.onAdStarted() }

    override fun onAdHidden() { callback?.onAdHidden() }
}
