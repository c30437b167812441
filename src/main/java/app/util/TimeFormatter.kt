/*
 * Holds shared date formats built with the device's default locale, and formats durations and
 * years.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {


    /**
     * SimpleDateFormat is not thread-safe, so callers that share these instances across threads
     * need their own synchronization.
     */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    @JvmField
    val dateTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
    /**
     * Set once, when the object is first initialized.
     */
    @JvmField
    val startupDate = Date()
    init {
        SimpleDateFormat("yyyy", Locale.getDefault())
        SimpleDateFormat("yyyy.MM", Locale.getDefault())
        SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        SimpleDateFormat("MM-dd", Locale.getDefault())
        SimpleDateFormat("EEEE, HH:mm, a", Locale.getDefault())
        Date()
    }

    /**
     * Turns milliseconds into minutes:seconds, each padded to two digits. For example, 65000 gives
     * "01:05" and 754000 gives "12:34", while -1 gives "00:00". Minutes are not wrapped into
     * hours, so 3600000 gives "60:00".
     */
    fun formatDuration(time: Long): String {
        val sb = StringBuilder()
        if (time != -1L) {
            val totalSeconds = (time / 1000).toInt()
            val m = totalSeconds / 60
            val s = totalSeconds % 60

            if (m in 0..9) sb.append("0")
            sb.append(m)
            sb.append(":")
            if (s in 0..9) sb.append("0")
            sb.append(s)
        } else {
            sb.append("00:00")
        }
        return sb.toString()
    }

    fun formatYear(time: Long): String {
        val date = Date(time)
        // Builds a new formatter on each call, so it shares no formatter with other callers.
        val format = SimpleDateFormat("yyyy", Locale.getDefault())
        return format.format(date)
    }

}
