package app.task

import android.view.View
import app.videodetail.VideoDetailFragment

/** Hides the video screen's play button a while after playback started, unless it was paused since. */
class PlayButtonHideTask(private val fragment: VideoDetailFragment) : Runnable {
    override fun run() {
        if (!fragment.isPaused) fragment.mPlayBtn.visibility = View.GONE
    }
}
