/*
 * Concrete MediaAdapter that adds nothing and passes the inflater, differ listener and holder
 * listener straight to the base constructor.
 */
package app.gallery.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.AsyncListDiffer
import app.gallery.listener.MediaHolderListener
import app.model3.TimedItem

class SimpleMediaAdapter(
    inflater: LayoutInflater,
    differListener: AsyncListDiffer.ListListener<TimedItem>,
    mediaHolderListener: MediaHolderListener
) : MediaAdapter(inflater, differListener, mediaHolderListener)
