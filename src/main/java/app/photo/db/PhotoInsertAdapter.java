/*
 * Inserts one IDPhotoSpecific row per SpecificIDPhoto for PhotoDaoImpl.insertPhotos. The twenty
 * parameters follow the column list in the query, and that list also matches the fixed column
 * order fillCategoryPhotos reads by index.
 */
package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PhotoInsertAdapter extends EntityInsertionAdapter {
    public PhotoInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT: a constraint conflict fails the statement, and in insertPhotos it rolls back
        // the whole list.
        return "INSERT OR ABORT INTO `IDPhotoSpecific` (`categoryKey`,`inchWidth`,`inchHeight`,`mmWidth`,`mmHeight`,`pixelWidth`,`pixelHeight`,`dpi`,`backgroundColor`,`requiredSizeType`,`sizeType`,`homeShow`,`homeShowPosition`,`categoryRes`,`isHistory`,`historyTime`,`key`,`title`,`titleRes`,`iconRes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object object) {
        final SpecificIDPhoto entity = (SpecificIDPhoto) object;
        // categoryKey, key and title bind NULL when null. Every other value is bound from its
        // field, with none skipped.
        if (entity.categoryKey == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.categoryKey);
        }
        statement.bindDouble(2, entity.inchWidth);
        statement.bindDouble(3, entity.inchHeight);
        statement.bindDouble(4, entity.mmWidth);
        statement.bindDouble(5, entity.mmHeight);
        statement.bindLong(6, entity.pixelWidth);
        statement.bindLong(7, entity.pixelHeight);
        statement.bindLong(8, entity.dpi);
        // backgroundColor is bound from the field directly, while the readers restore it through
        // setBackgroundColor.
        statement.bindLong(9, entity.backgroundColor);
        statement.bindLong(10, entity.requiredSizeType);
        statement.bindLong(11, entity.sizeType);
        // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
        final int tmp = entity.homeShow ? 1 : 0;
        statement.bindLong(12, tmp);
        statement.bindLong(13, entity.homeShowPosition);
        statement.bindLong(14, entity.categoryRes);
        statement.bindLong(15, entity.history ? 1 : 0);
        // historyTime is bound as a long, the type the readers take back with getLong.
        statement.bindLong(16, entity.historyTime);
        if (entity.key == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.key);
        }
        if (entity.title == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.title);
        }
        statement.bindLong(19, entity.titleRes);
        statement.bindLong(20, entity.iconRes);
    }
}
