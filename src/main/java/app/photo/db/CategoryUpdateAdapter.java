package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;

import app.task.f_2;
import app.task.v_2;

public final class CategoryUpdateAdapter extends f_2 {
    public CategoryUpdateAdapter(final v_2 database) {
        super(database);
    }

    @Override
    public String c() {
        // key is set and matched from the same field, at 2 and at 6, so a category cannot be
        // renamed through this update. A null key updates nothing.
        return "UPDATE OR ABORT `SpecificCategory` SET `position` = ?,`key` = ?,`title` = ?,`titleRes` = ?,`iconRes` = ? WHERE `key` = ?";
    }

    @Override
    public void e(final i1.f_2 statement,
            final Object object) {
        final SpecificCategory entity = (SpecificCategory) object;
        statement.C(1, entity.position);
        if (entity.key == null) {
            statement.p(2);
        } else {
            statement.h(2, entity.key);
        }
        if (entity.title == null) {
            statement.p(3);
        } else {
            statement.h(3, entity.title);
        }
        statement.C(4, entity.titleRes);
        statement.C(5, entity.iconRes);
        // Parameter 6 is the WHERE value and must stay the last bind.
        if (entity.key == null) {
            statement.p(6);
        } else {
            statement.h(6, entity.key);
        }
    }
}
