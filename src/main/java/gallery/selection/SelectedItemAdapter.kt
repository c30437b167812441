/*
 * Shows a fixed list of selected media as thumbnails in a RecyclerView, with a duration label for
 * videos. onCreateViewHolder always builds a ThumbHolder, which lets onBindViewHolder cast every
 * holder to it. Each holder is its own click listener and reports taps to the ItemClickListener
 * with its current adapter position.
 */
package gallery.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.TimeFormatter
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.listener.ItemClickListener
import idphoto.ai.portrait.passport.R

class SelectedItemAdapter(
    private val layoutInflater: LayoutInflater,
    private val selectedList: List<MediaItem>,
    private val listener: ItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = (holder as ThumbHolder)
        data.itemView.tag = position
        val item = selectedList[position]
        holder.itemView.setOnClickListener(holder)
        Glide.with(holder.thumb).load(item.fileUri()).into(holder.thumb)
        // Visibility is set in both branches because holders are recycled. Without that, a holder
        // that last showed a video would keep its duration over an image.
        if (item is VideoItem) {
            holder.duration.visibility = View.VISIBLE
            holder.duration.text = TimeFormatter.formatDuration(item.duration)
        } else {
            holder.duration.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder {
        val view: View = layoutInflater.inflate(R.layout.cgallery_selected_item, parent, false)
        return ThumbHolder(view)
    }

    override fun getItemCount(): Int = selectedList.size

    inner class ThumbHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val thumb = view.findViewById<ImageView>(R.id.cgallery_multi_picker_thumb)
        val duration = view.findViewById<TextView>(R.id.cgallery_multi_picker_duration)

        override fun onClick(v: View?) {
            // bindingAdapterPosition is read at click time, so it follows later moves of the item.
            v?.let { listener.onItemClick(it, bindingAdapterPosition) }
        }
    }
}
