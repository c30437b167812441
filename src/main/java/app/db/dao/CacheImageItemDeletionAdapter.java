/*
 * Deletes one `CacheImageItem` row per entity, matched on `_id`. Room compiles the DELETE from
 * createQuery and then calls bind once for each entity it is given.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CacheImageItemDeletionAdapter extends EntityDeletionOrUpdateAdapter<CacheImageItem> {
   public CacheImageItemDeletionAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, CacheImageItem item) {
      // The only placeholder is filled with mediaId; an id that matches no row deletes nothing.
      statement.bindLong(1, item.mediaId);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `CacheImageItem` WHERE `_id` = ?";
   }
}
