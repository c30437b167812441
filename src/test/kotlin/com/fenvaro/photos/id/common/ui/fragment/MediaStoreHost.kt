package com.fenvaro.photos.id.common.ui.fragment

import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import idphoto.ai.portrait.passport.dao
import media.provider.MediaStoreStandIn
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Test helper: the device's media provider, registered as the start example registers it. Its ids
 * start again while the database outlives a test, so the saved photos' rows go first.
 */
fun registerMediaStore() {
    Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
    dao { d -> d.deleteMyPhotos(d.getAllMyPhotos()) }
}

/** The saved image as the media provider lists it (published, under [path]) and opens it. */
fun mediaStoreImage(uri: Uri, path: String? = null): Bitmap {
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { c ->
        assertEquals(1, c.count)
        if (path != null) { c.moveToFirst(); assertEquals(path, c.getString(0)) }
    }
    return resolver.openInputStream(uri)!!.use(BitmapFactory::decodeStream)
}
