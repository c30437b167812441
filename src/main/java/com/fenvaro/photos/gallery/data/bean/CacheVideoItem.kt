/*
 * Video item backed by a cache file at filePath, mirroring CacheImageItem: the file and
 * FileProvider URIs come from that path and are null without one. isPresent deletes the cached
 * file and returns false without a path, true if the file is already absent, otherwise whether the
 * delete succeeded.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class CacheVideoItem : VideoItem {
    constructor(mediaId: Int) : super(mediaId)

    override fun fileUri(): Uri? {
        return filePath?.let { Uri.fromFile(File(it)) }
    }

    override fun providerUri(context: Context): Uri? {
        // Shares the file through this app's FileProvider authority, as the image variant does.
        return filePath?.let { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(it)) }
    }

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
