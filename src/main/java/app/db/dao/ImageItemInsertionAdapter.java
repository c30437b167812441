/*
 * Writes one ImageItem as a row of the table chosen at construction, replacing any row it clashes
 * with. Room compiles the INSERT from createQuery and calls bind for each entity, which fills 29
 * placeholders in the listed column order. Unlike the update adapters, there is no trailing WHERE
 * id. Fields map to columns by position only, so orientation2 goes to `orientation` and
 * orientation to `clickTimes`. The column list and bind must always change together.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.ImageItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageItemInsertionAdapter extends EntityInsertionAdapter<ImageItem> {
   /** `ImageItem`, or `CacheImageItem`, whose columns are the same. */
   private final String table;

   /**
    * Uses the `ImageItem` table by default.
    */
   public ImageItemInsertionAdapter(RoomDatabase database) {
      this(database, "ImageItem");
   }

   /**
    * table is placed between backticks in the SQL exactly as given, so it must name a table that
    * has every listed column. It stays fixed because the compiled statement may be reused for many
    * entities.
    */
   public ImageItemInsertionAdapter(RoomDatabase database, String table) {
      super(database);
      this.table = table;
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, ImageItem item) {
      statement.bindLong(1, item.orientation2);
      // mediaId supplies `_id` at position 2. Under OR REPLACE, a row that conflicts on a unique
      // key is deleted before this one is written, so a repeated key overwrites the old row
      // instead of failing.
      statement.bindLong(2, item.mediaId);
      // A null string field is bound with bindNull, so the column stores SQL NULL and null is
      // never passed to bindString. Every string column below follows the same pattern.
      if (item.title == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, item.title);
      }

      if (item.displayName == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, item.displayName);
      }

      if (item.mimeType == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, item.mimeType);
      }

      statement.bindLong(6, item.width);
      statement.bindLong(7, item.height);
      statement.bindLong(8, item.fileSize);
      if (item.filePath == null) {
         statement.bindNull(9);
      } else {
         statement.bindString(9, item.filePath);
      }

      statement.bindLong(10, item.bucketId);
      if (item.bucketName == null) {
         statement.bindNull(11);
      } else {
         statement.bindString(11, item.bucketName);
      }

      // Latitude and longitude are the only floating-point binds.
      statement.bindDouble(12, item.latitude);
      statement.bindDouble(13, item.longitude);
      // Booleans are stored as 1 or 0, so isHidden true writes 1 into `favorite`. hasCachedFile
      // and hasExpiry do the same for `private` and `recycled` at positions 15 and 17.
      statement.bindLong(14, (long)(item.isHidden ? 1 : 0));
      statement.bindLong(15, (long)(item.hasCachedFile ? 1 : 0));
      if (item.cachedPath == null) {
         statement.bindNull(16);
      } else {
         statement.bindString(16, item.cachedPath);
      }

      statement.bindLong(17, (long)(item.hasExpiry ? 1 : 0));
      statement.bindLong(18, item.expiresMillis);
      if (item.legacyPath == null) {
         statement.bindNull(19);
      } else {
         statement.bindString(19, item.legacyPath);
      }

      // thumbnailPath through albumName fill `address`, `admin`, `locality`, `thoroughfare` and
      // `countryName` at positions 20 to 24.
      if (item.thumbnailPath == null) {
         statement.bindNull(20);
      } else {
         statement.bindString(20, item.thumbnailPath);
      }

      if (item.previewPath == null) {
         statement.bindNull(21);
      } else {
         statement.bindString(21, item.previewPath);
      }

      if (item.editedPath == null) {
         statement.bindNull(22);
      } else {
         statement.bindString(22, item.editedPath);
      }

      if (item.sourceUriText == null) {
         statement.bindNull(23);
      } else {
         statement.bindString(23, item.sourceUriText);
      }

      if (item.albumName == null) {
         statement.bindNull(24);
      } else {
         statement.bindString(24, item.albumName);
      }

      // orientation fills `clickTimes` at position 25, and groupKey fills `label` at position 26.
      statement.bindLong(25, item.orientation);
      if (item.groupKey == null) {
         statement.bindNull(26);
      } else {
         statement.bindString(26, item.groupKey);
      }

      // Positions 27 to 29 fill `datetaken`, `date_added` and `date_modified`. Position 29 matches
      // the last of the 29 question marks, so a new column needs both a bind here and a new
      // placeholder.
      statement.bindLong(27, item.timeMillis);
      statement.bindLong(28, item.rank);
      statement.bindLong(29, item.seq);
   }

   @Override
   public final String createQuery() {
      return "INSERT OR REPLACE INTO `" + table + "` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }
}
