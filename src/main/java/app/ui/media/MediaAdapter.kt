package app.ui.media

import android.view.LayoutInflater
import app.model3.TimedItem
import app.gallery.listener.MediaHolderListener

/**
 * Adds nothing to app.gallery.adapter.MediaAdapter; the inflater is never null.
 */
class MediaAdapter(
    inflater: LayoutInflater,
    differListener: androidx.recyclerview.widget.AsyncListDiffer.ListListener<TimedItem>,
    mediaHolderListener: MediaHolderListener
) : app.gallery.adapter.MediaAdapter(inflater, differListener, mediaHolderListener)
