package app.data

/**
 * Three sync callbacks: start, finish after completion, and error.
 */
interface SyncListener {
    /**
     * This method will be invoked when the data synchronization starts
     */
    fun onSyncStart()

    /**
     * This method will be invoked after each item of the synchronization
     */
    fun onSyncProgress()

    /**
     * This method will be invoked after the data synchronization process is
     * complete
     */
    fun onSyncFinish()

    /**
     * This method will be invoked when the data synchronization error
     */
    fun onSyncError()
}
