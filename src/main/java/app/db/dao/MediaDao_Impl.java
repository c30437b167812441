/*
 * Reads and writes the gallery index tables through Room. Every query goes through one private
 * query helper, which builds the row object for a table kind and fills it from the cursor. Every
 * write goes through one helper that wraps an adapter call in a transaction. The adapters are made
 * once in the constructor on the same database, so the whole list in one insert, update or delete
 * call commits or rolls back together. Queries run outside a transaction and return new lists: an
 * empty result gives an empty list, and the single-row lookups give null.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the {@link MediaDao} queries through the entity adapters of this package. Rows are read
 * back with the same field-to-column map the adapters bind.
 */
public final class MediaDao_Impl implements MediaDao {
    /**
     * A row counts as located when either coordinate is non-zero. Latitude 0 with longitude 12.5
     * is located, but a row at exactly 0,0 counts as having no location. The NOT of this same text
     * picks the missing rows.
     */
    private static final String LOCATED = "(`latitude` != 0 OR `longitude` != 0)";

    /**
     * Shared by the adapters, the transactions and the queries.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ImageItem> __insertionAdapterOfImageItem;
    private final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;
    /**
     * The image insertion adapter given the CacheImageItem table name, so cache rows are written
     * with the image column set.
     */
    private final EntityInsertionAdapter<ImageItem> __insertionAdapterOfCacheImageItem;
    private final EntityInsertionAdapter<VideoItem> __insertionAdapterOfCacheVideoItem;
    /**
     * Room's update and delete adapters find each row by the entity's primary key; a list item
     * with no matching row changes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter<ImageItem> __updateAdapterOfImageItem;
    private final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem;
    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __updateAdapterOfFeaturedImageItem;
    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __updateAdapterOfFeaturedVideoItem;
    private final EntityDeletionOrUpdateAdapter<ImageItem> __deletionAdapterOfImageItem;
    private final EntityDeletionOrUpdateAdapter<VideoItem> __deletionAdapterOfVideoItem;
    private final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;
    private final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __deletionAdapterOfFeaturedVideoItem;
    private final EntityDeletionOrUpdateAdapter<CacheImageItem> __deletionAdapterOfCacheImageItem;
    private final EntityDeletionOrUpdateAdapter<CacheVideoItem> __deletionAdapterOfCacheVideoItem;

    /**
     * Builds one adapter per table and operation, all bound to this database.
     */
    public MediaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageItem = new ImageItemInsertionAdapter(__db);
        this.__insertionAdapterOfVideoItem = new VideoItemInsertionAdapter(__db);
        this.__insertionAdapterOfCacheImageItem = new ImageItemInsertionAdapter(__db, "CacheImageItem");
        this.__insertionAdapterOfCacheVideoItem = new VideoItemInsertionAdapter(__db, "CacheVideoItem");
        this.__updateAdapterOfImageItem = new ImageItemUpdateAdapter(__db);
        this.__updateAdapterOfVideoItem = new VideoItemUpdateAdapter(__db);
        this.__updateAdapterOfFeaturedImageItem = new FeaturedImageItemUpdateAdapter(__db);
        this.__updateAdapterOfFeaturedVideoItem = new FeaturedVideoItemUpdateAdapter(__db);
        this.__deletionAdapterOfImageItem = new ImageItemDeleteAdapter(__db);
        this.__deletionAdapterOfVideoItem = new VideoItemDeleteAdapter(__db);
        this.__deletionAdapterOfFeaturedImageItem = new FeaturedImageItemDeleteAdapter(__db);
        this.__deletionAdapterOfFeaturedVideoItem = new FeaturedVideoItemDeletionAdapter(__db);
        this.__deletionAdapterOfCacheImageItem = new CacheImageItemDeletionAdapter(__db);
        this.__deletionAdapterOfCacheVideoItem = new CacheVideoItemDeletionAdapter(__db);
    }

    @Override
    public List<ImageItem> queryImages() {
        // Descending _id, so a row with id 42 comes before one with id 7.
        return queryImages("SELECT * FROM ImageItem ORDER BY `_id` DESC", null);
    }

    @Override
    public List<VideoItem> queryVideos() {
        return queryVideos("SELECT * FROM VideoItem ORDER BY `_id` DESC", null);
    }

    @Override
    public ImageItem getImageById(int id) {
        // The int id is widened to long for binding. The first row is returned, or null when no
        // row has that id.
        List<ImageItem> list = queryImages("SELECT * FROM ImageItem WHERE `_id` = ?", (long) id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public VideoItem getVideoById(int id) {
        List<VideoItem> list = queryVideos("SELECT * FROM VideoItem WHERE `_id` = ?", (long) id);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public FeaturedImageItem getFeaturedImage(int id) {
        // Kind 1 builds FeaturedImageItem objects, which is what makes the cast below hold; the
        // list's declared element type is not checked at run time.
        List<ImageItem> list = query(new ArrayList<>(), 1, "SELECT * FROM FeaturedImageItem WHERE `_id` = ?", (long) id);
        return list.isEmpty() ? null : (FeaturedImageItem) list.get(0);
    }

    @Override
    public FeaturedVideoItem getFeaturedVideo(int id) {
        // Kind 4 builds FeaturedVideoItem objects, so the cast below holds in the same way.
        List<VideoItem> list = query(new ArrayList<>(), 4, "SELECT * FROM FeaturedVideoItem WHERE `_id` = ?", (long) id);
        return list.isEmpty() ? null : (FeaturedVideoItem) list.get(0);
    }

    @Override
    public List<ImageItem> getImagesBefore(long time) {
        // Only recycled rows whose recycledDate is strictly below time. With time 1000, a row
        // recycled at 999 is returned and one at 1000 is not.
        return queryImages("SELECT * FROM ImageItem WHERE `recycled` = 1 AND `recycledDate` < ?", time);
    }

    @Override
    public List<VideoItem> getVideosBefore(long time) {
        return queryVideos("SELECT * FROM VideoItem WHERE `recycled` = 1 AND `recycledDate` < ?", time);
    }

    @Override
    public List<CacheImageItem> getCacheImagesByBucketId(int bucketId) {
        // Kind 2 builds CacheImageItem rows; a bucket with no rows gives an empty list.
        return query(new ArrayList<>(), 2, "SELECT * FROM CacheImageItem WHERE `bucket_id` = ?", (long) bucketId);
    }

    @Override
    public List<CacheVideoItem> getCacheVideosByBucketId(int bucketId) {
        // Kind 5 builds CacheVideoItem rows.
        return query(new ArrayList<>(), 5, "SELECT * FROM CacheVideoItem WHERE `bucket_id` = ?", (long) bucketId);
    }

    @Override
    public List<ImageItem> getImagesMissingLocation() {
        // Includes the rows whose coordinates are both 0.
        return queryImages("SELECT * FROM ImageItem WHERE NOT " + LOCATED, null);
    }

    @Override
    public List<ImageItem> getImagesWithoutAddress() {
        // Located rows whose address column is SQL NULL.
        return queryImages("SELECT * FROM ImageItem WHERE " + LOCATED + " AND `address` IS NULL", null);
    }

    @Override
    public List<ImageItem> getAllLocatedImages() {
        // The same located rule, without the address condition.
        return queryImages("SELECT * FROM ImageItem WHERE " + LOCATED, null);
    }

    @Override
    public List<VideoItem> getVideosWithoutAddress() {
        // The video counterpart of getImagesWithoutAddress, with the same located rule.
        return queryVideos("SELECT * FROM VideoItem WHERE " + LOCATED + " AND `address` IS NULL", null);
    }

    @Override
    public List<VideoItem> getAllLocatedVideos() {
        return queryVideos("SELECT * FROM VideoItem WHERE " + LOCATED, null);
    }

    @Override
    public void insertImages(List<? extends ImageItem> items) {
        insert(__insertionAdapterOfImageItem, items);
    }

    @Override
    public void insertVideos(List<? extends VideoItem> items) {
        insert(__insertionAdapterOfVideoItem, items);
    }

    @Override
    public void insertCacheImages(List<? extends CacheImageItem> items) {
        insert(__insertionAdapterOfCacheImageItem, items);
    }

    @Override
    public void insertCacheVideos(List<? extends CacheVideoItem> items) {
        insert(__insertionAdapterOfCacheVideoItem, items);
    }

    /**
     * Each insert runs inside inTransaction, so a failure partway through a list leaves none of
     * its rows written.
     */
    private <T> void insert(EntityInsertionAdapter<T> adapter, List<? extends T> items) {
        inTransaction(() -> adapter.insert(items));
    }

    @Override
    public void updateImages(List<? extends ImageItem> items) {
        // Each item's row is rewritten from its fields, with the whole list in one transaction.
        handleMultiple(__updateAdapterOfImageItem, items);
    }

    @Override
    public void updateVideos(List<? extends VideoItem> items) {
        handleMultiple(__updateAdapterOfVideoItem, items);
    }

    @Override
    public void updateFeaturedImages(List<? extends FeaturedImageItem> items) {
        handleMultiple(__updateAdapterOfFeaturedImageItem, items);
    }

    @Override
    public void updateFeaturedVideos(List<? extends FeaturedVideoItem> items) {
        handleMultiple(__updateAdapterOfFeaturedVideoItem, items);
    }

    @Override
    public void deleteImages(List<? extends ImageItem> items) {
        handleMultiple(__deletionAdapterOfImageItem, items);
    }

    @Override
    public void deleteVideos(List<? extends VideoItem> items) {
        handleMultiple(__deletionAdapterOfVideoItem, items);
    }

    @Override
    public void deleteFeaturedImages(List<? extends FeaturedImageItem> items) {
        handleMultiple(__deletionAdapterOfFeaturedImageItem, items);
    }

    @Override
    public void deleteFeaturedVideos(List<? extends FeaturedVideoItem> items) {
        handleMultiple(__deletionAdapterOfFeaturedVideoItem, items);
    }

    @Override
    public void deleteCacheImages(List<? extends CacheImageItem> items) {
        handleMultiple(__deletionAdapterOfCacheImageItem, items);
    }

    @Override
    public void deleteCacheVideos(List<? extends CacheVideoItem> items) {
        handleMultiple(__deletionAdapterOfCacheVideoItem, items);
    }

    /**
     * Updates and deletes share this path and its all-or-nothing transaction.
     */
    private <T> void handleMultiple(EntityDeletionOrUpdateAdapter<T> adapter, List<? extends T> items) {
        inTransaction(() -> adapter.handleMultiple(items));
    }

    /**
     * Success is marked only after write returns. If write throws, setTransactionSuccessful is
     * skipped, and endTransaction rolls the batch back before the exception propagates.
     */
    private void inTransaction(Runnable write) {
        // Room's check that this blocking call is not made on a thread holding a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            write.run();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Kind 0 maps to ImageItem, and kind 3 below to VideoItem. A null arg means the SQL has no
     * placeholder.
     */
    private List<ImageItem> queryImages(String sql, Long arg) {
        return query(new ArrayList<>(), 0, sql, arg);
    }

    private List<VideoItem> queryVideos(String sql, Long arg) {
        return query(new ArrayList<>(), 3, sql, arg);
    }

    /**
     * Kind 0-2 reads ImageItem, FeaturedImageItem and CacheImageItem rows, kind 3-5 the video
     * ones. One optional argument fills the query's placeholder.
     */
    @SuppressWarnings("unchecked")
    private <T extends MediaItem> List<T> query(List<T> result, int kind, String sql, Long arg) {
        // The statement comes from Room's pool, sized by the argument count (0 or 1), which must
        // equal the number of placeholders in sql. It goes back to the pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
        if (arg != null) {
            // SQLite bind indexes start at 1.
            _statement.bindLong(1, arg);
        }
        __db.assertNotSuspendingTransaction();
        // No cursor copy and no cancellation signal: rows are read straight from the database
        // cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            while (_cursor.moveToNext()) {
                // The id is read first because each constructor below takes it.
                int id = _cursor.getInt(_cursor.getColumnIndexOrThrow("_id"));
                MediaItem item;
                // Kind 5, and any value outside 0 to 4, builds CacheVideoItem. The cast below is
                // unchecked, so the caller must pass the kind that matches T.
                switch (kind) {
                    case 0: item = new ImageItem(id); break;
                    case 1: item = new FeaturedImageItem(id); break;
                    case 2: item = new CacheImageItem(id); break;
                    case 3: item = new VideoItem(id); break;
                    case 4: item = new FeaturedVideoItem(id); break;
                    default: item = new CacheVideoItem(id); break;
                }
                readItem(_cursor, item);
                result.add((T) item);
            }
            return result;
        } finally {
            // The cursor is closed and the statement released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    /** The reverse of the adapters' bind: each column goes back to the field bound to it. */
    private static void readItem(Cursor c, MediaItem item) {
        // Each column is looked up by name with getColumnIndexOrThrow, so a table lacking any of
        // them fails with IllegalArgumentException on the first row.
        item.title = string(c, "title");
        item.displayName = string(c, "_display_name");
        item.mimeType = string(c, "mime_type");
        item.width = c.getInt(c.getColumnIndexOrThrow("width"));
        item.height = c.getInt(c.getColumnIndexOrThrow("height"));
        item.fileSize = c.getLong(c.getColumnIndexOrThrow("_size"));
        item.filePath = string(c, "_data");
        item.bucketId = c.getInt(c.getColumnIndexOrThrow("bucket_id"));
        item.bucketName = string(c, "bucket_display_name");
        item.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
        item.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
        // Integer flags become booleans by != 0, so any non-zero value reads as true.
        item.isHidden = c.getInt(c.getColumnIndexOrThrow("favorite")) != 0;
        item.hasCachedFile = c.getInt(c.getColumnIndexOrThrow("private")) != 0;
        item.cachedPath = string(c, "privatePath");
        item.hasExpiry = c.getInt(c.getColumnIndexOrThrow("recycled")) != 0;
        item.expiresMillis = c.getLong(c.getColumnIndexOrThrow("recycledDate"));
        item.legacyPath = string(c, "recycleBinPath");
        item.thumbnailPath = string(c, "address");
        item.previewPath = string(c, "admin");
        item.editedPath = string(c, "locality");
        item.sourceUriText = string(c, "thoroughfare");
        item.albumName = string(c, "countryName");
        item.orientation = c.getInt(c.getColumnIndexOrThrow("clickTimes"));
        item.groupKey = string(c, "label");
        item.timeMillis = c.getLong(c.getColumnIndexOrThrow("datetaken"));
        item.rank = c.getLong(c.getColumnIndexOrThrow("date_added"));
        item.seq = c.getLong(c.getColumnIndexOrThrow("date_modified"));
        // ImageItem and VideoItem each add their own columns. The featured check below is a
        // separate chain, so an object matching one test in each chain gets both column sets.
        if (item instanceof ImageItem) {
            ((ImageItem) item).orientation2 = c.getInt(c.getColumnIndexOrThrow("orientation"));
        } else if (item instanceof VideoItem) {
            ((VideoItem) item).duration = c.getLong(c.getColumnIndexOrThrow("duration"));
            ((VideoItem) item).resolution = string(c, "resolution");
        }
        // Both featured types read featureLabel from the featuredYear column.
        if (item instanceof FeaturedImageItem) {
            ((FeaturedImageItem) item).featureLabel = string(c, "featuredYear");
        } else if (item instanceof FeaturedVideoItem) {
            ((FeaturedVideoItem) item).featureLabel = string(c, "featuredYear");
        }
    }

    /**
     * A SQL NULL becomes Java null rather than whatever getString would return for it.
     */
    private static String string(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        return c.isNull(index) ? null : c.getString(index);
    }
}
