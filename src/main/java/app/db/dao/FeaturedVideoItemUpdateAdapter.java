/*
 * Rewrites every column of one `FeaturedVideoItem` row from an entity, finding the row by its
 * mediaId. Room compiles the UPDATE from createQuery and calls bind for each entity. bind must
 * fill positions 1 to 32 in the column order of the SQL: 31 SET values, then the WHERE id. Fields
 * map to columns by position, not by name, so featureLabel goes to `featuredYear` and orientation
 * to `clickTimes`. Any change to the column list needs the same change in bind.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeaturedVideoItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<FeaturedVideoItem> {
   public FeaturedVideoItemUpdateAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, FeaturedVideoItem item) {
      // A null string field is bound with bindNull, so the column stores SQL NULL and null is
      // never passed to bindString. Every string column below follows the same pattern.
      if (item.featureLabel == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, item.featureLabel);
      }

      // duration and resolution fill positions 2 and 3. These are the video-only columns that
      // shift every later position by one compared with the featured image statement.
      statement.bindLong(2, item.duration);
      if (item.resolution == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, item.resolution);
      }

      // Position 4 sets `_id` to the same mediaId that the final WHERE placeholder matches, so the
      // row keeps its id. For mediaId 7 the statement runs SET …, `_id` = 7, … WHERE `_id` = 7.
      statement.bindLong(4, item.mediaId);
      if (item.title == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, item.title);
      }

      if (item.displayName == null) {
         statement.bindNull(6);
      } else {
         statement.bindString(6, item.displayName);
      }

      if (item.mimeType == null) {
         statement.bindNull(7);
      } else {
         statement.bindString(7, item.mimeType);
      }

      statement.bindLong(8, item.width);
      statement.bindLong(9, item.height);
      statement.bindLong(10, item.fileSize);
      if (item.filePath == null) {
         statement.bindNull(11);
      } else {
         statement.bindString(11, item.filePath);
      }

      statement.bindLong(12, item.bucketId);
      if (item.bucketName == null) {
         statement.bindNull(13);
      } else {
         statement.bindString(13, item.bucketName);
      }

      // Latitude and longitude are the only floating-point binds in the statement.
      statement.bindDouble(14, item.latitude);
      statement.bindDouble(15, item.longitude);
      // Booleans are stored as 1 or 0, so isHidden true writes 1 into `favorite`. hasCachedFile
      // and hasExpiry do the same for `private` and `recycled` at positions 17 and 19.
      statement.bindLong(16, (long)(item.isHidden ? 1 : 0));
      statement.bindLong(17, (long)(item.hasCachedFile ? 1 : 0));
      if (item.cachedPath == null) {
         statement.bindNull(18);
      } else {
         statement.bindString(18, item.cachedPath);
      }

      statement.bindLong(19, (long)(item.hasExpiry ? 1 : 0));
      statement.bindLong(20, item.expiresMillis);
      if (item.legacyPath == null) {
         statement.bindNull(21);
      } else {
         statement.bindString(21, item.legacyPath);
      }

      // thumbnailPath, previewPath, editedPath, sourceUriText and albumName fill `address`,
      // `admin`, `locality`, `thoroughfare` and `countryName` at positions 22 to 26.
      if (item.thumbnailPath == null) {
         statement.bindNull(22);
      } else {
         statement.bindString(22, item.thumbnailPath);
      }

      if (item.previewPath == null) {
         statement.bindNull(23);
      } else {
         statement.bindString(23, item.previewPath);
      }

      if (item.editedPath == null) {
         statement.bindNull(24);
      } else {
         statement.bindString(24, item.editedPath);
      }

      if (item.sourceUriText == null) {
         statement.bindNull(25);
      } else {
         statement.bindString(25, item.sourceUriText);
      }

      if (item.albumName == null) {
         statement.bindNull(26);
      } else {
         statement.bindString(26, item.albumName);
      }

      // orientation fills `clickTimes` at position 27, and groupKey fills `label` at position 28.
      statement.bindLong(27, item.orientation);
      if (item.groupKey == null) {
         statement.bindNull(28);
      } else {
         statement.bindString(28, item.groupKey);
      }

      // Positions 29 to 31 fill `datetaken`, `date_added` and `date_modified`, the last SET
      // columns before the WHERE placeholder at 32.
      statement.bindLong(29, item.timeMillis);
      statement.bindLong(30, item.rank);
      statement.bindLong(31, item.seq);
      // WHERE `_id` = ?
      statement.bindLong(32, item.mediaId);
   }

   @Override
   public final String createQuery() {
      // Under OR ABORT, a constraint violation stops this statement, undoes its change and reports
      // the error to the caller. An id that matches no row updates nothing.
      return "UPDATE OR ABORT `FeaturedVideoItem` SET `featuredYear` = ?,`duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
   }
}
