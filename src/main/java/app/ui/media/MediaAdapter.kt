package app.ui.media

import android.view.LayoutInflater
import app.model3.TimedItem
import media.MediaHolderListener

/**
 * Adds nothing to gallery.adapter.MediaAdapter; the inflater may be null.
 */
class MediaAdapter(
    inflater: LayoutInflater?,
    differListener: androidx.recyclerview.widget.e_2.a_2<TimedItem>,
    mediaHolderListener: MediaHolderListener
) : gallery.adapter.MediaAdapter(inflater, differListener, mediaHolderListener)
