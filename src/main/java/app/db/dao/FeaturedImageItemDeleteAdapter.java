/*
 * Deletes one FeaturedImageItem row by key. Room compiles the DELETE from createQuery(), and
 * bind() fills its only placeholder with mediaId, so no other field of the item affects which row
 * is removed.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeaturedImageItemDeleteAdapter extends EntityDeletionOrUpdateAdapter<FeaturedImageItem> {
    @Override
    public final void bind(SupportSQLiteStatement statement, FeaturedImageItem binder) {
        statement.bindLong(1, ((FeaturedImageItem) binder).mediaId);
    }

    public FeaturedImageItemDeleteAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
    }
}
