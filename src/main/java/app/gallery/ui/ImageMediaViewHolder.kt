package app.gallery.ui

import android.view.View

import mediahold.MediaHolderListener

/**
 * Image rows need no binding beyond what MediaViewHolder already does.
 */
class ImageMediaViewHolder(
    holder: View,
    mediaHoldListener: MediaHolderListener
) : MediaViewHolder(holder, mediaHoldListener)
