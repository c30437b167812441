/*
 * Writes a FeaturedImageItem into its table through Room. The base insertion adapter compiles
 * createQuery() into a statement and calls bind() to fill every placeholder from the item's
 * fields, then runs the insert. Strings go in as text or SQL NULL, booleans as 1 or 0, coordinates
 * as doubles and every other number as an integer.
 */
package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one FeaturedImageItem to the 30 placeholders of the INSERT in createQuery(). Position N fills the
 * Nth column listed there, so position 1 goes to `featuredYear`, 3 to `_id` and 16 to `private`.
 */
public final class FeaturedImageItemInsertAdapter extends EntityInsertionAdapter<FeaturedImageItem> {
    @Override
    public final void bind(SupportSQLiteStatement statement, FeaturedImageItem binder) {
        FeaturedImageItem item = (FeaturedImageItem) binder;
        String str = item.featureLabel;
        // A null String is bound as SQL NULL rather than skipped. That way every position gets a
        // value on each call, and nothing from an earlier bound item can linger in the reused
        // statement.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // Field orientation2 goes into column `orientation`. The field named orientation is bound
        // later, at position 26, into `clickTimes`.
        statement.bindLong(2, item.orientation2);
        statement.bindLong(3, item.mediaId);
        String str2 = item.title;
        if (str2 == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, str2);
        }
        String str3 = item.displayName;
        if (str3 == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str3);
        }
        String str4 = item.mimeType;
        if (str4 == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, str4);
        }
        statement.bindLong(7, item.width);
        statement.bindLong(8, item.height);
        statement.bindLong(9, item.fileSize);
        String str5 = item.filePath;
        if (str5 == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, str5);
        }
        statement.bindLong(11, item.bucketId);
        String str6 = item.bucketName;
        if (str6 == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, str6);
        }
        // Latitude and longitude are the only values bound as doubles, so they keep their
        // fraction: 48.85 stays 48.85 instead of becoming 48.
        statement.bindDouble(13, item.latitude);
        statement.bindDouble(14, item.longitude);
        // Booleans are stored as integers: isHidden true writes 1 into `favorite` and false writes
        // 0. hasCachedFile does the same on the next line.
        statement.bindLong(15, item.isHidden ? 1L : 0L);
        statement.bindLong(16, item.hasCachedFile ? 1L : 0L);
        String str7 = item.cachedPath;
        if (str7 == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, str7);
        }
        // hasExpiry fills `recycled` as 1 or 0, and expiresMillis goes unchanged into
        // `recycledDate`.
        statement.bindLong(18, item.hasExpiry ? 1L : 0L);
        statement.bindLong(19, item.expiresMillis);
        String str8 = item.legacyPath;
        if (str8 == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, str8);
        }
        // Positions 21 to 25 put thumbnailPath, previewPath, editedPath, sourceUriText and
        // albumName into `address`, `admin`, `locality`, `thoroughfare` and `countryName`, in that
        // order.
        String str9 = item.thumbnailPath;
        if (str9 == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, str9);
        }
        String str10 = item.previewPath;
        if (str10 == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, str10);
        }
        String str11 = item.editedPath;
        if (str11 == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, str11);
        }
        String str12 = item.sourceUriText;
        if (str12 == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, str12);
        }
        String str13 = item.albumName;
        if (str13 == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, str13);
        }
        statement.bindLong(26, item.orientation);
        String str14 = item.groupKey;
        if (str14 == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, str14);
        }
        // Positions 28 to 30 write timeMillis, rank and seq into `datetaken`, `date_added` and
        // `date_modified`. Reordering these lines without editing createQuery() stores each value
        // under the wrong column.
        statement.bindLong(28, item.timeMillis);
        statement.bindLong(29, item.rank);
        statement.bindLong(30, item.seq);
    }

    /**
     * Hands the database to the base adapter, which compiles createQuery() against it when the
     * statement is first needed.
     */
    public FeaturedImageItemInsertAdapter(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // The column order must match the positions in bind(). With INSERT OR REPLACE, a row that
        // clashes on a unique constraint is deleted and this one is written in its place.
        return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
