/*
 * Shows six fixed items in a RecyclerView, each labelled with its position number, and marks the
 * one at selectedIndex as selected. Each holder inflates adapter_beauty, looks up beauty_text and
 * attaches a SkinLevelClickListener built from the adapter and the holder.
 */
package app.idphoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import idphoto.ai.portrait.passport.R
import filter.BeautyItem

class BeautyAdapter(
    @JvmField val beauty: BeautyItem
) : RecyclerView.Adapter<BeautyAdapter.BeautyViewHolder>() {

    /**
     * Starts at 0, so the first item is selected; a value outside 0..5 marks none.
     */
    @JvmField var selectedIndex: Int = 0

    inner class BeautyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.beauty_text)
         val clickListener = SkinLevelClickListener(this@BeautyAdapter, this)

        init {
            itemView.setOnClickListener(clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_beauty, parent, false)
        return BeautyViewHolder(itemView)

    }

    override fun onBindViewHolder(holder: BeautyViewHolder, position: Int) {
        holder.label.text = position.toString()
        holder.label.isSelected = position == selectedIndex
    }

    override fun getItemCount(): Int {
        return 6
    }
}
