package app.photo.db;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

import app.task.f_2;
import app.task.v_2;

public final class PhotoUpdateAdapter extends f_2 {
    public PhotoUpdateAdapter(final v_2 database) {
        super(database);
    }

    @Override
    public String c() {
        // key is both set and matched, bound at 17 and again at 21 from the same field, so this
        // update never moves a row to a new key. A null key matches no row, because `= NULL` is
        // never true.
        return "UPDATE OR ABORT `IDPhotoSpecific` SET `categoryKey` = ?,`inchWidth` = ?,`inchHeight` = ?,`mmWidth` = ?,`mmHeight` = ?,`pixelWidth` = ?,`pixelHeight` = ?,`dpi` = ?,`backgroundColor` = ?,`requiredSizeType` = ?,`sizeType` = ?,`homeShow` = ?,`homeShowPosition` = ?,`categoryRes` = ?,`isHistory` = ?,`historyTime` = ?,`key` = ?,`title` = ?,`titleRes` = ?,`iconRes` = ? WHERE `key` = ?";
    }

    @Override
    public void e(final i1.f_2 statement, final Object object) {
        final SpecificIDPhoto entity = (SpecificIDPhoto) object;
        if (entity.categoryKey == null) {
            statement.p(1);
        } else {
            statement.h(1, entity.categoryKey);
        }
        statement.r(2, entity.inchWidth);
        statement.r(3, entity.inchHeight);
        statement.r(4, entity.mmWidth);
        statement.r(5, entity.mmHeight);
        statement.C(6, entity.pixelWidth);
        statement.C(7, entity.pixelHeight);
        statement.C(8, entity.dpi);
        statement.C(9, entity.backgroundColor);
        statement.C(10, entity.requiredSizeType);
        statement.C(11, entity.sizeType);
        final int tmp = entity.homeShow ? 1 : 0;
        statement.C(12, tmp);
        statement.C(13, entity.homeShowPosition);
        statement.C(14, entity.categoryRes);
        statement.C(15, entity.isHistory ? 1 : 0);
        statement.C(16, entity.historyTime);
        // Parameter 17 is the SET value. The WHERE value is bound separately at 21.
        if (entity.key == null) {
            statement.p(17);
        } else {
            statement.h(17, entity.key);
        }
        if (entity.title == null) {
            statement.p(18);
        } else {
            statement.h(18, entity.title);
        }
        statement.C(19, entity.titleRes);
        statement.C(20, entity.iconRes);
        // Parameter 21 feeds the WHERE clause. It must be bound from the same key as 17, or the
        // row would be rewritten under a different key.
        if (entity.key == null) {
            statement.p(21);
        } else {
            statement.h(21, entity.key);
        }
    }
}
