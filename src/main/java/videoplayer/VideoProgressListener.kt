package videoplayer

/** Playback position and duration, in milliseconds, while a video plays. */
interface VideoProgressListener {
    fun onProgress(position: Long, duration: Long)
}
