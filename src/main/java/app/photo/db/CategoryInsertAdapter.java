package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CategoryInsertAdapter extends EntityInsertionAdapter {
    public CategoryInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // OR ABORT: a constraint conflict fails this statement, and the exception reaches the
        // caller's transaction.
        return "INSERT OR ABORT INTO `SpecificCategory` (`position`,`key`,`title`,`titleRes`,`iconRes`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement,
            final Object object) {
        final SpecificCategory entity = (SpecificCategory) object;
        // Parameter numbers start at 1 and follow the column list in createQuery(). key and title take
        // the bindNull branch when null.
        statement.bindLong(1, entity.position);
        if (entity.key == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.key);
        }
        if (entity.title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.title);
        }
        statement.bindLong(4, entity.titleRes);
        statement.bindLong(5, entity.iconRes);
    }
}
