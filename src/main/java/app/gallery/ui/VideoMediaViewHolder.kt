/*
 * Video variant of the gallery thumbnail cell. It adds a duration text view, loads the video badge
 * once at construction through the listener's request builder, and extends the shared bind() with
 * duration text.
 */
package app.gallery.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.util.TimeFormatter

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import app.gallery.listener.MediaHolderListener

import idphoto.ai.portrait.passport.R
import idphoto.ai.portrait.passport.R.id as ResourceIds

class VideoMediaViewHolder(
    holder: View,
    mediaHoldListener: MediaHolderListener
) : MediaViewHolder(holder, mediaHoldListener) {
    /**
     * Refers to the same listener object as the inherited mediaHoldListener.
     */
    val holdListener: MediaHolderListener = mediaHoldListener
    var durationView: TextView = holder.findViewById(ResourceIds.cgallery_video_duration)

    init {
        holder.findViewById<ImageView>(ResourceIds.cgallery_video_icon).let {
            mediaHoldListener.requestBuilder().load(R.drawable.gallery_ic_video_icon).into(it)
        }
    }

    /**
     * The base bind runs first. Duration text is written only for a VideoItem and only when
     * showDuration() returns false; otherwise durationView keeps its current text.
     */
    override fun bind(item: MediaItem) {
        super.bind(item)
        if (item is VideoItem) {
            if (!holdListener.showDuration()) {
                durationView.text = TimeFormatter.formatDuration(item.duration)
            }
        }
    }
}
