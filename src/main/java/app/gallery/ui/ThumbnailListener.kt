package app.gallery.ui

import android.graphics.drawable.Drawable

import loaderror.LoadException

import loadlistener.LoadListener

/**
 * Both outcomes mark the holder loaded, so a failed load still counts as finished.
 */
class ThumbnailListener(val holder: MediaViewHolder) : LoadListener<Drawable> {
    override fun onResourceReady(resource: Drawable?) {
        holder.imageLoaded = true
    }

    override fun onLoadFailed(e: LoadException?) {
        holder.imageLoaded = true
    }
}
