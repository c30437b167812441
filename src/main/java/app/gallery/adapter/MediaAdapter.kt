/*
 * Base RecyclerView adapter for a gallery grid of timed items: images, videos, ad slots and other
 * rows. Lists come in through submitList and are read back through getCurrentList. On API Q
 * (Android 10) the adapter keeps its own items copy and refreshes everything at once. On other
 * versions an AsyncListDiffer using MediaItemDiffCallback applies the updates, and ViewTask runs
 * after each commit. getItemViewType picks a layout code that onCreateViewHolder inflates, and
 * onBindViewHolder fills media holders or themes ad holders and shows ads from adList.
 */
package app.gallery.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.AsyncListDiffer
import app.ads.holder.AdHolder
import app.device.ThemeHelper
import app.gallery.listener.MediaHolderListener
import app.gallery.ui.AdViewHolder
import app.gallery.ui.ImageMediaViewHolder
import app.gallery.ui.MediaViewHolder
import app.gallery.ui.VideoMediaViewHolder
import app.model3.CountedItem
import app.model3.TimedItem
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.promotion.ads.helper.AdsHelper
import idphoto.ai.portrait.passport.R
import secure.prefs.SecurePrefs
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Declares no abstract members, so a subclass such as SimpleMediaAdapter can add nothing.
 */
abstract class MediaAdapter(
    val layoutInflater: LayoutInflater,
    val differListener: AsyncListDiffer.ListListener<TimedItem>,
    val holderListener: MediaHolderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ListPreloader.PreloadModelProvider<TimedItem> {

    /**
     * Set on attach and cleared on detach; ViewTask posts its follow-up work through this view and
     * does nothing while it is null.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Square edge passed to Glide's override for preload requests; it stays 0 until a caller sets
     * it.
     */
    var thumbnailSize = 0
    /**
     * Starts true, so the first commit callback only clears the flag, and every later commit posts
     * a DispatchRunnable.
     */
    var skipNextUpdate = true

    /**
     * Only submitList on API Q fills this list; on other versions the differ holds the data
     * instead.
     */
    val items = ArrayList<TimedItem>()
    /**
     * The differ sends its updates to this adapter. Its listener is registered only off API Q,
     * because on Q submitList calls differListener itself after swapping items.
     */
    val differ = AsyncListDiffer<TimedItem>(this,
        MediaItemDiffCallback()
    ).apply {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            addListListener(differListener)
        }
    }

    /**
     * Built once from holderListener when the adapter is constructed; each preload request starts
     * from it with a new model and size.
     */
    val thumbnailRequest: RequestBuilder<Drawable> = holderListener.requestBuilder()

    /**
     * onBindViewHolder picks an entry by position % 5; an ad row whose remainder has no entry here
     * gets no ad setup at all.
     */
    val adList = ArrayList<AdHolder>()


    fun submitList(mediaList: List<TimedItem>) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // The copy is needed because on Q getCurrentList returns items itself, which is
            // cleared next; without it the listener would receive the new contents as the old
            // list.
            val oldData: List<TimedItem> = ArrayList(getCurrentList())
            with(items) {
                clear()
                addAll(mediaList)
            }
            // A full refresh without per-item animations; the listener is told only after the
            // adapter already reports the new data.
            notifyDataSetChanged()
            differListener.onCurrentListChanged(oldData, mediaList)
        } else {
            // ViewTask(this, 0) runs once the differ has committed the new list
            val commitCallback = ViewTask(this, 0)
            // The differ inserts a first list at once and diffs later ones in the background.
            differ.submitList(mediaList, commitCallback)
        }
    }

    /**
     * Returns the live list. items is reused across submits, and differ.currentList is replaced on
     * each commit, so callers should not keep the result across submitList.
     */
    fun getCurrentList(): List<TimedItem> {
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            items
        } else {
            differ.currentList
        }
    }

    override fun getItemCount(): Int {
        return getCurrentList().size
    }

    /**
     * Returns null for negative or too-large positions instead of throwing, so getItemViewType and
     * onBindViewHolder can pass any position.
     */
    fun getItem(position: Int): TimedItem? {
        return if (position in getCurrentList().indices) {
            getCurrentList()[position]
        } else {
            null
        }
    }

    /**
     * Rebinds every row; because getItemViewType reads isSelectMode, a rebind after a mode switch
     * can move media rows to or from the small-icon layouts.
     */
    fun notifyAllChanged() {
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * Returns up to five items: position plus at most four after it. With 10 items, position 3
     * gives items 3..7, position 8 gives 8..9, and position 9 gives only 9. A position past the
     * end gives an empty range, and an empty list results.
     */
    override fun getPreloadItems(position: Int): List<TimedItem> {
        val items = ArrayList<TimedItem>()
        val maxPreload = 4
        val itemsSize = itemCount - (position + 1)
        val end = position + if (itemsSize < maxPreload) {
            itemsSize
        } else {
            maxPreload
        }
        for (i in position..end) {
            getItem(i)?.let(items::add)
        }
        return items
    }

    /**
     * Non-media items return null, so the preloader skips them; media items load by file URI at
     * thumbnailSize square.
     */
    override fun getPreloadRequestBuilder(item: TimedItem): RequestBuilder<Drawable>? {
        return if (item is MediaItem) {
            thumbnailRequest
                .load(item.fileUri())
                .override(thumbnailSize, thumbnailSize)
        } else null
    }

    // 4: native ad, 5/8: video, 6/7: image; 7 and 8 are the layouts with the small icon
    override fun getItemViewType(position: Int): Int {
        // The code depends on both the item class and holderListener.isSelectMode(), so media rows
        // change type when the mode changes.
        return when (getItem(position)) {
            is ImageItem -> {
                if (holderListener.isSelectMode()) 7 else 6
            }
            is VideoItem -> {
                if (holderListener.isSelectMode()) 8 else 5
            }
            is CountedItem -> {
                4
            }
            else -> {
                // Covers headers and out-of-range positions; no holder is made for 0.
                0
            }
        }
    }

    /**
     * Binding happens only when the holder kind and item kind agree; a null item or a mismatch
     * leaves the holder untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            when (holder) {
                is MediaViewHolder -> {
                    if (item is MediaItem) {
                        holder.bind(item)
                    }
                }
                is AdViewHolder -> {
                    if (item is CountedItem) {
                        // For example, ad rows at positions 3 and 8 both use adList[3], and
                        // position 12 uses adList[2]; if adList holds two entries, that row gets
                        // no index and stays unset.
                        val i = position % 5
                        val adHolder = if (i > -1 && i < adList.size) {
                            adList[i]
                        } else {
                            null
                        }
                        if (adHolder != null) {
                            with(holder) {
                                val ctx = itemView.context
                                // Creates the shared ThemeHelper on first use with the saved
                                // key_theme value (default -1); otherwise it only swaps in a weak
                                // reference to this view's context.
                                val current = ThemeHelper.instance
                                if (current == null) {
                                    val created = ThemeHelper()
                                    created.nightModeSetting = SecurePrefs.getInstance(ctx)
                                        .prefs.getInt("key_theme", -1)
                                    created.contextRef = WeakReference(ctx)
                                    ThemeHelper.instance = created
                                } else {
                                    current.contextRef = WeakReference(ctx)
                                }
                                val isNightMode = ThemeHelper.instance!!.isNightMode()
                                // As ARGB ints, -0x1 is opaque white and -0x1000000 is opaque
                                // black; the body text below uses the same colors at 0x7F alpha,
                                // about half opacity.
                                var textColor = if (isNightMode) {
                                    -0x1
                                } else {
                                    -0x1000000
                                }
                                headlineView.setTextColor(textColor)
                                ctaButton.setTextColor(textColor)
                                bodyView.setTextColor(
                                    if (isNightMode) {
                                        Color.parseColor("#7FFFFFFF")
                                    } else {
                                        Color.parseColor("#7F000000")
                                    }
                                )

                                // Set on every bind, so a recycled holder always starts fully
                                // opaque and sized to its content.
                                nativeView.apply {
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    alpha = 1F
                                }

                                nativeContainer.apply {
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    alpha = 1F
                                }

                                val application = nativeView.context.applicationContext as? android.app.Application
                                // No ad is shown without an Application or when no ad sources exist.
                                if (application != null) {
                                    val helper = AdsHelper.getInstance(application)
                                    if (!helper.adSources.isEmpty()) {
                                        // A fresh listIterator starts at the first ad source on
                                        // each bind.
                                        helper.showNativeAd(helper.adSources.listIterator(), adHolder, nativeView)
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The codes must match getItemViewType; 7 and 8 reuse the image and video holder classes with
     * the small-icon layouts. Any other code throws IllegalArgumentException, so every displayed
     * row must map to one of these five codes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            6 -> {
                // attachToRoot is false because RecyclerView adds the view itself; parent only
                // supplies layout params.
                val itemView = layoutInflater.inflate(
                    R.layout.holder_media_item_image,
                    parent,
                    false
                )
                ImageMediaViewHolder(itemView, holderListener)
            }
            7 -> {
                val itemView = layoutInflater.inflate(
                    R.layout.holder_media_item_image_with_small_icon,
                    parent,
                    false
                )
                ImageMediaViewHolder(itemView, holderListener)
            }
            5 -> {
                val itemView = layoutInflater.inflate(
                    R.layout.holder_media_item_video,
                    parent,
                    false
                )
                VideoMediaViewHolder(itemView, holderListener)
            }
            8 -> {
                val itemView = layoutInflater.inflate(
                    R.layout.holder_media_item_video_with_small_icon,
                    parent,
                    false
                )
                VideoMediaViewHolder(itemView, holderListener)
            }
            4 -> {
                val itemView = layoutInflater.inflate(R.layout.holder_native_item, parent, false)
                AdViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("view type $viewType")
        }
        return holder
    }

    /**
     * Linear scan that matches by mediaId, like areItemsTheSame, so a changed copy of an item is
     * still found; it returns -1 when nothing matches.
     */
    fun indexOf(mediaItem: MediaItem): Int {
        for (index in getCurrentList().indices) {
            val temp = getCurrentList()[index]
            if (temp is MediaItem && mediaItem.mediaId == temp.mediaId) {
                return index
            }
        }
        return -1
    }

    /**
     * Kept so ViewTask can post to the view once the differ commits a list.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

}
