package app.data

/**
 * Preload callbacks: one at start, one after loading completes.
 */
interface PreloadListener {

    /**
     * This method will be invoked when the data preload starts
     */
    fun onLoadStart()

    /**
     * This method will be invoked after the data preload process is
     * complete
     */
    fun onLoadFinish()

}
