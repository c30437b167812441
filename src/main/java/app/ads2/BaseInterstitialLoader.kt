/*
 * Loads an interstitial in two tiers. loadCommonAd tries getCommonAdUnitId and continues with
 * loadLowAd on a null or empty id, or when requestAd calls onFailure. loadLowAd tries
 * getLowAdUnitId and ends by clearing loaded and calling onError. isLoaded reports the loaded
 * field, which this class only ever clears; subclasses provide the unit ids and requestAd.
 */
package app.ads2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import ads.AdApplication
import ads.AdCallback

abstract class BaseInterstitialLoader : InterstitialAdLoader {
    var loaded: Boolean = false
    @JvmField
    val tag: String = BaseInterstitialLoader::class.java.simpleName

    // Notifies an AdApplication; logging stays off either way.
    fun prepareApplication(context: Context): Boolean {
        val application = context.applicationContext
        if (application is Application) {
            if (application is AdApplication) {
                application.isDebug()
            }
            return false
        }
        return false
    }

    fun loadCommonAd(context: Context, adIndex: Int, listener: AdCallback<Unit>?) {
        val adUnitId = getCommonAdUnitId(context, adIndex)
        if (TextUtils.isEmpty(adUnitId)) {
            val shouldLog = prepareApplication(context)
            if (shouldLog) {
                Log.i(getTag(), "Common quality AdUnitId is empty")
            }
            loadLowAd(context, adIndex, listener)
        } else {

            // onFailure is the only way the chain reaches the low tier; a requestAd that fails
            // without calling it stops the chain at the common tier.
            requestAd(
                context,
                adUnitId,
                listener
            ) { message ->
                if (prepareApplication(context)) {
                    Log.i(getTag(), "Load common quality failed")
                    Log.i(getTag(), message)
                }
                loadLowAd(context, adIndex, listener)
            }
        }
    }

    fun loadLowAd(context: Context, adIndex: Int, listener: AdCallback<Unit>?) {
        val adUnitId = getLowAdUnitId(context, adIndex)
        if (TextUtils.isEmpty(adUnitId)) {
            val shouldLog = prepareApplication(context)
            if (shouldLog) {
                Log.i(getTag(), "Low quality AdUnitId is empty")
            }
            // Example: with both the common id and the low id empty, loaded is false and the
            // listener receives "AdUnitId is empty" with no request made.
            loaded = false
            if (listener != null) {
                listener.onError("AdUnitId is empty")
            }
        } else {

            requestAd(
                context,
                adUnitId,
                listener
            ) { message ->
                if (prepareApplication(context)) {
                    Log.i(
                        getTag(),
                        "Load low quality failed"
                    )
                    Log.i(getTag(), message)
                }
                // A low-tier failure forwards requestAd's message rather than the fixed empty-id
                // text, so listeners can tell the two cases apart.
                loaded = false
                listener?.onError(message)
            }
        }
    }

    override fun isLoaded(): Boolean {
        return loaded
    }


    abstract fun getCommonAdUnitId(context: Context, adIndex: Int): String
    abstract fun getLowAdUnitId(context: Context, adIndex: Int): String
    /**
     * Nullable, unlike the other two id getters.
     */
    abstract fun getHighAdUnitId(context: Context, adIndex: Int): String?

    open fun getTag(): String {
        return tag
    }

    abstract fun requestAd(
        context: Context,
        adUnitId: String,
        listener: AdCallback<Unit>?,
        onFailure: (String) -> Unit
    )
}
