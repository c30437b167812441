/*
 * App Startup initializer that prepares the storage folders and the gallery repository from the
 * application context, but only when storage permissions are granted. It returns the
 * PhotoTransformer instance whether or not the permissions are granted.
 */
package com.fenvaro.photos.gallery.simple.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import gallery.data.GalleryRepository
import app.device.PermissionChecker
import functions.PhotoTransformer
import app.storage.PathProvider
import app.util.StorageHelper

class SimpleGalleryInitializer : Initializer<PhotoTransformer?> {
    override fun create(context: Context): PhotoTransformer {
        if (PermissionChecker.hasStoragePermissions(context)) {
            val applicationContext = context.applicationContext
            PhotoTransformer.getInstance()
            val appCtx = applicationContext as Application
            // Null unless the Application itself implements PathProvider.
            val pathProvider = if (appCtx is PathProvider) appCtx else null
            StorageHelper.prepareFolders(appCtx, pathProvider)
            GalleryRepository.getInstance(appCtx)
        }
        return PhotoTransformer.getInstance()
    }

    /**
     * An empty list, so no other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList()
    }
}
