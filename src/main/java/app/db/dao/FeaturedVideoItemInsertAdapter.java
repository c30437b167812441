/*
 * Writes a FeaturedVideoItem into its table through Room. The base insertion adapter compiles
 * createQuery() and calls bind() once per item to fill the placeholders before running the insert.
 * Apart from the two video columns, the field-to-column pairing matches the featured image
 * adapter.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one FeaturedVideoItem to the 31 placeholders of the INSERT in createQuery(). `duration` and
 * `resolution` take positions 2 and 3, so every later field sits one position past its place in
 * the image adapter. For example, `_id` is 4 here and 3 there.
 */
public final class FeaturedVideoItemInsertAdapter extends EntityInsertionAdapter<FeaturedVideoItem> {
    @Override
    public final void bind(SupportSQLiteStatement statement, FeaturedVideoItem binder) {
        FeaturedVideoItem item = (FeaturedVideoItem) binder;
        String str = item.featureLabel;
        // A null featureLabel binds SQL NULL into `featuredYear`, and every nullable String below
        // follows the same pattern. Each position is therefore set on every call, and no value
        // from a previously bound item stays in the reused statement.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // duration is bound as the integer held in the item, with no unit conversion here. The
        // next field, resolution, is kept as text or NULL.
        statement.bindLong(2, item.duration);
        String str2 = item.resolution;
        if (str2 == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, str2);
        }
        statement.bindLong(4, item.mediaId);
        String str3 = item.title;
        if (str3 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str3);
        }
        String str4 = item.displayName;
        if (str4 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str4);
        }
        String str5 = item.mimeType;
        if (str5 == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, str5);
        }
        statement.bindLong(8, item.width);
        statement.bindLong(9, item.height);
        statement.bindLong(10, item.fileSize);
        String str6 = item.filePath;
        if (str6 == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, str6);
        }
        statement.bindLong(12, item.bucketId);
        String str7 = item.bucketName;
        if (str7 == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, str7);
        }
        // Coordinates are the only doubles: a latitude of 35.68 is written as 35.68, while width,
        // height and fileSize above are bound as whole numbers.
        statement.bindDouble(14, item.latitude);
        statement.bindDouble(15, item.longitude);
        // isHidden writes 1 or 0 into `favorite`, and hasCachedFile writes 1 or 0 into `private`.
        statement.bindLong(16, item.isHidden ? 1L : 0L);
        statement.bindLong(17, item.hasCachedFile ? 1L : 0L);
        String str8 = item.cachedPath;
        if (str8 == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, str8);
        }
        // hasExpiry becomes 1 or 0 in `recycled`, and expiresMillis goes unchanged into
        // `recycledDate`.
        statement.bindLong(19, item.hasExpiry ? 1L : 0L);
        statement.bindLong(20, item.expiresMillis);
        String str9 = item.legacyPath;
        if (str9 == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, str9);
        }
        String str10 = item.thumbnailPath;
        if (str10 == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, str10);
        }
        String str11 = item.previewPath;
        if (str11 == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, str11);
        }
        String str12 = item.editedPath;
        if (str12 == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, str12);
        }
        String str13 = item.sourceUriText;
        if (str13 == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, str13);
        }
        String str14 = item.albumName;
        if (str14 == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, str14);
        }
        // The item's orientation field is bound at 27, into `clickTimes`. This column list has no
        // `orientation` column at all.
        statement.bindLong(27, item.orientation);
        String str15 = item.groupKey;
        if (str15 == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, str15);
        }
        // timeMillis, rank and seq fill `datetaken`, `date_added` and `date_modified` at positions
        // 29, 30 and 31. Moving any of these lines without editing createQuery() stores a value
        // under the wrong column.
        statement.bindLong(29, item.timeMillis);
        statement.bindLong(30, item.rank);
        statement.bindLong(31, item.seq);
    }

    /**
     * The base adapter keeps this database and compiles createQuery() against it when the insert
     * first runs.
     */
    public FeaturedVideoItemInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // This column list must stay in step with the positions in bind(). INSERT OR REPLACE swaps
        // out any row that clashes on a unique constraint.
        return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
