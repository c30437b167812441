package app.data

/**
 * Told whenever the in-memory media lists of DataSourceSync have changed.
 */
interface ReloadListener {
    fun onDataChanged()
}
