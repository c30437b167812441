/*
 * Sets up a Room database of four tables at schema version 1 with no migrations. createOpenHelper
 * wraps a delegate in a RoomOpenHelper and hands it to the configured factory as the open
 * callback. The delegate creates the tables, drops them, validates them against the expected
 * columns and, on open, stores the connection, starts the invalidation tracker and notifies
 * callbacks. The instance holds a lazily created PhotoDaoImpl and uses the inherited mDatabase and
 * mCallbacks. clearAllTables and createInvalidationTracker work on the same four table names.
 */
package com.fenvaro.photos.id.common.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.photo.db.PhotoDao;
import app.photo.db.PhotoDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Implements the overrides of IDPhotoDatabase. The table list SpecificCategory, IDPhotoSpecific,
 * PaperSpecific, MyIDPhotos appears in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and createInvalidationTracker, and must be kept in step in every one of those
 * places when a table is added, renamed or removed.
 */
public final class IDPhotoDatabase_Impl extends IDPhotoDatabase {

    /**
     * volatile lets a thread that skips the lock in photoDao see a fully constructed
     * PhotoDaoImpl.
     */
    public volatile PhotoDaoImpl photoDao;

    /**
     * Builds the helper through which connections are opened, so table creation, validation and
     * onOpen all run from inside the configured factory's open path rather than from this class
     * directly.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 and the two hash strings are what the open helper checks against an existing
        // database file. The first string must stay identical to the one createAllTables writes
        // into room_master_table so that the stored and expected identity agree.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {
                    @Override
                    public final void createAllTables(SupportSQLiteDatabase _db) {
                        SupportSQLiteDatabase frameworkDb = _db;
                        // Column lists here must match onValidateSchema exactly. For example,
                        // title is declared without NOT NULL, so its TableInfo.Column there has
                        // notNull false. Changing only one side makes validation fail on the next
                        // open.
                        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `SpecificCategory` (`position` INTEGER NOT NULL, `key` TEXT NOT NULL, `title` TEXT, `titleRes` INTEGER NOT NULL, `iconRes` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                        // Every statement uses IF NOT EXISTS, so running createAllTables against a
                        // file that already holds one of these tables leaves that table and its
                        // rows untouched.
                        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `IDPhotoSpecific` (`categoryKey` TEXT, `inchWidth` REAL NOT NULL, `inchHeight` REAL NOT NULL, `mmWidth` REAL NOT NULL, `mmHeight` REAL NOT NULL, `pixelWidth` INTEGER NOT NULL, `pixelHeight` INTEGER NOT NULL, `dpi` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `requiredSizeType` INTEGER NOT NULL, `sizeType` INTEGER NOT NULL, `homeShow` INTEGER NOT NULL, `homeShowPosition` INTEGER NOT NULL, `categoryRes` INTEGER NOT NULL, `isHistory` INTEGER NOT NULL, `historyTime` INTEGER NOT NULL, `key` TEXT NOT NULL, `title` TEXT, `titleRes` INTEGER NOT NULL, `iconRes` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `PaperSpecific` (`inchWidth` REAL NOT NULL, `inchHeight` REAL NOT NULL, `mmWidth` REAL NOT NULL, `mmHeight` REAL NOT NULL, `sizeType` INTEGER NOT NULL, `key` TEXT NOT NULL, `title` TEXT, `titleRes` INTEGER NOT NULL, `iconRes` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                        // _id is a plain INTEGER NOT NULL primary key with no AUTOINCREMENT
                        // keyword. None of the four tables declares a foreign key or index, which
                        // is why those sets in onValidateSchema are all empty.
                        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `MyIDPhotos` (`_id` INTEGER NOT NULL, `_display_name` TEXT, `title` TEXT, `file_path` TEXT, `data_taken` INTEGER NOT NULL, `specific_key` TEXT, `dpi` INTEGER NOT NULL, `icon_id` INTEGER NOT NULL, `inch_width` REAL NOT NULL, `inch_height` REAL NOT NULL, `mm_width` REAL NOT NULL, `mm_height` REAL NOT NULL, `pixel_width` INTEGER NOT NULL, `pixel_height` INTEGER NOT NULL, `title_res` INTEGER NOT NULL, `proto_buffer_file_path` TEXT, `proto_buffer_save_type` INTEGER NOT NULL, `result_save_path` TEXT, PRIMARY KEY(`_id`))");
                        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // OR REPLACE keeps room_master_table at a single row with id 42, so
                        // re-running creation overwrites the stored hash instead of adding a
                        // second row.
                        frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f26f408bc6f55473df899b5e1f3b2ed8')");
                    }
                    @Override
                    public final void dropAllTables(SupportSQLiteDatabase _db) {
                        SupportSQLiteDatabase frameworkDb = _db;
                        // Drops the same four tables createAllTables made; room_master_table is
                        // left in place here.
                        frameworkDb.execSQL("DROP TABLE IF EXISTS `SpecificCategory`");
                        frameworkDb.execSQL("DROP TABLE IF EXISTS `IDPhotoSpecific`");
                        frameworkDb.execSQL("DROP TABLE IF EXISTS `PaperSpecific`");
                        frameworkDb.execSQL("DROP TABLE IF EXISTS `MyIDPhotos`");
                        // The loop only checks that each registered callback is non-null. A null
                        // entry throws NullPointerException after the tables are already gone.
                        if (IDPhotoDatabase_Impl.this.mCallbacks != null) {
                            int size = IDPhotoDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(IDPhotoDatabase_Impl.this.mCallbacks.get(i));
                            }
                        }
                    }
                    @Override
                    public final void onCreate(SupportSQLiteDatabase _db) {
                        // Same non-null check as dropAllTables; no method is called on the
                        // callbacks at creation time.
                        if (IDPhotoDatabase_Impl.this.mCallbacks != null) {
                            int size = IDPhotoDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                Objects.requireNonNull(IDPhotoDatabase_Impl.this.mCallbacks.get(i));
                            }
                        }
                    }
                    @Override
                    public final void onOpen(SupportSQLiteDatabase _db) {
                        // mDatabase is set before the tracker is initialized and before any
                        // callback runs, so both already see this connection through the instance.
                        // Callbacks then run in list order and each receives the same handle.
                        IDPhotoDatabase_Impl.this.mDatabase = _db;
                        IDPhotoDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (IDPhotoDatabase_Impl.this.mCallbacks != null) {
                            int size = IDPhotoDatabase_Impl.this.mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                IDPhotoDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                            }
                        }
                    }
                    @Override
                    public final void onPreMigrate(SupportSQLiteDatabase _db) {
                    }
                    @Override
                    public final void onPostMigrate(SupportSQLiteDatabase _db) {
                        // Removes the FTS sync triggers after a migration has run; onPreMigrate
                        // does nothing beforehand.
                        DBUtil.dropFtsSyncTriggers(_db);
                    }
                    @Override
                    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                        // TableInfo.Column takes the name, declared type, not-null flag, position
                        // in the primary key (0 when outside it), default value and a last
                        // argument that is the same in every column here. Each map is sized to its
                        // column count: 5, 20, 9 and 18.
                        HashMap<String, TableInfo.Column> hashMap = new HashMap<String, TableInfo.Column>(5);
                        hashMap.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                        // key has primary key position 1 because it is the single primary key
                        // column of SpecificCategory. The same holds for key in IDPhotoSpecific
                        // and PaperSpecific.
                        hashMap.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                        hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        hashMap.put("titleRes", new TableInfo.Column("titleRes", "INTEGER", true, 0, null, 1));
                        hashMap.put("iconRes", new TableInfo.Column("iconRes", "INTEGER", true, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<TableInfo.ForeignKey>(0);
                        HashSet<TableInfo.Index> hashSet2 = new HashSet<TableInfo.Index>(0);
                        TableInfo expected = new TableInfo("SpecificCategory", hashMap, hashSet, hashSet2);
                        // TableInfo.read inspects the live table's structure, so the equality test
                        // compares columns, keys, foreign keys and indices, never rows.
                        TableInfo existing = TableInfo.read(_db, "SpecificCategory");
                        // Checks stop at the first mismatch, in the order SpecificCategory,
                        // IDPhotoSpecific, PaperSpecific, MyIDPhotos. For example, if
                        // PaperSpecific lacked sizeType, the failure message names PaperSpecific
                        // with both expected and found structures, and MyIDPhotos is never read.
                        if (!expected.equals(existing)) {
                            return new RoomOpenHelper.ValidationResult(false, "SpecificCategory(com.fenvaro.photos.id.common.data.specific.SpecificCategory).\n Expected:\n" + expected + "\n Found:\n" + existing);
                        }
                        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<String, TableInfo.Column>(20);
                        // categoryKey and title are the only nullable columns of IDPhotoSpecific,
                        // matching the two TEXT columns declared without NOT NULL in the CREATE
                        // statement.
                        hashMap2.put("categoryKey", new TableInfo.Column("categoryKey", "TEXT", false, 0, null, 1));
                        hashMap2.put("inchWidth", new TableInfo.Column("inchWidth", "REAL", true, 0, null, 1));
                        hashMap2.put("inchHeight", new TableInfo.Column("inchHeight", "REAL", true, 0, null, 1));
                        hashMap2.put("mmWidth", new TableInfo.Column("mmWidth", "REAL", true, 0, null, 1));
                        hashMap2.put("mmHeight", new TableInfo.Column("mmHeight", "REAL", true, 0, null, 1));
                        hashMap2.put("pixelWidth", new TableInfo.Column("pixelWidth", "INTEGER", true, 0, null, 1));
                        hashMap2.put("pixelHeight", new TableInfo.Column("pixelHeight", "INTEGER", true, 0, null, 1));
                        hashMap2.put("dpi", new TableInfo.Column("dpi", "INTEGER", true, 0, null, 1));
                        hashMap2.put("backgroundColor", new TableInfo.Column("backgroundColor", "INTEGER", true, 0, null, 1));
                        hashMap2.put("requiredSizeType", new TableInfo.Column("requiredSizeType", "INTEGER", true, 0, null, 1));
                        hashMap2.put("sizeType", new TableInfo.Column("sizeType", "INTEGER", true, 0, null, 1));
                        hashMap2.put("homeShow", new TableInfo.Column("homeShow", "INTEGER", true, 0, null, 1));
                        hashMap2.put("homeShowPosition", new TableInfo.Column("homeShowPosition", "INTEGER", true, 0, null, 1));
                        hashMap2.put("categoryRes", new TableInfo.Column("categoryRes", "INTEGER", true, 0, null, 1));
                        hashMap2.put("isHistory", new TableInfo.Column("isHistory", "INTEGER", true, 0, null, 1));
                        hashMap2.put("historyTime", new TableInfo.Column("historyTime", "INTEGER", true, 0, null, 1));
                        hashMap2.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                        hashMap2.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        hashMap2.put("titleRes", new TableInfo.Column("titleRes", "INTEGER", true, 0, null, 1));
                        hashMap2.put("iconRes", new TableInfo.Column("iconRes", "INTEGER", true, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<TableInfo.ForeignKey>(0);
                        HashSet<TableInfo.Index> hashSet4 = new HashSet<TableInfo.Index>(0);
                        TableInfo expected2 = new TableInfo("IDPhotoSpecific", hashMap2, hashSet3, hashSet4);
                        TableInfo existing2 = TableInfo.read(_db, "IDPhotoSpecific");
                        if (!expected2.equals(existing2)) {
                            return new RoomOpenHelper.ValidationResult(false, "IDPhotoSpecific(com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto).\n Expected:\n" + expected2 + "\n Found:\n" + existing2);
                        }
                        HashMap<String, TableInfo.Column> hashMap3 = new HashMap<String, TableInfo.Column>(9);
                        hashMap3.put("inchWidth", new TableInfo.Column("inchWidth", "REAL", true, 0, null, 1));
                        hashMap3.put("inchHeight", new TableInfo.Column("inchHeight", "REAL", true, 0, null, 1));
                        hashMap3.put("mmWidth", new TableInfo.Column("mmWidth", "REAL", true, 0, null, 1));
                        hashMap3.put("mmHeight", new TableInfo.Column("mmHeight", "REAL", true, 0, null, 1));
                        hashMap3.put("sizeType", new TableInfo.Column("sizeType", "INTEGER", true, 0, null, 1));
                        hashMap3.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                        hashMap3.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        hashMap3.put("titleRes", new TableInfo.Column("titleRes", "INTEGER", true, 0, null, 1));
                        hashMap3.put("iconRes", new TableInfo.Column("iconRes", "INTEGER", true, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<TableInfo.ForeignKey>(0);
                        HashSet<TableInfo.Index> hashSet6 = new HashSet<TableInfo.Index>(0);
                        TableInfo expected3 = new TableInfo("PaperSpecific", hashMap3, hashSet5, hashSet6);
                        TableInfo existing3 = TableInfo.read(_db, "PaperSpecific");
                        if (!expected3.equals(existing3)) {
                            return new RoomOpenHelper.ValidationResult(false, "PaperSpecific(com.fenvaro.photos.id.common.data.specific.SpecificPaper).\n Expected:\n" + expected3 + "\n Found:\n" + existing3);
                        }
                        HashMap<String, TableInfo.Column> hashMap4 = new HashMap<String, TableInfo.Column>(18);
                        // _id is the only primary key column of MyIDPhotos, hence position 1;
                        // every other column here has 0.
                        hashMap4.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                        hashMap4.put("_display_name", new TableInfo.Column("_display_name", "TEXT", false, 0, null, 1));
                        hashMap4.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        hashMap4.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, 1));
                        hashMap4.put("data_taken", new TableInfo.Column("data_taken", "INTEGER", true, 0, null, 1));
                        hashMap4.put("specific_key", new TableInfo.Column("specific_key", "TEXT", false, 0, null, 1));
                        hashMap4.put("dpi", new TableInfo.Column("dpi", "INTEGER", true, 0, null, 1));
                        hashMap4.put("icon_id", new TableInfo.Column("icon_id", "INTEGER", true, 0, null, 1));
                        hashMap4.put("inch_width", new TableInfo.Column("inch_width", "REAL", true, 0, null, 1));
                        hashMap4.put("inch_height", new TableInfo.Column("inch_height", "REAL", true, 0, null, 1));
                        hashMap4.put("mm_width", new TableInfo.Column("mm_width", "REAL", true, 0, null, 1));
                        hashMap4.put("mm_height", new TableInfo.Column("mm_height", "REAL", true, 0, null, 1));
                        hashMap4.put("pixel_width", new TableInfo.Column("pixel_width", "INTEGER", true, 0, null, 1));
                        hashMap4.put("pixel_height", new TableInfo.Column("pixel_height", "INTEGER", true, 0, null, 1));
                        hashMap4.put("title_res", new TableInfo.Column("title_res", "INTEGER", true, 0, null, 1));
                        hashMap4.put("proto_buffer_file_path", new TableInfo.Column("proto_buffer_file_path", "TEXT", false, 0, null, 1));
                        hashMap4.put("proto_buffer_save_type", new TableInfo.Column("proto_buffer_save_type", "INTEGER", true, 0, null, 1));
                        hashMap4.put("result_save_path", new TableInfo.Column("result_save_path", "TEXT", false, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<TableInfo.ForeignKey>(0);
                        HashSet<TableInfo.Index> hashSet8 = new HashSet<TableInfo.Index>(0);
                        TableInfo expected4 = new TableInfo("MyIDPhotos", hashMap4, hashSet7, hashSet8);
                        TableInfo existing4 = TableInfo.read(_db, "MyIDPhotos");
                        if (!expected4.equals(existing4)) {
                            return new RoomOpenHelper.ValidationResult(false, "MyIDPhotos(com.fenvaro.photos.id.common.data.bean.IDPhotoItem).\n Expected:\n" + expected4 + "\n Found:\n" + existing4);
                        }
                        // Reached only when all four tables matched their expected structure.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                },
                "f26f408bc6f55473df899b5e1f3b2ed8",
                "27feff787cb83daae2c2c54fb6b10abd");
        Context context = configuration.context;
        String str = configuration.name;
        // A null context throws IllegalArgumentException before any file is opened. A null name
        // gives an in-memory database.
        if (context != null) {
            // The database name and the RoomOpenHelper callback go into a
            // SupportSQLiteOpenHelper.Configuration built from the context, and whichever factory
            // the configuration carries creates the helper from it.
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(str).callback(openCallback).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public final void clearAllTables() {
        // The writable database is obtained before the transaction begins, so beginTransaction
        // works on an already opened connection.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            // All deletes run in one transaction. If any DELETE throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back, so no table is left cleared while others
            // are not. Delete order does not matter because no table declares a foreign key.
            for (String table : new String[]{"SpecificCategory", "IDPhotoSpecific", "PaperSpecific", "MyIDPhotos"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table has shadow tables and no views exist, so the
        // tracker observes exactly the four table names passed after them.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "SpecificCategory", "IDPhotoSpecific", "PaperSpecific", "MyIDPhotos");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Declares that PhotoDao requires no type converters by mapping it to an empty list.
        hashMap.put(PhotoDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final PhotoDao photoDao() {
        PhotoDaoImpl dao;
        // Double-checked creation: two threads calling first at the same time can both see null
        // here. Only the one that still finds null inside the lock constructs PhotoDaoImpl, and
        // the other returns that same instance, so every caller shares one DAO per database
        // object.
        if (this.photoDao != null) {
            return this.photoDao;
        }
        synchronized (this) {
            if (this.photoDao == null) {
                this.photoDao = new PhotoDaoImpl(this);
            }
            // Reading into the local inside the lock returns the instance this thread saw under
            // the lock rather than re-reading the field afterwards.
            dao = this.photoDao;
        }
        return dao;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty fixed-size list because there are no automatic migrations, so nothing
        // is looked up in autoMigrationSpecs.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // An empty set, consistent with the empty migration list above: no spec classes have to be
        // supplied.
        return new HashSet();
    }
}
