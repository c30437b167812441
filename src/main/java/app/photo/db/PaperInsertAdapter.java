/*
 * Inserts one PaperSpecific row per SpecificPaper for PhotoDaoImpl.insertPapers. OR ABORT makes a
 * constraint conflict fail the statement, and that call's transaction then rolls back the whole
 * list.
 */
package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class PaperInsertAdapter extends EntityInsertionAdapter {
    public PaperInsertAdapter(final RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `PaperSpecific` (`inchWidth`,`inchHeight`,`mmWidth`,`mmHeight`,`sizeType`,`key`,`title`,`titleRes`,`iconRes`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement,
            final Object object) {
        final SpecificPaper entity = (SpecificPaper) object;
        statement.bindDouble(1, entity.inchWidth);
        statement.bindDouble(2, entity.inchHeight);
        statement.bindDouble(3, entity.mmWidth);
        statement.bindDouble(4, entity.mmHeight);
        // The field flags fills the sizeType column, and the readers in PhotoDaoImpl put sizeType
        // back into flags.
        statement.bindLong(5, entity.flags);
        // key and title bind NULL when null. The other seven values are bound from their fields as
        // they are.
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
    }
}
