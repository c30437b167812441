/*
 * Maps the app's category, paper, ID-photo and saved-photo tables to objects and back. One-shot
 * getters query on the calling thread and return a mapped object, null or a list. Observe methods
 * return LiveData whose Callable Room re-runs when its named table changes. Write methods wrap
 * calls on the adapters held in the fields in a transaction. getCategoriesWithPhotos reads
 * categories by position and then attaches their photos by categoryKey through fillCategoryPhotos,
 * which splits large key sets into batches. Every adapter is built on the one RoomDatabase given
 * to the constructor.
 */
package app.photo.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificCategory;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;
import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.idphoto.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Reads and writes the SpecificCategory, PaperSpecific, IDPhotoSpecific and MyIDPhotos tables.
 * Every read maps columns by name through CursorUtil.getColumnIndexOrThrow, except
 * fillCategoryPhotos, which reads by fixed position. Every write runs between beginTransaction()
 * and endTransaction(), and setTransactionSuccessful() is reached only when the body did not throw.
 */
public final class PhotoDaoImpl implements PhotoDao {
    /**
     * Shared by every query, LiveData and transaction in this class. The adapters below are bound
     * to this same instance.
     */
    public final RoomDatabase database;
    /**
     * Each adapter supplies one SQL statement through createQuery and binds one entity per
     * execution. This class only adds the transactions around their insert or handleMultiple
     * calls.
     */
    public final CategoryInsertAdapter categoryInsertAdapter;
    public final PhotoInsertAdapter photoInsertAdapter;
    public final PaperInsertAdapter paperInsertAdapter;
    public final MyPhotoInsertAdapter myPhotoInsertAdapter;
    public final MyPhotoDeleteAdapter myPhotoDeleteAdapter;
    public final PhotoUpdateAdapter photoUpdateAdapter;
    public final CategoryUpdateAdapter categoryUpdateAdapter;
    public final PaperUpdateAdapter paperUpdateAdapter;
    public final MyPhotoUpdateAdapter myPhotoUpdateAdapter;
    /**
     * Shared statement run by clearHistory. It takes no entity and no parameters.
     */
    public final ClearHistoryUpdate clearHistory;

    /**
     * Creates each adapter once. They are final and reused for every call on this object.
     */
    public PhotoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.categoryInsertAdapter = new CategoryInsertAdapter(database);
        this.photoInsertAdapter = new PhotoInsertAdapter(database);
        this.paperInsertAdapter = new PaperInsertAdapter(database);
        this.myPhotoInsertAdapter = new MyPhotoInsertAdapter(database);
        this.myPhotoDeleteAdapter = new MyPhotoDeleteAdapter(database);
        this.photoUpdateAdapter = new PhotoUpdateAdapter(database);
        this.categoryUpdateAdapter = new CategoryUpdateAdapter(database);
        this.paperUpdateAdapter = new PaperUpdateAdapter(database);
        this.myPhotoUpdateAdapter = new MyPhotoUpdateAdapter(database);
        this.clearHistory = new ClearHistoryUpdate(database);
    }

    // 根据传进的标识符(param key)查询SpecificCategory表中的一条数据，并返回
    // 若无符合条件数据,则返回null
    @Override
    public SpecificCategory getCategoryByKey(final String key) {
        final String sql = "SELECT * FROM SpecificCategory WHERE `key` = ?";// Sql语句
        // 创建一个查询Sql查询对象，设置一个输入参数(String类型)，并对该参数进行赋值;
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 1);
        // A null key binds SQL NULL. Since `key` = NULL is never true in SQL, the method then
        // returns null, just as for an unknown key.
        if (key == null) {
            query_sql.bindNull(1);
        } else {
            query_sql.bindString(1, key);
        }

        // Room's check that this blocking read is not made from inside a suspending transaction.
        // It runs before the cursor is opened.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query_sql, false);// 通过查询结果集创建一个指针对象
        try {// 根据查询结果集创建出指定数据的索引,方便后续进行数据取出
            // Columns are found by name, so the SELECT * column order can change without breaking
            // this mapping. A renamed or dropped column makes getColumnIndexOrThrow throw before
            // any row is read.
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(cursor, "titleRes");
            final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(cursor, "iconRes");

            final SpecificCategory _result;// 声明返回结果
            // moveToFirst maps only the first matching row. If several rows share the key, the
            // rest are ignored.
            if (cursor.moveToFirst()) {// 若指针移动到第一条数据
                // 根据查询结果(具体数据),创建返回对象
                final String _tmpKey;
                _tmpKey = cursor.isNull(_cursorIndexOfKey) ? null : cursor.getString(_cursorIndexOfKey);
                // The key goes through the constructor and every other field is assigned after it.
                // Only key and title are null-checked; the numeric columns are read directly.
                _result = new SpecificCategory(_tmpKey);

                _result.position = cursor.getInt(_cursorIndexOfPosition);

                // 对非 key 属性赋值，若查询结果为null,则赋值null
                _result.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                _result.titleRes = cursor.getInt(_cursorIndexOfTitleRes);
                _result.iconRes = cursor.getInt(_cursorIndexOfIconRes);
            } else {// 若没有查询到任何结果
                _result = null;
            }
            // Returning inside try still runs the finally, so the cursor is closed and the query
            // released on every path, including a throw from the column lookups.
            return _result;
        } finally {
            cursor.close();// 关闭查询结果集指针
            query_sql.release();// 关闭查询Sql语句对象
        }
    }

    // 根据传进的标识符(param key)查询SpecificPaper表中的一条数据，并返回
    @Override
    public SpecificPaper getPaperByKey(final String key) {
        // Same lookup shape as getCategoryByKey, against PaperSpecific, with nine columns mapped.
        // A null key again binds NULL and matches no row.
        final String sql = "SELECT * FROM PaperSpecific WHERE `key` = ?";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 1);
        if (key == null) {
            query_sql.bindNull(1);
        } else {
            query_sql.bindString(1, key);
        }

        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query_sql, false);
        try {
            final int _cursorIndexOfInchWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inchWidth");
            final int _cursorIndexOfInchHeight = CursorUtil.getColumnIndexOrThrow(cursor, "inchHeight");
            final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mmWidth");
            final int _cursorIndexOfMmHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mmHeight");
            // This sizeType index is later stored in the field flags, the same field
            // PaperInsertAdapter writes into sizeType.
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "sizeType");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(cursor, "titleRes");
            final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(cursor, "iconRes");

            final SpecificPaper _result;
            // A missing key gives null. With duplicate keys only the first row is mapped.
            if (cursor.moveToFirst()) {
                final String _tmpKey;
                _tmpKey = cursor.isNull(_cursorIndexOfKey) ? null : cursor.getString(_cursorIndexOfKey);
                _result = new SpecificPaper(_tmpKey);

                _result.inchWidth = cursor.getFloat(_cursorIndexOfInchWidth);
                _result.inchHeight = cursor.getFloat(_cursorIndexOfInchHeight);
                _result.mmWidth = cursor.getFloat(_cursorIndexOfMmWidth);
                _result.mmHeight = cursor.getFloat(_cursorIndexOfMmHeight);
                _result.flags = cursor.getInt(_cursorIndexOfSizeType);
                _result.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                _result.titleRes = cursor.getInt(_cursorIndexOfTitleRes);
                _result.iconRes = cursor.getInt(_cursorIndexOfIconRes);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            query_sql.release();
        }
    }

    // 根据传进的标识符(param key)查询SpecificIDPhoto表中的一条数据，并返回
    @Override
    public SpecificIDPhoto getPhotoByKey(final String key) {
        // Looks up one ID-photo spec by its own key. Nothing here filters on categoryKey or on
        // history.
        final String sql = "SELECT * FROM IDPhotoSpecific WHERE `key` = ?";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 1);
        if (key == null) {
            query_sql.bindNull(1);
        } else {
            query_sql.bindString(1, key);
        }

        // Called before DBUtil.query, as in every one-shot read in this class. The LiveData
        // Callables do not call it.
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query_sql, false);
        try {
            // Twenty name lookups, one for each column PhotoInsertAdapter writes. Any missing
            // column throws before the first row is read.
            final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(cursor, "categoryKey");
            final int _cursorIndexOfInchWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inchWidth");
            final int _cursorIndexOfInchHeight = CursorUtil.getColumnIndexOrThrow(cursor, "inchHeight");
            final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mmWidth");
            final int _cursorIndexOfMmHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mmHeight");
            final int _cursorIndexOfPixelWidth = CursorUtil.getColumnIndexOrThrow(cursor, "pixelWidth");
            final int _cursorIndexOfPixelHeight = CursorUtil.getColumnIndexOrThrow(cursor, "pixelHeight");
            final int _cursorIndexOfDpi = CursorUtil.getColumnIndexOrThrow(cursor, "dpi");
            final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundColor");
            final int _cursorIndexOfRequiredSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "requiredSizeType");
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "sizeType");
            final int _cursorIndexOfHomeShow = CursorUtil.getColumnIndexOrThrow(cursor, "homeShow");
            final int _cursorIndexOfHomeShowPosition = CursorUtil.getColumnIndexOrThrow(cursor, "homeShowPosition");
            final int _cursorIndexOfCategoryRes = CursorUtil.getColumnIndexOrThrow(cursor, "categoryRes");
            final int _cursorIndexOfIsHistory = CursorUtil.getColumnIndexOrThrow(cursor, "isHistory");
            final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(cursor, "historyTime");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(cursor, "titleRes");
            final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(cursor, "iconRes");

            final SpecificIDPhoto _result;
            if (cursor.moveToFirst()) {
                // requiredSizeType and key are read before construction because the
                // SpecificIDPhoto constructor takes both. The remaining eighteen columns are
                // assigned afterwards.
                final int _tmpRequiredSizeType = cursor.getInt(_cursorIndexOfRequiredSizeType);
                final String _tmpKey;
                _tmpKey = cursor.isNull(_cursorIndexOfKey) ? null : cursor.getString(_cursorIndexOfKey);
                _result = new SpecificIDPhoto(_tmpKey, _tmpRequiredSizeType);

                _result.categoryKey = cursor.isNull(_cursorIndexOfCategoryKey) ? null : cursor.getString(_cursorIndexOfCategoryKey);
                _result.inchWidth = cursor.getFloat(_cursorIndexOfInchWidth);
                _result.inchHeight = cursor.getFloat(_cursorIndexOfInchHeight);
                _result.mmWidth = cursor.getFloat(_cursorIndexOfMmWidth);
                _result.mmHeight = cursor.getFloat(_cursorIndexOfMmHeight);
                _result.pixelWidth = cursor.getInt(_cursorIndexOfPixelWidth);
                _result.pixelHeight = cursor.getInt(_cursorIndexOfPixelHeight);
                _result.dpi = cursor.getInt(_cursorIndexOfDpi);
                // backgroundColor is restored through setBackgroundColor, while both photo
                // adapters bind the field directly when writing.
                _result.setBackgroundColor(cursor.getInt(_cursorIndexOfBackgroundColor));
                _result.sizeType = cursor.getInt(_cursorIndexOfSizeType);
                // homeShow and isHistory are stored as integers. Any nonzero value maps to true,
                // so a stored 1 or 2 gives true and only 0 gives false.
                _result.homeShow = (cursor.getInt(_cursorIndexOfHomeShow) != 0);
                _result.homeShowPosition = cursor.getInt(_cursorIndexOfHomeShowPosition);
                _result.categoryRes = cursor.getInt(_cursorIndexOfCategoryRes);
                _result.history = cursor.getInt(_cursorIndexOfIsHistory) != 0;
                // historyTime is read as a long, matching the long bound by the adapters.
                // clearHistory resets it to 0.
                _result.historyTime = cursor.getLong(_cursorIndexOfHistoryTime);
                _result.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                _result.titleRes = cursor.getInt(_cursorIndexOfTitleRes);
                _result.iconRes = cursor.getInt(_cursorIndexOfIconRes);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            query_sql.release();
        }
    }

    /**
     * Returns the ID-photo specs flagged as history, newest first. WHERE isHistory keeps rows with
     * a nonzero value, and ORDER BY historyTime DESC puts the largest time first, so times 300,
     * 100 and 200 come back as 300, 200, 100. After clearHistory every row has isHistory 0, so the
     * list is empty, never null.
     */
    @Override
    public List<SpecificIDPhoto> getHistoryPhotos() {
        final String sql = "SELECT * FROM IDPhotoSpecific WHERE isHistory ORDER BY historyTime DESC";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query_sql, false);
        try {
            final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(cursor, "categoryKey");
            final int _cursorIndexOfInchWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inchWidth");
            final int _cursorIndexOfInchHeight = CursorUtil.getColumnIndexOrThrow(cursor, "inchHeight");
            final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mmWidth");
            final int _cursorIndexOfMmHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mmHeight");
            final int _cursorIndexOfPixelWidth = CursorUtil.getColumnIndexOrThrow(cursor, "pixelWidth");
            final int _cursorIndexOfPixelHeight = CursorUtil.getColumnIndexOrThrow(cursor, "pixelHeight");
            final int _cursorIndexOfDpi = CursorUtil.getColumnIndexOrThrow(cursor, "dpi");
            final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundColor");
            final int _cursorIndexOfRequiredSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "requiredSizeType");
            final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "sizeType");
            final int _cursorIndexOfHomeShow = CursorUtil.getColumnIndexOrThrow(cursor, "homeShow");
            final int _cursorIndexOfHomeShowPosition = CursorUtil.getColumnIndexOrThrow(cursor, "homeShowPosition");
            final int _cursorIndexOfCategoryRes = CursorUtil.getColumnIndexOrThrow(cursor, "categoryRes");
            final int _cursorIndexOfIsHistory = CursorUtil.getColumnIndexOrThrow(cursor, "isHistory");
            final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(cursor, "historyTime");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(cursor, "titleRes");
            final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(cursor, "iconRes");
            // getCount sizes the list up front. The list holds one SpecificIDPhoto per row in the
            // cursor's order, so the DESC ordering carries through.
            final List<SpecificIDPhoto> _result = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once. An
            // empty result skips the loop.
            while (cursor.moveToNext()) {
                final SpecificIDPhoto _item;
                final int _tmpRequiredSizeType = cursor.getInt(_cursorIndexOfRequiredSizeType);
                final String _tmpKey;
                _tmpKey = cursor.isNull(_cursorIndexOfKey) ? null : cursor.getString(_cursorIndexOfKey);
                _item = new SpecificIDPhoto(_tmpKey, _tmpRequiredSizeType);

                _item.categoryKey = cursor.isNull(_cursorIndexOfCategoryKey) ? null : cursor.getString(_cursorIndexOfCategoryKey);
                _item.inchWidth = cursor.getFloat(_cursorIndexOfInchWidth);
                _item.inchHeight = cursor.getFloat(_cursorIndexOfInchHeight);
                _item.mmWidth = cursor.getFloat(_cursorIndexOfMmWidth);
                _item.mmHeight = cursor.getFloat(_cursorIndexOfMmHeight);
                _item.pixelWidth = cursor.getInt(_cursorIndexOfPixelWidth);
                _item.pixelHeight = cursor.getInt(_cursorIndexOfPixelHeight);
                _item.dpi = cursor.getInt(_cursorIndexOfDpi);
                _item.setBackgroundColor(cursor.getInt(_cursorIndexOfBackgroundColor));
                _item.sizeType = cursor.getInt(_cursorIndexOfSizeType);
                _item.homeShow = (cursor.getInt(_cursorIndexOfHomeShow) != 0);
                _item.homeShowPosition = cursor.getInt(_cursorIndexOfHomeShowPosition);
                _item.categoryRes = cursor.getInt(_cursorIndexOfCategoryRes);
                _item.history = cursor.getInt(_cursorIndexOfIsHistory) != 0;
                _item.historyTime = cursor.getLong(_cursorIndexOfHistoryTime);
                _item.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                _item.titleRes = cursor.getInt(_cursorIndexOfTitleRes);
                _item.iconRes = cursor.getInt(_cursorIndexOfIconRes);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            query_sql.release();
        }
    }

    // 从SpecificIDPhoto表中查询所有数据,并返回
    @Override
    public LiveData<List<SpecificIDPhoto>> observeAllPhotos() {
        // The query is acquired once and captured by the Callable, so every refresh re-runs this
        // same object. It has no parameters and no ORDER BY.
        final String sql = "SELECT * FROM IDPhotoSpecific";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 0);
        // createLiveData ties the Callable to IDPhotoSpecific, so Room re-runs it after writes to
        // that table, such as insertPhotos or clearHistory, while the LiveData is observed. false
        // means the read is not marked as transactional.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"IDPhotoSpecific"},false, new Callable<List<SpecificIDPhoto>>() {
            @Override
            public List<SpecificIDPhoto> call() {
                // Each run opens a fresh cursor and closes it in the finally. The query object
                // itself stays open for the next run.
                final Cursor cursor = DBUtil.query(PhotoDaoImpl.this.database, query_sql, false);
                try {
                    final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(cursor, "categoryKey");
                    final int _cursorIndexOfInchWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inchWidth");
                    final int _cursorIndexOfInchHeight = CursorUtil.getColumnIndexOrThrow(cursor, "inchHeight");
                    final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mmWidth");
                    final int _cursorIndexOfMmHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mmHeight");
                    final int _cursorIndexOfPixelWidth = CursorUtil.getColumnIndexOrThrow(cursor, "pixelWidth");
                    final int _cursorIndexOfPixelHeight = CursorUtil.getColumnIndexOrThrow(cursor, "pixelHeight");
                    final int _cursorIndexOfDpi = CursorUtil.getColumnIndexOrThrow(cursor, "dpi");
                    final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundColor");
                    final int _cursorIndexOfRequiredSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "requiredSizeType");
                    final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "sizeType");
                    final int _cursorIndexOfHomeShow = CursorUtil.getColumnIndexOrThrow(cursor, "homeShow");
                    final int _cursorIndexOfHomeShowPosition = CursorUtil.getColumnIndexOrThrow(cursor, "homeShowPosition");
                    final int _cursorIndexOfCategoryRes = CursorUtil.getColumnIndexOrThrow(cursor, "categoryRes");
                    final int _cursorIndexOfIsHistory = CursorUtil.getColumnIndexOrThrow(cursor, "isHistory");
                    final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(cursor, "historyTime");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(cursor, "titleRes");
                    final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(cursor, "iconRes");
                    // The mapping is the same field for field as in getPhotoByKey. A change to one
                    // must be copied to every IDPhotoSpecific reader here, including the
                    // index-based one in fillCategoryPhotos.
                    final List<SpecificIDPhoto> _result = new ArrayList<SpecificIDPhoto>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final SpecificIDPhoto _item;
                        final int _tmpRequiredSizeType = cursor.getInt(_cursorIndexOfRequiredSizeType);
                        final String _tmpKey;
                        _tmpKey =cursor.isNull(_cursorIndexOfKey) ? null : cursor.getString(_cursorIndexOfKey);
                        _item = new SpecificIDPhoto(_tmpKey, _tmpRequiredSizeType);

                        _item.categoryKey = cursor.isNull(_cursorIndexOfCategoryKey) ? null : cursor.getString(_cursorIndexOfCategoryKey);
                        _item.inchWidth = cursor.getFloat(_cursorIndexOfInchWidth);
                        _item.inchHeight = cursor.getFloat(_cursorIndexOfInchHeight);
                        _item.mmWidth = cursor.getFloat(_cursorIndexOfMmWidth);
                        _item.mmHeight = cursor.getFloat(_cursorIndexOfMmHeight);
                        _item.pixelWidth = cursor.getInt(_cursorIndexOfPixelWidth);
                        _item.pixelHeight = cursor.getInt(_cursorIndexOfPixelHeight);
                        _item.dpi = cursor.getInt(_cursorIndexOfDpi);
                        _item.setBackgroundColor(cursor.getInt(_cursorIndexOfBackgroundColor));
                        _item.sizeType = cursor.getInt(_cursorIndexOfSizeType);
                        _item.homeShow = (cursor.getInt(_cursorIndexOfHomeShow) != 0);
                        _item.homeShowPosition = cursor.getInt(_cursorIndexOfHomeShowPosition);
                        _item.categoryRes = cursor.getInt(_cursorIndexOfCategoryRes);
                        _item.history = cursor.getInt(_cursorIndexOfIsHistory) != 0;
                        _item.historyTime = cursor.getLong(_cursorIndexOfHistoryTime);
                        _item.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                        _item.titleRes = cursor.getInt(_cursorIndexOfTitleRes);
                        _item.iconRes = cursor.getInt(_cursorIndexOfIconRes);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize(){
                query_sql.release();// 在GC时，才会完成该sql语句的释放
            }
        });
    }

    @Override
    public LiveData<List<SpecificIDPhoto>> observePhotosByCategory(final String key) {
        // categoryKey is matched exactly. Rows whose categoryKey is NULL never match, even when
        // the bound key is null.
        final String sql = "SELECT * FROM IDPhotoSpecific WHERE categoryKey = ?";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 1);
        // The key is bound once, before the LiveData exists, so every refresh re-reads the same
        // category. Watching a different category needs a new call.
        if (key == null) {
            query_sql.bindNull(1);
        } else {
            query_sql.bindString(1, key);
        }
        // Only writes to IDPhotoSpecific trigger a refresh. true marks the computation as
        // transactional, in step with the transaction opened inside call().
        return this.database.getInvalidationTracker().createLiveData(new String[]{"IDPhotoSpecific"}, true,new Callable<List<SpecificIDPhoto>>() {
            @Override
            public List<SpecificIDPhoto> call() {
                // Unlike observeAllPhotos, this read is wrapped in a transaction, and
                // setTransactionSuccessful() is reached only after the whole list is built.
                PhotoDaoImpl.this.database.beginTransaction();
                try {
                    final Cursor cursor = DBUtil.query(PhotoDaoImpl.this.database, query_sql, false);
                    try {
                        final int _cursorIndexOfCategoryKey = CursorUtil.getColumnIndexOrThrow(cursor, "categoryKey");
                        final int _cursorIndexOfInchWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inchWidth");
                        final int _cursorIndexOfInchHeight = CursorUtil.getColumnIndexOrThrow(cursor, "inchHeight");
                        final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mmWidth");
                        final int _cursorIndexOfMmHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mmHeight");
                        final int _cursorIndexOfPixelWidth = CursorUtil.getColumnIndexOrThrow(cursor, "pixelWidth");
                        final int _cursorIndexOfPixelHeight = CursorUtil.getColumnIndexOrThrow(cursor, "pixelHeight");
                        final int _cursorIndexOfDpi = CursorUtil.getColumnIndexOrThrow(cursor, "dpi");
                        final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundColor");
                        final int _cursorIndexOfRequiredSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "requiredSizeType");
                        final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "sizeType");
                        final int _cursorIndexOfHomeShow = CursorUtil.getColumnIndexOrThrow(cursor, "homeShow");
                        final int _cursorIndexOfHomeShowPosition = CursorUtil.getColumnIndexOrThrow(cursor, "homeShowPosition");
                        final int _cursorIndexOfCategoryRes = CursorUtil.getColumnIndexOrThrow(cursor, "categoryRes");
                        final int _cursorIndexOfIsHistory = CursorUtil.getColumnIndexOrThrow(cursor, "isHistory");
                        final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(cursor, "historyTime");
                        final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                        final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(cursor, "titleRes");
                        final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(cursor, "iconRes");
                        final List<SpecificIDPhoto> _result = new ArrayList<SpecificIDPhoto>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final SpecificIDPhoto _item;
                            final int _tmpRequiredSizeType = cursor.getInt(_cursorIndexOfRequiredSizeType);
                            final String _tmpKey;
                            _tmpKey = cursor.isNull(_cursorIndexOfKey) ? null : cursor.getString(_cursorIndexOfKey);
                            _item = new SpecificIDPhoto(_tmpKey , _tmpRequiredSizeType);

                            _item.categoryKey = cursor.isNull(_cursorIndexOfCategoryKey) ? null : cursor.getString(_cursorIndexOfCategoryKey);
                            _item.inchWidth = cursor.getFloat(_cursorIndexOfInchWidth);
                            _item.inchHeight = cursor.getFloat(_cursorIndexOfInchHeight);
                            _item.mmWidth = cursor.getFloat(_cursorIndexOfMmWidth);
                            _item.mmHeight = cursor.getFloat(_cursorIndexOfMmHeight);
                            _item.pixelWidth = cursor.getInt(_cursorIndexOfPixelWidth);
                            _item.pixelHeight = cursor.getInt(_cursorIndexOfPixelHeight);
                            _item.dpi = cursor.getInt(_cursorIndexOfDpi);
                            _item.setBackgroundColor(cursor.getInt(_cursorIndexOfBackgroundColor));
                            _item.sizeType = cursor.getInt(_cursorIndexOfSizeType);
                            _item.homeShow = (cursor.getInt(_cursorIndexOfHomeShow) != 0);
                            _item.homeShowPosition = cursor.getInt(_cursorIndexOfHomeShowPosition);
                            _item.categoryRes = cursor.getInt(_cursorIndexOfCategoryRes);
                            _item.history = cursor.getInt(_cursorIndexOfIsHistory) != 0;
                            _item.historyTime = cursor.getLong(_cursorIndexOfHistoryTime);
                            _item.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                            _item.titleRes = cursor.getInt(_cursorIndexOfTitleRes);
                            _item.iconRes = cursor.getInt(_cursorIndexOfIconRes);
                            _result.add(_item);
                        }
                        // If mapping any row throws, setTransactionSuccessful() is skipped and endTransaction()
                        // still runs in the outer finally.
                        PhotoDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    // Runs after the inner finally has closed the cursor, so the read is complete
                    // before the transaction ends, whether or not it succeeded.
                    PhotoDaoImpl.this.database.endTransaction();
                }
            }
            @Override
            public void finalize(){
                query_sql.release();
            }
        });
    }

    @Override
    public LiveData<List<IDPhotoItem>> observeMyPhotos() {
        // Saved photos ordered by data_taken, the column that holds each item's dateAdded, largest
        // first. Rows with equal values have no set order among themselves.
        final String sql = "SELECT * FROM MyIDPhotos ORDER BY data_taken DESC";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"MyIDPhotos"}, false, new Callable<List<IDPhotoItem>>() {
            @Override
            public List<IDPhotoItem> call() {
                final Cursor cursor = DBUtil.query(PhotoDaoImpl.this.database, query_sql, false);
                try {
                    // Each index is looked up by its column name string, and the assignments below
                    // use these indexes. Read a mapping from the string: for example, the index
                    // fetched for "file_path" feeds mimeType.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int _cursorIndexOfDataTaken = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "data_taken");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "specific_key");
                    final int _cursorIndexOfDateExpires = CursorUtil.getColumnIndexOrThrow(cursor, "dpi");
                    final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "icon_id");
                    final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "inch_width");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inch_height");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mm_width");
                    final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(cursor, "mm_height");
                    final int _cursorIndexOfVolumeName = CursorUtil.getColumnIndexOrThrow(cursor, "pixel_width");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "pixel_height");
                    final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(cursor, "title_res");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "proto_buffer_file_path");
                    final int _cursorIndexOfOwnerPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "proto_buffer_save_type");
                    final int _cursorIndexOfCompositePath = CursorUtil.getColumnIndexOrThrow(cursor, "result_save_path");
                    final List<IDPhotoItem> _result = new ArrayList<IDPhotoItem>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final IDPhotoItem _item;
                        final long _tmpId;
                        _tmpId = cursor.getLong(_cursorIndexOfId);
                        // The _id value goes through the constructor, and the other seventeen
                        // columns are assigned after it.
                        _item = new IDPhotoItem(_tmpId);

                        // 按需取出查询结果集的数据，并赋值
                        _item.displayName = cursor.isNull(_cursorIndexOfDisplayName) ? null : cursor.getString(_cursorIndexOfDisplayName);
                        // dataPath comes from title, mimeType from file_path, dateAdded from
                        // data_taken and title from specific_key. This is the same pairing that
                        // MyPhotoInsertAdapter and MyPhotoUpdateAdapter bind, so a saved item
                        // reads back into the fields it was written from.
                        _item.dataPath = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                        _item.mimeType = cursor.isNull(_cursorIndexOfDataTaken) ? null : cursor.getString(_cursorIndexOfDataTaken);
                        _item.dateAdded = cursor.getLong(_cursorIndexOfMimeType);
                        _item.title = cursor.isNull(_cursorIndexOfDescription) ? null : cursor.getString(_cursorIndexOfDescription);
                        // rotation, sizeKind, dpi and sizeType likewise come from dpi, icon_id,
                        // title_res and proto_buffer_save_type, matching the bind order of both
                        // adapters.
                        _item.rotation = cursor.getInt(_cursorIndexOfDateExpires);
                        _item.sizeKind = cursor.getInt(_cursorIndexOfOrientation);
                        _item.widthInch = cursor.getFloat(_cursorIndexOfIsHidden);
                        _item.heightInch = cursor.getFloat(_cursorIndexOfWidth);
                        _item.widthMm = cursor.getFloat(_cursorIndexOfHeight);
                        _item.heightMm = cursor.getFloat(_cursorIndexOfRelativePath);
                        _item.pixelWidth = cursor.getInt(_cursorIndexOfVolumeName);
                        _item.pixelHeight = cursor.getInt(_cursorIndexOfDateModified);
                        _item.dpi = cursor.getInt(_cursorIndexOfDateTaken);
                        // sizeLabel and sizeName, both nullable, come from proto_buffer_file_path
                        // and result_save_path.
                        _item.sizeLabel = cursor.isNull(_cursorIndexOfDateAdded) ? null : cursor.getString(_cursorIndexOfDateAdded);
                        _item.sizeType = cursor.getInt(_cursorIndexOfOwnerPackageName);
                        _item.sizeName = cursor.isNull(_cursorIndexOfCompositePath) ? null : cursor.getString(_cursorIndexOfCompositePath);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }
            @Override
            public void finalize(){
                query_sql.release();
            }
        });
    }

    /**
     * Watches one saved photo by _id. The LiveData value is null while no such row exists, for
     * example before insertMyPhoto or after deleteMyPhotos removes it.
     */
    @Override
    public LiveData<IDPhotoItem> observeMyPhoto(long param) {
        final String _sql = "SELECT * FROM MYIDPHOTOS WHERE _id = ? ";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(_sql, 1);
        // param is bound once as a long, so every refresh reads the same id.
        int _argIndex = 1;
        query_sql.bindLong(_argIndex, param);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"MYIDPHOTOS"}, false,new Callable<IDPhotoItem>() {
            @Override
            public IDPhotoItem call() {
                final Cursor cursor = DBUtil.query(PhotoDaoImpl.this.database, query_sql, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int _cursorIndexOfDataTaken = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
                    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "data_taken");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "specific_key");
                    final int _cursorIndexOfDateExpires = CursorUtil.getColumnIndexOrThrow(cursor, "dpi");
                    final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "icon_id");
                    final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "inch_width");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inch_height");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mm_width");
                    final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(cursor, "mm_height");
                    final int _cursorIndexOfVolumeName = CursorUtil.getColumnIndexOrThrow(cursor, "pixel_width");
                    final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "pixel_height");
                    final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(cursor, "title_res");
                    final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "proto_buffer_file_path");
                    final int _cursorIndexOfOwnerPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "proto_buffer_save_type");
                    final int _cursorIndexOfCompositePath = CursorUtil.getColumnIndexOrThrow(cursor, "result_save_path");
                    final IDPhotoItem _result;
                    // moveToFirst maps only the first row returned. With no row the value is null.
                    if (cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = cursor.getLong(_cursorIndexOfId);
                        _result = new IDPhotoItem(_tmpId);

                        _result.displayName = cursor.isNull(_cursorIndexOfDisplayName) ? null : cursor.getString(_cursorIndexOfDisplayName);
                        _result.dataPath = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                        _result.mimeType = cursor.isNull(_cursorIndexOfDataTaken) ? null : cursor.getString(_cursorIndexOfDataTaken);
                        _result.dateAdded = cursor.getLong(_cursorIndexOfMimeType);
                        _result.title = cursor.isNull(_cursorIndexOfDescription) ? null : cursor.getString(_cursorIndexOfDescription);
                        _result.rotation = cursor.getInt(_cursorIndexOfDateExpires);
                        _result.sizeKind = cursor.getInt(_cursorIndexOfOrientation);
                        _result.widthInch = cursor.getFloat(_cursorIndexOfIsHidden);
                        _result.heightInch = cursor.getFloat(_cursorIndexOfWidth);
                        _result.widthMm = cursor.getFloat(_cursorIndexOfHeight);
                        _result.heightMm = cursor.getFloat(_cursorIndexOfRelativePath);
                        _result.pixelWidth = cursor.getInt(_cursorIndexOfVolumeName);
                        _result.pixelHeight = cursor.getInt(_cursorIndexOfDateModified);
                        _result.dpi = cursor.getInt(_cursorIndexOfDateTaken);
                        _result.sizeLabel = cursor.isNull(_cursorIndexOfDateAdded) ? null : cursor.getString(_cursorIndexOfDateAdded);
                        _result.sizeType = cursor.getInt(_cursorIndexOfOwnerPackageName);
                        _result.sizeName = cursor.isNull(_cursorIndexOfCompositePath) ? null : cursor.getString(_cursorIndexOfCompositePath);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }
            @Override
            public void finalize() {
                query_sql.release();
            }
        });
    }

    @Override
    public LiveData<List<SpecificPaper>> observePapers() {
        // Every paper row, with no WHERE or ORDER BY, so the list order is whatever SQLite
        // returns.
        final String _sql = "SELECT * FROM PaperSpecific";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(_sql, 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"PaperSpecific"}, false, new Callable<List<SpecificPaper>>() {
            @Override
            public List<SpecificPaper> call() {
                final Cursor cursor = DBUtil.query(PhotoDaoImpl.this.database, query_sql, false);
                try {
                    final int _cursorIndexOfInchWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inchWidth");
                    final int _cursorIndexOfInchHeight = CursorUtil.getColumnIndexOrThrow(cursor, "inchHeight");
                    final int _cursorIndexOfMmWidth = CursorUtil.getColumnIndexOrThrow(cursor, "mmWidth");
                    final int _cursorIndexOfMmHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mmHeight");
                    final int _cursorIndexOfSizeType = CursorUtil.getColumnIndexOrThrow(cursor, "sizeType");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(cursor, "titleRes");
                    final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(cursor, "iconRes");
                    // The mapping matches getPaperByKey, with sizeType again landing in flags.
                    final List<SpecificPaper> _result = new ArrayList<SpecificPaper>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final SpecificPaper _item;
                        final String _tmpKey;
                        _tmpKey = cursor.isNull(_cursorIndexOfKey) ? null : cursor.getString(_cursorIndexOfKey);
                        _item = new SpecificPaper(_tmpKey);

                        _item.inchWidth = cursor.getFloat(_cursorIndexOfInchWidth);
                        _item.inchHeight = cursor.getFloat(_cursorIndexOfInchHeight);
                        _item.mmWidth = cursor.getFloat(_cursorIndexOfMmWidth);
                        _item.mmHeight = cursor.getFloat(_cursorIndexOfMmHeight);
                        _item.flags = cursor.getInt(_cursorIndexOfSizeType);
                        _item.title = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                        _item.titleRes = cursor.getInt(_cursorIndexOfTitleRes);
                        _item.iconRes = cursor.getInt(_cursorIndexOfIconRes);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    cursor.close();
                }
            }
            @Override
            public void finalize() { query_sql.release();}
        });
    }

    // 将集合categories中的所有Category数据插入数据库的Category表中
    @Override
    public void insertCategories(List<SpecificCategory> categories) {
        // If the adapter throws, for example on an INSERT OR ABORT conflict,
        // setTransactionSuccessful() is skipped, endTransaction() still runs, and the exception
        // reaches the caller.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();// 创建并开启事务

        try {
            // The adapter binds and runs one INSERT per category in list order. If the third of
            // five conflicts, the first two are rolled back with it, because
            // setTransactionSuccessful() is skipped.
            this.categoryInsertAdapter.insert(categories);// 插入数据
            this.database.setTransactionSuccessful();// 设置事物标识符
        } finally {
            this.database.endTransaction();// 结束事物
        }
    }

    /**
     * Same transaction shape as insertCategories. The papers are committed all together or not at
     * all, since a conflict on any row skips setTransactionSuccessful(), and endTransaction() then
     * rolls back the rows already inserted.
     */
    @Override
    public void insertPapers(List<SpecificPaper> papers) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.paperInsertAdapter.insert(papers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // 将集合photos中的所有IdPhoto数据插入数据库的IdPhoto表中
    @Override
    public void insertPhotos(List<SpecificIDPhoto> photos) {
        // Photos go in as one batch. The twenty-column row PhotoInsertAdapter writes is what every
        // IDPhotoSpecific reader here expects.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();// 创建并开启事务
        try {
            this.photoInsertAdapter.insert(photos);// 插入数据
            this.database.setTransactionSuccessful();// 设置事物标识符
        } finally {
            this.database.endTransaction();// 结束事物
        }
    }

    /**
     * Each category finds its row by its own key through CategoryUpdateAdapter. A category whose
     * key is not stored, or is null, changes no row and raises no error, so a missing row goes
     * unreported.
     */
    @Override
    public void updateCategories(List<SpecificCategory> categories) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.categoryUpdateAdapter.handleMultiple(categories);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same as updateCategories, for papers. Rows are found by key, and every column is overwritten
     * from the entity.
     */
    @Override
    public void updatePapers(List<SpecificPaper> papers) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.paperUpdateAdapter.handleMultiple(papers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Binds and runs one statement per photo, reusing a single statement. With no arguments
     * nothing executes, but setTransactionSuccessful() is still reached.
     */
    @Override
    public void updatePhotos(SpecificIDPhoto... idPhotos) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // 逐条绑定并执行更新语句
            final SupportSQLiteStatement _stmt = this.photoUpdateAdapter.acquire();
            try {
                for (SpecificIDPhoto idPhoto : idPhotos) {
                    this.photoUpdateAdapter.bind(_stmt, idPhoto);
                    // The statement is rebound for each photo, replacing every parameter. It
                    // matches by key, so a photo whose key is not stored changes nothing and the
                    // loop goes on.
                    _stmt.executeUpdateDelete();
                }
            } finally {
                // The statement is handed back to the adapter even when a bind or execution
                // throws, and before endTransaction() runs.
                this.photoUpdateAdapter.release(_stmt);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * List form of updatePhotos, going through the adapter's handleMultiple instead of an explicit loop.
     */
    @Override
    public void updatePhotoList(List<SpecificIDPhoto> idPhotos) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the same statement once per list element. An exception skips
            // setTransactionSuccessful() and so rolls back the photos already updated.
            this.photoUpdateAdapter.handleMultiple(idPhotos);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * A conflict on insert aborts the statement. The exception leaves this method with setTransactionSuccessful()
     * skipped.
     */
    @Override
    public void insertMyPhoto(IDPhotoItem idPhotoItem) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.myPhotoInsertAdapter.insert(idPhotoItem);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateMyPhotos(List<IDPhotoItem> idPhotoItems) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each item is matched on _id by its mediaId and all eighteen columns are rewritten.
            // The item must therefore carry every field, not only the changed ones.
            this.myPhotoUpdateAdapter.handleMultiple(idPhotoItems);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteMyPhotos(List<IDPhotoItem> idPhotoItems) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Only each item's mediaId picks the row; the other fields are ignored. Ids with no
            // stored row delete nothing. Observers of MyIDPhotos, including observeMyPhoto for a
            // removed id, then see the change.
            this.myPhotoDeleteAdapter.handleMultiple(idPhotoItems);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clearHistory() {
        this.database.assertNotSuspendingTransaction();
        // The statement is taken before beginTransaction() and given back in the finally after
        // endTransaction(), so it is returned even when execution throws.
        final SupportSQLiteStatement _stmt = this.clearHistory.acquire();
        this.database.beginTransaction();
        try {
            // Touches every IDPhotoSpecific row, history or not. Afterwards getHistoryPhotos
            // returns an empty list and historyTime reads 0 everywhere.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.clearHistory.release(_stmt);
        }
    }

    @Override
    public List<IDPhotoItem> getAllMyPhotos() {
        // Same columns and field pairing as observeMyPhotos, but read once and with no ORDER BY,
        // so the order is whatever SQLite returns, not newest first.
        final String sql = "SELECT * FROM MyIDPhotos";// Sql语句
        // 创建一个查询Sql查询对象，，设置0个输入参数
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, query_sql, false);//创建查询结果集对象
        try {
            // 根据查询结果集创建出指定数据的索引,方便后续进行数据取出
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDataTaken = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "data_taken");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "specific_key");
            final int _cursorIndexOfDateExpires = CursorUtil.getColumnIndexOrThrow(cursor, "dpi");
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "icon_id");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "inch_width");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "inch_height");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "mm_width");
            final int _cursorIndexOfRelativePath = CursorUtil.getColumnIndexOrThrow(cursor, "mm_height");
            final int _cursorIndexOfVolumeName = CursorUtil.getColumnIndexOrThrow(cursor, "pixel_width");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "pixel_height");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(cursor, "title_res");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "proto_buffer_file_path");
            final int _cursorIndexOfOwnerPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "proto_buffer_save_type");
            final int _cursorIndexOfCompositePath = CursorUtil.getColumnIndexOrThrow(cursor, "result_save_path");

            // Capacity comes from getCount. An empty table gives an empty list, never null.
            final List<IDPhotoItem> _result = new ArrayList<IDPhotoItem>(cursor.getCount());
            while (cursor.moveToNext()) {// 遍历结果集,获取每一条数据
                final IDPhotoItem _item;

                // 按需取出查询结果集的数据，并赋值
                final long _tmpId;
                _tmpId = cursor.getLong(_cursorIndexOfId);
                _item = new IDPhotoItem(_tmpId);

                _item.displayName = cursor.isNull(_cursorIndexOfDisplayName) ? null : cursor.getString(_cursorIndexOfDisplayName);
                _item.dataPath = cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle);
                _item.mimeType = cursor.isNull(_cursorIndexOfDataTaken) ? null : cursor.getString(_cursorIndexOfDataTaken);
                _item.dateAdded = cursor.getLong(_cursorIndexOfMimeType);
                _item.title = cursor.isNull(_cursorIndexOfDescription) ? null : cursor.getString(_cursorIndexOfDescription);
                _item.rotation = cursor.getInt(_cursorIndexOfDateExpires);
                _item.sizeKind = cursor.getInt(_cursorIndexOfOrientation);
                _item.widthInch = cursor.getFloat(_cursorIndexOfIsHidden);
                _item.heightInch = cursor.getFloat(_cursorIndexOfWidth);
                _item.widthMm = cursor.getFloat(_cursorIndexOfHeight);
                _item.heightMm = cursor.getFloat(_cursorIndexOfRelativePath);
                _item.pixelWidth = cursor.getInt(_cursorIndexOfVolumeName);
                _item.pixelHeight = cursor.getInt(_cursorIndexOfDateModified);
                _item.dpi = cursor.getInt(_cursorIndexOfDateTaken);
                _item.sizeLabel = cursor.isNull(_cursorIndexOfDateAdded) ? null : cursor.getString(_cursorIndexOfDateAdded);
                _item.sizeType = cursor.getInt(_cursorIndexOfOwnerPackageName);
                _item.sizeName = cursor.isNull(_cursorIndexOfCompositePath) ? null : cursor.getString(_cursorIndexOfCompositePath);

                // 将查询结果中的一条数据，添加到返回结果集集合中
                _result.add(_item);
            }
            return _result;// 返回结果
        } finally {
            cursor.close();// 关闭查询结果集指针
            // Released here at once, unlike the LiveData queries, which keep their query object
            // for later refreshes.
            query_sql.release();
        }
    }

    /**
     * Builds one CategoryItem per category row, in position order, each holding the ID-photo specs
     * whose categoryKey equals that category's key. It makes two passes over the same cursor: the
     * first collects keys, fillCategoryPhotos then loads every matching photo, and the second
     * builds the items.
     */
    @Override
    public List<CategoryItem> getCategoriesWithPhotos() {
        // ORDER BY position fixes the order of the returned items. Rows with equal positions have
        // no set order among themselves.
        final String _sql = "SELECT * FROM SpecificCategory ORDER BY position";
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        // The category query and the photo queries from fillCategoryPhotos all run inside this one
        // transaction, so they read the tables as one unit.
        this.database.beginTransaction();
        try {
            // The third argument is true here, while every other read in this class passes false.
            // This cursor is also the only one walked twice.
            final Cursor _cursor = DBUtil.query(this.database, query_sql, true);
            try {
                final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfTitleRes = CursorUtil.getColumnIndexOrThrow(_cursor, "titleRes");
                final int _cursorIndexOfIconRes = CursorUtil.getColumnIndexOrThrow(_cursor, "iconRes");
                // Map from category key to the list that will collect its photos. Each distinct
                // non-null key gets exactly one list.
                final ArrayMap<String, ArrayList<SpecificIDPhoto>> _collectionKeyToList = new ArrayMap<>();
                while (_cursor.moveToNext()) {
                    // Rows with a null key get no entry, so fillCategoryPhotos never queries for
                    // them.
                    if (!_cursor.isNull(_cursorIndexOfKey)) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        // A key already present keeps its list. Two category rows with the same
                        // key therefore share one list and, later, one set of photos.
                        ArrayList<SpecificIDPhoto> _tmpRelation = _collectionKeyToList.getOrDefault(_tmpKey, null);
                        if (_tmpRelation == null) {
                            _tmpRelation = new ArrayList<SpecificIDPhoto>();
                            _collectionKeyToList.put(_tmpKey, _tmpRelation);
                        }
                    }
                }
                // Rewinds to before the first row so the second loop sees every category again.
                // Without it, moveToNext would return false at once and the result would be empty.
                _cursor.moveToPosition(-1);
                // Fills the lists in place. The map values are the same list objects the second
                // loop looks up.
                fillCategoryPhotos(_collectionKeyToList);
                // One CategoryItem per category row, including rows whose key is null.
                final List<CategoryItem> _result = new ArrayList<CategoryItem>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final SpecificCategory _tmpCategory;
                    // A row with all five columns NULL yields a null category, not an object of
                    // zeros. A row with any non-null column, such as only a key, is mapped.
                    if (_cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfTitleRes) && _cursor.isNull(_cursorIndexOfIconRes)) {
                        _tmpCategory = null;
                    } else {
                        final String _tmpKey_1;
                        _tmpKey_1 = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
                        _tmpCategory = new SpecificCategory(_tmpKey_1);

                        _tmpCategory.position = _cursor.getInt(_cursorIndexOfPosition);
                        _tmpCategory.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        _tmpCategory.titleRes = _cursor.getInt(_cursorIndexOfTitleRes);
                        _tmpCategory.iconRes = _cursor.getInt(_cursorIndexOfIconRes);
                    }
                    // A null key gets a fresh empty list; keys seen in the first pass always have
                    // one. Every item therefore has a non-null photo list, and a category with no
                    // photos still yields its item with a list of size 0.
                    ArrayList<SpecificIDPhoto> _tmpList = null;
                    if (!_cursor.isNull(_cursorIndexOfKey)) {
                        final String _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                        _tmpList = _collectionKeyToList.getOrDefault(_tmpKey_2, null);
                    }
                    if (_tmpList == null) {
                        _tmpList = new ArrayList<SpecificIDPhoto>();
                    }
                    // Items that share a key hold the same list instance, so adding to one item's
                    // list also changes the other's.
                    final CategoryItem _item_1 = new CategoryItem(_tmpCategory, _tmpList);
                    _result.add(_item_1);
                }
                // setTransactionSuccessful() is reached only after every CategoryItem is built.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The cursor and query are released before endTransaction runs in the outer
                // finally.
                query_sql.release();
            }
        } finally {
            // Runs even when mapping throws. setTransactionSuccessful() was then not reached, and
            // for this read-only work that only ends the transaction.
            this.database.endTransaction();
        }
    }

    // 按分类key查询IDPhotoSpecific表，把结果填入对应分类的列表中
    public void fillCategoryPhotos(ArrayMap<String, ArrayList<SpecificIDPhoto>> _collectionKeyToList) {
        // Appends to each list in the map the IDPhotoSpecific rows whose categoryKey equals that
        // list's key. The lists are filled in place and nothing is returned, so the caller
        // supplies the lists, and a key with no matching photo keeps an empty list.
        final Set<String> __mapKeySet = _collectionKeyToList.keySet();
        // An empty map returns before any SQL is built, so no query with an empty IN list is run.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // 键数超过999时分批查询
        if (_collectionKeyToList.size() > 999) {
            // Batches of at most 999 keys. With 2500 keys, the loop passes 999, 999 and 502 keys
            // to the recursive call; each batch is at most 999, so none recurses again.
            ArrayMap<String, ArrayList<SpecificIDPhoto>> __tmpInnerMap = new ArrayMap<>(999);
            int __totalIterationCount = _collectionKeyToList.size();
            int __keysIteratedCount = 0;
            int __mapIndex = 0;
            while (__keysIteratedCount < __totalIterationCount) {
                int __inputIterationCount = 0;
                while (__keysIteratedCount < __totalIterationCount && __inputIterationCount < 999) {
                    // Batch entries reference the caller's own list objects, so rows added by the
                    // recursive call land in the caller's lists. keyAt and valueAt walk the map by
                    // index, and __mapIndex carries on across batches.
                    __tmpInnerMap.put(_collectionKeyToList.keyAt(__mapIndex), _collectionKeyToList.valueAt(__mapIndex));
                    __mapIndex++;
                    __inputIterationCount++;
                    __keysIteratedCount++;
                }
                fillCategoryPhotos(__tmpInnerMap);
                // A new map for each batch, so keys already queried are not sent again.
                __tmpInnerMap = new ArrayMap<>(999);
            }
            // Returns so the whole map is not also queried in one statement after the batches.
            return;
        }
        // Columns are listed explicitly, not with *, so their order is fixed, and the numeric
        // reads below stay valid even if the table's own column order changes.
        final StringBuilder _stringBuilder = new StringBuilder("SELECT `categoryKey`,`inchWidth`,`inchHeight`,`mmWidth`,`mmHeight`,`pixelWidth`,`pixelHeight`,`dpi`,`backgroundColor`,`requiredSizeType`,`sizeType`,`homeShow`,`homeShowPosition`,`categoryRes`,`isHistory`,`historyTime`,`key`,`title`,`titleRes`,`iconRes` FROM `IDPhotoSpecific` WHERE `categoryKey` IN (");
        final int _inputSize = __mapKeySet.size();
        // Appends one ? per key, separated by commas. With 3 keys the SQL ends in IN (?,?,?), and
        // _argCount is 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument per key and no others. RoomSQLiteQuery.acquire sizes its binding slots from
        // this count.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery query_sql = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in keySet order, one per placeholder starting at 1. IN does not depend on
        // order, so any iteration order gives the same rows.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                query_sql.bindNull(_argIndex);
            } else {
                query_sql.bindString(_argIndex, _item);
            }
            _argIndex = _argIndex + 1;
        }
        // Runs without a transaction of its own. When called from getCategoriesWithPhotos, it runs
        // inside that method's transaction.
        final Cursor _cursor = DBUtil.query(this.database, query_sql, false);
        try {
            // 0 - categoryKey
            // 1 - inchWidth
            // 2 - inchHeight
            // 3 - mmWidth
            // 4 - mmHeight
            // 5 - pixelWidth
            // 6 - pixelHeight
            // 7 - dpi
            // 8 - backgroundColor
            // 9 - requiredSizeType
            // 10 - sizeType
            // 11 - homeShow
            // 12 - homeShowPosition
            // 13 - categoryRes
            // 14 - isHistory
            // 15 - historyTime
            // 16 - key
            // 17 - title
            // 18 - titleRes
            // 19 - iconRes
            final int _cursorRelationKeyProjectionIndex = CursorUtil.getColumnIndex(_cursor, "categoryKey");
            // getColumnIndex gives -1 instead of throwing when the column is absent. The method
            // then fills nothing, and the finally still closes the cursor.
            if (_cursorRelationKeyProjectionIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorRelationKeyProjectionIndex)) {
                    final String _tmpKey;
                    _tmpKey = _cursor.getString(_cursorRelationKeyProjectionIndex);
                    // Rows whose categoryKey has no list in this map are skipped. With batches,
                    // each recursive call sees only its own batch's keys, which are also the only
                    // ones its IN list matches.
                    final ArrayList<SpecificIDPhoto> _tmpRelation = _collectionKeyToList.getOrDefault(_tmpKey, null);
                    if (_tmpRelation != null) {
                        final int _tmpRequiredSizeType;
                        // Positions follow the explicit SELECT list. requiredSizeType and key are
                        // read first because the constructor takes them.
                        _tmpRequiredSizeType = _cursor.getInt(9);
                        final String _tmpKey_1;
                        _tmpKey_1 = _cursor.isNull(16) ? null : _cursor.getString(16);
                        final SpecificIDPhoto _item_1 = new SpecificIDPhoto(_tmpKey_1, _tmpRequiredSizeType);

                        _item_1.categoryKey = _cursor.isNull(0) ? null : _cursor.getString(0);
                        _item_1.inchWidth = _cursor.getFloat(1);
                        _item_1.inchHeight = _cursor.getFloat(2);
                        _item_1.mmWidth = _cursor.getFloat(3);
                        _item_1.mmHeight = _cursor.getFloat(4);
                        _item_1.pixelWidth = _cursor.getInt(5);
                        _item_1.pixelHeight = _cursor.getInt(6);
                        _item_1.dpi = _cursor.getInt(7);
                        // Same conversions as the named readers: setBackgroundColor for the color,
                        // and nonzero read as true for homeShow and isHistory.
                        _item_1.setBackgroundColor(_cursor.getInt(8));
                        _item_1.sizeType = _cursor.getInt(10);
                        _item_1.homeShow = _cursor.getInt(11) != 0;
                        _item_1.homeShowPosition = _cursor.getInt(12);
                        _item_1.categoryRes = _cursor.getInt(13);
                        _item_1.history = _cursor.getInt(14) != 0;
                        _item_1.historyTime = _cursor.getLong(15);
                        _item_1.title = _cursor.isNull(17) ? null : _cursor.getString(17);
                        _item_1.titleRes = _cursor.getInt(18);
                        _item_1.iconRes = _cursor.getInt(19);
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
