package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

class CacheVideoItem : VideoItem {
    constructor(mediaId: Int) : super(mediaId)

    override fun fileUri(): Uri? {
        return filePath?.let { Uri.fromFile(File(it)) }
    }

    override fun providerUri(context: Context): Uri? {
        // Returns a plain file URI here as well, unlike the image variant's FileProvider URI.
        return filePath?.let { Uri.fromFile(File(it)) }
    }

    /**
     * Deletes the cached file. Returns false without a path, true if already absent, otherwise the
     * delete result.
     */
    override fun isPresent(resolver: ContentResolver): Boolean {
        val cachedPath = filePath ?: return false
        var result = true
        val cacheFile = File(cachedPath)
        if (cacheFile.exists()) {
            result = cacheFile.delete()
        }
        return result
    }
}
