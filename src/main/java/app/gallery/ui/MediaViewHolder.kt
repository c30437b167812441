/*
 * Binds one gallery thumbnail cell. The constructor finds its views, attaches click and long-click
 * handlers and loads static icons once, and bind() then refreshes the cell for each MediaItem.
 * Every display choice comes from the MediaHolderListener passed in: view mode, placeholder,
 * request builder, selection state, span count and zoom-icon visibility. Image loads report
 * completion through ThumbnailListener, which sets imageLoaded on this holder.
 * VideoMediaViewHolder extends bind() by calling it first.
 */
package app.gallery.ui

import android.content.res.Resources
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem

import app.gallery.listener.MediaHolderListener

import idphoto.ai.portrait.passport.R
import idphoto.ai.portrait.passport.R.id as ResourceIds

abstract class MediaViewHolder(
    holder: View,
    val mediaHoldListener: MediaHolderListener
) : RecyclerView.ViewHolder(holder) {

    companion object {
        const val VIEW_TYPE_MEDIA = 0
    }

    val ivImage: ImageView = holder.findViewById(ResourceIds.iv_image)
    val selectOverlay: View = holder.findViewById(ResourceIds.select_overlay)
    val ivFavorite: ImageView = holder.findViewById(ResourceIds.iv_favorite)
    val cbSelect: ImageView = holder.findViewById(ResourceIds.cb_select)

    val zoomIcon: AppCompatImageView = holder.findViewById(ResourceIds.cgallery_zoom_icon)
    /**
     * Set to true by ThumbnailListener when a load finishes, whether it succeeded or failed.
     * bind() itself never resets it.
     */
    var imageLoaded = false

    /**
     * Both handlers get this holder, so they can reach its position, views and listener when
     * fired.
     */
    val clickListener = HolderClickListener(this)
    val longClickListener: PhotoTransformer = PhotoTransformer(this)

    /**
     * Listeners and static icons are set up once per holder rather than on every bind, because
     * they don't depend on the item.
     */
    init {
        zoomIcon.setOnClickListener(clickListener)
        ivImage.setOnClickListener(clickListener)
        ivImage.setOnLongClickListener(longClickListener)
        Glide.with(holder.context).let {
            it.load(R.drawable.holder_media_favorite).into(ivFavorite)
            it.load(R.drawable.ic_select_pvw).into(zoomIcon)
        }
        cbSelect.setImageResource(R.drawable.cgallery_checkbox_btn)
    }

    open fun bind(item: MediaItem) {
        // The media id is stored on the row view so code holding only the view can identify its
        // item.
        itemView.setTag(item.mediaId)
        // The favorite badge shows only when all three hold: the item is hidden, has no expiry and
        // has no cached file.
        if (item.isHidden && !item.hasExpiry && !item.hasCachedFile) {
            // Each visibility or selection property is compared first, so it is written only when
            // it actually changes.
            if (ivFavorite.visibility != View.VISIBLE) {
                ivFavorite.visibility = View.VISIBLE
            }
        } else {
            if (ivFavorite.visibility == View.VISIBLE) {
                ivFavorite.visibility = View.GONE
            }
        }

        val viewMode = mediaHoldListener.viewMode()
        // The id string gives each thumbnail a distinct transition name for shared-element
        // transitions.
        ivImage.transitionName = item.mediaId.toString()
        val placeholder = mediaHoldListener.placeholder()
        // Mode 2 loads a fitted image sized to half of the screen's sides
        if (viewMode == 2) {
            ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            // Width uses the shorter screen side and height the longer one. Example: on 1080x2400
            // the override is 540x1200, in either orientation.
            val resultWidth = if (screenWidth < screenHeight) screenWidth else screenHeight
            val thumbWidth = resultWidth / 2
            val maxHeight = Resources.getSystem().displayMetrics.heightPixels
            val maxWidth = Resources.getSystem().displayMetrics.widthPixels
            val resultHeight = if (maxWidth < maxHeight) maxHeight else maxWidth
            val thumbHeight = resultHeight / 2
            // This mode builds a fresh Glide request from the image view instead of using the
            // listener's shared builder.
            Glide.with(ivImage).asDrawable().load(item.fileUri()).dontAnimate()
                .override(thumbWidth, thumbHeight)
                .listener(ThumbnailListener(this))
                .placeholder(placeholder)
                .into(ivImage)
        } else {
            // All other modes reuse the listener's request builder and crop the image to fill the
            // cell.
            val requestBuilder = mediaHoldListener.requestBuilder()
            ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
            requestBuilder.load(item.fileUri()).dontAnimate()
                .placeholder(placeholder)
                .listener(ThumbnailListener(this))
                .into(ivImage)
        }

        if (mediaHoldListener.isSelectionMode()) {
            // The checkbox is made visible only when the span count isn't 1.
            if (cbSelect.visibility != View.VISIBLE && mediaHoldListener.spanCount() != 1) {
                cbSelect.visibility = View.VISIBLE
            }
            // Selection is looked up by the holder's adapter position, not by the item's media id.
            if (mediaHoldListener.isSelected(bindingAdapterPosition)) {
                if (!cbSelect.isSelected) {
                    cbSelect.isSelected = true
                }
                if (selectOverlay.visibility != View.VISIBLE) {
                    selectOverlay.visibility = View.VISIBLE
                }
            } else {
                if (cbSelect.isSelected) {
                    cbSelect.isSelected = false
                }
                if (selectOverlay.visibility == View.VISIBLE) {
                    selectOverlay.visibility = View.GONE
                }
            }
        } else {
            if (cbSelect.visibility == View.VISIBLE) {
                cbSelect.visibility = View.GONE
            }

            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
        }

        // The zoom icon follows the listener's setting on every bind, independent of selection
        // mode.
        if (mediaHoldListener.showZoomIcon()) {
            if (zoomIcon.visibility != View.VISIBLE) {
                zoomIcon.visibility = View.VISIBLE
            }
        } else {
            if (zoomIcon.visibility == View.VISIBLE) {
                zoomIcon.visibility = View.GONE
            }
        }
    }
}
