package app.photo.db;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import app.task.f_2;
import app.task.v_2;

public final class MyPhotoUpdateAdapter extends f_2 {
    public MyPhotoUpdateAdapter(final v_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        // _id is set at 1 and matched at 19 from the same entity.id, so an item keeps its id. An
        // id with no stored row updates nothing.
        return "UPDATE OR ABORT `MyIDPhotos` SET `_id` = ?,`_display_name` = ?,`title` = ?,`file_path` = ?,`data_taken` = ?,`specific_key` = ?,`dpi` = ?,`icon_id` = ?,`inch_width` = ?,`inch_height` = ?,`mm_width` = ?,`mm_height` = ?,`pixel_width` = ?,`pixel_height` = ?,`title_res` = ?,`proto_buffer_file_path` = ?,`proto_buffer_save_type` = ?,`result_save_path` = ? WHERE `_id` = ?";
    }

    @Override
    public void e(final i1.f_2 statement,
            final Object object) {
        final IDPhotoItem entity = (IDPhotoItem) object;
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
        statement.C(17, entity.protoBufferSaveType);
        if (entity.resultSavePath == null) {
            statement.p(18);
        } else {
            statement.h(18, entity.resultSavePath);
        }
        // The WHERE value comes last, after all 18 SET values. Adding a column shifts this number.
        statement.C(19, entity.id);
    }
}
