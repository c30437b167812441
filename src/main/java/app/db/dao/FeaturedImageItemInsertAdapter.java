package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import app.task.g_2;
import app.task.v_2;

import i1.f_2;

/**
 * Binds one FeaturedImageItem to the 30 placeholders of the INSERT in c(). Position N fills the
 * Nth column listed there, so position 1 goes to `featuredYear`, 3 to `_id` and 16 to `private`.
 */
public final class FeaturedImageItemInsertAdapter extends g_2 {
    @Override
    public final void e(f_2 statement, Object binder) {
        FeaturedImageItem item = (FeaturedImageItem) binder;
        String str = item.featureLabel;
        if (str == null) {
            statement.p(1);
        } else {
            statement.h(1, str);
        }
        statement.C(2, item.orientation2);
        statement.C(3, item.mediaId);
        String str2 = item.title;
        if (str2 == null) {
            statement.p(4);
        } else {
            statement.h(4, str2);
        }
        String str3 = item.displayName;
        if (str3 == null) {
            statement.p(5);
        } else {
            statement.h(5, str3);
        }
        String str4 = item.mimeType;
        if (str4 == null) {
            statement.p(6);
        } else {
            statement.h(6, str4);
        }
        statement.C(7, item.width);
        statement.C(8, item.height);
        statement.C(9, item.fileSize);
        String str5 = item.filePath;
        if (str5 == null) {
            statement.p(10);
        } else {
            statement.h(10, str5);
        }
        statement.C(11, item.bucketId);
        String str6 = item.bucketName;
        if (str6 == null) {
            statement.p(12);
        } else {
            statement.h(12, str6);
        }
        statement.r(13, item.latitude);
        statement.r(14, item.longitude);
        // Booleans are stored as 1 or 0.
        statement.C(15, item.isHidden ? 1L : 0L);
        statement.C(16, item.hasCachedFile ? 1L : 0L);
        String str7 = item.cachedPath;
        if (str7 == null) {
            statement.p(17);
        } else {
            statement.h(17, str7);
        }
        statement.C(18, item.hasExpiry ? 1L : 0L);
        statement.C(19, item.expiresMillis);
        String str8 = item.legacyPath;
        if (str8 == null) {
            statement.p(20);
        } else {
            statement.h(20, str8);
        }
        String str9 = item.thumbnailPath;
        if (str9 == null) {
            statement.p(21);
        } else {
            statement.h(21, str9);
        }
        String str10 = item.previewPath;
        if (str10 == null) {
            statement.p(22);
        } else {
            statement.h(22, str10);
        }
        String str11 = item.editedPath;
        if (str11 == null) {
            statement.p(23);
        } else {
            statement.h(23, str11);
        }
        String str12 = item.sourceUriText;
        if (str12 == null) {
            statement.p(24);
        } else {
            statement.h(24, str12);
        }
        String str13 = item.albumName;
        if (str13 == null) {
            statement.p(25);
        } else {
            statement.h(25, str13);
        }
        // Position 26 fills `clickTimes` from item.orientation; orientation2 went to position 2.
        statement.C(26, item.orientation);
        String str14 = item.groupKey;
        if (str14 == null) {
            statement.p(27);
        } else {
            statement.h(27, str14);
        }
        statement.C(28, item.timeMillis);
        statement.C(29, item.rank);
        statement.C(30, item.seq);
    }

    public FeaturedImageItemInsertAdapter(v_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        // The column order must match the positions in e(). With INSERT OR REPLACE, a row that
        // clashes on a unique constraint is deleted and this one is written in its place.
        return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
