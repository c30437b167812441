/*
 * Writes one VideoItem as a row of the table chosen at construction, replacing any row it clashes
 * with. Room compiles the INSERT from createQuery and calls bind for each entity, which fills 30
 * placeholders in the listed column order. duration and resolution come first, so every shared
 * column sits one position later than in the image insert. Fields map to columns by position only,
 * so orientation goes to `clickTimes`. The column list and bind must always change together.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoItemInsertionAdapter extends EntityInsertionAdapter<VideoItem> {
   /** `VideoItem`, or `CacheVideoItem`, whose columns are the same. */
   private final String table;

   /**
    * Uses the `VideoItem` table by default.
    */
   public VideoItemInsertionAdapter(RoomDatabase database) {
      this(database, "VideoItem");
   }

   /**
    * table is placed between backticks in the SQL exactly as given, so it must name a table that
    * has every listed column. It stays fixed because the compiled statement may be reused for many
    * entities.
    */
   public VideoItemInsertionAdapter(RoomDatabase database, String table) {
      super(database);
      this.table = table;
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, VideoItem item) {
      // duration fills position 1 and resolution fills position 2, ahead of the columns shared
      // with images.
      statement.bindLong(1, item.duration);
      // A null string field is bound with bindNull, so the column stores SQL NULL and null is
      // never passed to bindString. Every string column below follows the same pattern.
      if (item.resolution == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, item.resolution);
      }

      // mediaId supplies `_id` at position 3. Under OR REPLACE, a row that conflicts on a unique
      // key is deleted before this one is written, so a repeated key overwrites the old row
      // instead of failing.
      statement.bindLong(3, item.mediaId);
      if (item.title == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, item.title);
      }

      if (item.displayName == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, item.displayName);
      }

      if (item.mimeType == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, item.mimeType);
      }

      statement.bindLong(7, item.width);
      statement.bindLong(8, item.height);
      statement.bindLong(9, item.fileSize);
      if (item.filePath == null) {
         statement.bindNull(10);
      } else {
         statement.bindString(10, item.filePath);
      }

      statement.bindLong(11, item.bucketId);
      if (item.bucketName == null) {
         statement.bindNull(12);
      } else {
         statement.bindString(12, item.bucketName);
      }

      statement.bindDouble(13, item.latitude);
      statement.bindDouble(14, item.longitude);
      // Booleans are stored as 1 or 0, so isHidden true writes 1 into `favorite`. hasCachedFile
      // and hasExpiry do the same for `private` and `recycled` at positions 16 and 18.
      statement.bindLong(15, (long)(item.isHidden ? 1 : 0));
      statement.bindLong(16, (long)(item.hasCachedFile ? 1 : 0));
      if (item.cachedPath == null) {
         statement.bindNull(17);
      } else {
         statement.bindString(17, item.cachedPath);
      }

      statement.bindLong(18, (long)(item.hasExpiry ? 1 : 0));
      statement.bindLong(19, item.expiresMillis);
      if (item.legacyPath == null) {
         statement.bindNull(20);
      } else {
         statement.bindString(20, item.legacyPath);
      }

      // thumbnailPath through albumName fill `address`, `admin`, `locality`, `thoroughfare` and
      // `countryName` at positions 21 to 25.
      if (item.thumbnailPath == null) {
         statement.bindNull(21);
      } else {
         statement.bindString(21, item.thumbnailPath);
      }

      if (item.previewPath == null) {
         statement.bindNull(22);
      } else {
         statement.bindString(22, item.previewPath);
      }

      if (item.editedPath == null) {
         statement.bindNull(23);
      } else {
         statement.bindString(23, item.editedPath);
      }

      if (item.sourceUriText == null) {
         statement.bindNull(24);
      } else {
         statement.bindString(24, item.sourceUriText);
      }

      if (item.albumName == null) {
         statement.bindNull(25);
      } else {
         statement.bindString(25, item.albumName);
      }

      // orientation fills `clickTimes` at position 26, and groupKey fills `label` at position 27.
      statement.bindLong(26, item.orientation);
      if (item.groupKey == null) {
         statement.bindNull(27);
      } else {
         statement.bindString(27, item.groupKey);
      }

      // Positions 28 to 30 fill `datetaken`, `date_added` and `date_modified`. Position 30 matches
      // the last of the 30 question marks.
      statement.bindLong(28, item.timeMillis);
      statement.bindLong(29, item.rank);
      statement.bindLong(30, item.seq);
   }

   @Override
   public final String createQuery() {
      return "INSERT OR REPLACE INTO `" + table + "` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }
}
