/*
 * Rewrites every column of one `FeaturedImageItem` row from an entity, finding the row by its
 * mediaId. Room compiles the UPDATE from createQuery and calls bind for each entity. bind must
 * fill positions 1 to 31 in the exact column order of the SQL: 30 SET values, then the WHERE id.
 * Fields map to columns by position, not by name, so featureLabel goes to `featuredYear` and
 * orientation to `clickTimes`. Any change to the column list needs the same change in bind.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeaturedImageItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<FeaturedImageItem> {
   public FeaturedImageItemUpdateAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, FeaturedImageItem item) {
      // A null string field is bound with bindNull, so the column stores SQL NULL and null is
      // never passed to bindString. Every string column below follows the same pattern.
      if (item.featureLabel == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, item.featureLabel);
      }

      // orientation2 fills the `orientation` column at position 2.
      statement.bindLong(2, item.orientation2);
      // Position 3 sets `_id` to the same mediaId that the final WHERE placeholder matches, so the
      // row keeps its id. For mediaId 42 the statement runs SET …, `_id` = 42, … WHERE `_id` = 42.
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

      // Latitude and longitude are the only floating-point binds in the statement.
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

      // thumbnailPath, previewPath, editedPath, sourceUriText and albumName fill `address`,
      // `admin`, `locality`, `thoroughfare` and `countryName` at positions 21 to 25.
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

      // orientation fills `clickTimes` at position 26, not the `orientation` column bound at
      // position 2.
      statement.bindLong(26, item.orientation);
      if (item.groupKey == null) {
         statement.bindNull(27);
      } else {
         statement.bindString(27, item.groupKey);
      }

      // Positions 28 to 30 fill `datetaken`, `date_added` and `date_modified`, the last SET
      // columns before the WHERE placeholder at 31.
      statement.bindLong(28, item.timeMillis);
      statement.bindLong(29, item.rank);
      statement.bindLong(30, item.seq);
      // WHERE `_id` = ?
      statement.bindLong(31, item.mediaId);
   }

   @Override
   public final String createQuery() {
      // Under OR ABORT, a constraint violation stops this statement, undoes its change and reports
      // the error to the caller. An id that matches no row updates nothing.
      return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ? WHERE `_id` = ?";
   }
}
