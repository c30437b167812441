package app.ads2

import android.content.Context
import android.util.Log
import ads.AdCallback

// Falls back to the common quality ad after the high quality request failed.
class HighQualityFallback(
    private val loader: BaseAdLoader,
    private val context: Context,
    private val adIndex: Int,
    private val listener: AdCallback<Unit>?
) : (String) -> Unit {
    override fun invoke(message: String) {
        val value = loader.prepareApplication(context)
        if (value) {
            Log.i(loader.getTag(), "Load high quality failed")
            Log.i(loader.getTag(), message)
        }
        // This continues the chain: common, then low. The listener hears an error only if low
        // fails too.
        loader.loadCommonAd(context, adIndex, listener)
    }
}
