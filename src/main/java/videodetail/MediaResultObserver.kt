package videodetail

import androidx.lifecycle.Observer
import app.detail2.MediaListObserver
import app.detail2.PageIndexObserver
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity

/** The album of the Uri's item and its position: the page index first, then the pages. */
class MediaResultObserver(private val activity: CameraSimpleDetailActivity) : Observer<Pair<Int, List<MediaItem>>> {
    override fun onChanged(result: Pair<Int, List<MediaItem>>) {
        PageIndexObserver(activity.detailFragment).onChanged(result.first)
        MediaListObserver(activity.detailFragment).onChanged(result.second)
    }
}
