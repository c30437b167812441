package app.gallery.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.e_2
import app.gallery.listener.MediaHolderListener
import app.model3.TimedItem

/**
 * Adds nothing to MediaAdapter; all behaviour comes from the base class.
 */
class SimpleMediaAdapter(
    inflater: LayoutInflater,
    differListener: e_2.a_2<TimedItem>,
    mediaHolderListener: MediaHolderListener
) : MediaAdapter(inflater, differListener, mediaHolderListener)
