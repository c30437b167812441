package app.ads2

import android.content.Context
import android.util.Log
import ads.AdCallback

// Falls back to the common quality interstitial after the high quality request failed.
class LowQualityFallback(
    private val loader: BaseInterstitialLoader,
    private val context: Context,
    private val adIndex: Int,
    private val callback: AdCallback<Unit>?
) : (String) -> Unit {
    override fun invoke(message: String) {
        val value = loader.prepareApplication(context)
        if (value) {
            Log.i(loader.getTag(), "Load high quality failed")
            Log.i(loader.getTag(), message)
        }
        // Retries from the common level, which falls back to low; the callback gets onError only
        // if low fails.
        loader.loadCommonAd(context, adIndex, callback)
    }
}
