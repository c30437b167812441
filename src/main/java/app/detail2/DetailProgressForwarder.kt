/*
 * Relays video progress to the fragment's pagerCallback, dropping it while that callback is null.
 */
package app.detail2

import videoplayer.VideoProgressListener

class DetailProgressForwarder(val fragment: MediaDetailFragment) : VideoProgressListener {
    override fun onProgress(position: Long, duration: Long) {
        fragment.pagerCallback?.onProgress(position, duration)
    }
}
