/*
 * Decides whether night mode is in effect from a stored AppCompat night setting and, when that
 * setting follows the system, from the referenced context's configuration.
 */
package app.device

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import java.lang.ref.WeakReference

class ThemeHelper {
    var contextRef: WeakReference<Context>? = null
    var nightModeSetting = 0

    fun isNightMode(): Boolean {
        // Yields 0 when no context was set or it has been collected, so following the system then
        // gives false.
        val configNightMode: Int = contextRef?.get()?.let {
            it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        } ?: 0

        // MODE_NIGHT_YES forces the night mode on
        return nightModeSetting == AppCompatDelegate.MODE_NIGHT_YES
                || (nightModeSetting == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                && configNightMode == Configuration.UI_MODE_NIGHT_YES)
    }

    companion object {
        var instance: ThemeHelper? = null
    }
}
