/*
 * Runs a two-tier ad load for subclasses. loadCommonAd asks getCommonAdUnitId for an id and moves
 * to loadLowAd when that id is null or empty, or when requestAd reports failure. loadLowAd tries
 * getLowAdUnitId; if that is also empty or fails, it clears lowLoaded and passes the error to the
 * listener. Subclasses supply the ids and requestAd, and the base class sees failures only through
 * the onFailure lambda it hands to requestAd.
 */
package app.ads2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import ads.AdApplication
import ads.AdCallback

abstract class BaseAdLoader : AdLoader {
    var lowLoaded: Boolean = false
    @JvmField
    val tag: String = BaseAdLoader::class.java.simpleName
    override var loaded: Boolean = false

    override fun clear() {
    }

    // Notifies an AdApplication; logging stays off either way.
    fun prepareApplication(context: Context): Boolean {
        val application = context.applicationContext
        if (application is Application) {
            if (application is AdApplication) {
                application.isDebug()
            }
        }
        return false
    }

    fun loadCommonAd(context: Context, adIndex: Int, listener: AdCallback<Unit>?) {
        val adUnitId = getCommonAdUnitId(context, adIndex)
        if (TextUtils.isEmpty(adUnitId)) {
            prepareApplication(context)
            loadLowAd(context, adIndex, listener)
        } else {
            // This lambda is the chain's only link to the next tier: if requestAd fails without
            // calling it, loadLowAd never runs.
            requestAd(context, adUnitId, listener) { message ->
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
            // Example: with both the common id and the low id empty, lowLoaded becomes false and
            // the listener gets "AdUnitId is empty" without any request being made.
            lowLoaded = false
            if (listener != null) {
                listener.onError("AdUnitId is empty")
            }
        } else {
            requestAd(context, adUnitId, listener) { message ->
                if (prepareApplication(context)) {
                    Log.i(getTag(), "Load low quality failed")
                    Log.i(getTag(), message)
                }
                lowLoaded = false
                listener?.onError(message)
            }
        }
    }

    abstract fun getCommonAdUnitId(context: Context, adIndex: Int): String
    abstract fun getLowAdUnitId(context: Context, adIndex: Int): String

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
