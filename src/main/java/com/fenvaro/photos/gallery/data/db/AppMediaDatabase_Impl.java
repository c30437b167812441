/*
 * Creates and opens the six media tables of the gallery database through Room's open helper.
 * createAllTables builds each table from the shared column list plus extra columns chosen by the
 * table's name, then records the identity hash in Room's master table. dropAllTables, the
 * invalidation tracker and clearAllTables all walk the same TABLES array, so a name added there
 * reaches each of them. The DAO is built lazily, once per database instance.
 */
package com.fenvaro.photos.gallery.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.db.dao.MediaDao;
import app.db.dao.MediaDao_Impl;

/**
 * "cgallery-db" at version 4: the tables as the migrations in GalleryRepository leave them.
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
    /**
     * Written into room_master_table on create and passed to RoomOpenHelper as both the expected
     * and the legacy hash, which it compares with the stored hash when an existing file is opened.
     */
    private static final String IDENTITY_HASH = "cgallery-db-4";

    /** The columns every table shares, after `_id`. */
    private static final String MEDIA_COLUMNS = "`title` TEXT, `_display_name` TEXT, `mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, `_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, `recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, `admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, `clickTimes` INTEGER NOT NULL, `label` TEXT, `datetaken` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL";

    /**
     * Each name decides its extra columns: names containing "Image" get orientation, the others
     * duration and resolution, and names starting with "Featured" also get featuredYear.
     */
    private static final String[] TABLES = {"ImageItem", "VideoItem", "FeaturedImageItem", "FeaturedVideoItem", "CacheImageItem", "CacheVideoItem"};

    private volatile MediaDao _mediaDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                for (String table : TABLES) {
                    // For example "FeaturedVideoItem" has no "Image", so it gets duration and
                    // resolution and then featuredYear from the next check, while "CacheImageItem"
                    // gets only orientation.
                    String extra = table.contains("Image") ? "`orientation` INTEGER NOT NULL, " : "`duration` INTEGER NOT NULL, `resolution` TEXT, ";
                    if (table.startsWith("Featured")) {
                        extra += "`featuredYear` TEXT, ";
                    }
                    // extra always ends in ", ", so it joins MEDIA_COLUMNS directly after `_id`.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `" + table + "` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + extra + MEDIA_COLUMNS + ")");
                }
                // The master table and its hash row come after the tables, so a later open of this
                // file finds the hash to compare.
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                for (String table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Room's queries go through mDatabase, and the invalidation tracker needs the open
                // database to start watching the tables.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Every schema passes, so an existing file whose columns differ still opens
                // without error.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables; the tracker watches exactly the six table names.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes, checkpoint and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so the checkpoint happens even if a delete failed; VACUUM runs only
            // outside a transaction because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MediaDao getMediaDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO
        // exists.
        if (_mediaDao != null) {
            return _mediaDao;
        }
        synchronized (this) {
            if (_mediaDao == null) {
                _mediaDao = new MediaDao_Impl(this);
            }
            return _mediaDao;
        }
    }
}
