package app.photo.db;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import app.task.g_2;
import app.task.v_2;

import i1.f_2;

public final class MyPhotoInsertAdapter extends g_2 {
    public MyPhotoInsertAdapter(final v_2 database) {
        super(database);
    }

    @Override
    public String c() {
        // _id is bound from entity.id, so the caller decides the id. Reusing an id already stored
        // can make the insert abort. The 18 binds in e follow this column order.
        return "INSERT OR ABORT INTO `MyIDPhotos` (`_id`,`_display_name`,`title`,`file_path`,`data_taken`,`specific_key`,`dpi`,`icon_id`,`inch_width`,`inch_height`,`mm_width`,`mm_height`,`pixel_width`,`pixel_height`,`title_res`,`proto_buffer_file_path`,`proto_buffer_save_type`,`result_save_path`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void e(final f_2 statement, final Object object) {
        final IDPhotoItem entity = (IDPhotoItem) object;
        // Parameter numbers track the column list one to one. Strings take the p branch when null,
        // while numbers are always bound from the field.
        statement.C(1, entity.id);
        if (entity.displayName == null) {
            statement.p(2);
        } else {
            statement.h(2, entity.displayName);
        }
        if (entity.title == null) {
            statement.p(3);
        } else {
            statement.h(3, entity.title);
        }
        if (entity.filePath == null) {
            statement.p(4);
        } else {
            statement.h(4, entity.filePath);
        }
        statement.C(5, entity.dataTaken);
        if (entity.specificKey == null) {
            statement.p(6);
        } else {
            statement.h(6, entity.specificKey);
        }
        statement.C(7, entity.dpi);
        statement.C(8, entity.iconId);
        statement.r(9, entity.inchWidth);
        statement.r(10, entity.inchHeight);
        statement.r(11, entity.mmWidth);
        statement.r(12, entity.mmHeight);
        statement.C(13, entity.pixelWidth);
        statement.C(14, entity.pixelHeight);
        statement.C(15, entity.titleRes);
        if (entity.protoBufferFilePath == null) {
            statement.p(16);
        } else {
            statement.h(16, entity.protoBufferFilePath);
        }
        // proto_buffer_save_type sits between the two path columns, so its number is 17, not 18.
        statement.C(17, entity.protoBufferSaveType);
        if (entity.resultSavePath == null) {
            statement.p(18);
        } else {
            statement.h(18, entity.resultSavePath);
        }
    }
}
