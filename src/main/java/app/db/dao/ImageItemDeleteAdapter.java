/*
 * Deletes the ImageItem row whose `_id` equals the item's mediaId. bind() fills the one
 * placeholder of createQuery(), and an item whose key matches no row deletes nothing.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.ImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageItemDeleteAdapter extends EntityDeletionOrUpdateAdapter<ImageItem> {
    @Override
    public final void bind(SupportSQLiteStatement statement, ImageItem binder) {
        statement.bindLong(1, ((ImageItem) binder).mediaId);
    }

    public ImageItemDeleteAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `ImageItem` WHERE `_id` = ?";
    }
}
