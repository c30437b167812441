package app.exif

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Encodes a bitmap as JPEG with the EXIF tags added to it.
 */
class ExifWriter {
    private val tags = LinkedHashMap<String, String>()

    /** Sets a date-time tag to the given moment, written in the zone's local time. */
    fun addTimestampTag(tag: String, timeMillis: Long, zone: TimeZone) {
        tags[tag] = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).apply { timeZone = zone }
            .format(Date(timeMillis))
    }

    fun writeExif(bitmap: Bitmap, out: OutputStream) {
        val file = File.createTempFile("exif", ".jpg")
        try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            val exif = ExifInterface(file.absolutePath)
            tags.forEach { (tag, value) -> exif.setAttribute(tag, value) }
            exif.saveAttributes()
            file.inputStream().use { it.copyTo(out) }
        } finally {
            file.delete()
        }
    }

    companion object {
        const val TAG_DATE_TIME = ExifInterface.TAG_DATETIME
    }
}
