package gallery.data

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import androidx.core.content.edit
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import app.db.dao.MediaDao
import app.data.DataSourceContract
import app.data.DataSourceSync
import app.data.PreloadListener
import app.data.ReloadListener
import app.data.SyncListener
import event.ReloadEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import secure.prefs.SecurePrefs
import app.mediastore.ImageSaver
import app.util.GridSizer
import app.util.StorageHelper
import app.files.FileNameUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * A data repository that processes data from [DataSourceSync].
 *
 * @param applicationContext The application context.
 */
class GalleryRepository(applicationContext: Context) : DataSourceContract {
    /** The shared [DataSourceSync] instance. */
    val dataSource: DataSourceSync

    /** This context object. */
    private val context = applicationContext

    /** Access to the data from the database. */
    private val dao: MediaDao

    /** The reload listener. */
    private val callback = ReloadCallback()

    /**
     * Preloading state reported by the shared [DataSourceSync].
     */
    fun isDataPreloading(): Boolean = !dataSource.isReady()

    /**
     * The dao is built first because the holder needs it. Later repositories reuse the first
     * shared DataSourceSync, so their own dao and callback are not passed on.
     */
    init {
        // Get a reference to the [ContentResolver].
        val resolver = applicationContext.contentResolver

        // Build a reference to the [AppMediaDatabase].
        dao = Room.databaseBuilder(applicationContext, AppMediaDatabase::class.java, "cgallery-db").apply {
            // These migrations chain versions 1 to 4. Room cannot open an older database unless
            // every step to the current version is present.
            addMigrations(MIGRATION_1_2)
            addMigrations(MIGRATION_2_3)
            addMigrations(MIGRATION_3_4)
        }.build().getMediaDao()

        // Set the instance of the shared [DataSourceSync].
        dataSource = synchronized(DataSourceHolder) {
            // Request a reference to the singleton instance of the shared [DataSourceSync].
            if (DataSourceHolder.instance == null)
                // Only the first caller's arguments reach the DataSourceSync; later calls just
                // read this instance.
                DataSourceHolder.instance = DataSourceHolder(applicationContext, resolver, dao, callback)

            // Return the shared [DataSourceSync].
            DataSourceHolder.instance!!.dataSource
        }

        GridSizer.init(applicationContext)
    }

    /**
     * Permanently deletes the list of [MediaItem] items.
     *
     * @param items The list of [MediaItem] objects which will be deleted.
     * @param listener The listener which notifies the callee of the results.
     */
    suspend fun deleteMediaForever(items: List<MediaItem>, listener: SyncListener?) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher, so callers may invoke it from the main thread.
        dataSource.deleteMediaForever(items, listener)
    }

    /**
     * Save the provided [MediaItem] instance to the filesystem.
     *
     * @param mediaItem The [MediaItem] which will be saved to the filesystem.
     * @param albumName The target directory; defaults to the Gallery folder inside DCIM.
     * @param listener The callback notified of success or failure.
     */
    suspend fun saveCacheFileToGallery(mediaItem: MediaItem, albumName: String? = null, listener: PreloadListener? = null) = withContext(Dispatchers.IO) {
        // Create an [ImageSaver] instance.
        val imageSaver = ImageSaver(dataSource.mApplicationContext, dataSource.resolver, listener)
        val separator = File.separator

        // Create a default album name.
        val basePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()

        // Set the path of the directory which will be scanned into the [MediaProviderDB].
        val directoryName = albumName ?: "$basePath${separator}Gallery"

        // Only CacheImageItem is copied. For any other item, enabled is not set here, so the
        // result depends on its initial value in ImageSaver.
        when (mediaItem) {
            is CacheImageItem -> {
                // Get the disk path of the [MediaItem].
                val absolutePath = mediaItem.filePath

                // Try to access the file object representing the [MediaItem].
                if (absolutePath != null) {
                    // A null path or a missing file writes nothing.
                    val file = File(absolutePath)

                    // Check if the file exists.
                    if (file.exists()) {
                        // Get a reference to a [FileInputStream] using the [MediaItem] [File] object.
                        val inputStream = FileInputStream(file)
                        // decodeStream reads this stream to the end and returns null for
                        // undecodable data. A second stream is opened below because this one is
                        // consumed and closed.
                        val bitmap = BitmapFactory.decodeStream(inputStream)

                        // Release input stream resources.
                        inputStream.close()

                        // Get a reference to a [FileInputStream] using the [MediaItem] [File] object.
                        val istream = FileInputStream(file)

                        val fileName = FileNameUtils.getDisplayName(absolutePath)

                        // For example, a directory of /x/DCIM/Gallery and a name of a.jpg give
                        // /x/DCIM/Gallery/a.jpg.
                        val absoluteFileName = "$directoryName${separator}$fileName"

                        // Only IOException and IllegalArgumentException are caught. Either one
                        // leaves enabled unset, which selects onLoadFinish below.
                        try {
                            // Save the bitmap to disk.
                            val uri = when {
                                // With scoped storage the image is inserted through the
                                // ImageSaver; otherwise it is written to the path directly. A null
                                // result triggers a media scan so the file still reaches the
                                // MediaStore.
                                StorageHelper.isScopedStorage() -> imageSaver.insertImage(absoluteFileName, mediaItem.mimeType, bitmap, istream)
                                else -> imageSaver.saveToFile(absoluteFileName, mediaItem.mimeType, bitmap, istream)
                            }

                            // Fall back to a media scan when no URI was returned.
                            if (uri == null)
                            // Add the file to the MediaStore.
                                MediaScannerConnection.scanFile(imageSaver.context, arrayOf(absoluteFileName), arrayOf(mediaItem.mimeType), null)

                            // Indicate that the file was saved successfully.
                            imageSaver.enabled = true
                        } catch (ioe: IOException) {
                            // Indicate that the file was _not_ saved successfully.
                        } catch (iae: IllegalArgumentException) {
                            // Indicate that the file was _not_ saved successfully.
                        }

                        // Release input stream resources.
                        istream.close()
                    }
                }
            }
            is CacheVideoItem -> {
                // Cached videos are not copied to the gallery.
            }
        }

        // Notify the listener of the result.
        if (imageSaver.enabled)
            // A saved image is reported through onLoadStart; anything else goes through
            // onLoadFinish. A null helper means no one is notified.
            imageSaver.helper?.onLoadStart()
        else
            imageSaver.helper?.onLoadFinish()
    }

    /**
     * Forwards to the shared [DataSourceSync].
     */
    override fun onPreloadStart() {
        // Dispatch the callback to the callee.
        dataSource.onPreloadStart()
    }

    /**
     * Reloads all data of the shared [DataSourceSync] in a global coroutine.
     */
    override fun onPreloadFinish() {
        // Dispatch the callback to the callee.
        GlobalScope.launch {
            // Returns at once. The reload runs in GlobalScope, so it is not cancelled with any
            // caller's lifecycle.
            dataSource.onPreloadFinish()
        }
    }

    /**
     * Forwards the loaded items to the shared [DataSourceSync].
     *
     * @param mediaItems The list of [MediaItem]'s located in the library.
     */
    override fun onDataLoaded(mediaItems: List<MediaItem>) {
        // Runs on the caller's thread, unlike the suspend methods above.
        dataSource.onDataLoaded(mediaItems)
    }

    /**
     * [ReloadListener.onDataChanged] implementation which receives the expected reload callback.
     */
    private class ReloadCallback : ReloadListener {
        /**
         * Posts a [ReloadEvent].
         */
        override fun onDataChanged() {
            // Only the callback of the repository that first created the DataSourceHolder is
            // registered with the shared DataSourceSync.
            EventBus.getDefault().post(ReloadEvent())
        }
    }

    /**
     * instance is set only by getInstance, after the constructor returns. The upgrade flag in
     * MIGRATION_1_2 is written only when it is already set.
     */
    companion object {
        /** Preserve this instance of the [GalleryRepository], if it exists. */
        private var instance: GalleryRepository? = null

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN countryName TEXT")
                // SQLite rejects an added NOT NULL column without a default, so existing rows get
                // 0. The other added columns are nullable.
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                database.execSQL("ALTER TABLE VideoItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN countryName TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                // Column names, types and nullability must match the entity definitions exactly.
                // Otherwise Room's schema check fails after the migration.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)")

                // Record that the app database was upgraded.
                instance?.let { SecurePrefs.getInstance(it.context).prefs.edit { putBoolean("key_is_app_upgrade", true) } }
            }
        }

        /**
         * This adds label to both Featured tables, which rely on MIGRATION_1_2 having created
         * them.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT")
            }
        }

        /**
         * The Cache tables are created with label already present, matching the column set the
         * other tables have after MIGRATION_2_3.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)")
            }
        }

        /**
         * Fetches the singleton instance of the [GalleryRepository] object.
         */
        @Synchronized
        fun getInstance(applicationContext: Context): GalleryRepository {
            // The @Synchronized lock makes concurrent first calls build only one repository. Later
            // applicationContext arguments are ignored.
            if (null == instance)
                instance = GalleryRepository(applicationContext)
            return instance!!
        }
    }
}
