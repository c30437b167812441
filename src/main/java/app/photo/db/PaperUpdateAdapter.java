package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificPaper;

import app.task.f_2;
import app.task.v_2;

public final class PaperUpdateAdapter extends f_2 {
    public PaperUpdateAdapter(final v_2 database) {
        super(database);
    }

    @Override
    public String c() {
        // key is set at 6 and matched at 10 from the same field, so a paper's key never changes
        // here. A null key matches no row.
        return "UPDATE OR ABORT `PaperSpecific` SET `inchWidth` = ?,`inchHeight` = ?,`mmWidth` = ?,`mmHeight` = ?,`sizeType` = ?,`key` = ?,`title` = ?,`titleRes` = ?,`iconRes` = ? WHERE `key` = ?";
    }

    @Override
    public void e(final i1.f_2 statement,
            final Object object) {
        final SpecificPaper entity = (SpecificPaper) object;
        statement.r(1, entity.inchWidth);
        statement.r(2, entity.inchHeight);
        statement.r(3, entity.mmWidth);
        statement.r(4, entity.mmHeight);
        statement.C(5, entity.sizeType);
        if (entity.key == null) {
            statement.p(6);
        } else {
            statement.h(6, entity.key);
        }
        if (entity.title == null) {
            statement.p(7);
        } else {
            statement.h(7, entity.title);
        }
        statement.C(8, entity.titleRes);
        statement.C(9, entity.iconRes);
        // Parameter 10 feeds the WHERE clause. Adding a SET column shifts it to 11.
        if (entity.key == null) {
            statement.p(10);
        } else {
            statement.h(10, entity.key);
        }
    }
}
