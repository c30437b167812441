package app.photo.db;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import app.task.f_2;
import app.task.v_2;

public final class MyPhotoDeleteAdapter extends f_2 {
    public MyPhotoDeleteAdapter(final v_2 database) {
        super(database);
    }

    @Override
    public String c() {
        // Matches on _id alone. Every other field of the item is ignored.
        return "DELETE FROM `MyIDPhotos` WHERE `_id` = ?";
    }

    @Override
    public void e(final i1.f_2 statement, final Object object) {
        statement.C(1, ((IDPhotoItem) object).id);
    }
}
