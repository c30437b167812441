/*
 * Deletes one MyIDPhotos row per IDPhotoItem for PhotoDaoImpl.deleteMyPhotos. Only the item's
 * mediaId, bound against _id, decides which row goes.
 */
package app.photo.db;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MyPhotoDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public MyPhotoDeleteAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `MyIDPhotos` WHERE `_id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object object) {
        statement.bindLong(1, ((IDPhotoItem) object).mediaId);
    }
}
