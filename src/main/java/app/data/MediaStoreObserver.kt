package app.data

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * MediaStore 观察器
 */
class MediaStoreObserver(val dataSourceContract: DataSourceContract, handler: Handler) :
    ContentObserver(handler) {


    /**
     * A separate main-looper handler that runs ReloadCallback. The constructor's handler is passed
     * to ContentObserver for onChange dispatch.
     */
    val handler: Handler = Handler(Looper.getMainLooper(), ReloadCallback(this))

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        Log.i(
            "MediaStoreObserver",
            "onChange: selfChange = $isSelfChange, uri = $uri"
        )
        // Coalesce bursts of changes: message 134 is handled once, one second after the last change
        handler.removeMessages(134)
        handler.sendEmptyMessageDelayed(134, 1000)
    }

    companion object {
        /**
         * Shared by all observers; here it is only logged.
         */
        @JvmField
        var isSelfChange = false
    }
}
