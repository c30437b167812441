/*
 * Holds in-memory image and video lists, each kept sorted by MediaItem.reverseOrder, and ties them
 * to a local MediaDao and to MediaStore through a set of processors. Construction registers a
 * MediaStore observer on a background handler thread and launches a first reloadData. reloadData
 * runs the preload block under a mutex with the paused flag set, then runs the sync block outside
 * the lock. onPreloadFinish merges repeated reload requests and starts syncData when none are
 * left; syncData prunes expired rows, checks existence once per instance, then runs the image and
 * video compare jobs. Public suspend operations that change the database share one Mutex, and the
 * sorted add and remove helpers rely on binary search over those lists.
 */
package app.data

import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import app.db.dao.MediaDao
import app.media.data.MediaTask
import app.media.data.RenameItemProcessor
import app.storage.MediaDirectories
import app.util.GridSizer
import app.util.StorageHelper
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import data.album.AlbumCollector
import event.MemoryEvent
import gallery.sync.ExifSizeReader
import gallery.sync.ImageCompareProcessor
import gallery.sync.MediaStoreSync
import gallery.sync.MissingImageCleaner
import gallery.video.MediaStoreDeleteProcessor
import gallery.video.VideoCompareProcessor
import gallery.video.VideoMediaStoreProcessor
import gallery.video.VideoMetadataProcessor
import geo.GeoProcessor
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the DataSourceContract for the processors that receive this instance, and reports list
 * changes through the optional ReloadListener.
 */
class DataSourceSync(
    val mApplicationContext: Context,
    internal val resolver: ContentResolver,
    internal val database: MediaDao,
    private val callback: ReloadListener?,
) : DataSourceContract {

    /**
     * MediaStoreSync, ImageCompareProcessor and GeoProcessor are built with this instance, so they
     * receive the DataSourceContract callbacks defined here.
     */
    internal val imageLoader = MediaStoreSync(mApplicationContext, database, this)
    private val imageSync = ImageCompareProcessor(database, this)
    internal val imageMeta = ExifSizeReader(database)
    private val imageExistsChecker = MissingImageCleaner(resolver, database)
    internal val videoLoader = VideoMediaStoreProcessor(database)
    private val videoSync = VideoCompareProcessor(database)
    internal val videoMeta = VideoMetadataProcessor(database)
    private val videoExistsChecker = MediaStoreDeleteProcessor(resolver, database)
    private val mediaRemover = MediaTask(database, resolver)

    /**
     * isReady needs both flags true; nothing in this class assigns them.
     */
    internal var imagesSynced = false
    internal var videosSynced = false

    private val mediaRenamer = RenameItemProcessor(database, resolver)
    private val geoProcessor: GeoProcessor = GeoProcessor(mApplicationContext, database, resolver, this)
    private val mediaDirectories: MediaDirectories = MediaDirectories(database, resolver)

    // Match code 1 is an image row, 2 a video row.
    private val matcher = UriMatcher(-1).apply {
        // The # wildcard matches one numeric segment, and both the external and external_primary
        // volume names map to the same code, so getMediaItemByUri handles either URI form.
        addURI("media", "/external/images/media/#", 1)
        addURI("media", "/external_primary/images/media/#", 1)
        addURI("media", "/external/video/media/#", 2)
        addURI("media", "/external_primary/video/media/#", 2)
    }

    @Volatile
    internal var images = ArrayList<ImageItem>()

    @Volatile
    internal var videos = ArrayList<VideoItem>()

    /**
     * reloading and reloadPending are only touched under this instance's monitor in
     * onPreloadFinish, while syncing and paused are read without it.
     */
    private var reloading = false
    private var reloadPending = false
    private var syncing = false
    private var paused = false
    private val mutex = Mutex()

    /**
     * Set after the first pair of existence checks in syncData, so later syncs skip those checks.
     */
    private var initialSyncDone = false

    init {
        // The thread is started and kept for the lifetime of the observer, whose callbacks run on
        // its looper instead of the main thread.
        val handlerThread = HandlerThread("data-repo")
        handlerThread.start()
        val mediaStoreObserver = MediaStoreObserver(this, Handler(handlerThread.looper))
        // With notifyForDescendants true, changes to single item URIs under the collection also
        // reach the observer.
        resolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            mediaStoreObserver
        )
        resolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            mediaStoreObserver
        )
        // GridSizer.init runs before the first reload in the same coroutine, so grid sizing is set
        // up before reloadData and its listener notifications.
        GlobalScope.launch {
            GridSizer.init(mApplicationContext)
            reloadData()
        }
    }

    /**
     * Returns at once; geo processing runs on Dispatchers.IO in a GlobalScope coroutine, and
     * withContext waits for the async child, so nothing is awaited by the caller.
     */
    override fun onPreloadStart() {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                async {
                    geoProcessor.processGeoLocations()
                }
            }
        }
    }

    /**
     * Merges reload requests: a call made while a reload runs only sets reloadPending. Example:
     * three calls during one reload cause exactly one more reload, and syncData starts only after
     * a reload finds no pending request.
     */
    @Synchronized
    override fun onPreloadFinish() {
        if (reloading) {
            reloadPending = true
            return
        }
        reloading = true
        GlobalScope.launch {
            reloadData()
            // The pending flag is read and cleared under the same monitor that onPreloadFinish
            // holds, so a request arriving between the check and the reset cannot be lost.
            val again = synchronized(this@DataSourceSync) {
                reloading = false
                val pending = reloadPending
                reloadPending = false
                pending
            }
            if (again) {
                onPreloadFinish()
            } else {
                // syncData runs as a child of this launch coroutine.
                async { syncData() }
            }
        }
    }

    /**
     * Only replaces items already present, found through reverseOrder equality; unknown items are
     * ignored, and the whole call is dropped while a reload has paused the lists.
     */
    override fun onDataLoaded(items: List<MediaItem>) {
        if (paused) return
        items.forEach { item ->
            when (item) {
                is ImageItem -> {
                    val idx =
                        Collections.binarySearch(images, item as MediaItem, MediaItem.reverseOrder)
                    if (idx >= 0) images[idx] = item
                }
                is VideoItem -> {
                    val idx =
                        Collections.binarySearch(videos, item as MediaItem, MediaItem.reverseOrder)
                    if (idx >= 0) videos[idx] = item
                }
            }
        }
        callback?.onDataChanged()
    }

    /**
     * binarySearch returns -(insertionPoint) - 1 for a missing key, so Math.abs(i) - 1 recovers
     * the insertion point. Example: i = -3 inserts at index 2. Items already present are skipped,
     * and no listener is notified.
     */
    fun addItems(items: List<MediaItem>) {
        if (paused) return
        items.forEach { item ->
            when (item) {
                is ImageItem -> {
                    val i =
                        Collections.binarySearch(images, item as MediaItem, MediaItem.reverseOrder)
                    if (i < 0) images.add(Math.abs(i) - 1, item)
                }
                is VideoItem -> {
                    val i =
                        Collections.binarySearch(videos, item as MediaItem, MediaItem.reverseOrder)
                    if (i < 0) videos.add(Math.abs(i) - 1, item)
                }
            }
        }
    }

    fun addItemsAndNotify(items: List<MediaItem>) {
        if (paused) return
        addItems(items)
        callback?.onDataChanged()
        EventBus.getDefault().post(MemoryEvent())
    }

    /**
     * Items not found are ignored; like addItems, this neither notifies nor takes the mutex, so
     * callers inside a locked section can use it.
     */
    fun removeItems(items: List<MediaItem>) {
        if (paused) return
        items.forEach { item ->
            when (item) {
                is ImageItem -> {
                    val idx =
                        Collections.binarySearch(images, item as MediaItem, MediaItem.reverseOrder)
                    if (idx >= 0) images.removeAt(idx)
                }
                is VideoItem -> {
                    val idx =
                        Collections.binarySearch(videos, item as MediaItem, MediaItem.reverseOrder)
                    if (idx >= 0) videos.removeAt(idx)
                }
            }
        }
    }

    /**
     * Same removal, followed by a listener callback and a MemoryEvent on the default EventBus.
     */
    fun removeItemsAndNotify(items: List<MediaItem>) {
        if (paused) return
        removeItems(items)
        callback?.onDataChanged()
        EventBus.getDefault().post(MemoryEvent())
    }

    fun isReady(): Boolean = imagesSynced && videosSynced

    /**
     * Returns null for a null URI, a last segment that is not all digits, or a URI matching
     * neither code. Otherwise it tries the database first and, on a miss, reads the row from
     * MediaStore, stores it, starts geo processing and adds it to the sorted list.
     */
    suspend fun getMediaItemByUri(uri: Uri?): MediaItem? {
        var mediaItem: MediaItem? = null
        mutex.withLock(null) {
            if (uri != null) {
                val lastPathSegment = uri.lastPathSegment
                if (lastPathSegment != null && Pattern.compile("[0-9]*").matcher(lastPathSegment)
                        .matches()
                ) {
                    val id = lastPathSegment.toInt()
                    val match = matcher.match(uri)
                    var contentResolverListCursor: Cursor? = null
                    if (match == 1) {
                        mediaItem = database.getImageById(id)
                        if (mediaItem == null) {
                            // Under scoped storage the query filters on is_trashed = 0, so trashed
                            // MediaStore rows are not brought back.
                            contentResolverListCursor = if (StorageHelper.isScopedStorage()) {
                                resolver.query(
                                    uri,
                                    ImageItem.projection,
                                    "is_trashed=?",
                                    arrayOf("0"),
                                    null
                                )
                            } else {
                                resolver.query(uri, ImageItem.projection, null, null, null)
                            }
                            if (contentResolverListCursor != null && contentResolverListCursor.moveToFirst()) {
                                mediaItem =
                                    ImageItem.CREATOR.fromCursor(contentResolverListCursor, false)
                                if (mediaItem != null) {
                                    // The database insert comes before the list insert, so later
                                    // database lookups for this id hit without another MediaStore
                                    // query.
                                    database.insertImages(listOf(mediaItem as ImageItem))
                                    onPreloadStart()
                                    addItemsAndNotify(arrayListOf(mediaItem as MediaItem))
                                }
                            }
                            // The cursor is closed whether or not a row was read; query may return
                            // null.
                            contentResolverListCursor?.close()
                        }
                    } else if (match == 2) {
                        mediaItem = database.getVideoById(id)
                        if (mediaItem == null) {
                            contentResolverListCursor = if (StorageHelper.isScopedStorage()) {
                                resolver.query(
                                    uri,
                                    VideoItem.projection,
                                    "is_trashed=?",
                                    arrayOf("0"),
                                    null
                                )
                            } else {
                                resolver.query(
                                    uri,
                                    VideoItem.projection,
                                    null,
                                    null,
                                    null
                                )
                            }
                            if (contentResolverListCursor != null && contentResolverListCursor.moveToFirst()) {
                                mediaItem =
                                    VideoItem.CREATOR.fromCursor(contentResolverListCursor, false)
                                if (mediaItem != null) {
                                    database.insertVideos(listOf(mediaItem as VideoItem))
                                    onPreloadStart()
                                    addItemsAndNotify(arrayListOf(mediaItem as MediaItem))
                                }
                            }
                            contentResolverListCursor?.close()
                        }
                    }

                }
            }
        }
        return mediaItem
    }

    /**
     * For featured items, the underlying image or video (found by mediaId) is deleted, and the
     * featured entry is updated with hasExpiry true and isHidden false. For plain items, the
     * featured companion, if any, gets the same update.
     */
    suspend fun markMediaTrashed(items: List<MediaItem>) {
        mutex.withLock(null) {

            val trashedImages = ArrayList<ImageItem>()
            val trashedVideos = ArrayList<VideoItem>()
            val hiddenImages = ArrayList<FeaturedImageItem>()
            val hiddenVideos = ArrayList<FeaturedVideoItem>()
            val allTrashed = ArrayList<MediaItem>()

            items.forEach { item ->
                var trashedItem: MediaItem? = item
                var hiddenItem: MediaItem? = item


                // If the underlying row no longer exists, trashedItem becomes null, so only the
                // featured entry is updated.
                if (item is FeaturedImageItem) {
                    val idx = database.getImageById(item.mediaId)
                    trashedItem = idx
                    hiddenItem = item
                } else if (item is FeaturedVideoItem) {
                    val idx = database.getVideoById(item.mediaId)
                    trashedItem = idx
                    hiddenItem = item
                } else if (item is ImageItem) {
                    hiddenItem = database.getFeaturedImage(item.mediaId)
                } else if (item is VideoItem) {
                    hiddenItem = database.getFeaturedVideo(item.mediaId)
                } else {
                    hiddenItem = null
                }

                if (trashedItem != null) {
                    when (trashedItem) {
                        is ImageItem -> trashedImages.add(trashedItem)
                        is VideoItem -> trashedVideos.add(trashedItem)
                    }
                    allTrashed.add(trashedItem)
                }

                if (hiddenItem != null) {
                    hiddenItem.hasExpiry = true
                    hiddenItem.isHidden = false
                    when (hiddenItem) {
                        is FeaturedImageItem -> hiddenImages.add(hiddenItem)
                        is FeaturedVideoItem -> hiddenVideos.add(hiddenItem)
                    }
                }
            }

            // Each batch write is skipped when its list is empty.
            if (trashedImages.isNotEmpty()) database.deleteImages(trashedImages)
            if (trashedVideos.isNotEmpty()) database.deleteVideos(trashedVideos)
            if (hiddenImages.isNotEmpty()) database.updateFeaturedImages(hiddenImages)
            if (hiddenVideos.isNotEmpty()) database.updateFeaturedVideos(hiddenVideos)

            // Only the collected underlying items leave the in-memory lists; featured entries are
            // updated, not removed.
            removeItemsAndNotify(allTrashed)
        }
    }

    /**
     * Whatever mediaRemover.updateItems returns is what gets removed from the lists, under the
     * shared mutex.
     */
    suspend fun deleteMediaForever(items: List<MediaItem>, listener: SyncListener?) {
        mutex.withLock(null) {
            removeItemsAndNotify(mediaRemover.updateItems(items, listener, resolver))
        }
    }

    /**
     * Passes the current list objects themselves; no copy is made here.
     */
    fun createQuery(): AlbumCollector {
        return AlbumCollector(
            mApplicationContext,
            images,
            videos,
            database,
            resolver,
            mediaDirectories
        )
    }

    /**
     * While paused is true, add, remove and onDataLoaded calls return without effect, so the
     * preload block is not disturbed. The sync block runs after the lock is released, so other
     * locked operations can run during it, and the listener is notified after both phases.
     */
    suspend fun reloadData() {
        mutex.withLock(null) {
            paused = true
            withContext(Dispatchers.IO) { preloadDataBlock(this@DataSourceSync) }
            paused = false
            callback?.onDataChanged()
            EventBus.getDefault().post(MemoryEvent())
        }
        withContext(Dispatchers.IO) { preloadSyncBlock(this@DataSourceSync) }
        callback?.onDataChanged()
    }

    suspend fun syncData() {
        // The check is outside the lock: a call made during a running sync returns at once, but
        // one that passes before syncing is set waits on the mutex and then runs a full sync.
        if (syncing) return
        mutex.withLock(null) {
            syncing = true
            withContext(Dispatchers.IO) {
                // Items older than 15 days are dropped from the database.
                val retention = 15 * 86_400_000L

                val expiredImages = database.getImagesBefore(System.currentTimeMillis() - retention)
                database.deleteImages(expiredImages)

                val expiredVideos = database.getVideosBefore(System.currentTimeMillis() - retention)
                database.deleteVideos(expiredVideos)

                // Existence checks run only on the first sync of this instance, before the
                // compare jobs start.
                if (!initialSyncDone) {
                    // The image and video existence checks run concurrently on separate lists, and
                    // both are awaited before the flag is set; removeItems is used so the listener
                    // is notified once, at the end.
                    val imageCleanJob = async {
                        removeItems(imageExistsChecker.process(images))
                    }

                    val videoCleanJob = async {
                        removeItems(videoExistsChecker.removeMissingVideos(videos))
                    }
                    imageCleanJob.await()
                    videoCleanJob.await()
                    initialSyncDone = true
                }

                // The compare jobs also run concurrently; their results are not used here beyond
                // waiting for completion.
                val imageJob =
                    async { imageSync.process(images) }

                val videoJob =
                    async { videoSync.compareAndSync(videos) }

                imageJob.await()
                videoJob.await()
            }
            syncing = false
            callback?.onDataChanged()
        }
    }

    /**
     * Returns null and leaves the lists unchanged when the renamer returns null. Otherwise the old
     * entry is removed and the new one is inserted, so it lands at the sorted position for its own
     * sort key; while paused, only the renamer's own work takes effect.
     */
    suspend fun renameItem(item: MediaItem, newName: String, newPath: String): MediaItem? {
        mutex.withLock(null) {
            val renamedItem = mediaRenamer.renameItem(item, newName, newPath)
            renamedItem?.let {
                val oldItems = arrayListOf(item)
                val newItems = arrayListOf(it as MediaItem)
                if (!paused) {
                    removeItems(oldItems)
                    addItems(newItems)
                    callback?.onDataChanged()
                }
            }
            return renamedItem
        }
    }

    /**
     * The returned pair is the index of the URI's item within the list and that list. The index
     * stays 0 when the item cannot be found.
     */
    suspend fun provideCameraAlbumChildList(
        uri: Uri?,
        albumPath: String?
    ): Pair<Int, List<MediaItem>> {
        var pos = 0
        // Runs first and may insert a new item into the lists, so the list built below already
        // contains it.
        val item = getMediaItemByUri(uri)

        val currentMedia: List<MediaItem>
        if (albumPath != null) {
            // Locale.ROOT keeps lowercasing independent of the device language, so album paths
            // differing only in case give the same key.
            val hash = albumPath.lowercase(Locale.ROOT).hashCode()
            currentMedia = createQuery().getMediaItemsOfAlbum(hash, 0)
        } else {
            val allMedia = ArrayList<MediaItem>()
            allMedia.addAll(images)
            allMedia.addAll(videos)
            // Images and videos are merged and sorted with the same comparator, so the binary
            // search below works on this list.
            allMedia.sortWith(MediaItem.reverseOrder)
            currentMedia = allMedia
        }
        // binarySearch gives a meaningful index only if the album list is also ordered by
        // MediaItem.reverseOrder.
        val idx = Collections.binarySearch(currentMedia, item, MediaItem.reverseOrder)
        if (idx >= 0) pos = idx
        return Pair(pos, currentMedia)
    }
}
