package app.storage

/**
 * Implemented by an Application that names the app's own storage folder.
 */
interface PathProvider {
    val path: String?
}
