/*
 * Saves a bitmap as an image and registers it with MediaStore. insertImage creates a pending
 * MediaStore row under DCIM, streams the bytes through that row's file descriptor and then
 * publishes it; saveToFile writes a file at the given path first and inserts the row afterwards.
 * Both fill width, height, names and MIME type through buildValues. For JPEG, both encode the
 * bitmap with an EXIF date-time tag set to the current time, while other types copy inputStream
 * unchanged.
 */
package app.mediastore

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import app.data.PreloadListener
import app.exif.ExifWriter
import app.files.FileNameUtils
import app.util.StorageHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.TimeZone

class ImageSaver(
    val context: Context,
    private val resolver: ContentResolver,
    val helper: PreloadListener?
) {
    var enabled: Boolean = false

    /**
     * Builds the shared row values; the DATA path column is set only when StorageHelper reports no
     * scoped storage, and the MIME type only when one is given.
     */
    private fun buildValues(
        bitmap: Bitmap, path: String, mimeType: String?
    ): ContentValues = ContentValues().apply {
        put(MediaStore.Images.Media.WIDTH, bitmap.width)
        put(MediaStore.Images.Media.HEIGHT, bitmap.height)
        val displayName = FileNameUtils.getDisplayName(path)
        put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        put(MediaStore.Images.Media.TITLE, FileNameUtils.getTitle(path))
        if (!StorageHelper.isScopedStorage()) {
            put(MediaStore.Images.Media.DATA, path)
        }
        if (mimeType != null) {
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        }
    }

    @SuppressLint("InlinedApi")
    @Throws(IOException::class)
    fun insertImage(
        path: String, mimeType: String?, bitmap: Bitmap, inputStream: InputStream
    ): Uri? {
        val values = buildValues(bitmap, path, mimeType)
        // A pending row stays hidden from other apps until IS_PENDING is cleared after writing.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        val baseName = Environment.DIRECTORY_DCIM
        var relativePath = baseName
        val parent = File(path).parentFile
        // Only the immediate parent folder's name is kept: a path ending in Album/pic.jpg gives
        // DCIM/Album, and a path with no parent stays DCIM.
        if (parent != null) {
            relativePath = "$baseName${File.separator}${parent.name}"
        }
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        // When insert returns a null uri, nothing is written and null is returned.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri != null) {
            val fd = resolver.openFileDescriptor(uri, "w", null)
            if (fd != null) {
                val outputStream = FileOutputStream(fd.fileDescriptor)
                try {
                    try {
                        // For JPEG the bytes come from the bitmap, so inputStream is left unread.
                        if (TextUtils.equals(mimeType, "image/jpeg")) {
                            val w: ExifWriter = ExifWriter()
                            w.addTimestampTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault())
                            w.writeExif(bitmap, outputStream)
                        } else
                            inputStream.copyTo(outputStream)
                    } finally {
                        outputStream.close()
                        fd.close()
                    }
                } catch (e: Exception) {
                    // Any failure while writing removes the partly written row before the
                    // exception is rethrown.
                    resolver.delete(uri, null, null)
                    throw e
                }
                val cv = ContentValues()
                // Clearing IS_PENDING publishes the finished image.
                cv.put(MediaStore.MediaColumns.IS_PENDING,0)
                resolver.update(uri, cv, null,null)

            } else
                throw IOException("OpenFileDescriptor failed")
        }
        return uri
    }

    @Throws(IOException::class)
    fun saveToFile(
        path: String, mimeType: String?, bitmap: Bitmap, inputStream: InputStream
    ): Uri? {
        val file = File(path)
        var success = true
        // Only one missing directory level is created, with mkdir; an existing file is overwritten
        // rather than created again.
        if (!file.exists()) {
            val parent = file.parentFile
            val parentReady = if (parent != null && !parent.exists()) parent.mkdir() else true
            if (parentReady) success = file.createNewFile()
        }
        // When createNewFile returns false, nothing is written and null is returned.
        return if (success) {
            FileOutputStream(file).use { outputStream ->
                if (TextUtils.equals(mimeType, "image/jpeg")) {
                    val w = ExifWriter()
                    w.addTimestampTag(ExifWriter.TAG_DATE_TIME, System.currentTimeMillis(), TimeZone.getDefault())
                    w.writeExif(bitmap, outputStream)
                } else {
                    inputStream.copyTo(outputStream)
                    outputStream.flush()
                }
            }
            val values = buildValues(bitmap, path, mimeType)
            // The row is inserted only after the file is complete, and its uri, or null, is
            // returned.
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else null
    }
}
