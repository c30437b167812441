/*
 * An androidx.startup initializer that launches initializeSegmenter on the IO dispatcher and
 * returns at once. Segmenter setup may therefore still be running after startup completes, and the
 * initializer declares no dependencies.
 */
package com.fenvaro.media.grapher.seg

import android.content.Context
import androidx.startup.Initializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portrait.initializeSegmenter

class PortraitSegmenterInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            initializeSegmenter(context)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf()
    }
}
