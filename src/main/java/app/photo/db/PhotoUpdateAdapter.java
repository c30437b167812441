/*
 * Rewrites all twenty columns of an IDPhotoSpecific row from a SpecificIDPhoto and finds the row
 * by key. PhotoDaoImpl.updatePhotos and updatePhotoList bind one entity at a time into it. The
 * field order and boolean encoding match PhotoInsertAdapter, so a row written by either reads back
 * the same.
 */
package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PhotoUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PhotoUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // Every column is overwritten, so a caller must pass the full entity, not only the fields
        // it meant to change.
        return "UPDATE OR ABORT `IDPhotoSpecific` SET `categoryKey` = ?,`inchWidth` = ?,`inchHeight` = ?,`mmWidth` = ?,`mmHeight` = ?,`pixelWidth` = ?,`pixelHeight` = ?,`dpi` = ?,`backgroundColor` = ?,`requiredSizeType` = ?,`sizeType` = ?,`homeShow` = ?,`homeShowPosition` = ?,`categoryRes` = ?,`isHistory` = ?,`historyTime` = ?,`key` = ?,`title` = ?,`titleRes` = ?,`iconRes` = ? WHERE `key` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object object) {
        final SpecificIDPhoto entity = (SpecificIDPhoto) object;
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
        statement.bindLong(9, entity.backgroundColor);
        statement.bindLong(10, entity.requiredSizeType);
        statement.bindLong(11, entity.sizeType);
        // homeShow and history go in as 1 or 0.
        final int tmp = entity.homeShow ? 1 : 0;
        statement.bindLong(12, tmp);
        statement.bindLong(13, entity.homeShowPosition);
        statement.bindLong(14, entity.categoryRes);
        statement.bindLong(15, entity.history ? 1 : 0);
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
        // Parameter 21 is the WHERE key, bound from the same field as parameter 17, so key is
        // rewritten with its own value and never changes. A null key matches no row, so that photo
        // stays as stored.
        if (entity.key == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.key);
        }
    }
}
