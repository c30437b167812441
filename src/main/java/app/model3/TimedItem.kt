/*
 * Base item ordered by its timeMillis, which it can also format as a date string.
 */
package app.model3

import app.util.TimeFormatter
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

abstract class TimedItem : Comparable<TimedItem> {
    @JvmField
    var timeMillis: Long = 0
    @JvmField
    var rank: Long = 0
    /**
     * super.equals is Any identity, so two distinct instances never compare equal, even with
     * matching timeMillis, rank and seq.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TimedItem) return false
        return timeMillis == other.timeMillis && rank == other.rank && seq == other.seq && super.equals(
            other
        )
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }


    fun toSqlDate(): Date {
        return Date(timeMillis)
    }

    override fun compareTo(other: TimedItem): Int {
        return toSqlDate().compareTo(other.toSqlDate())
    }

    /**
     * Formats with a fresh SimpleDateFormat but reuses TimeFormatter.startupDate under its lock,
     * which leaves startupDate set to this item's time afterwards.
     */
    fun formatDate(): String {
        val startupDate = TimeFormatter.startupDate
        synchronized(startupDate) {
            startupDate.time = timeMillis
            return SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(startupDate)
        }
    }

    @JvmField
    var seq: Long = 0
}
