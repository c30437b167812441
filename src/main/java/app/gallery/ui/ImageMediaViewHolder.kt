/*
 * Image thumbnail cell that uses the base MediaViewHolder behavior unchanged.
 */
package app.gallery.ui

import android.view.View

import app.gallery.listener.MediaHolderListener

class ImageMediaViewHolder(
    holder: View,
    mediaHoldListener: MediaHolderListener
) : MediaViewHolder(holder, mediaHoldListener)
