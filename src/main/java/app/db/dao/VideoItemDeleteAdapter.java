/*
 * Deletes the VideoItem row keyed by the item's mediaId. Only that key reaches the statement, so
 * two items with the same mediaId remove the same row, and a key matching no row deletes nothing.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoItemDeleteAdapter extends EntityDeletionOrUpdateAdapter<VideoItem> {
    @Override
    public final void bind(SupportSQLiteStatement statement, VideoItem binder) {
        statement.bindLong(1, ((VideoItem) binder).mediaId);
    }

    public VideoItemDeleteAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `VideoItem` WHERE `_id` = ?";
    }
}
