/*
 * Rewrites one SpecificCategory row per entity for PhotoDaoImpl.updateCategories. It finds the
 * stored row by key and sets all five columns from the entity, in the same parameter order as
 * CategoryInsertAdapter.
 */
package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CategoryUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public CategoryUpdateAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `SpecificCategory` SET `position` = ?,`key` = ?,`title` = ?,`titleRes` = ?,`iconRes` = ? WHERE `key` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement,
            final Object object) {
        final SpecificCategory entity = (SpecificCategory) object;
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
        // Parameter 6 is the WHERE key, bound from the same field as parameter 2, so this
        // statement never changes a category's key. A null key binds NULL and matches no row.
        if (entity.key == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.key);
        }
    }
}
