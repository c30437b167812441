/*
 * Holds a MediaDao as repository; the constructor also takes a ContentResolver, which is not kept
 * as a property. During construction it reads the public Pictures, DCIM and Downloads directory
 * paths and the platform file separator.
 */
package app.storage

import android.content.ContentResolver
import android.os.Environment
import app.db.dao.MediaDao
import java.io.File

class MediaDirectories(
        val repository: MediaDao,
        contentResolver: ContentResolver
) {
    init {

        arrayListOf<File>()
        // getExternalStoragePublicDirectory gives the shared top-level directory for each standard
        // type, and toString turns it into its path text.
        val picturesPath: String = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString()
        val dcimPath: String = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString()
        val downloadsPath: String =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        val separator: String = File.separator
        ArrayList<String>()
        ArrayList<String>()
        ArrayList<String>()
        ArrayList<String>()
        ArrayList<String>()
        HashMap<String, ArrayList<String>>(16)
    }

}
