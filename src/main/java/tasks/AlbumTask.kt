package tasks

import androidx.recyclerview.widget.RecyclerView
import app.album.SelectFragment
import idphoto.ai.portrait.passport.R

/**
 * Kind 1 scrolls the album list to the album the picker shows.
 */
class AlbumTask(private val fragment: SelectFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            val index = fragment.albumAdapter.items.indexOf(fragment.albumItem)
            fragment.albumCard.findViewById<RecyclerView>(R.id.album_recycler_view)
                .scrollToPosition(if (index < 0) 0 else index)
        }
    }
}
