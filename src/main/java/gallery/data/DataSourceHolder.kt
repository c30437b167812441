package gallery.data

import android.content.ContentResolver
import android.content.Context
import app.db.dao.MediaDao
import app.data.DataSourceSync
import app.data.ReloadListener

/**
 * A holder for the shared DataSourceSync instance.
 */
class DataSourceHolder(context: Context, resolver: ContentResolver, dao: MediaDao, callback: ReloadListener) {
    /**
     * Set only inside the synchronized(DataSourceHolder) block in GalleryRepository, so the first
     * repository's context, dao and callback are the ones used.
     */
    companion object {
        /** The instance of DataSourceHolder. */
        var instance: DataSourceHolder? = null
    }

    /** The [DataSourceSync] instance. */
    val dataSource = DataSourceSync(context, resolver, dao, callback)
}
