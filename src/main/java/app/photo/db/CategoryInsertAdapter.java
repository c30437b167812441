package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificCategory;

import app.task.g_2;
import app.task.v_2;

import i1.f_2;

public final class CategoryInsertAdapter extends g_2 {
    public CategoryInsertAdapter(final v_2 database) {
        super(database);
    }

    @Override
    public String c() {
        // OR ABORT: a constraint conflict fails this statement, and the exception reaches the
        // caller's c()/k() block.
        return "INSERT OR ABORT INTO `SpecificCategory` (`position`,`key`,`title`,`titleRes`,`iconRes`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void e(final f_2 statement,
            final Object object) {
        final SpecificCategory entity = (SpecificCategory) object;
        // Parameter numbers start at 1 and follow the column list in c(). key and title take the p
        // branch when null.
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
    }
}
