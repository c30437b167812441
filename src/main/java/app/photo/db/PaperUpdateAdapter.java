/*
 * Rewrites all nine columns of a PaperSpecific row from a SpecificPaper and finds the row by key.
 * PhotoDaoImpl.updatePapers runs it once per paper inside one transaction.
 */
package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PaperUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public PaperUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `PaperSpecific` SET `inchWidth` = ?,`inchHeight` = ?,`mmWidth` = ?,`mmHeight` = ?,`sizeType` = ?,`key` = ?,`title` = ?,`titleRes` = ?,`iconRes` = ? WHERE `key` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement,
            final Object object) {
        final SpecificPaper entity = (SpecificPaper) object;
        statement.bindDouble(1, entity.inchWidth);
        statement.bindDouble(2, entity.inchHeight);
        statement.bindDouble(3, entity.mmWidth);
        statement.bindDouble(4, entity.mmHeight);
        // flags goes to sizeType, as in PaperInsertAdapter.
        statement.bindLong(5, entity.flags);
        if (entity.key == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.key);
        }
        if (entity.title == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.title);
        }
        statement.bindLong(8, entity.titleRes);
        statement.bindLong(9, entity.iconRes);
        // Parameter 10 is the WHERE key, bound from the same field as parameter 6, so a paper's
        // key never changes here. A paper whose key is null or not stored updates no row and
        // raises no error.
        if (entity.key == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.key);
        }
    }
}
