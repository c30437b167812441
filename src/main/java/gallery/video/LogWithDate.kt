package gallery.video

import android.util.Log
import app.util.TimeFormatter
import java.util.Date

/** Logs this text under "ProcessTimer", after the current date and time. */
fun String.logWithDate() {
    Log.i("ProcessTimer", "${TimeFormatter.dateTimeFormat.format(Date())} $this")
}
