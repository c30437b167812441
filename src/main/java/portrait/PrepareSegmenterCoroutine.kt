/*
 * Creates the native segmenter for a PortraitSegmenter from the cached model file. It needs
 * initializeSegmenter to have run first, since the handle is set only when the flag is true and
 * the file exists.
 */
package portrait

import android.content.Context
import com.fenvaro.media.grapher.GrapherNativeBridge
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun prepareSegmenter(context: Context, portraitSegmenter: PortraitSegmenter) {
    val ready = context.dataStore.data.map {
        it[PortraitSegmenter.portraitSegInitKey] ?: false
    }.first()
    if (ready) {
        val cacheDir = context.cacheDir.absolutePath
        // If the file is missing, the handle keeps its previous value.
        if (File("$cacheDir/human_seg_modnet_hrnet_w18_opt_int8.nb").exists()) {
            portraitSegmenter.nativeHandle = GrapherNativeBridge.createPortraitSeg(
                "$cacheDir/human_seg_modnet_hrnet_w18_opt_int8.nb"
            )
        }
    }
}
