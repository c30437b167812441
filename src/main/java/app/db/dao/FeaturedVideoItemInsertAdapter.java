package app.db.dao;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import app.task.g_2;
import app.task.v_2;

import i1.f_2;

/**
 * Binds one FeaturedVideoItem to the 31 placeholders of the INSERT in c(). `duration` and
 * `resolution` take positions 2 and 3, so every later field sits one position past its place in
 * the image adapter. For example, `_id` is 4 here and 3 there.
 */
public final class FeaturedVideoItemInsertAdapter extends g_2 {
    @Override
    public final void e(f_2 statement, Object binder) {
        FeaturedVideoItem item = (FeaturedVideoItem) binder;
        // p binds a null String field and h a present one, so each position is bound exactly once.
        String str = item.featureLabel;
        if (str == null) {
            statement.p(1);
        } else {
            statement.h(1, str);
        }
        statement.C(2, item.duration);
        String str2 = item.resolution;
        if (str2 == null) {
            statement.p(3);
        } else {
            statement.h(3, str2);
        }
        statement.C(4, item.mediaId);
        String str3 = item.title;
        if (str3 == null) {
            statement.p(5);
        } else {
            statement.h(5, str3);
        }
        String str4 = item.displayName;
        if (str4 == null) {
            statement.p(6);
        } else {
            statement.h(6, str4);
        }
        String str5 = item.mimeType;
        if (str5 == null) {
            statement.p(7);
        } else {
            statement.h(7, str5);
        }
        statement.C(8, item.width);
        statement.C(9, item.height);
        statement.C(10, item.fileSize);
        String str6 = item.filePath;
        if (str6 == null) {
            statement.p(11);
        } else {
            statement.h(11, str6);
        }
        statement.C(12, item.bucketId);
        String str7 = item.bucketName;
        if (str7 == null) {
            statement.p(13);
        } else {
            statement.h(13, str7);
        }
        statement.r(14, item.latitude);
        statement.r(15, item.longitude);
        // Booleans are stored as 1 or 0.
        statement.C(16, item.isHidden ? 1L : 0L);
        statement.C(17, item.hasCachedFile ? 1L : 0L);
        String str8 = item.cachedPath;
        if (str8 == null) {
            statement.p(18);
        } else {
            statement.h(18, str8);
        }
        statement.C(19, item.hasExpiry ? 1L : 0L);
        statement.C(20, item.expiresMillis);
        String str9 = item.legacyPath;
        if (str9 == null) {
            statement.p(21);
        } else {
            statement.h(21, str9);
        }
        String str10 = item.thumbnailPath;
        if (str10 == null) {
            statement.p(22);
        } else {
            statement.h(22, str10);
        }
        String str11 = item.previewPath;
        if (str11 == null) {
            statement.p(23);
        } else {
            statement.h(23, str11);
        }
        String str12 = item.editedPath;
        if (str12 == null) {
            statement.p(24);
        } else {
            statement.h(24, str12);
        }
        String str13 = item.sourceUriText;
        if (str13 == null) {
            statement.p(25);
        } else {
            statement.h(25, str13);
        }
        String str14 = item.albumName;
        if (str14 == null) {
            statement.p(26);
        } else {
            statement.h(26, str14);
        }
        statement.C(27, item.orientation);
        String str15 = item.groupKey;
        if (str15 == null) {
            statement.p(28);
        } else {
            statement.h(28, str15);
        }
        statement.C(29, item.timeMillis);
        statement.C(30, item.rank);
        statement.C(31, item.seq);
    }

    public FeaturedVideoItemInsertAdapter(v_2 __db) {
        super(__db);
    }

    @Override
    public final String c() {
        // This column list must stay in step with the positions in e(). INSERT OR REPLACE swaps
        // out any row that clashes on a unique constraint.
        return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
