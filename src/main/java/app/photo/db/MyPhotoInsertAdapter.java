package app.photo.db;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class MyPhotoInsertAdapter extends EntityInsertionAdapter {
    public MyPhotoInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // _id is bound from entity.mediaId, so the caller decides the id. Reusing an id already stored
        // can make the insert abort. The 18 binds in e follow this column order.
        return "INSERT OR ABORT INTO `MyIDPhotos` (`_id`,`_display_name`,`title`,`file_path`,`data_taken`,`specific_key`,`dpi`,`icon_id`,`inch_width`,`inch_height`,`mm_width`,`mm_height`,`pixel_width`,`pixel_height`,`title_res`,`proto_buffer_file_path`,`proto_buffer_save_type`,`result_save_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final Object object) {
        final IDPhotoItem entity = (IDPhotoItem) object;
        // Parameter numbers track the column list one to one. Strings take the bindNull branch when null,
        // while numbers are always bound from the field.
        statement.bindLong(1, entity.mediaId);
        if (entity.displayName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.displayName);
        }
        if (entity.dataPath == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.dataPath);
        }
        if (entity.mimeType == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.mimeType);
        }
        statement.bindLong(5, entity.dateAdded);
        if (entity.title == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.title);
        }
        statement.bindLong(7, entity.rotation);
        statement.bindLong(8, entity.sizeKind);
        statement.bindDouble(9, entity.widthInch);
        statement.bindDouble(10, entity.heightInch);
        statement.bindDouble(11, entity.widthMm);
        statement.bindDouble(12, entity.heightMm);
        statement.bindLong(13, entity.pixelWidth);
        statement.bindLong(14, entity.pixelHeight);
        statement.bindLong(15, entity.dpi);
        if (entity.sizeLabel == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, entity.sizeLabel);
        }
        // proto_buffer_save_type sits between the two path columns, so its number is 17, not 18.
        statement.bindLong(17, entity.sizeType);
        if (entity.sizeName == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.sizeName);
        }
    }
}
