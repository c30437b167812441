/*
 * Shows a horizontal strip of square video thumbnails in a RecyclerView, with images loaded
 * through Glide. Sizes are fixed on the first layout: half the view's width becomes the width of
 * spacer items, and the thumbnail side is an eighth of that half in landscape or a quarter in
 * portrait. The adapter is created in that same pass and holds the view's own mThumbnails list, so
 * changes to that list appear once the adapter is notified. Until the first layout, the two size
 * getters fall back to screen metrics. After sizing, the width listener gets the item width and
 * mThumbnailCount.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import idphoto.ai.portrait.passport.R
import app.util.isLandscape
import com.bumptech.glide.signature.ObjectKey
import kotlin.math.max
import kotlin.math.min

/**
 * 视频缩略图控件
 */
class VideoThumbnailView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {

    init {
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // relayout of itself when items change.
        setHasFixedSize(true)
    }

    /**
     * Shared by reference with VideoThumbAdapter; entries whose path is "EMPTY" are drawn as blank
     * spacers instead of thumbnails.
     */
    val mThumbnails = ArrayList<Thumbnail>()
    /** The video the strip shows; the strip is rebuilt when another one comes. */
    var mVideoPath: String? = null
    /**
     * While the field is 0, this uses half the screen's long side in landscape or short side in
     * portrait, e.g. 1080x2340 in portrait gives 540. A nonzero value is cached, and onLayout
     * replaces it with half the view's laid-out width.
     */
    var mHalfScreenWidth = 0
        get() {
            if (field == 0) {
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                field = if (context.isLandscape) {
                    max(Resources.getSystem().displayMetrics.widthPixels, screenHeight) / 2
                } else {
                    min(Resources.getSystem().displayMetrics.widthPixels, screenHeight) / 2
                }
            }
            return field
        }
    /**
     * The fallback keeps the same ratios onLayout uses: long side / 16 in landscape, short side /
     * 8 in portrait, e.g. 1080 wide in portrait gives 135.
     */
    var mItemWidth = 0
        get() {
            if (field == 0) {
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                field = if (context.isLandscape) {
                    max(Resources.getSystem().displayMetrics.widthPixels, screenHeight) / 16
                } else {
                    min(Resources.getSystem().displayMetrics.widthPixels, screenHeight) / 8
                }
            }
            return field
        }
    private var mLabel = ""
    var mItemWidthChangeListener: OnWidthChangeListener? = null
    /**
     * Cleared after the first layout, so the sizes, the adapter and the listener call happen once
     * per view.
     */
    private var mNeedsInit = true
    /**
     * Passed to the listener unchanged; nothing in this class sets it.
     */
    var mThumbnailCount = 0

    /**
     * Called from onLayout after the thumbnail width has been taken from the laid-out view.
     */
    interface OnWidthChangeListener {
        fun onWidthChanged(itemWidth: Int, count: Int)
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Sizes come from the view's bounds, not the screen. A 1080 px wide view in portrait gives
     * half 540 and items 135; a 2340 px view in landscape gives 1170 and 146. An adapter set
     * before the first layout is kept, and no widths are given to it here.
     */
    override fun onLayout(
        changed: Boolean, l: Int, t: Int,
        r: Int, b: Int
    ) {
        super.onLayout(changed, l, t, r, b)
        if (mNeedsInit) {
            mHalfScreenWidth = (r - l) / 2
            mItemWidth = if (context.isLandscape) {
                mHalfScreenWidth / 8
            } else {
                mHalfScreenWidth / 4
            }
            if (adapter == null) {
                // onBindViewHolder passes Thumbnail objects to Glide as its load model, so this
                // registration is done before the adapter is created.
                ThumbnailModelLoader.register(context)
                // The widths are set right after creation, before any holder exists, because
                // holders read them only when they are created.
                adapter = VideoThumbAdapter(context, mThumbnails)
                (adapter as VideoThumbAdapter).mEmptyWidth = mHalfScreenWidth
                (adapter as VideoThumbAdapter).mThumbWidth = mItemWidth
            }
            mNeedsInit = false
            if (mItemWidthChangeListener != null) {
                // The listener receives the measured item width together with the thumbnail count.
                mItemWidthChangeListener!!.onWidthChanged(mItemWidth, mThumbnailCount)
            }
        }
    }

    /**
     * Uses view type 1 for "EMPTY" spacers (mEmptyWidth wide, mThumbWidth high) and type 0 for
     * square thumbnails with side mThumbWidth.
     */
    class VideoThumbAdapter(
        context: Context, private val mDataList: List<Thumbnail>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val mInflater: LayoutInflater = LayoutInflater.from(context)
        var mThumbWidth = 0
        var mEmptyWidth = 0

        override fun getItemViewType(position: Int): Int {
            // A spacer is chosen only by an exact match of the path string "EMPTY"; any other path
            // is drawn as a thumbnail.
            return if (TextUtils.equals(mDataList[position].path, "EMPTY")) {
                1
            } else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val thumbnail = mDataList[position]
            if (holder is VideoThumbHolder) {
                // The signature includes the modified time, e.g. "v.mp4_5", so a file with a new
                // time gets a new cache entry and not the old bitmap. The grey placeholder shows
                // while loading. Spacer holders get nothing bound.
                Glide.with(holder.mThumbnailView).asBitmap().load(thumbnail)
                    .signature(ObjectKey(thumbnail.path + "_" + thumbnail.modified))
                    .placeholder(ColorDrawable(Color.parseColor("#474747")))
                    .into(holder.mThumbnailView)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            if (viewType == 0) {
                val view = mInflater.inflate(R.layout.holder_video_thumb, parent, false)
                viewHolder = VideoThumbHolder(view, mThumbWidth)
            } else {
                val view = mInflater.inflate(R.layout.holder_video_empty, parent, false)
                val layoutParams = view.layoutParams
                // The spacer is as high as a thumbnail and half the view wide, e.g. 540 x 135 in a
                // 1080 px portrait view.
                layoutParams.width = mEmptyWidth
                layoutParams.height = mThumbWidth
                viewHolder = EmptyHolder(view)
            }
            return viewHolder
        }

        override fun getItemCount(): Int {
            return mDataList.size
        }

        class VideoThumbHolder(view: View, width: Int) : RecyclerView.ViewHolder(view) {
            val mThumbnailView: AppCompatImageView = itemView.findViewById(R.id.video_thumb)

            init {
                val layoutParams = mThumbnailView.layoutParams
                // A width of 0 means the adapter widths were never set, so the inflated layout's
                // own size is kept.
                if (width > 0) {
                    layoutParams.width = width
                    layoutParams.height = width
                    mThumbnailView.layoutParams = layoutParams
                }
            }
        }

        class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
