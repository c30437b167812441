/*
 * Copies the bundled segmentation model from the app assets into the cache directory, then records
 * in the portrait DataStore whether the copy succeeded. The stored flag is read first, and the
 * copy is skipped only when the flag is true and the cached file still exists.
 */
package portrait

import android.content.Context
import androidx.datastore.preferences.core.edit
import java.io.FileOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun initializeSegmenter(context: Context) {
    val ready = context.dataStore.data.map {
        it[PortraitSegmenter.portraitSegInitKey] ?: false
    }.first()
    // The file check catches a cache that was cleared after a successful copy, since the flag
    // alone would still read true.
    if (!ready || !java.io.File(context.cacheDir, "human_seg_modnet_hrnet_w18_opt_int8.nb").exists()) {
        // Any failure to open or write is caught here and stored as a false flag instead of being
        // thrown.
        val result = kotlin.runCatching {
            context.assets.open("human_seg_modnet_hrnet_w18_opt_int8.nb").use {
                val path = context.cacheDir.absolutePath +
                        "/human_seg_modnet_hrnet_w18_opt_int8.nb"
                FileOutputStream(path).use { writer ->
                    val buffer = ByteArray(1024)
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                    while (true) {
                        val read = it.read(buffer)
                        if (read == -1) {
                            break
                        }
                        writer.write(buffer, 0, read)
                    }
                    writer.flush()
                }
            }
        }
        context.dataStore.edit {
            it[PortraitSegmenter.portraitSegInitKey] = result.isSuccess
        }
    }
}
