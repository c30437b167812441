/*
 * Feeds the album RecyclerView from a public list that callers fill in place and then announce
 * with notifyDataChanged, which redraws every row. Each bind sets the album's display name, a
 * count that adds its images and videos, and a cover loaded by Glide. A tap hands the listener the
 * row's current position.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import gallery.listener.ItemClickListener
import idphoto.ai.portrait.passport.R

/**
 * The picker's album list: one row per album with its cover, name and item count.
 */
class AlbumAdapter(
    private val layoutInflater: LayoutInflater,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {

    /**
     * A mutable list that callers change directly. Changes show only after notifyDataChanged.
     */
    @JvmField
    val items = ArrayList<AlbumItem>()

    /**
     * Returns null instead of throwing for an index outside the list, such as -1.
     */
    fun getItem(position: Int): AlbumItem? = items.getOrNull(position)

    fun notifyDataChanged() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder =
        AlbumHolder(layoutInflater.inflate(R.layout.cgallery_album_item, parent, false))

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.getDisplayName(holder.itemView.context)
        // A null count counts as 0. For example, 3 images and a null video count show "3".
        holder.count.text = ((item.imageCount?.get() ?: 0) + (item.videoCount?.get() ?: 0)).toString()
        val cover = item.cover
        if (cover != null) {
            Glide.with(holder.cover).load(cover.fileUri()).into(holder.cover)
        } else {
            // Clearing the image keeps a recycled row from still showing the previous album's
            // cover.
            holder.cover.setImageDrawable(null)
        }
    }

    inner class AlbumHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val cover: ImageView = view.findViewById(R.id.cgallery_album_cover)
        val name: TextView = view.findViewById(R.id.cgallery_album_name)
        val count: TextView = view.findViewById(R.id.cgallery_album_count)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is -1 while the row has no position, and the listener
            // receives that value as it is.
            listener.onItemClick(v, bindingAdapterPosition)
        }
    }
}
